/*
 * Stand-in for the application server's configuration edit API, which is not rebuilt: a change of
 * the server's configuration made within an edit session.
 */
package com.rsa.ims.container.weblogic;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

public interface EditorCallback {

    boolean edit(MBeanServerConnection server, ObjectName configurationRoot, ObjectName editSession)
            throws ConfigurationEditorException;
}
