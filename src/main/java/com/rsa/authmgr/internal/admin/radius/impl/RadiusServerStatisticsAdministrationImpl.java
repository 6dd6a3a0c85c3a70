/*
 * Collects RADIUS usage statistics for the whole server and for each configured RADIUS client. It
 * runs external helpers and parses their text output into maps, which RadiusStatsConverter turns
 * into DTOs. Server totals come from a configure goal, and client figures come from a stats script
 * run through sudo in an IPv6 or an IPv4 mode chosen per client. Failures surface as
 * RadiusSystemException: a connection failure when a helper fails or returns nothing, or a
 * retrieval failure when parsing breaks. The client access object must be injected before client
 * statistics are requested.
 */
package com.rsa.authmgr.internal.admin.radius.impl;

import com.rsa.authmgr.admin.radius.data.RadiusClientStatsDTO;
import com.rsa.authmgr.admin.radius.data.RadiusServerStatsDTO;
import com.rsa.authmgr.admin.radius.data.converter.RadiusStatsConverter;
import com.rsa.authmgr.internal.admin.radius.RadiusServerStatisticsAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.AMRadiusClientAccess;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusClientHBM;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerAccess;
import com.rsa.authmgr.internal.admin.radius.impl.util.RadiusServerStatisticsConstants;
import com.rsa.authmgr.internal.admin.radius.impl.util.RadiusServerStatisticsUtil;
import com.rsa.authmgr.radius.exception.RadiusFailureCauses;
import com.rsa.authmgr.radius.exception.RadiusSystemException;
import com.rsa.common.GUID;
import com.rsa.ims.externalprocess.util.process.ProcessBuilderUtil;
import com.rsa.ims.externalprocess.util.process.handler.impl.CollectingProcessOutputHandler;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang3.StringUtils;

public class RadiusServerStatisticsAdministrationImpl implements RadiusServerStatisticsAdministration {
    private final static TraceLog trace = TraceLog.getTraceLogger(RadiusServerStatisticsAdministrationImpl.class);

    private RadiusServerAccess serverAccess;

    private AMRadiusClientAccess amRadiuClientAccess;

    @Override
    public RadiusServerStatsDTO getSystemStatistics(String statsClientSecret) {
        // A RadiusSystemException is rethrown as is, so connection-failure causes reach the
        // caller. Anything else is logged and wrapped in a generic retrieval failure.
        try {
            return getRadiusServerStats(statsClientSecret);

        } catch (RadiusSystemException radiusSysExp) {
            throw radiusSysExp;

        } catch (Exception anyExp) {
            if (trace.isEnabled(Level.ERROR)) { trace.log(Level.ERROR, "Unable to get RADIUS server's stats", anyExp); }
            throw new RadiusSystemException("Unable to get RADIUS server's statistics",
            		"RADIUS_SYSTEM_STATS_RETRIEVAL_FAILED", anyExp, new Object[]{});
        }
    }

