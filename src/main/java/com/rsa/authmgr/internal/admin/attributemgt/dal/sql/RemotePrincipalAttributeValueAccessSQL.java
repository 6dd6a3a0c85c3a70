/*
 * Generic data access for RemotePrincipalAttributeValue that also holds a static int array read by
 * AMAttributeCategoryAccessSQL and replaced by AttributeDefinitionAccessSQL.
 */
package com.rsa.authmgr.internal.admin.attributemgt.dal.sql;

import com.rsa.authmgr.internal.admin.attributemgt.dal.RemotePrincipalAttributeValue;
import com.rsa.authmgr.internal.admin.attributemgt.dal.RemotePrincipalAttributeValueAccess;
import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;

public final class RemotePrincipalAttributeValueAccessSQL extends
  DataObjectAccessSql<RemotePrincipalAttributeValue> implements RemotePrincipalAttributeValueAccess {
  private static int[] buffer;

  public RemotePrincipalAttributeValueAccessSQL() {
    super(RemotePrincipalAttributeValue.class);
  }

  public static void setBuffer(int[] ints) {
    buffer = ints;
  }

  public static int[] getBuffer() {
    return buffer;
  }

  static {
    // Class load leaves the array non-null, holding five zeros.
    if (getBuffer() == null) {
      setBuffer(new int[5]);
    }
  }
}
