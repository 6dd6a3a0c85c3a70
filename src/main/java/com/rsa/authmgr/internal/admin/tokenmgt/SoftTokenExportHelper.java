package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.data.DistributeSoftTokenRequest;
import com.rsa.authmgr.admin.tokenmgt.data.IssueSoftTokenRequest;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenProfile;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.InvalidArgumentException;

/** What the soft token exporters share: the request's device type and profile, the token's attributes. */
public interface SoftTokenExportHelper {

    /** Sets the request's token attributes on the token. */
    void addTokenAttributes(Token token, IssueSoftTokenRequest request) throws InvalidArgumentException;

    /** @return the device type the request names, if it can be issued to */
    SoftTokenDeviceType lookupAndValidateRequestedDeviceType(DistributeSoftTokenRequest request)
            throws InvalidArgumentException;

    /** @return the soft token profile the request names, if it can be issued with */
    SoftTokenProfile lookupAndValidateRequestedProfile(DistributeSoftTokenRequest request)
            throws InvalidArgumentException;
}