    private RadiusServerStatsDTO getRadiusServerStats(String statsClientSecret) {

		trace.log(Level.INFO, "****Getting Radius Server Statistics****");
		String serverStatsStr = null;
		HashMap<String, String> serverStatsMap = new HashMap<String, String>();
		// Arguments for the configure goal: the install root directory plus the stats client
		// secret supplied by the caller.
		Map<String, Object> configureArguments = new HashMap<>();
		configureArguments.put("install.root.dir",
				RadiusServerStatisticsConstants.IMS_HOME);
		configureArguments.put("statsClientSecret", statsClientSecret);

		try {
            serverStatsStr = RadiusServerStatisticsUtil
                    .runConfigureGoal("RadiusStatistics:getRadiusServerStatistics",
                            configureArguments, 20000);
		} catch (Exception e) {
			// The underlying exception is not attached, so callers see only a connection failure.
			throw new RadiusSystemException(
					RadiusFailureCauses.RADIUS_SERVER_CONNECTION_FAILURE,
					"Unable to connect to RADIUS server.",
					"RADIUS_CONNECTION_FAILURE_STATISTICS");
		}
		// Null or empty output is treated the same as a failed run.
		if (serverStatsStr == null || serverStatsStr.equals("")) {
			trace.log(Level.ERROR, "Unable to connect to RADIUS server.");
			throw new RadiusSystemException(
					RadiusFailureCauses.RADIUS_SERVER_CONNECTION_FAILURE,
					"Unable to connect to RADIUS server.",
					"RADIUS_CONNECTION_FAILURE_STATISTICS");
		}

		try {

			StringTokenizer tokens = new StringTokenizer(serverStatsStr, "\n");

			String token = null;
			while (tokens.hasMoreTokens()) {
				token = tokens.nextToken();
				// Only lines holding total counters are kept; every other output line is ignored.
				if (token != null && token.contains("FreeRADIUS-Total")) {
					parseServerStats(token, serverStatsMap);
				}
			}
		} catch (Exception e) {
			if (trace.isEnabled(Level.ERROR)) {
				trace.log(Level.ERROR, "Unable to get RADIUS server's stats", e);
			}
			throw new RadiusSystemException(
					"Unable to get RADIUS server's statistics",
					"RADIUS_SYSTEM_STATS_RETRIEVAL_FAILED", e, new Object[] {});
		}
		return RadiusStatsConverter.convertToSysteStatsDTO(serverStatsMap);

	}

    
    /**
     * Splits a "name = value" line at '=' and stores the trimmed halves, e.g.
     * "FreeRADIUS-Total-Access-Requests = 42" maps "FreeRADIUS-Total-Access-Requests" to "42". A
     * repeated key overwrites the earlier value, and text after a second '=' is dropped. A line
     * without '=' throws ArrayIndexOutOfBoundsException, which callers wrap as a retrieval
     * failure.
     */
    private void parseServerStats(String token, HashMap<String, String> serverStatsMap) {
		String[] statsData = token.split("=");
		serverStatsMap.put(statsData[0].trim(), statsData[1].trim());
	}

	/**
	 * Splits on runs of whitespace and keeps the first two fields as key and value, e.g.
	 * "Access-Requests   17" gives the key "Access-Requests" and the value "17". A one-field line
	 * throws, and the caller wraps it.
	 */
	private void parseRadiusIPV6ClientStats(String token,
			HashMap<String, String> clientStatsMap) {
		String[] statsData = token.split("\\s+");
		clientStatsMap.put(statsData[0].trim(), statsData[1].trim());
	}
	
	@Override
    public List<RadiusClientStatsDTO> getRadiusClientStatistics(GUID p_sd, String statsClientSecret) {
        List<RadiusClientHBM> amRadiusClients = (List<RadiusClientHBM>)amRadiuClientAccess.getRadiusClients(p_sd, null, 0);

        trace.log(Level.INFO, new StringBuilder("Number of RadiusClients :").append(amRadiusClients.size()).toString());

        // Vector's synchronized add lets the parallel stream's threads append concurrently.
        // Entries end up in no guaranteed order, not in the order of the client list.
        Vector<RadiusClientStatsDTO> dtos = new Vector<RadiusClientStatsDTO>(amRadiusClients.size());

        try {

			amRadiusClients.parallelStream().forEach(amRadiusClient -> {

				// Clients registered with the wildcard ANY_IP in either address field are skipped
				// and produce no DTO.
				if ("ANY_IP"
						.equals(amRadiusClient.getIpAddress())
						|| "ANY_IP"
								.equals(amRadiusClient.getIpV6Address())) {
					return;
				}

				// A non-empty IPv6 address takes precedence. Only clients without one are queried
				// over IPv4, which also passes the stats secret.
				if (amRadiusClient.getIpV6Address() != null && !"".equals(amRadiusClient.getIpV6Address())) {
					HashMap<String, String> clientStatsMap = getIPV6RadiusClientStatistics(amRadiusClient
							.getIpV6Address());
					dtos.add(RadiusStatsConverter
							.convertIPV6StatsToClientStatsDTO(clientStatsMap,
									amRadiusClient.getName()));
				} else {
					HashMap<String, String> clientStatsMap = getIPV4RadiusClientStats(
							statsClientSecret, amRadiusClient.getIpAddress());
					dtos.add(RadiusStatsConverter.convertToClientStatsDTO(
							clientStatsMap, amRadiusClient.getName()));
				}

			});

			// An exception for any one client aborts the whole call, so no partial list is
			// returned.
			return dtos;
        } catch (RadiusSystemException radiusSysExp) {
            throw radiusSysExp;

        } catch (Exception anyExp) {
            if (trace.isEnabled(Level.ERROR)) { trace.log(Level.ERROR, "Unable to get RADIUS client's stats ", anyExp); }
            throw new RadiusSystemException("Unable to get RADIUS client's statistics",
            		"RADIUS_CLIENTS_STATS_RETRIEVAL_FAILED", anyExp, new Object[]{});
        }
    }

