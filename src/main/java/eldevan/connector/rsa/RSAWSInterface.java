/*
 * Declares the operations an RSA web-service client offers: login and authentication, reading
 * single entities and entity collections, and creating, changing, enabling, disabling, unlocking
 * and deleting accounts and groups. Reads return attribute maps keyed by name, and collection
 * reads map each entity key to its attribute map. Writes return a Result. cleanUp releases
 * whatever an implementation holds.
 */
package eldevan.connector.rsa;

import java.util.Date;
import java.util.List;
import java.util.Map;

import eldevan.AuthenticationFailedException;
import eldevan.ExpiredPasswordException;
import eldevan.Filter;
import eldevan.Item;
import eldevan.Result;

public interface RSAWSInterface
{
    String login(String login, String password, boolean isAdministrator) throws AuthenticationFailedException;

    Map<String, Object> readAccount(String identity);

    Map<String, Object> readGroup(String groupName);

    Map<String, Object> readToken(String tokenSerialNumber);

    Map<String, Object> readProfile(String profileName);

    Map<String, Map<String, Object>> getAccounts(Filter filter);

    Map<String, Map<String, Object>> getGroups();

    /**
     * Token listing is optional; an implementation that does not override this throws
     * UnsupportedOperationException.
     */
    default Map<String, Map<String, Object>> getTokens()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Same rule as getTokens: without an override, listing profiles throws
     * UnsupportedOperationException.
     */
    default Map<String, Map<String, Object>> getProfiles()
    {
        throw new UnsupportedOperationException();
    }

    Boolean isMoreEntities();

    String createAccount(List<Item> attrList);

    String createGroup(List<Item> attrList);

    Result deleteAccount(String accountID, Map<String, Object> nativeIdReadyToSend);

    Result deleteGroup(String accountID, Map<String, Object> groupID);

    Result enable(String accountID, Map<String, Object> nativeIdReadyToSend);

    Result disable(String accountID, Map<String, Object> nativeIdReadyToSend);

    Result updateAccount(String accountID, List<Item> attrList);

    Result updateGroup(String accountID, List<Item> attrList);

    Result unlock(String accountID, Map<String, Object> nativeIdReadyToSend);

    Result setPassword(String accountID, String password, String confirmPassword, Date expiryDate,
            Map<String, Object> nativeIdReadyToSend);

    /**
     * One overload takes a password and the other takes a parameter map; both throw the same
     * exceptions for a failed or expired login.
     */
    Map<String, Object> authenticate(String username, String password)
            throws AuthenticationFailedException, ExpiredPasswordException;

    Map<String, Object> authenticate(String username, Map<String, Object> parameters)
            throws AuthenticationFailedException, ExpiredPasswordException;

    void cleanUp();
}
