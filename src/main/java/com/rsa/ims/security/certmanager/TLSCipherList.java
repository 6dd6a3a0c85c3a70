/*
 * Reads two deployment-wide TLS settings from the read-only configuration service, running each
 * lookup as the system subject. Each value is cached in a static field, so later calls skip the
 * lookup. The cipher list is returned as an array split on commas, and the boolean says whether
 * that list is to be used.
 */
package com.rsa.ims.security.certmanager;

import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;

public class TLSCipherList
{

  /**
   * Each key is passed both as the property name for the configuration lookup and as the key read
   * from the returned map.
   */
  public static final String VIA_TRUST_CIPHER_LIST = "ims.trust.via.tls_cipher_list";
  public static final String USE_VIA_CONFIG_CIPHER_LIST = "ims.tls.cipher_list.use_via_trust";
  
  private static Boolean isUseConfigTLSList = null;
  private static String viaTlsCipherList = null;

  public static String[] getViaTrustCipherSuites()
  {

    // The lookup runs only while nothing is cached, so a lookup that throws or finds no value
    // leaves null and the next call asks again.
    if(viaTlsCipherList == null)
    {
      final ConfigurationService configSrv = (ConfigurationService) ComponentUtils.getBean("ReadOnlyConfigurationService");
      Subject system = SecurityContext.getSystemSubject();
      PrivilegedExceptionAction<String> getTLSList = new PrivilegedExceptionAction<String>() 
      {
        @Override
        public String run() throws Exception 
        {
          return (String) configSrv.getConfiguration(IMSGUID.DEPLOYMENT_ID.toString(), TLSCipherList.VIA_TRUST_CIPHER_LIST).get(TLSCipherList.VIA_TRUST_CIPHER_LIST);
        } 
      };
      try
      {
        viaTlsCipherList = SecurityContext.doAs(system, getTLSList);
      }
      catch (Exception ex)
      {
        return null;
      }
    }
    if(viaTlsCipherList==null) return null;
    
    // The split does no trimming: "A,B" gives {"A","B"}, but "A, B" gives {"A"," B"}.
    return viaTlsCipherList.split(",");
              
  }

  public static boolean getUseViaTrustCipherSuites()
  {

    if(isUseConfigTLSList == null)
    {
      // This is set before the lookup, so an exception leaves false cached and the catch below
      // returns false without retrying later.
      isUseConfigTLSList = false;
      final ConfigurationService configSrv = (ConfigurationService) ComponentUtils.getBean("ReadOnlyConfigurationService");
      Subject system = SecurityContext.getSystemSubject();
      PrivilegedExceptionAction<Boolean> getUseTLSList = new PrivilegedExceptionAction<Boolean>() 
      {
        @Override
        public Boolean run() throws Exception 
        {
          return (Boolean) configSrv.getConfiguration(IMSGUID.DEPLOYMENT_ID.toString(), TLSCipherList.USE_VIA_CONFIG_CIPHER_LIST).get(TLSCipherList.USE_VIA_CONFIG_CIPHER_LIST);
        }
      };
      try
      {
        // A missing setting yields null here: false is answered, and the next call reads the
        // configuration again.
        isUseConfigTLSList = SecurityContext.doAs(system, getUseTLSList);
      }
      catch (Exception ex)
      {
        return isUseConfigTLSList;
      }

    }
    // The equals test turns a null lookup result into false.
    return Boolean.TRUE.equals(isUseConfigTLSList);
  }

}
