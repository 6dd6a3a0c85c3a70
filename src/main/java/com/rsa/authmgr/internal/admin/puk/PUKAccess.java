package com.rsa.authmgr.internal.admin.puk;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.authmgr.internal.admin.puk.dal.PUK;

/** The data access of the tokens' PIN unlocking keys (table AM_TOKEN_PUK). */
public interface PUKAccess extends DataObjectAccess<PUK> {
}
