/*
 * Extends the relaxed SCIM2 config executor with a paging loop that collects container permission
 * resources from a PAM endpoint. The constructor builds a PAMEndpointConfigurator from the same
 * config and connector. fetchContainerPermissions asks that configurator for OAuth attributes on
 * every page request and repeats executeEndpoint until the endpoint's paging processor reports
 * termination.
 */
package eldevan.connector.pam;

import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.resource.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import eldevan.Connector;
import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.connector.scim2.SCIM2RelaxConfigExecutor;

/**
 * 
 * Config executor of the PAM connector
 *
 */
public class PAMConfigExecutor extends SCIM2RelaxConfigExecutor {

	private static final ConnectorLogger LOG = ConnectorLogger.getLogger(PAMConfigExecutor.class);
	private ConnectorConfig config;
	private PAMEndpointConfigurator pamConfigurator;

	public PAMConfigExecutor(final ConnectorConfig config, final Connector conn) {
		super(config,conn);
		this.config = config;
		this.pamConfigurator = new PAMEndpointConfigurator(config,conn);
	}

	public PAMEndpointConfigurator getConfigurator() {
		return pamConfigurator;
	}

	/**
	 * Method use to fetch the container permissions
	 * @param ep
	 * 				Endpoint config
	 * @return
	 * 				Returns list of container permissions
	 */
	public List<Resource> fetchContainerPermissions(EndpointConfig ep) {
		List<Resource> roList = new ArrayList<Resource>();
		try {
			// A do-while sends at least one request before paging state is checked, and each
			// page's resources are appended to the same list.
			do {
				roList.addAll(executeEndpoint(ep, pamConfigurator.getOauthAttributes(this.config), new HashMap<String, Object>(), "Account Aggregation"));
			} while(!ep.getPagingProcessor().isTerminate());
		} catch (Exception wse) {
			LOG.error(() -> {
				String msg = "Error while fetching Container Permissions : " + wse.getMessage();
				return msg;
			});
			// Any failure is logged and then rethrown wrapped with its cause, so pages already
			// gathered are discarded rather than returned.
			throw new ConnectorException("Error while fetching Container Permissions : " + wse.getMessage(), wse);
		}
		return roList;
	}

}
