// Stand-in for the web-services SDK's renewable authentication (connector.sdk.webservices.auth): the
// mediator calls reauthenticate when a reply asks for it, then sends the request once more.
package connector.sdk.webservices.auth;

import java.util.Map;

public abstract class RetryableAuthentication<T> implements AuthenticationProvider<T> {

    /** The application's settings the credential comes from. */
    protected final Map<String, Object> config;
    /** The connector state that a renewed credential is put in, for the connector to save. */
    protected final Map<String, Object> stateToUpdate;

    protected RetryableAuthentication(Map<String, Object> config, Map<String, Object> stateToUpdate) {
        this.config = config;
        this.stateToUpdate = stateToUpdate;
    }

    public abstract T reauthenticate();
}
