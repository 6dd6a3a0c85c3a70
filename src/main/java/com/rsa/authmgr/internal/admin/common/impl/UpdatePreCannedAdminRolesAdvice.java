package com.rsa.authmgr.internal.admin.common.impl;

import com.rsa.authmgr.internal.common.AMPreCannedAdminRolesTypes;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.AdminRole;
import com.rsa.ims.admin.AdminRoleAdministration;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.security.SecurityContext;

import java.lang.reflect.Method;
import java.security.PrivilegedExceptionAction;

import org.springframework.aop.AfterReturningAdvice;

/**
 * After advice that adds the identity sources passed to the advised method to the identity
 * source scope of every pre-canned admin role of the security domain.
 */
public class UpdatePreCannedAdminRolesAdvice implements AfterReturningAdvice {

    /**
     * The bean name of the admin role administration
     */
    private static final String roleAdminBeanName = unmaskString(77, toMaskedChars(""));

    @Override
    public void afterReturning(Object returnValue, Method method, Object[] args, Object target)
        throws Throwable {

        final SecurityDomain securityDomain = (SecurityDomain) args[0];
        final GUID[] identitySourceKeys = (GUID[]) args[2];

        if (identitySourceKeys != null) {

            AdminRoleAdministration roleAdmin = (AdminRoleAdministration) ComponentUtils
                    .getBean(roleAdminBeanName);
            final AdminRole[] adminRoles = roleAdmin.search(securityDomain.getKey(), Filter.empty(),
                    Integer.MAX_VALUE);
            for (AdminRole adminRole : adminRoles) {
                if (AMPreCannedAdminRolesTypes.isPreCannedAdminRole(adminRole)) {
                    GUID[] identitySourceScope = adminRole.getIdentitySourceScope();

                    GUID[] newIdentitySourceScope = new GUID[identitySourceScope.length
                            + identitySourceKeys.length];

                    int count = 0;
                    for (/* none */; count < identitySourceScope.length; count++) {
                        newIdentitySourceScope[count] = identitySourceScope[count];
                    }

                    count = identitySourceScope.length;
                    for (int keyIndex = 0; keyIndex < identitySourceKeys.length; keyIndex++) {
                        newIdentitySourceScope[count] = identitySourceKeys[keyIndex];
                        count++;
                    }

                    adminRole.setIdentitySourceScope(newIdentitySourceScope);

                    final AdminRole updatedAdminRole = adminRole;
                    SecurityContext.doAsSystem(new PrivilegedExceptionAction<GUID>() {
                        @Override
                        public GUID run() throws Exception {
                            roleAdmin.update(updatedAdminRole);

                            return updatedAdminRole.getKey();
                        }
                    });
                }
            }
        }
    }

    /**
     * Converts a String into a char array, masking the character of a one-character string.
     *
     * @param s
     *            the string to be converted
     * @return a character array
     */
    private static char[] toMaskedChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x00000044;
        }
        return chars;
    }

    /**
     * Converts a character array to a string after applying a mask over it.
     * @param mask
     *            the mask key
     * @param chars
     *            the character array
     * @return the unmasked, interned string
     */
    private static String unmaskString(int mask, char[] chars) {
        int[] masks =
            { 0x0000000f, 0x0000003d, 0x00000057, 0x00000019, 0x00000060, 0x00000024, 0x00000044 };
        int currentMask = mask;
        int oneMask;
        for (int i = 0, length = chars.length; i < length; i++) {
            oneMask = masks[i % 7];
            chars[i] = (char) ((chars[i] ^ (currentMask ^ oneMask)));
        }
        return new String(chars).intern();
    }

}
