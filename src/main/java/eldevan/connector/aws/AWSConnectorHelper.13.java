package eldevan.connector.aws;

/**
 * Helper Class to perform tasks such as assigning or removing user from group
 *
 */
public class AWSConnectorHelper {

}
