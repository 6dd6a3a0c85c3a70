/*
 * Boots the program in-process. main reads the HTTP port from the server access settings, and
 * start prepares a new temp base directory, copies the Axis deployment descriptor into it as
 * WEB-INF/server-config.wsdd, registers the /ims context with its listener, a request-context
 * filter on every path and two servlets, then starts Tomcat. start returns the running instance so
 * main can block on it until shutdown. Each call to start uses a new directory.
 */
package com.rsa.ims.boot;

import com.rsa.ims.components.servlets.ContextLoaderListener;
import com.rsa.ims.security.keymanager.sys.ServerAccessInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.axis.transport.http.AxisServlet;
import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;
import org.springframework.web.context.support.HttpRequestHandlerServlet;
import org.springframework.web.filter.RequestContextFilter;

/**
 * Starts the server program: an embedded Tomcat on the port of the setting ims.http.port, with the
 * web application /ims: the program's listener (which loads the "ims" context and the web context
 * ims-web.xml), the command server's HTTP invoker at /ims/remoting/command and its SOAP service at
 * /ims/services/CommandServer.
 */
public final class EmbeddedServer {

    private EmbeddedServer() {
    }

    public static void main(String[] args) throws Exception {
        // A setting that is not a number makes parseInt throw NumberFormatException before
        // anything starts. await keeps the main thread, and so the process, alive until the server
        // is told to shut down.
        start(Integer.parseInt(new ServerAccessInfo().getStringValue("ims.http.port"))).getServer().await();
    }

    public static Tomcat start(int port) throws LifecycleException, IOException {
        File base = Files.createTempDirectory("ims-server").toFile();
        File webInf = new File(base, "webapp/WEB-INF");
        webInf.mkdirs();
        // getResourceAsStream gives null when the descriptor is not on the class path, and
        // Files.copy then throws NullPointerException, so the server never starts.
        try (InputStream wsdd = EmbeddedServer.class.getClassLoader().getResourceAsStream("ims-axis-server.wsdd")) {
            Files.copy(wsdd, new File(webInf, "server-config.wsdd").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(base.getAbsolutePath());
        tomcat.setPort(port);
        // Calling getConnector makes Tomcat create its default HTTP connector on the port set just
        // above, so setPort has to come first.
        tomcat.getConnector();
        // The document root is the webapp directory, the parent of WEB-INF, so the copied
        // descriptor sits at WEB-INF/server-config.wsdd within the context.
        Context context = tomcat.addContext("/ims", webInf.getParentFile().getAbsolutePath());
        context.addApplicationListener(ContextLoaderListener.class.getName());
        context.addParameter("contextConfigLocation", "classpath:ims-web.xml");

        FilterDef requestContext = new FilterDef();
        requestContext.setFilterName("requestContext");
        // RequestContextFilter binds each request to the handling thread for the length of that
        // request, so code called from either servlet can reach it.
        requestContext.setFilter(new RequestContextFilter());
        context.addFilterDef(requestContext);
        FilterMap all = new FilterMap();
        all.setFilterName("requestContext");
        all.addURLPattern("/*");
        context.addFilterMap(all);

        // HttpRequestHandlerServlet hands each request to the Spring bean whose name equals the
        // servlet name, so CommandServerExporter must stay the name of that bean in the web
        // context.
        Tomcat.addServlet(context, "CommandServerExporter", new HttpRequestHandlerServlet());
        context.addServletMappingDecoded("/remoting/command", "CommandServerExporter");
        Tomcat.addServlet(context, "AxisServlet", new AxisServlet());
        context.addServletMappingDecoded("/services/*", "AxisServlet");
        tomcat.start();
        return tomcat;
    }
}
