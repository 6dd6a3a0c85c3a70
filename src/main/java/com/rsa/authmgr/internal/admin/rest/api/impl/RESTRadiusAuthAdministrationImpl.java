/*
 * Generates and reads the RADIUS REST service credentials, kept in the ConfigurationService bean
 * with this instance's id as the scope. generateRestAuthnCredentials writes a fresh random access
 * id and key together. It first tries this as an update, and falls back to installing new metadata
 * when the update reports DataNotFoundException. lookupRestAuthnAgentCredentials reads back every
 * entry under the prefix as strings. Configuration failures in either method surface as the
 * unchecked SystemException.
 */
package com.rsa.authmgr.internal.admin.rest.api.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.LocalizableException;
import com.rsa.common.SystemException;
import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.security.crypto.CryptoException;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The credentials the RADIUS server's connector uses to call this instance's RADIUS REST
 * service: this instance's settings auth_manager.radius.rest_service.*.
 */
public class RESTRadiusAuthAdministrationImpl {

    /**
     * Every key written starts with this prefix, and the lookup passes it to getConfiguration to
     * select its entries.
     */
    private static final String PREFIX = "auth_manager.radius.rest_service.";

    private static ConfigurationService configuration() {
        // The bean is fetched by name on each call rather than held in a field.
        return (ConfigurationService) ComponentUtils.getBean("ConfigurationService");
    }

    /**
     * Makes a new access id and access key for the connector.
     */
    public void generateRestAuthnCredentials() throws CryptoException {
        // 32 random bytes (256 bits), which Base64 below turns into a 44-character string.
        byte[] key = new byte[32];
        try {
            // getInstanceStrong throws NoSuchAlgorithmException, a GeneralSecurityException, when
            // the platform names no strong algorithm, and such a generator may block while
            // gathering entropy.
            SecureRandom.getInstanceStrong().nextBytes(key);
        } catch (GeneralSecurityException e) {
            throw new CryptoException("No strong random generator", e);
        }
        Map<String, Object> values = new HashMap<String, Object>();
        // The access id is a random UUID string, generated independently of the key.
        values.put(PREFIX + "access_id", UUID.randomUUID().toString());
        values.put(PREFIX + "access_key", Base64.getEncoder().encodeToString(key));
        String scope = HomeInstanceID.get().getId();
        try {
            try {
                // Update first; a DataNotFoundException sends the same map to installMetadata
                // instead.
                configuration().setConfiguration(scope, values);
            } catch (DataNotFoundException e) {
                configuration().installMetadata(scope, values);
            }
        } catch (LocalizableException e) {
            // Also catches a LocalizableException thrown by installMetadata in the fallback.
            throw new SystemException("Cannot store the RADIUS REST service credentials", e);
        }
    }

    /**
     * @return this instance's settings of the RADIUS REST service, by name
     */
    public Map<String, String> lookupRestAuthnAgentCredentials() {
        Map<String, String> values = new HashMap<String, String>();
        try {
            for (Map.Entry<String, Object> e : configuration().getConfiguration(HomeInstanceID.get().getId(), PREFIX)
                    .entrySet()) {
                // A null value stays null rather than becoming the text "null"; other values go
                // through toString.
                values.put(e.getKey(), e.getValue() == null ? null : e.getValue().toString());
            }
        } catch (LocalizableException e) {
            throw new SystemException("Cannot read the RADIUS REST service settings", e);
        }
        return values;
    }
}
