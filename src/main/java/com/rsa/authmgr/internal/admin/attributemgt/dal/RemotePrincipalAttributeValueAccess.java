package com.rsa.authmgr.internal.admin.attributemgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;

/**
 * The data access of the attribute values of trusted (remote) principals.
 */
public interface RemotePrincipalAttributeValueAccess extends DataObjectAccess<RemotePrincipalAttributeValue> {
}
