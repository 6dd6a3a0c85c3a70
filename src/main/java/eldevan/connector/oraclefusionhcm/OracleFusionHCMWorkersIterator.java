package eldevan.connector.oraclefusionhcm;

import java.util.Map;

import eldevan.ConnectorConfig;

/**
 * Full aggregation of the workers API: pages through the person numbers of the workers and reads each
 * worker as the connector's read of the workers API does, as of today.
 */
public class OracleFusionHCMWorkersIterator extends OracleFusionHCMIterator {

    public OracleFusionHCMWorkersIterator(Map<String, Object> attributes, ConnectorConfig config,
            OracleFusionHCMConnector connector) {
        super(attributes, config, connector);
    }

    @Override
    protected boolean useWorkersApi() {
        // Always true: this iterator reads workers only through the workers API.
        return true;
    }

    @Override
    protected Map<String, Object> readPerson(String personNumber) {
        // Each person number is read with its own call to the connector, with false and null as
        // that read takes them.
        return connector.getObjectWorkers(personNumber, false, null);
    }
}
