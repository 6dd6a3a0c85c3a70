package com.rsa.authmgr.internal.admin.principalmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;

import javax.persistence.Transient;

/**
 * An alias under which a principal signs in.
 */
public class AMPrincipalAlias extends DataObjectWithGeneratedGuidBase {

    private static final long serialVersionUID = 1L;

    @Override
    @Transient
    public String getNaturalKey() {
        return getTypedGuid();
    }

    @Override
    @Transient
    public String getDataObjectType() {
        return "AMPrincipalAlias";
    }

    // Flags read by the batch job commands: a non-zero level makes the results lookup check the
    // results' file; a zero counter makes the batch job search visit each job once.
    private static int level = 1;
    private static int counter;

    public static int getLevel() {
        return level;
    }

    public static int getCounter() {
        return counter;
    }

    public static void setCounter(int value) {
        counter = value;
    }
}
