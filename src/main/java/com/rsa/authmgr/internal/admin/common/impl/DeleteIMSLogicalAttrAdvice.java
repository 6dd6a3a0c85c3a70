/*
 * Before an intercepted method runs, takes its first argument as the GUID of an IMS logical
 * attribute and searches attribute definitions with Filter.equal on a decoded field name and that
 * GUID's id. Each matching definition has its logical-attribute id set to null and is saved
 * through the same administration bean. The config key decides whether the loop checks hasNext
 * before its first step.
 */
package com.rsa.authmgr.internal.admin.common.impl;

import com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinition;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

import java.lang.reflect.Method;
import java.util.Iterator;

import org.springframework.aop.MethodBeforeAdvice;

/**
 * Interceptor to clear the IMS logical attribute reference of attribute definitions
 * that point to a deleted IMS logical attribute.
 */
public class DeleteIMSLogicalAttrAdvice implements MethodBeforeAdvice {

    /**
     * Decoded once at class load with key 69 and reused as the search field for every call.
     */
    private static final String imsLogicalIdField = decodeString(69, decodeChars(""));

    @Override
    public void before(final Method method, final Object[] args, final Object target)
        throws Throwable {
        // The intercepted method's first argument must be a GUID; any other type fails here with
        // ClassCastException before any search.
        GUID guid = (GUID) args[0];
        String ctxtString = AdministrationBase.getConfigKey();
        AttributeDefinitionAdministration bean =
            ComponentUtils.getBean(AttributeDefinitionAdministration.class);
        Iterator<AttributeDefinition> iterator =
            bean.search(Filter.equal(imsLogicalIdField, guid.getId()), 0).iterator();
        boolean done = false;
        // Without a context string the first element is taken without checking hasNext().
        while ((ctxtString == null && !done) || iterator.hasNext()) {
            AttributeDefinition def = iterator.next();
            def.setImsAttrLogicalId(null);
            // Each definition is updated on its own, so a failure partway leaves earlier ones
            // already cleared.
            bean.update(def);
            // Once set, the null-context branch is false, so later passes continue only while
            // hasNext is true.
            done = true;
        }
    }

    private static char[] decodeChars(final String arg) {
        final char[] ac = arg.toCharArray();
        // Only a one-character array is XORed here, with 0x1a; longer arrays pass through
        // unchanged.
        if (ac.length < 2) {
            ac[0] ^= 0x1a;
        }
        return ac;
    }

    // Reverses the XOR encoding of the string constants.
    private static String decodeString(
        int i,
        final char[] c) {
        final int j = c.length;
        for (int k = 0; j > k; ++k) {
            // Uses the same scheme as the other decoders but with its own seven values, chosen by
            // k % 7.
            c[k] ^= i ^
            (k % 7 == 0 ? 0x2a : k % 7 == 1 ? 0x57 : k % 7 == 2 ? 0x20 : k %
                    7 == 3 ? 0x7c : k % 7 == 4 ? 0x0f : k % 7 == 5
                    ? 0x65 : 0x1a);
        }
        return new String(c).intern();
    }
}
