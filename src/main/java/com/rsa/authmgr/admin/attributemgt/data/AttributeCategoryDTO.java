package com.rsa.authmgr.admin.attributemgt.data;

public class AttributeCategoryDTO implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
}
