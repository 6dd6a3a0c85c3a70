/*
 * Starts one embedded server for the whole test JVM and builds command targets and a database
 * handle that all point at it. Callers go through port(), which starts the server on its first
 * call, so whichever of httpInvoker, soap or database a test calls first triggers the start. The
 * static port field is the only shared state, and it is guarded by the class lock.
 */
package com.rsa.server;

import com.rsa.command.CommandTarget;
import com.rsa.command.HttpInvokerCommandTarget;
import com.rsa.ims.boot.EmbeddedServer;
import com.rsa.webservice.SOAPCommandTarget;

import java.net.ServerSocket;
import java.util.Properties;

import javax.naming.Context;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Starts the server program once per test JVM, on a free port, and makes command targets for it.
 * The database is the setting ims.db.url (ims.properties, or the system property).
 */
final class ServerFixture {

    /**
     * Zero means the server has not been started yet. After the first start it holds that server's
     * port for the rest of the JVM.
     */
    private static int port;

    private ServerFixture() {
    }

    /**
     * Synchronized so that concurrent first calls start the server only once. The free port is
     * found by binding a socket to port 0, reading the port the system assigned, and closing the
     * socket so the server can bind that port.
     */
    static synchronized int port() throws Exception {
        if (port == 0) {
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            EmbeddedServer.start(port);
        }
        return port;
    }

    static CommandTarget httpInvoker(String user, String password) throws Exception {
        return new HttpInvokerCommandTarget(properties("/ims/remoting/command", user, password));
    }

    static CommandTarget soap(String user, String password) throws Exception {
        return new SOAPCommandTarget(properties("/ims/services/CommandServer", user, password));
    }

    private static Properties properties(String path, String user, String password) throws Exception {
        Properties p = new Properties();
        // Calling port() here means building a target starts the server if it is not yet running,
        // so the URL always names a live port.
        p.put(Context.PROVIDER_URL, "http://127.0.0.1:" + port() + path);
        p.put(Context.SECURITY_PRINCIPAL, user);
        p.put(Context.SECURITY_CREDENTIALS, password);
        return p;
    }

    /** @return the server's database, for a test's own setup and checks */
    static JdbcTemplate database() throws Exception {
        // Starts the server first, so a test that only uses the database still has the server
        // running against the same settings.
        port();
        java.util.Properties settings = new java.util.Properties();
        settings.load(ServerFixture.class.getClassLoader().getResourceAsStream("ims.properties"));
        return new JdbcTemplate(new DriverManagerDataSource(
                System.getProperty("ims.db.url", settings.getProperty("ims.db.url")),
                System.getProperty("ims.db.user", settings.getProperty("ims.db.user")),
                System.getProperty("ims.db.password", settings.getProperty("ims.db.password"))));
    }
}
