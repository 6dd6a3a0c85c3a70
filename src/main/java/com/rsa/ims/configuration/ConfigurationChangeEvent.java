package com.rsa.ims.configuration;

import com.rsa.ims.components.spring.IMSEvent;

import java.util.Set;

/**
 * Settings have changed. A listener that registered with a section gets the event when a changed
 * setting lies in it.
 */
public class ConfigurationChangeEvent extends IMSEvent {

    private static final long serialVersionUID = 1L;

    private final String scope;

    private final Set<String> names;

    public ConfigurationChangeEvent(Object source, String scope, Set<String> names) {
        super(source);
        this.scope = scope;
        this.names = names;
    }

    public String getScope() {
        return scope;
    }

    /** @return whether a changed setting's name starts with the section */
    public boolean matchesSection(String section) {
        // An event with no changed names matches no section.
        for (String name : names) {
            // A plain prefix test: section "db" matches "db.url", and also "dbx.port".
            if (name.startsWith(section)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean matches(Object data) {
        // The data's string form is the section. ListenerEventData never passes null here.
        return matchesSection(data.toString());
    }
}
