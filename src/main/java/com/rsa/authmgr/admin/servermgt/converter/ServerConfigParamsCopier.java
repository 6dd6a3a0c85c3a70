package com.rsa.authmgr.admin.servermgt.converter;

import com.rsa.common.SystemException;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Copies the server configuration parameters between their stored and their commands' form, which
 * name them alike.
 */
final class ServerConfigParamsCopier {

    private ServerConfigParamsCopier() {
    }

    static void copy(Object source, Object target) {
        try {
            // PropertyUtils takes the target first; swapping the arguments would copy the wrong
            // way, and values are copied without type conversion.
            PropertyUtils.copyProperties(target, source);
        } catch (ReflectiveOperationException e) {
            throw new SystemException("Cannot copy the server configuration parameters", e);
        }
    }
}
