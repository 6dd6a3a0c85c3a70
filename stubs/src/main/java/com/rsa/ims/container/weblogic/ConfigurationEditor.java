/*
 * Stand-in for the application server's configuration edit API, which is not rebuilt: the
 * embedded container has no edit sessions (its network channels are fixed at start), so every
 * edit is refused.
 */
package com.rsa.ims.container.weblogic;

public class ConfigurationEditor {

    public boolean doInEditSession(EditorCallback callback) throws ConfigurationEditorException {
        throw new ConfigurationEditorException("The container has no configuration edit session", null);
    }
}
