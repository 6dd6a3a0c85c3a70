/*
 * Stores each setting as a row of scope, name, text value and type class name, read back as typed
 * objects. Every change checks for a system or super administrator first. setConfiguration
 * validates each value against the type that installMetadata recorded, writes it, and then
 * publishes one ConfigurationChangeEvent for all the names it changed.
 */
package com.rsa.ims.configuration.impl;

import com.rsa.authmgr.internal.common.configuration.ServerConfigBuilder;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.ims.configuration.ConfigurationChangeEvent;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.configuration.dal.sql.ConfigurationSqlImpl;
import com.rsa.ims.da.Authorization;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.ApplicationEventPublisherAware;

/**
 * The settings in the table ims_config_value, each with the type of its default value (Boolean,
 * Integer, Long or String). Administrators change them; a change is published as a
 * ConfigurationChangeEvent.
 */
public class ConfigurationServiceImpl extends ConfigurationSqlImpl
        implements ConfigurationService, ApplicationEventPublisherAware {

    /**
     * Asked by checkAdmin before every write; the read methods never consult it.
     */
    private Authorization authorization;

    /**
     * While this is null, changes are stored but no event is published.
     */
    private ApplicationEventPublisher publisher;

    public void setAuthorization(Authorization authorization) {
        this.authorization = authorization;
    }

    @Override
    public void setApplicationEventPublisher(ApplicationEventPublisher publisher) {
        this.publisher = publisher;
    }

    @Override
    public Map<String, Object> getConfiguration(String scope) {
        // An empty section becomes the LIKE pattern %, which matches every name in the scope.
        return read(scope, "");
    }

    @Override
    public Map<String, Object> getConfiguration(String scope, String section) {
        return read(scope, section);
    }

    @Override
    public Object getConfiguration(ServerConfigBuilder builder) {
        return builder.build(read(builder.getInstanceId(), ""));
    }

    /**
     * Names are matched by prefix, so section ldap. gives the pattern ldap.%. The LinkedHashMap
     * keeps the rows in the query's name order.
     */
    private Map<String, Object> read(String scope, String section) {
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (Map<String, Object> row : getJdbcTemplate().queryForList("SELECT name, value, value_type FROM " + getTable()
                + " WHERE instance_id = ? AND name LIKE ? ESCAPE '\\' ORDER BY name", scope, like(section) + '%')) {
            values.put((String) row.get("name"), typed((String) row.get("value"), (String) row.get("value_type")));
        }
        return values;
    }

    /**
     * The backslash is escaped first so that the backslashes added before % and _ are not doubled;
     * a_b becomes a\_b, so the underscore matches only itself.
     */
    private static String like(String text) {
        return text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    /**
     * Any type other than Boolean, Integer or Long leaves the text unchanged. The Integer and Long
     * parsers throw NumberFormatException on text such as 12x, while Boolean.valueOf accepts any
     * text and reads everything but true as false.
     */
    private static Object typed(String value, String type) {
        if (value == null) {
            return null;
        }
        if (Boolean.class.getName().equals(type)) {
            return Boolean.valueOf(value);
        }
        if (Integer.class.getName().equals(type)) {
            return Integer.valueOf(value);
        }
        if (Long.class.getName().equals(type)) {
            return Long.valueOf(value);
        }
        return value;
    }

    private void checkAdmin() throws InsufficientPrivilegeException {
        if (!authorization.isSystemOrSuperAdmin()) {
            throw new InsufficientPrivilegeException("Only a super administrator changes settings", "INSUFFICIENT_PRIVILEGE");
        }
    }

    @Override
    public void setConfiguration(String scope, Map<String, ?> values)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidConfigurationException {
        checkAdmin();
        for (Map.Entry<String, ?> e : values.entrySet()) {
            List<String> types = getJdbcTemplate().queryForList("SELECT value_type FROM " + getTable()
                    + " WHERE instance_id = ? AND name = ?", String.class, scope, e.getKey());
            // A setting must be installed first; this lookup also gives the type its new value
            // must parse as.
            if (types.isEmpty()) {
                throw new DataNotFoundException("No setting " + e.getKey(), "CONFIGURATION_NOT_FOUND", e.getKey());
            }
            String value = e.getValue() == null ? null : e.getValue().toString();
            try {
                // The parsed result is dropped because parsing only tests the text, so 12x for an
                // Integer setting is rejected before the update.
                typed(value, types.get(0));
            } catch (NumberFormatException x) {
                throw new InvalidConfigurationException("Not a number: " + e.getKey() + "=" + value,
                        "CONFIGURATION_INVALID_VALUE", new Object[] { e.getKey(), value });
            }
            getJdbcTemplate().update("UPDATE " + getTable() + " SET value = ? WHERE instance_id = ? AND name = ?", value,
                    scope, e.getKey());
        }
        // One event names every key of the map and is published only after all entries were
        // written without an exception.
        if (publisher != null) {
            publisher.publishEvent(new ConfigurationChangeEvent(this, scope, values.keySet()));
        }
    }

    @Override
    public void installMetadata(String scope, Map<String, ?> defaults)
            throws InsufficientPrivilegeException, DuplicateDataException {
        checkAdmin();
        for (Map.Entry<String, ?> e : defaults.entrySet()) {
            Object value = e.getValue();
            // The stored type is the class name of the default, or String for a null default. An
            // update count of 0 means the conflict clause skipped the row, which is read as the
            // setting already existing.
            if (getJdbcTemplate().update("INSERT INTO " + getTable() + " (instance_id, name, value, value_type)"
                    + " VALUES (?, ?, ?, ?) ON CONFLICT DO NOTHING", scope, e.getKey(),
                    value == null ? null : value.toString(),
                    value == null ? String.class.getName() : value.getClass().getName()) == 0) {
                throw new DuplicateDataException("Setting " + e.getKey() + " exists", "CONFIGURATION_EXISTS", e.getKey());
            }
        }
    }

    /** Removes the setting, or every setting of the section (names starting with it and a dot). */
    @Override
    public void removeMetadata(String scope, String name) throws InsufficientPrivilegeException, DataNotFoundException {
        checkAdmin();
        // Removing ldap deletes ldap and ldap.host but not ldapx, because the section pattern
        // needs the dot. If no row is deleted, the setting is reported as not found.
        if (getJdbcTemplate().update("DELETE FROM " + getTable() + " WHERE instance_id = ? AND (name = ? OR name LIKE ? ESCAPE '\\')",
                scope, name, like(name) + ".%") == 0) {
            throw new DataNotFoundException("No setting " + name, "CONFIGURATION_NOT_FOUND", name);
        }
    }
}
