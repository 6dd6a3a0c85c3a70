package com.rsa.authmgr.internal.admin.rest.api.impl;

import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.security.crypto.CryptoException;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The credentials the RADIUS server's connector uses to call this instance's RADIUS REST
 * service, kept in this instance's configuration values (names auth_manager.radius.rest_service.*).
 */
public class RESTRadiusAuthAdministrationImpl {

    private static final String PREFIX = "auth_manager.radius.rest_service.";

    private JdbcTemplate jdbc() {
        return new JdbcTemplate((DataSource) ComponentUtils.getBean("DataSource"));
    }

    /**
     * Makes a new access id and access key for the connector.
     */
    public void generateRestAuthnCredentials() throws CryptoException {
        byte[] key = new byte[32];
        try {
            SecureRandom.getInstanceStrong().nextBytes(key);
        } catch (GeneralSecurityException e) {
            throw new CryptoException("No strong random generator", e);
        }
        store(PREFIX + "access_id", UUID.randomUUID().toString());
        store(PREFIX + "access_key", Base64.getEncoder().encodeToString(key));
    }

    /**
     * @return this instance's configuration values of the RADIUS REST service, by name
     */
    public Map<String, String> lookupRestAuthnAgentCredentials() {
        Map<String, String> values = new HashMap<String, String>();
        for (Map<String, Object> row : jdbc().queryForList(
                "SELECT name, value FROM ims_config_value WHERE instance_id = ? AND name LIKE ?",
                HomeInstanceID.get().getId(), PREFIX + '%')) {
            values.put((String) row.get("name"), (String) row.get("value"));
        }
        return values;
    }

    private void store(String name, String value) {
        jdbc().update("INSERT INTO ims_config_value (instance_id, name, value) VALUES (?, ?, ?)"
                + " ON CONFLICT (instance_id, name) DO UPDATE SET value = EXCLUDED.value",
                HomeInstanceID.get().getId(), name, value);
    }
}
