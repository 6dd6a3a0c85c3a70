// Stand-in for the web-services SDK's throttled engine (connector.sdk.webservices.mediator): the endpoints
// of all its users run one at a time.
package connector.sdk.webservices.mediator;

import java.util.List;
import java.util.Map;

import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;

public class ThrottledExecutionMediator extends ExecutionMediator {

    private static final Object LOCK = new Object();

    public ThrottledExecutionMediator(Map<String, Object> config) {
        super(config);
    }

    @Override
    public <T extends Map<String, Object>> List<T> processEndpoint(EndpointConfig endpoint,
            Map<String, Object> values, Map<String, Object> parentValues) throws CloneNotSupportedException {
        synchronized (LOCK) {
            return super.processEndpoint(endpoint, values, parentValues);
        }
    }
}
