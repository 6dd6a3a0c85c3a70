/*
 * Keeps the RADIUS server of this Authentication Manager instance registered and its connector
 * file current, reacting to three kinds of platform events. On a host-entry-ready event it runs as
 * the system subject inside a REQUIRED transaction. If RADIUS is licensed and no server record
 * matches the local hostname, it rewrites the connector file, restarts RADIUS and registers the
 * server. If the IP or hostname changed, it rewrites the file and restarts. On container-running
 * and selected configuration-change events it goes through handleRunningCase instead. Any failure
 * on the host-ready path is traced, audited and raised as a critical notification. All
 * collaborators arrive through setters, and setTransactionManager must run before a host-ready
 * event is handled.
 */
package com.rsa.authmgr.internal.admin.radius.impl;

import com.rsa.authmgr.admin.radius.data.RegisterRadiusServerDTO;
import com.rsa.authmgr.admin.radius.data.ReplicaType;
import com.rsa.authmgr.internal.admin.radius.RadiusServerAdministration;
import com.rsa.authmgr.internal.admin.radius.RadiusServiceController;
import com.rsa.authmgr.internal.admin.radius.RegisterRadiusServerAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerHBM;
import com.rsa.authmgr.internal.admin.radius.impl.util.RadiusLicenseCheck;
import com.rsa.authmgr.internal.admin.radius.impl.util.RadiusServerStatisticsUtil;
import com.rsa.authmgr.internal.admin.servermgt.AMInstanceHostEntryReadyEvent;
import com.rsa.authmgr.internal.admin.servermgt.AMInstanceHostEntryReadyListener;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.util.OSUtil;
import com.rsa.command.CommandException;
import com.rsa.common.GUID;
import com.rsa.common.Global;
import com.rsa.common.LocalizableException;
import com.rsa.common.ProductInfo;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.common.EnhancedTransactionTemplate;
import com.rsa.ims.components.spring.IMSContainerRunningEvent;
import com.rsa.ims.components.spring.IMSEvent;
import com.rsa.ims.components.spring.IMSEventRegister;
import com.rsa.ims.configuration.ConfigurationChangeEvent;
import com.rsa.ims.criticalnotification.CriticalNotificationAdministration;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.keymanager.sys.FieldException;
import com.rsa.ims.security.keymanager.sys.ServerAccessInfo;
import com.rsa.ims.security.keymanager.sys.ValueNotFoundException;
import com.rsa.ims.topology.TopologyHelper;
import com.rsa.security.SecurityContext;

import java.io.File;
import java.security.PrivilegedExceptionAction;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.ResourceBundle;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Enables the RADIUS server automatically if a RADIUS server isn't configured for this Authentication Manager instance.
 */
public class AutomaticRadiusConfiguration implements AMInstanceHostEntryReadyListener {

    private static TraceLog trace = TraceLog.getTraceLogger(AutomaticRadiusConfiguration.class);
    private static AuditLog audit = AuditLogFactory.getLog(AutomaticRadiusConfiguration.class);

    /**
     * Tag passed with every critical notification sent by handleRadiusConfigFailure;
     * package-visible so other classes in this package can refer to it.
     */
    static final String CRITICAL_NOTIFICATION_ENABLED_TAG = "ims.critical_notification.enabled.radius_configuration_check";
    private static final String RADIUS_CONFIG_MESSAGE_KEY = "critical.notification.radius.config.failure";
    /**
     * Loaded when the class initialises; a missing bundle makes ResourceBundle.getBundle throw, so
     * the class fails to load.
     */
    private static ResourceBundle I18N_MSGS = ResourceBundle.getBundle("RADIUS_AM_RESOURCE_BUNDLE");
    private ServerAccessInfo serverAccessInfo;
    private SecurityDomainAdministration securityDomainAdmin;
    private RegisterRadiusServerAdministration registerRadiusServerAdmin;
    private RadiusServerAdministration radiusServerAdmin;
    private RadiusServiceController radiusServiceController;
    private CriticalNotificationAdministration notificationAdmin;
    private TransactionTemplate transactionTemplate;
    private TopologyHelper topologyHelper;
    private String radiusServiceDir;
    /**
     * When true, agentFilesDirectory returns radiusServiceDir on any non-Windows system, not only
     * Linux.
     */
    private boolean useRadiusServiceDirForTesting = false;

