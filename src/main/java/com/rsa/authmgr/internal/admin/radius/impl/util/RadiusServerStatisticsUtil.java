package com.rsa.authmgr.internal.admin.radius.impl.util;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.externalprocess.util.process.ProcessBuilderUtil;
import com.rsa.ims.externalprocess.util.process.handler.impl.CollectingProcessOutputHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the RADIUS statistics goals and keeps the secret of the RADIUS status server's client
 * (this instance's setting auth_manager.radius.stats_server.client_secret).
 * The status server's configuration file (the system property ims.radius.status.file, else
 * FreeRADIUS's sites-enabled/status) names the client secret that statistics requests carry.
 */
public final class RadiusServerStatisticsUtil {

    /** The configuration value that holds the status server's client secret. */
    public static final String STATS_CLIENT_SECRET = "auth_manager.radius.stats_server.client_secret";

    /**
     * Matches "secret = value" or "secret = \"value\"", with any spacing. Group 1 keeps the key
     * and the "=", group 2 is the value. \b keeps names such as client_secret from matching.
     */
    private static final Pattern SECRET = Pattern.compile("(\\bsecret\\s*=\\s*)(\"[^\"]*\"|\\S+)");

    private RadiusServerStatisticsUtil() {
    }

    private static Path statusFile() {
        // Read on every call, so changing the property takes effect without a restart.
        return Paths.get(System.getProperty("ims.radius.status.file", "/etc/freeradius/3.0/sites-enabled/status"));
    }

    /**
     * Runs a statistics goal ("Component:goal") of the statistics script, with sudo, in the
     * install folder; each argument is passed as name=value.
     *
     * @return what the goal printed
     */
    public static String runConfigureGoal(String goal, Map<String, Object> arguments, int timeoutMillis)
            throws ExecutionException, TimeoutException {
        List<String> args = new ArrayList<String>();
        args.add(RadiusServerStatisticsConstants.RADIUS_STATS_SCRIPT);
        // Only the part after the first colon reaches the script, so "Stats:client" passes
        // "client". A goal without a colon is passed whole.
        args.add(goal.substring(goal.indexOf(':') + 1));
        for (Map.Entry<String, Object> argument : arguments.entrySet()) {
            // Each value is passed through toString, so a null value becomes the text "null".
            args.add(argument.getKey() + '=' + argument.getValue());
        }
        CollectingProcessOutputHandler output = new CollectingProcessOutputHandler();
        // Runs the script under sudo, with the install folder as the working folder, and stops
        // waiting after timeoutMillis.
        int exitCode = ProcessBuilderUtil.executeOSCommand("/usr/bin/sudo", args, null,
                new File(RadiusServerStatisticsConstants.IMS_HOME).getAbsoluteFile(), null, output, timeoutMillis);
        if (exitCode != 0) {
            // A non-zero exit becomes an ExecutionException carrying the script's trimmed output.
            throw new ExecutionException(new IOException(goal + " failed with: " + output.getOutput().trim()));
        }
        return output.getOutput();
    }

    /**
     * @return the client secret the RADIUS status server accepts
     */
    public static String getStatsSecret() {
        // Only the first secret line counts.
        Matcher m = SECRET.matcher(readStatusFile());
        if (!m.find()) {
            throw new SystemException("No client secret in " + statusFile());
        }
        // Strips every double quote, so "s3cr" and s3cr both give s3cr.
        return m.group(2).replace("\"", "");
    }

    /**
     * Writes the configured client secret into the status server's configuration; the RADIUS
     * server reads it when it next starts.
     */
    public static void updateStatsClientSecretKeyInStatusFile() {
        Object secret;
        // Read from this instance's own configuration, not a shared one.
        try {
            secret = ((ConfigurationService) ComponentUtils.getBean("ConfigurationService"))
                    .getConfiguration(HomeInstanceID.get().getId(), STATS_CLIENT_SECRET).get(STATS_CLIENT_SECRET);
        } catch (InsufficientPrivilegeException | DataNotFoundException e) {
            throw new SystemException("Cannot read the RADIUS status client secret", e);
        }
        if (secret == null) {
            throw new SystemException("No RADIUS status client secret is configured");
        }
        // Replaces every secret line and always writes the value quoted. quoteReplacement keeps
        // any $ or \ in the secret literal. A file with no secret line is written back unchanged.
        String text = SECRET.matcher(readStatusFile()).replaceAll("$1\"" + Matcher.quoteReplacement(secret.toString()) + '"');
        try {
            // Overwrites the whole file. The running RADIUS server does not see the new secret
            // until it restarts.
            Files.write(statusFile(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new SystemException("Cannot write " + statusFile(), e);
        }
    }

    private static String readStatusFile() {
        try {
            return new String(Files.readAllBytes(statusFile()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new SystemException("Cannot read " + statusFile(), e);
        }
    }
}
