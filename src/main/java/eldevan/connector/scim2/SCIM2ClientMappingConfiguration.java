/*
 * Builds a MappingConfiguration whose schema mappings come from a connector configuration
 * attribute. The superclass receives a grabber that reads that attribute on its first grab call
 * and keeps the list for later calls.
 */
package eldevan.connector.scim2;

import java.util.List;

import eldevan.ConnectorConfig;

import branobex.scim.mapping.MappingConfiguration;
import branobex.scim.mapping.SchemaMapping;

public class SCIM2ClientMappingConfiguration extends MappingConfiguration {

    /**
     * Attribute key under which the mapping list is looked up in the connector config.
     */
    public static final String SCIM2_CLIENT_CONFIGURATION_SCHEMA_MAPPINGS = "schemaPropertyMappings";

    // Reads the schema mappings from the connector config once and caches them.
    private static class SCIM2ClientConfigurationGrabber implements MappingConfiguration.ConfigurationGrabber {

        private List<SchemaMapping> config;
        private ConnectorConfig connectorConfig;

        SCIM2ClientConfigurationGrabber(ConnectorConfig connectorConfig) {
            this.connectorConfig = connectorConfig;
        }

        @Override
        public List<SchemaMapping> grab() {
            // A missing attribute leaves config null, so each later call reads it again.
            if (this.config == null) {
                this.config = (List<SchemaMapping>) connectorConfig.getAttribute(SCIM2_CLIENT_CONFIGURATION_SCHEMA_MAPPINGS);
            }
            return this.config;
        }
    }

    public SCIM2ClientMappingConfiguration(ConnectorConfig connectorConfig) {
        super(new SCIM2ClientConfigurationGrabber(connectorConfig));
    }

}
