package eldevan.connector.zendesk;

/**
 * Runs the Zendesk REST requests of the object handlers. The handlers are only built here (ZendeskUtil);
 * none of its requests is called in this code base, so it holds no member yet.
 */
public class ZendeskAPIExecutor {
}
