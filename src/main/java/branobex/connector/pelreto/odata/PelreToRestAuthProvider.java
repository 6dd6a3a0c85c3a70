package branobex.connector.pelreto.odata;

import connector.common.logging.LogContext;
import connector.common.logging.SensitiveTraceReturn;
import connector.sdk.webservices.auth.RetryableAuthentication;
import connector.sdk.webservices.exception.WebServicesSdkAuthException;

import java.util.Map;

/**
 * Keeps the authentication methods required for the PelreTo connector.
 *
 */
public class PelreToRestAuthProvider extends RetryableAuthentication<String> {

	private final PelreToOauthToken oauthToken;
	private final Map<String, Object> applicationAttributes;

	/*
	 * Internal Fields
	 */
	private final Object mutex;

	/**
	 * authToken returned by PelreTo server upon successful authentication
	 */
	private volatile String cachedTokenValue;
	

	/**
	 * Constructor
	 * 
	 * @param applicationAttributes
	 * @param connectorStateToUpdate
	 * @param sfConfigMap
	 */
	public PelreToRestAuthProvider(final Map<String, Object> applicationAttributes,
			final Map<String, Object> connectorStateToUpdate, final Map<String, String> sfConfigMap) {
		super(applicationAttributes, connectorStateToUpdate);
		mutex = new Object();
		this.applicationAttributes = applicationAttributes;
		oauthToken = new PelreToOauthToken(sfConfigMap);
	}

	/**
	 * Returns the cached AuthToken for pelreto.
	 * If no token is cached yet, fetches a new one and caches it.
	 * 
	 */
	@Override
	@SensitiveTraceReturn
	public String authenticate() throws WebServicesSdkAuthException {
		// Double-checked locking: the volatile read outside the lock skips synchronization once a
		// token is cached, and the re-check inside stops two threads from both fetching a token.
		String authToken = cachedTokenValue;
		if (null == authToken) {
			synchronized (mutex) {
				if (null == cachedTokenValue) {
					try {
						// A failure here leaves the cache null, so the next call tries again; any
						// exception is rethrown as the SDK auth exception.
						authToken = oauthToken.getAccessToken(oauthToken.getSAMLAssertion());
						this.cachedTokenValue = authToken;
					} catch (Exception e) {
						throw new WebServicesSdkAuthException(e.getMessage(), e);
					}
					// The attribute stores the token with a "Bearer " prefix, while callers of
					// this method get the bare token.
					applicationAttributes.put("accesstoken",
							"Bearer " + authToken);
				} else {
					authToken = cachedTokenValue;
				}
			}
		}

		// Registered on every call, including cache hits, so the token is masked in logs for
		// whoever holds it.
		LogContext.addSensitiveValue(authToken);
		return authToken;
	}

	/**
	 * Clears the cached authToken and fetches a new one.
	 */
	@Override
	@SensitiveTraceReturn
	public String reauthenticate() {
		// Only clears the cache; the fetch happens in authenticate, so two concurrent callers may
		// each clear it and trigger a second fetch.
		if (null != cachedTokenValue) {
			synchronized (mutex) {
				if (null != cachedTokenValue) {
					cachedTokenValue = null;
				}
			}
		}
		return authenticate();
	}

}
