package eldevan.connector.netsuite.sdk;

/**
 * Netsuite API Employee operation with(out) Oauth1 Authentication.
 *
 */
public class NetsuiteEmployeeOperationWithSDK {
}
