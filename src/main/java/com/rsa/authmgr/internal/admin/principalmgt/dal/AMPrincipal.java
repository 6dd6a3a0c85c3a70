package com.rsa.authmgr.internal.admin.principalmgt.dal;

public class AMPrincipal {
}