    /**
     * Wraps the whole configuration in the template from setTransactionManager; with
     * PROPAGATION_REQUIRED it joins a caller's transaction if there is one, and a RuntimeException
     * thrown inside rolls the transaction back.
     */
    private void completeRadiusConfigurationInTransaction(final AMInstanceHostEntryReadyEvent hostReadyEvent) {
        transactionTemplate.execute(new TransactionCallbackWithoutResult() {
            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                completeRadiusConfiguration(hostReadyEvent);
            }
        });
    }

    /**
     * Decision table: unlicensed means nothing happens. With no server record for this host, the
     * file is updated, RADIUS restarted and the server registered. With a record but an IP or
     * hostname change, the file is updated and RADIUS restarted. Otherwise only a trace line is
     * written. Example: record present, ipChanged=true, hostnameChanged=false gives update plus
     * restart, no registration.
     */
    protected void completeRadiusConfiguration(AMInstanceHostEntryReadyEvent hostReadyEvent) {
        // RADIUS isn't licensed. Skip configuration.
        if (!isRadiusLicensed()) {
            trace.log(Level.VERBOSE, "RADIUS is not licensed.  Skipping automatic configuration.");
            return;
        }
        // Computed once here because isRadiusServerConfigured queries the server list; the same
        // value both triggers the update and picks the registration branch.
        boolean isInitialConfig = !isRadiusServerConfigured();
        boolean ipChanged = hostReadyEvent.isHostIpChanged();
        boolean hostnameChanged = hostReadyEvent.isHostNameChanged();

        if (isInitialConfig || ipChanged || hostnameChanged) {
            traceLogReasonForUpdate(ipChanged, hostnameChanged, isInitialConfig);

            // Resolved before anything is touched, so a missing realm aborts with SystemException
            // before the connector file or service state changes.
            GUID realmId = findRealmId();

            trace.log(Level.VERBOSE, "Updating radius connector file.");
            // The connector file is rewritten before any stop/start, so RADIUS is restarted only
            // after the file reflects the current host.
            updateConnectorFile();

            if (isInitialConfig) {
                trace.log(Level.VERBOSE, "Performing initial radius server configuration.");
                handleInitialConfig(realmId);
            } else {
                trace.log(Level.VERBOSE, "Restarting radius server.");
                restartRadius();
            }

        } else {
            trace.log(Level.VERBOSE, "RADIUS Server already configured for this instance.");
        }
    }

    /**
     * Updates the RADIUS connector file. REST authentication credentials are generated
     * only on the primary instance.
     */
    private void updateConnectorFile() {
        RadiusConnectorFileUtil connectorUtil = new RadiusConnectorFileUtil();
        // Only the primary passes false; replicas pass true and skip REST authentication
        // credential generation.
        boolean skipRestAuthnCredentialsGeneration = !topologyHelper.isPrimaryInstance();
        connectorUtil.intializeRadiusAPIKeysAndUpdateConnector(skipRestAuthnCredentialsGeneration);
    }

    private boolean isConnectorFileCreated() {
        RadiusConnectorFileUtil connectorUtil = new RadiusConnectorFileUtil();
        return connectorUtil.isConnectorFileCreated();
    }

    private boolean isRadiusConnectorMatchesWithConsoleCerts() {
        RadiusConnectorFileUtil connectorUtil = new RadiusConnectorFileUtil();
        return connectorUtil.isRadiusConnectorMatchesWithConsoleCerts();
    }
    
    /**
     * Returns false only when the file exists and matches the console certificates; the match
     * check runs only if the file exists, because && short-circuits.
     */
    private boolean isConnectorFilesRefreshRequired() {
        if(isConnectorFileCreated() && isRadiusConnectorMatchesWithConsoleCerts()) {
            return false;
        }else {
            return true;
        }
    }
    
    private boolean isRadiusLicensed() {
        // Licensing is checked for the "amradius" strategy against the running product id.
        return RadiusLicenseCheck.isStrategyLicensed(ProductInfo.getProductId(),
                "amradius");
    }

    /**
     * RADIUS is restarted before registration, and registration passes a null node secret.
     */
    private void handleInitialConfig(GUID realmId) {
        restartRadius();
        registerRadiusServer(realmId, null);
        trace.log(Level.VERBOSE, "Successfully registered the RADIUS Server for this instance.");
    }

    private void traceLogReasonForUpdate(boolean ipChanged, boolean hostnameChanged, boolean isInitialConfig) {
        if (isInitialConfig) {
            trace.log(Level.VERBOSE,
                    "Registering a RADIUS Server for this instance because no RADIUS Server entry was found.");
        } else if (ipChanged && hostnameChanged) {
            trace.log(Level.VERBOSE, "Reconfiguring RADIUS due to a detected IP address and hostname change.");
        } else if (ipChanged) {
            trace.log(Level.VERBOSE, "Reconfiguring RADIUS due to a detected IP address change.");
        } else if (hostnameChanged) {
            trace.log(Level.VERBOSE, "Reconfiguring RADIUS due to a detected hostname change.");
        }
    }

    private String getLocalNodeHostname() {
        return Global.NODE_HOSTNAME;
    }

    /**
     * Always a stop followed by a start on the local hostname; a CommandException from either step
     * becomes a SystemException and stops the sequence there.
     */
    private void restartRadius() {
        String localNodeHostname = getLocalNodeHostname();
        stopRadiusServer(localNodeHostname);
        startRadiusServer(localNodeHostname);
    }

    private void stopRadiusServer(String hostname) {
        try {
            radiusServiceController.stopIfRunning(hostname);
        } catch (CommandException e) {
            throw new SystemException("Failed to stop the RADIUS Server on hostname " + hostname, e);
        }
    }

    private void startRadiusServer(String hostname) {
        try {
            radiusServiceController.startIfNotRunning(hostname);
        } catch (CommandException e) {
            throw new SystemException("Failed to start the RADIUS Server on hostname " + hostname, e);
        }
    }

    /**
     * Fills the DTO with a PRIMARY or REPLICA server type from the topology and the realm's typed
     * GUID. It adds three secrets read from system fields and the node's hostname and IP from
     * Global. A missing or unreadable field ends the method before registration is attempted.
     */
    private void registerRadiusServer(GUID realmGuid, byte[] nodeSecret) {
        RegisterRadiusServerDTO registerDTO = new RegisterRadiusServerDTO();

        if (topologyHelper.isPrimaryInstance()) {
            registerDTO.setServerType(ReplicaType.PRIMARY);
        } else {
            registerDTO.setServerType(ReplicaType.REPLICA);
        }

        try {
            registerDTO.setSecurityDomainGuid(realmGuid.getTypedGuid());
            registerDTO.setRadiusServerAdminUserName(
                    serverAccessInfo.getStringValue("com.rsa.radius.os.admin.username"));
            registerDTO.setRadiusServerAdminPassword(
                    serverAccessInfo.getStringValue("com.rsa.radius.os.admin.password"));
            registerDTO.setReplicationSecret(
                    serverAccessInfo.getStringValue("com.rsa.radius.replication.secret"));
            registerDTO.setRadiusServerHostname(Global.NODE_HOSTNAME);
            registerDTO.setRadiusServerIpAddress(Global.NODE_IP);

        } catch (ValueNotFoundException e) {
            throw new SystemException("Failed to lookup RADIUS Secrets from systemfields", e);
        } catch (FieldException e) {
            throw new SystemException("Failed to lookup RADIUS Secrets from systemfields", e);
        }

        try {
            registerRadiusServerAdmin.registerRadiusServer(registerDTO, nodeSecret);
        } catch (LocalizableException e) {
            throw new SystemException("Failed to register the RADIUS Server", e);
        }
    }

    private GUID findRealmId() {
        // Asks for at most one top-level security domain with an empty filter, so the realm is
        // whichever domain the search returns first.
        SecurityDomain[] securityDomains = securityDomainAdmin.searchTopLevel(Filter.empty(), 1);

        if (securityDomains.length == 0) {
            throw new SystemException("Unable to determine the Realm to use.");
        }
        return securityDomains[0].getKey();
    }

    /**
     * Configured means some server record's host name equals the local hostname, ignoring case.
     * For example "HOST-A" and "host-a" match. An empty search result means not configured, and a
     * search failure is rethrown as SystemException.
     */
    private boolean isRadiusServerConfigured() {
        Collection<RadiusServerHBM> radiusServers = null;
        try {
            radiusServers = radiusServerAdmin.search();
        } catch (LocalizableException e) {
            throw new SystemException("Failed to determine if a RADIUS Server was already configured", e);
        }

        for (RadiusServerHBM server : radiusServers) {
            if (server.getHost().getName().equalsIgnoreCase(getLocalNodeHostname())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get the folder used for RADIUS agent files.
     * Supports windows and linux
     * @return the agent files directory
     */
    protected String agentFilesDirectory() {
        if (OSUtil.IS_WINDOWS) {
            String windowsBaseDir = System.getenv("WINDIR") + File.separator;
            return OSUtil.IS_64_BIT
                    ? windowsBaseDir + "SysWOW64"
                    : windowsBaseDir + "System32";

        } else if (useRadiusServiceDirForTesting || OSUtil.IS_LINUX) {
            return radiusServiceDir;
        } else {
            throw new RuntimeException("Operating System is not supported for agent file storage");
        }
    }

    @Override
    public void onApplicationEvent(IMSEvent event) {
        if (event instanceof IMSContainerRunningEvent) {
            trace.log(Level.VERBOSE,
                    "received " + IMSContainerRunningEvent.class.getName() + " event.");
            handleRunningCase(event);
        } else if (event instanceof AMInstanceHostEntryReadyEvent) {
            trace.log(Level.VERBOSE,
                    "received " + AMInstanceHostEntryReadyEvent.class.getName() + " event.");

            final AMInstanceHostEntryReadyEvent hostReadyEvent = (AMInstanceHostEntryReadyEvent) event;
            try {
                // Runs as the system subject so the admin calls have system privileges; every
                // Throwable, including transaction failures, is caught here and reported instead
                // of propagating to the event publisher.
                SecurityContext.doAs(SecurityContext.getSystemSubject(),
                        new PrivilegedExceptionAction<Object>() {
                            @Override
                            public Object run() throws Exception {
                                completeRadiusConfigurationInTransaction(hostReadyEvent);
                                return null;
                            }
                        });
            } catch (Throwable t) {
                handleRadiusConfigFailure(t);
            }
        } else if (event instanceof ConfigurationChangeEvent) {
            ConfigurationChangeEvent changeEvent = (ConfigurationChangeEvent) event;
            // Re-checks which of the three registered sections changed, because the same listener
            // receives all ConfigurationChangeEvent registrations.
            boolean hasAccessIdChanged = changeEvent.matchesSection("auth_manager.radius.rest_service.access_id");
            boolean hasAccessKeyChanged = changeEvent.matchesSection("auth_manager.radius.rest_service.access_key");
            boolean hasStatsClientSecretChanged = changeEvent.matchesSection("auth_manager.radius.stats_server.client_secret");

            if (hasAccessIdChanged || hasAccessKeyChanged || hasStatsClientSecretChanged) {
                trace.log(Level.VERBOSE, "ConfigurationChangeEvent received hasAccessIdChanged: " + hasAccessIdChanged
                        + ", hasAccessKeyChanged: " + hasAccessKeyChanged
                        + ", hasStatsClientSecretChanged: " + hasStatsClientSecretChanged);
                // Only replicas react to these credential changes; on the primary the event is
                // traced and otherwise dropped.
                if (!topologyHelper.isPrimaryInstance()) {
                    trace.log(Level.VERBOSE,
                            "ConfigurationChangeEvent occurred. Change detected, calling handleRunningCase.");
                    handleRunningCase(event);
                }
            }
        }
    }

    private void handleRunningCase(IMSEvent event) {
        // Needs an existing server record for this host. A configuration change then always
        // refreshes the file and restarts. A container-running event does so only when the
        // connector file is missing or no longer matches the console certificates.
        if (isRadiusServerConfigured()
                && (event instanceof ConfigurationChangeEvent || isConnectorFilesRefreshRequired())) {
            trace.log(Level.VERBOSE, "Updating radius connector file.");
            updateConnectorFile();

            if (event instanceof ConfigurationChangeEvent) {
                ConfigurationChangeEvent changeEvent = (ConfigurationChangeEvent) event;
                // A changed stats client secret also rewrites the status file, before the restart
                // below.
                boolean hasStatsClientSecretChanged = changeEvent.matchesSection("auth_manager.radius.stats_server.client_secret");
                if(hasStatsClientSecretChanged) {
                	trace.log(Level.VERBOSE, "Updating status configuration file with client secret.");
                	RadiusServerStatisticsUtil.updateStatsClientSecretKeyInStatusFile();
                }
            }
            
            // Restart comes last, after every file update in this branch.
            restartRadius();
        }
    }

    /**
     * Traces, audits as a system failure, then sends a critical notification whose message is the
     * bundle text formatted with the hostname. A failure to notify is only logged at WARN, so this
     * handler itself does not throw LocalizableException.
     */
    private void handleRadiusConfigFailure(Throwable t) {
        trace.log(Level.ERROR, "Failed to automatically configure  RADIUS", t);
        audit.logSystemEvent(AMSystemActionKey.AUTOMATIC_RADIUS_SERVER_CONFIG, Result.FAIL,
                ReasonKey.UNEXPECTED_EXCEPTION, t, Global.NODE_HOSTNAME);
        try {
            String message = MessageFormat.format(I18N_MSGS.getString(RADIUS_CONFIG_MESSAGE_KEY),
                    Global.NODE_HOSTNAME);
            notificationAdmin.notifyEvent(message, CRITICAL_NOTIFICATION_ENABLED_TAG);
        } catch (LocalizableException e) {
            trace.log(Level.WARN, "Unable to send critical notification message", e);
        }
    }

    public void setRadiusServerAdmin(RadiusServerAdministration radiusServerAdmin) {
        this.radiusServerAdmin = radiusServerAdmin;
    }

    public void setRadiusServiceController(RadiusServiceController radiusServiceController) {
        this.radiusServiceController = radiusServiceController;
    }

    public void setSecurityDomainAdmin(SecurityDomainAdministration securityDomainAdmin) {
        this.securityDomainAdmin = securityDomainAdmin;
    }

    public void setServerAccessInfo(ServerAccessInfo serverAccessInfo) {
        this.serverAccessInfo = serverAccessInfo;
    }

    public void setRegisterRadiusServerAdmin(RegisterRadiusServerAdministration registerRadiusServerAdmin) {
        this.registerRadiusServerAdmin = registerRadiusServerAdmin;
    }

    public void setTopologyHelper(TopologyHelper topologyHelper) {
        this.topologyHelper = topologyHelper;
    }

    @Override
    public void setEventRegister(IMSEventRegister eventRegister) {
        // The host-ready and container-running events are registered with no section.
        // ConfigurationChangeEvent is registered three times, once for each section that
        // onApplicationEvent checks.
        eventRegister.registerForEvent(this, AMInstanceHostEntryReadyEvent.class, null);
        eventRegister.registerForEvent(this, IMSContainerRunningEvent.class, null);
        eventRegister.registerForEvent(this, ConfigurationChangeEvent.class,
                "auth_manager.radius.rest_service.access_key");
        eventRegister.registerForEvent(this, ConfigurationChangeEvent.class,
                "auth_manager.radius.rest_service.access_id");
        eventRegister.registerForEvent(this, ConfigurationChangeEvent.class,
                "auth_manager.radius.stats_server.client_secret");
    }

    public void setTransactionManager(PlatformTransactionManager transactionManager) {
        // transactionTemplate stays null until this setter runs, so
        // completeRadiusConfigurationInTransaction depends on it having been called first.
        this.transactionTemplate = new EnhancedTransactionTemplate(transactionManager);
        this.transactionTemplate.setPropagationBehavior(TransactionTemplate.PROPAGATION_REQUIRED);
        this.transactionTemplate.setName(AutomaticRadiusConfiguration.class.getSimpleName());
    }

    public void setNotificationAdmin(CriticalNotificationAdministration notificationAdmin) {
        this.notificationAdmin = notificationAdmin;
    }

    public void setRadiusServiceDir(String radiusServiceDir) {
        this.radiusServiceDir = radiusServiceDir;
    }
}
