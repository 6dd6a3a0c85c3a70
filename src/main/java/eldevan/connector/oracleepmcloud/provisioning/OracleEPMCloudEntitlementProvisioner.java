package eldevan.connector.oracleepmcloud.provisioning;

import java.util.List;

import eldevan.Item;
import eldevan.Result;

/**
 * Oracle EPM Cloud provisioner defines below 2 methods in its contract:
 * 1) addEntitlements to a provided user 
 * 2)removeEntitlements from a provided user 
 */
public interface OracleEPMCloudEntitlementProvisioner extends AutoCloseable {	

	/**
	 * Adds the entitlements carried in the items to the given user and returns the provisioning
	 * result.
	 */
	public Result addEntitlements(final String userIdentifier, final List<Item> entitlementsToBeAdded ) ;
	
	/**
	 * Removes the entitlements carried in the items from the given user and returns the
	 * provisioning result.
	 */
	public Result removeEntitlements(final String userIdentifier, final List<Item> entitlementsToBeRemoved) ;
	
}
