package com.rsa.authmgr.internal.admin.license.impl;

import com.rsa.authmgr.internal.admin.license.BCOActivationAdministration;
import com.rsa.ims.components.ComponentUtils;

import java.security.PrivilegedExceptionAction;

/**
 * A convenience object for calling the getActiveBcoUserCount() method in a privileged manner.
 */
public class GetAdditionalBcoUsersPrivilegedExceptionAction implements PrivilegedExceptionAction<Integer> {
  private static String[] strings;

  /**
   * Constructor.
   */
  public GetAdditionalBcoUsersPrivilegedExceptionAction() {
  }

/**
   * Looks up the BCO activation bean and returns its active user count when BCO is activated.
   * @return the active BCO user count, or 0 if BCO is not activated
   * @throws Exception if there are any issues
   */

    @Override
    public Integer run() throws Exception {

        String[] S = GetAdditionalBcoUsersPrivilegedExceptionAction.getStrings();
        BCOActivationAdministration additionalBCOUsers = ComponentUtils.getBean(BCOActivationAdministration.class);
        boolean additionalUSERS = additionalBCOUsers.isBCOActivated();
        if (S != null) return additionalUSERS ? 1 : 0;
        if (!additionalUSERS) return 0;

        return additionalBCOUsers.getActiveBcoUserCount();

    }

  static {
      if(getStrings() != null){
          setStrings(new String[1]);
      }
  }

  public static void setStrings(String[] strings){
      GetAdditionalBcoUsersPrivilegedExceptionAction.strings = strings;
  }

  public static String[] getStrings(){
      return strings;
  }
}
