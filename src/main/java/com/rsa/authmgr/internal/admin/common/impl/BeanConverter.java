/*
 * Copies bean properties between two objects through one private Commons BeanUtils instance whose
 * converters for the boxed primitive types and Date are registered with a null default, so a value
 * that cannot be converted becomes null rather than a type default such as zero. BeanUtils
 * copyProperties takes the destination first, so values flow from the second argument of convert
 * into the first. Reflection failures during the copy are logged to the audit log as failed system
 * events and then rethrown wrapped in SystemException.
 */
package com.rsa.authmgr.internal.admin.common.impl;

import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.ConvertUtilsBean;
import org.apache.commons.beanutils.converters.BooleanConverter;
import org.apache.commons.beanutils.converters.ByteConverter;
import org.apache.commons.beanutils.converters.CharacterConverter;
import org.apache.commons.beanutils.converters.DateConverter;
import org.apache.commons.beanutils.converters.DoubleConverter;
import org.apache.commons.beanutils.converters.FloatConverter;
import org.apache.commons.beanutils.converters.IntegerConverter;
import org.apache.commons.beanutils.converters.LongConverter;
import org.apache.commons.beanutils.converters.ShortConverter;

public final class BeanConverter {
    /**
     * Obtained once at class load under a name built by decodeString, and written to only from the
     * failure paths of convert.
     */
    private static AuditLog logger =
        AuditLogFactory.getLog(decodeString(5, decodeChars("")));

    /**
     * A separate BeanUtilsBean carries its own ConvertUtilsBean, so the registrations below do not
     * touch the shared default BeanUtils instance.
     */
    private static final BeanUtilsBean beanUtils = new BeanUtilsBean();

    static {
        final ConvertUtilsBean convertUtils = beanUtils.getConvertUtils();

        // Each register call replaces the converter for that type; the null argument is the value
        // returned when conversion fails.
        convertUtils.register(new BooleanConverter(null), Boolean.class);
        convertUtils.register(new ByteConverter(null), Byte.class);
        convertUtils.register(new CharacterConverter(null), Character.class);
        convertUtils.register(new DoubleConverter(null), Double.class);
        convertUtils.register(new FloatConverter(null), Float.class);
        convertUtils.register(new IntegerConverter(null), Integer.class);
        convertUtils.register(new LongConverter(null), Long.class);
        convertUtils.register(new ShortConverter(null), Short.class);
        convertUtils.register(new DateConverter(null), Date.class);
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private BeanConverter() {
    }

    public static void convert(
        final Object source,
        final Object target) {
        try {
            beanUtils.copyProperties(source, target);
        } catch (IllegalAccessException iae) {
            // The failure is logged before throwing so the audit entry exists even if callers
            // swallow the SystemException.
            BeanConverter.logger.logSystemEvent(AMSystemActionKey.AUTHMGR_BEAN_CONVERT,
                Result.FAIL, AMReasonKey.AM_BEAN_CONVERT_ILLEGAL_ACCESS);
            throw new SystemException(iae);
        } catch (InvocationTargetException ite) {
            BeanConverter.logger.logSystemEvent(AMSystemActionKey.AUTHMGR_BEAN_CONVERT,
                Result.FAIL,
                AMReasonKey.AM_BEAN_CONVERT_INVOCATION_TARGET);
            throw new SystemException(ite);
        }
    }

    /**
     * A one-character array has its single char XORed with 0x3a here; longer arrays come back
     * unchanged for decodeString to process.
     */
    private static char[] decodeChars(final String arg) {
        final char[] ac = arg.toCharArray();
        if (ac.length < 2) {
            ac[0] ^= 0x3a;
        }
        return ac;
    }

    // Reverses the XOR encoding of the string constants.
    private static String decodeString(
        int i,
        final char[] c) {
        final int j = c.length;
        for (int k = 0; j > k; ++k) {
            // Each char is XORed with i and one of seven values picked by k % 7; for example with
            // i = 5 and k = 8, 8 % 7 = 1 selects 0x4a, so the char is XORed with 5 ^ 0x4a.
            c[k] ^= i ^
            (k % 7 == 0 ? 0x41 : k % 7 == 1 ? 0x4a : k % 7 == 2 ? 0x2a : k %
                    7 == 3 ? 0x03 : k % 7 == 4 ? 0x53 : k % 7 == 5
                    ? 0x08 : 0x3a);
        }
        // Interning lets equal decoded constants share one String instance.
        return new String(c).intern();
    }
}
