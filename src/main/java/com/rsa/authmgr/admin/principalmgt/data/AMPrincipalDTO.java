package com.rsa.authmgr.admin.principalmgt.data;

import java.io.Serializable;

/**
 * A principal's authentication manager data as the commands carry it.
 */
public class AMPrincipalDTO implements Serializable {

    private static final long serialVersionUID = 1L;
}
