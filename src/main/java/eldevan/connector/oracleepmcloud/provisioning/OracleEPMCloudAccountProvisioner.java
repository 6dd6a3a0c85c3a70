package eldevan.connector.oracleepmcloud.provisioning;

import java.util.List;
import java.util.Map;

import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;
import eldevan.Result;

/**
 * <p>
 * The main contract of the OracleEPMCloudProvisioner class with API for performing the
 * following account related provisioning actions: <br/>
 * (1) create new account for user in Oracle EPM Cloud, <br/>
 * (2) update account for user in Oracle EPM Cloud, and
 * (3) delete account for user from Oracle EPM Cloud.  
 * </p>
 */
public interface OracleEPMCloudAccountProvisioner extends AutoCloseable {

	/**
	 * Creates an account for user in Oracle EPM Cloud
	 * @param userIdentifier Some unique attribute value indicating a user. Depending
	 *                       upon the provisioning connector implementation, this will
	 *                       either serve as the user identifier attribute or represent
	 *                       a user primary account.
	 * @param items List of configured account attributes
	 * @return Result of provisioning action
	 * @throws ConnectorException If any error occurs while performing account
	 *                            provisioning action.
	 */
	public Result createNewAccountForUser(final String userIdentifier, final List<Item> items)
			throws ConnectorException, ObjectAlreadyExistsException;
	
	/**
	 * Updates an account of user in Oracle EPM Cloud
	 * @param userIdentifier Some unique attribute value or a primary account representing
	 *                       a user. 
	 * @param items List of configured account attributes
	 * @return Result of provisioning action
	 * @throws ConnectorException If any error occurs while performing account
	 *                            provisioning action.
	 */
	public Result updateAccountForUser(final String userIdentifier, final List<Item> items)
			throws ConnectorException, ObjectNotFoundException;
	
	/**
	 * Deletes account of a user in Oracle EPM Cloud
	 * @param userIdentifier Some unique attribute value or a primary account representing
	 *                       a user. 
	 * @param appSpecificDataAsMap Application specific data of the account
	 * @return Result of provisioning action
	 * @throws ConnectorException If any error occurs while performing account
	 *                            provisioning action.
	 */
	public Result deleteAccountForUser(final String userIdentifier, final Map<String, Object> appSpecificDataAsMap)
			throws ConnectorException, ObjectNotFoundException;
	
}
