/*
 * Declares string message keys for RADIUS operation console results. Each constant's value equals
 * its own name, and each carries a @Description whose title is the readable message text. Several
 * titles have a {0} placeholder for one argument. The keys are grouped into sub-operation
 * messages, configuration-engine run messages and RADIUS server run messages.
 */
package com.rsa.authmgr.radius.local.operations.common;

import com.rsa.common.Description;
import com.rsa.common.MessageKey;

/**
 * Message keys of RADIUS operation console summary result
 */
public class RadiusOPSConsoleMessageKey implements MessageKey {

	// ----------------- Sub Operation message keys----------//
	@Description(title = "RADIUS server promotion failed.")
	public static final String PROMOTION_FAILED = "PROMOTION_FAILED";

	/**
	 * The title has one placeholder, {0}, which takes the file that could not be found.
	 */
	@Description(title = "File {0} is not found.")
	public static final String FILE_NOT_FOUND = "FILE_NOT_FOUND";

	/**
	 * The {0} placeholder takes the dictionary file name, and the text asks the user to resubmit
	 * with the overwrite checkbox selected.
	 */
	@Description(title = "The dictionary file {0} already exists. To overwrite this file, select the checkbox below and submit your request again.")
	public static final String DUPLICATE_FILE_FOUND = "DUPLICATE_FILE_FOUND";

	/**
	 * The {0} placeholder takes the directory the user supplied.
	 */
	@Description(title = "User given directory {0} is invalid.")
	public static final String INVALID_DIRECTORY = "INVALID_DIRECTORY";

	@Description(title = "Invalid RADIUS server configuration file.")
	public static final String INVALID_RADIUS_SERVER_CONFIG_FILE = "INVALID_RADIUS_SERVER_CONFIG_FILE";

	/**
	 * The range in the text, 0 through 65535, is the full span of 16-bit port numbers, so 0 counts
	 * as valid.
	 */
	@Description(title = "The port number must be in the range 0 through 65535.")
	public static final String RADIUS_SERVER_INVALID_PORT_RANGE = "RADIUS_SERVER_INVALID_PORT_RANGE";

	@Description(title = "System cannot find RADIUS server authentication ports.")
	public static final String RADIUS_SERVER_AUTH_PORTS_NOT_FOUND = "RADIUS_SERVER_AUTH_PORTS_NOT_FOUND";

	@Description(title = "System cannot find RADIUS server accounting ports.")
	public static final String RADIUS_SERVER_ACCT_PORTS_NOT_FOUND = "RADIUS_SERVER_ACCT_PORTS_NOT_FOUND";

	@Description(title = "MasterPassword is invalid")
	public static final String INVALID_RADIUS_CONFIG_MASTERPWD = "INVALID_RADIUS_CONFIG_MASTERPWD";

	/**
	 * The {0} placeholder takes the changed ports that could not be used.
	 */
	@Description(title = "Changed RADIUS server ports {0} are not available")
	public static final String RADIUS_SERVER_PORTS_NOT_AVAILABLE = "RADIUS_SERVER_PORTS_NOT_AVAILABLE";

	// ConfigEngine running messages
	@Description(title = "Failed to update ConfigEngine's logging configuration")
	public static final String AM_RADIUS_CONFIG_FAILED_LOGGING_CONFIG = "AM_RADIUS_CONFIG_FAILED_LOGGING_CONFIG";

	/**
	 * The {0} placeholder takes the value the configuration scripts returned.
	 */
	@Description(title = "RADIUS configuration scripts failed. Return value is {0}")
	public static final String AM_RADIUS_CONFIG_SCRIPT_FAILED = "AM_RADIUS_CONFIG_SCRIPT_FAILED";

	@Description(title = "RADIUS configuration did not complete in time.")
	public static final String AM_RADIUS_CONFIG_TIMED_OUT = "AM_RADIUS_CONFIG_TIMED_OUT";

	/**
	 * The {0} placeholder takes the error message from the failed execution.
	 */
	@Description(title = "RADIUS configuration failed due to an execution error. Error message: {0}")
	public static final String AM_RADIUS_CONFIG_EXEC_ERROR = "AM_RADIUS_CONFIG_EXEC_ERROR";

	// RADIUS Server running messages
	@Description(title = "RADIUS server failed to stop")
	public static final String RADIUS_SERVER_STOP_FAILED = "RADIUS_SERVER_STOP_FAILED";

	@Description(title = "RADIUS server failed to start")
	public static final String RADIUS_SERVER_START_FAILED = "RADIUS_SERVER_START_FAILED";

}
