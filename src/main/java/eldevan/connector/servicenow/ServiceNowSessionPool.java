package eldevan.connector.servicenow;

import java.util.ArrayList;

/**
 * The login sessions that the REST clients of one ServiceNow instance share: at most sessionPoolSize
 * are handed out at a time; a client that finds none left waits on LOCK and asks again, up to the retry
 * counter, and a client that is done hands its session back.
 */
public class ServiceNowSessionPool {

    /** The monitor that clients waiting for a session wait on. */
    public final Object LOCK = new Object();

    private final int sessionPoolSize;
    private final int sessionRetryCounter;
    private int handedOut;

    public ServiceNowSessionPool(int sessionPoolSize, int sessionRetryCounter) {
        this.sessionPoolSize = sessionPoolSize;
        this.sessionRetryCounter = sessionRetryCounter;
    }

    /** A new session (its cookies, filled by the client), or null when the pool has none left. */
    public synchronized ArrayList<String> getSession() {
        if (handedOut >= sessionPoolSize) {
            return null;
        }
        handedOut++;
        return new ArrayList<String>();
    }

    /** Hands a session back, and wakes the clients waiting on LOCK to ask for it. */
    public void releaseSession() {
        synchronized (this) {
            handedOut--;
        }
        synchronized (LOCK) {
            LOCK.notifyAll();
        }
    }

    /** How many times a client waits for a session before it gives up. */
    public int getSessionRetryCounter() {
        return sessionRetryCounter;
    }
}
