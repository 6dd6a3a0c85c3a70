/*
 * Periodically runs a server list synchronization through ServerListSynchronizer, but only on the
 * primary instance, and outside test mode it skips the run while the database reports read-only.
 * The three collaborators are injected through setters and must be set before refresh() or
 * shouldRun() is called. Setting the event register also subscribes the refresher to
 * host-entry-ready events, and each such event triggers an extra refresh(); in test mode every
 * delivered event does. Log messages come from a string table built when the class loads.
 */
package com.rsa.authmgr.internal.admin.servermgt.impl;

import com.rsa.authmgr.internal.admin.servermgt.AMInstanceHostEntryReadyEvent;
import com.rsa.authmgr.internal.admin.servermgt.AMInstanceHostEntryReadyListener;
import com.rsa.authmgr.internal.admin.servermgt.ServerListSynchronizer;
import com.rsa.authmgr.internal.admin.servermgt.dal.DatabaseStatusAccess;
import com.rsa.ims.common.AbstractPeriodicRefresher;
import com.rsa.ims.components.spring.IMSEvent;
import com.rsa.ims.components.spring.IMSEventRegister;
import com.rsa.ims.logging.Level;
import com.rsa.ims.topology.TopologyHelper;

/**
 * Runs periodically and synchronizes the server list.
 * @see ServerListSynchronizer
 */
public class ServerListSynchronizationRefresher extends AbstractPeriodicRefresher 
    implements AMInstanceHostEntryReadyListener
{
    private TopologyHelper          topologyHelper    = null;
    private ServerListSynchronizer  serverListSynchronizer;
    private DatabaseStatusAccess    databaseStatusAccess;

    /** Encoded string table used for log output, decoded at class load. */
    private static final String[] STRINGS;

    /**
     * Each chunk of the encoded text is passed through toKeyChars and then decode with key 40, and
     * the result is stored in the next slot. The character that follows a chunk gives the length
     * of the next chunk.
     */
    static
    {
        String[] strings = new String[2];
        int index = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '1';
        int position = -1;
        while (true)
        {
            position++;
            strings[index++] = decode(40, toKeyChars(encoded.substring(position, position + chunkLength)));
            if ((position += chunkLength) >= length)
            {
                break;
            }
            chunkLength = encoded.charAt(position);
        }
        STRINGS = strings;
    }
    
    /**
     * @see com.rsa.ims.common.AbstractPeriodicRefresher#refresh()
     */
    public void refresh()
    {
        // Any exception from the status check or the synchronization is logged at WARN and not
        // rethrown.
        try {
            // Test mode skips the read-only check, so databaseStatusAccess is not consulted then.
            if(!ServerConfigFactoryImpl.isTestMode() && 
               databaseStatusAccess.isDatabaseReadOnly())
            {
                traceLog.log(Level.INFO, 
                             STRINGS[1]);
                return;
            }
            serverListSynchronizer.doSynch(false);
        }
        catch (Exception e) {
            traceLog.log(Level.WARN, STRINGS[0], e);
        }
    }
    
    /**
     * Refresh is not performed immediately.
     * @see com.rsa.ims.common.AbstractPeriodicRefresher#refreshImmediately() 
     */
    protected boolean refreshImmediately()
    {
        return false;
    }

    /**
     * Returns true if local instance is the primary instance.
     * @see com.rsa.ims.common.AbstractPeriodicRefresher#shouldRun()
     */
    protected boolean shouldRun()
    {
        return topologyHelper.isPrimaryInstance();
    }
    
    /**
     * Sets the server list synchronizer.
     * @param serverListSynchronizer
     */
    public void setServerListSynchronizer(ServerListSynchronizer serverListSynchronizer)
    {
        this.serverListSynchronizer = serverListSynchronizer;
    }
    
    /**
     * Sets the topology helper.
     * @param topologyHelper
     */
    public void setTopologyHelper(TopologyHelper topologyHelper)
    {
        this.topologyHelper = topologyHelper;
    }
    /**
     * Sets the database status access.
     * @param databaseStatusAccess
     */
    public void setDatabaseStatusAccess(DatabaseStatusAccess databaseStatusAccess)
    {
        this.databaseStatusAccess = databaseStatusAccess;
    }
    
    /**
     * Sets the event register and registers for host entry ready events.
     * @param eventRegister
     */
    public void setEventRegister(IMSEventRegister eventRegister)
    {
        // Subscribes this instance to AMInstanceHostEntryReadyEvent, in addition to whatever the
        // superclass does with the register.
        super.setEventRegister(eventRegister);
        eventRegister.registerForEvent(this, AMInstanceHostEntryReadyEvent.class, null);
    }

    /**
     * Handles the host entry ready event.
     * @param event
     */
    public void onApplicationEvent(IMSEvent event)
    {
        // In test mode every incoming event triggers refresh() and the superclass handler is
        // bypassed. Otherwise the superclass handles the event first, and only
        // AMInstanceHostEntryReadyEvent adds a refresh(). These calls go straight to refresh(),
        // which does not check shouldRun() itself.
        if (ServerConfigFactoryImpl.isTestMode()) {
            refresh();
        } else {
            super.onApplicationEvent(event);
            if (event instanceof AMInstanceHostEntryReadyEvent) {
                refresh();
            }
        }
    }

    private static char[] toKeyChars(String s)
    {
        char[] chars = s.toCharArray();
        // Only single-character chunks get an extra XOR with 0x1d before decode.
        if (chars.length < 2)
        {
            chars[0] ^= 0x1d;
        }
        return chars;
    }

    private static String decode(int key, char[] chars)
    {
        // Each character is XORed with the key combined by XOR with a mask chosen by its index
        // modulo 7, so index 7 reuses the index-0 mask.
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 73;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 82;
                    break;
                case 4:
                    mask = 53;
                    break;
                case 5:
                    mask = 28;
                    break;
                default:
                    mask = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        // The result is interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }

}