	/**
	 * Runs the stats script's IPv6 mode for one address and parses every output line as a
	 * whitespace-separated name and value.
	 */
	private HashMap<String, String> getIPV6RadiusClientStatistics(String clientIPV6Addr) {
		trace.log(Level.INFO, "****Getting Radius IPV6 Client Statistics****");
		String clientStatsStr = null;
		HashMap<String, String> clientStatsMap = new HashMap<String, String>();
		try {
			clientStatsStr = executeOSScriptWithSudo(Arrays.asList(new String[] {
					RadiusServerStatisticsConstants.RADIUS_STATS_SCRIPT,
					"radiusIPV6ClientStatistics", clientIPV6Addr }));
		} catch (Exception e) {
			// This catch also replaces the RadiusSystemException that executeOSScriptWithSudo
			// throws on a non-zero exit, so the script output it carried is not passed on.
			throw new RadiusSystemException(
					RadiusFailureCauses.RADIUS_SERVER_CONNECTION_FAILURE,
					"Unable to connect to RADIUS server.",
					"RADIUS_CONNECTION_FAILURE_STATISTICS");
		}
		if (clientStatsStr == null || clientStatsStr.equals("")) {
			trace.log(Level.ERROR, "Unable to connect to RADIUS server.");
			throw new RadiusSystemException(
					RadiusFailureCauses.RADIUS_SERVER_CONNECTION_FAILURE,
					"Unable to connect to RADIUS server.",
					"RADIUS_CONNECTION_FAILURE_STATISTICS");
		}

		try {

			StringTokenizer tokens = new StringTokenizer(clientStatsStr, "\n");

			String token = null;
			while (tokens.hasMoreTokens()) {
				token = tokens.nextToken();
				if (token != null) {
					parseRadiusIPV6ClientStats(token, clientStatsMap);
				}
			}
		} catch (Exception e) {
			if (trace.isEnabled(Level.ERROR)) {
				trace.log(Level.ERROR, "Unable to get RADIUS IPV6 client's stats", e);
			}
			throw new RadiusSystemException(
					"Unable to get RADIUS IPV6 client's statistics",
					"RADIUS_CLIENTS_STATS_RETRIEVAL_FAILED", e, new Object[] {});
		}
		return clientStatsMap;
	}

