package eldevan.connector.netsuite;

import java.time.Duration;
import java.time.Instant;

/**
 * Timing of the web-service calls and the request text they log, with the secrets masked.
 */
public final class NetsuiteStatisticMeter {

	private NetsuiteStatisticMeter() {
	}

	/** Milliseconds since start. */
	public static long getTimeDiff(Instant start) {
		// Truncated to whole milliseconds; negative when start lies in the future.
		return Duration.between(start, Instant.now()).toMillis();
	}

	/** The request with the text of its password, password2 and signature elements replaced by ****. */
	public static String getSoapRequestWithMaskedFields(String request) {
		if (request == null) {
			return null;
		}
		// \2 makes the closing tag repeat the opening name, and \b stops passwordX matching. The
		// opening tag's attributes are kept, so <password2 a="1">x</password2> becomes <password2
		// a="1">****</password2>.
		return request.replaceAll("(<(password2?|signature)\\b[^>]*>)[^<]*(</\\2>)", "$1****$3");
	}
}
