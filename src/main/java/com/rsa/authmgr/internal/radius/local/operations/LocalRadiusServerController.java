package com.rsa.authmgr.internal.radius.local.operations;

import com.rsa.common.InvalidConfigurationException;
import com.rsa.ims.externalprocess.util.process.ProcessBuilderUtil;
import com.rsa.ims.externalprocess.util.process.handler.impl.CollectingProcessOutputHandler;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * Starts, stops and watches the RADIUS server (FreeRADIUS) of this instance. The server is driven
 * through its service script, run with sudo; its state is read from the process id file the
 * server writes while it runs.
 */
public class LocalRadiusServerController {
    private static final TraceLog trace = TraceLog.getTraceLogger(LocalRadiusServerController.class);

    /** The states of the local RADIUS server. */
    public static enum ServerState {
        STARTING, RUNNING, STOPPING, STOPPED, UNRECOVERABLE_ERROR
    }

    private String serviceScript = "/etc/init.d/freeradius";
    private String pidFile = "/var/run/freeradius/freeradius.pid";
    /**
     * The limit for one run of the service script. It has no setter, so it stays at 60 seconds.
     */
    private int timeoutMillis = 60000;

    /** STARTING or STOPPING while this controller runs the service script, else null. */
    private volatile ServerState transition;

    /**
     * @return STARTING or STOPPING while a start or stop runs; RUNNING when the process named in
     *         the id file is alive; STOPPED when there is no id file; UNRECOVERABLE_ERROR when the
     *         server ended without removing it
     */
    public ServerState getServerState() throws InvalidConfigurationException {
        // Read once so that the null test and the return see the same value. The method is not
        // synchronized, so it answers while a start or stop holds the lock.
        ServerState state = transition;
        return state != null ? state : readState();
    }

    /**
     * Starts the server; refused when it runs.
     */
    public synchronized void startServer() throws InvalidConfigurationException, InvalidRadiusServerStateException {
        // Only RUNNING is refused. STOPPED and UNRECOVERABLE_ERROR (a stale id file) both go on to
        // start.
        if (readState() == ServerState.RUNNING) {
            throw new InvalidRadiusServerStateException("The RADIUS server is already running", "RADIUS_SERVER_ALREADY_RUNNING");
        }
        runServiceScript("start", ServerState.STARTING);
        // Exit code 0 is not enough; right after the script, the id file must name a live process.
        if (readState() != ServerState.RUNNING) {
            throw new InvalidConfigurationException("The RADIUS server did not start", "RADIUS_SERVER_START_FAILED");
        }
    }

    /**
     * Stops the server; refused when it is stopped.
     */
    public synchronized void stopServer() throws InvalidConfigurationException, InvalidRadiusServerStateException {
        // Only STOPPED is refused, so a stale id file still runs the stop script. Nothing checks
        // the state afterwards.
        if (readState() == ServerState.STOPPED) {
            throw new InvalidRadiusServerStateException("The RADIUS server is not running", "RADIUS_SERVER_NOT_RUNNING");
        }
        runServiceScript("stop", ServerState.STOPPING);
    }

    private ServerState readState() throws InvalidConfigurationException {
        File file = new File(pidFile);
        if (!file.exists()) {
            return ServerState.STOPPED;
        }
        String pid;
        try {
            pid = new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII).trim();
        } catch (IOException e) {
            throw new InvalidConfigurationException("Cannot read " + pidFile + ": " + e, "RADIUS_SERVER_STATE_UNKNOWN");
        }
        // The trimmed content must be all digits and have a /proc entry. "1234\n" is RUNNING if
        // /proc/1234 exists; empty or non-numeric content counts as UNRECOVERABLE_ERROR.
        return pid.matches("\\d+") && new File("/proc/" + pid).exists() ? ServerState.RUNNING
                : ServerState.UNRECOVERABLE_ERROR;
    }

    private void runServiceScript(String action, ServerState during) throws InvalidConfigurationException {
        trace.log(Level.INFO, "RADIUS server: " + serviceScript + " " + action);
        CollectingProcessOutputHandler output = new CollectingProcessOutputHandler();
        // Set before the script runs so getServerState reports the transition. The finally block
        // clears it on every exit, including exceptions.
        transition = during;
        try {
            // The account running this needs sudo rights for the script.
            int exitCode = ProcessBuilderUtil.executeOSCommand("/usr/bin/sudo", Arrays.asList(serviceScript, action),
                    null, null, null, output, timeoutMillis);
            if (exitCode != 0) {
                // The key follows the action: "stop" gives RADIUS_SERVER_STOP_FAILED.
                throw new InvalidConfigurationException("The RADIUS server failed to " + action + ": "
                        + output.getOutput().trim(), "RADIUS_SERVER_" + action.toUpperCase() + "_FAILED");
            }
        } catch (ExecutionException | TimeoutException e) {
            throw new InvalidConfigurationException("The RADIUS server failed to " + action + ": " + e,
                    "RADIUS_SERVER_" + action.toUpperCase() + "_FAILED");
        } finally {
            transition = null;
        }
    }

    public void setServiceScript(String serviceScript) {
        this.serviceScript = serviceScript;
    }

    public void setPidFile(String pidFile) {
        this.pidFile = pidFile;
    }
}