	/**
	 * Runs the stats script's IPv4 mode against localhost with the secret and the client address.
	 * It then keeps only the total counters from the output.
	 */
	private HashMap<String, String> getIPV4RadiusClientStats(String statsClientSecret, String clientIpAddr) {
		trace.log(Level.INFO, "****Getting IPV4 Radius Client Statistics****");
		String clientStatsStr = null;
		HashMap<String, String> clientStatsMap = new HashMap<String, String>();
		try {
			clientStatsStr = executeOSScriptWithSudo(Arrays.asList(new String[] {
					RadiusServerStatisticsConstants.RADIUS_STATS_SCRIPT,
					"radiusIPV4ClientStatistics",
					"localhost",
					"18121", statsClientSecret, clientIpAddr }));
		} catch (Exception e) {
			throw new RadiusSystemException(
					RadiusFailureCauses.RADIUS_SERVER_CONNECTION_FAILURE,
					"Unable to connect to RADIUS server.",
					"RADIUS_CONNECTION_FAILURE_STATISTICS");
		}
		if (clientStatsStr == null || clientStatsStr.equals("")) {
			trace.log(Level.ERROR, "Unable to connect to RADIUS server.");
			throw new RadiusSystemException(
					RadiusFailureCauses.RADIUS_SERVER_CONNECTION_FAILURE,
					"Unable to connect to RADIUS server.",
					"RADIUS_CONNECTION_FAILURE_STATISTICS");
		}
		try {
			// Output without the server-address marker yields an empty map rather than an error.
			if (!clientStatsStr.equals("") && clientStatsStr.contains("FreeRADIUS-Stats-Server-IP-Address")) {

				// Cutting at the last occurrence of the marker means only counters from the final
				// block are parsed; earlier blocks are discarded.
				clientStatsStr = clientStatsStr.substring(StringUtils.lastIndexOf(clientStatsStr, "FreeRADIUS-Stats-Server-IP-Address"));
				StringTokenizer tokens = new StringTokenizer(clientStatsStr, "\n");
				String token = null;
				while (tokens.hasMoreTokens()) {
					token = tokens.nextToken();
					if (token != null && token.contains("FreeRADIUS-Total")) {
						parseServerStats(token, clientStatsMap);
					}
				}
			}

		} catch (Exception e) {
			if (trace.isEnabled(Level.ERROR)) {
				trace.log(Level.ERROR, "Unable to get RADIUS client's stats", e);
			}
			throw new RadiusSystemException(
					"Unable to get RADIUS client's statistics",
					"RADIUS_CLIENTS_STATS_RETRIEVAL_FAILED", e, new Object[] {});
		}
		return clientStatsMap;
	}

	/**
	 * Runs sudo with the given arguments from the IMS_HOME directory under a 20-second limit and
	 * collects the process output. Exit code 0 returns the trimmed output; any other code raises a
	 * retrieval failure that quotes that output.
	 */
	private String executeOSScriptWithSudo(List<String> args) throws ExecutionException, TimeoutException {
		CollectingProcessOutputHandler output = new CollectingProcessOutputHandler();

		int exitCode = ProcessBuilderUtil.executeOSCommand("/usr/bin/sudo", args, null,
				new File(RadiusServerStatisticsConstants.IMS_HOME).getAbsoluteFile(), null,
				output, 20000); // Set timeout for 20 seconds

		if (exitCode == 0) {
			return output.getOutput().trim();
		}
		String cmdOutput = output.getOutput().trim();
		throw new RadiusSystemException(new StringBuilder("Script execution failed with: ").append(cmdOutput).toString(),"RADIUS_CLIENTS_STATS_RETRIEVAL_FAILED");
	}


    public RadiusServerAccess getServerAccess() {
        return serverAccess;
    }

    public void setServerAccess(RadiusServerAccess serverAccess) {
        this.serverAccess = serverAccess;
    }

    public AMRadiusClientAccess getAmRadiuClientAccess() {
        return amRadiuClientAccess;
    }

    /**
     * Must be set before getRadiusClientStatistics is called, because that method reads the client
     * list through this field.
     */
    public void setAmRadiuClientAccess(AMRadiusClientAccess amRadiuClientAccess) {
        this.amRadiuClientAccess = amRadiuClientAccess;
    }
}
