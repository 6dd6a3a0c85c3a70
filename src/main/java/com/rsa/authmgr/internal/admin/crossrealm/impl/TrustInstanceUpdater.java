package com.rsa.authmgr.internal.admin.crossrealm.impl;

import com.rsa.authmgr.internal.admin.servermgt.AMInstanceHostEntryReadyEvent;
import com.rsa.authmgr.internal.admin.servermgt.AMInstanceHostEntryReadyListener;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.common.topology.TopologyHelper;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.dal.TrustAccess;
import com.rsa.ims.admin.dal.TrustInstance;
import com.rsa.ims.common.EnhancedTransactionTemplate;
import com.rsa.ims.components.spring.IMSEvent;
import com.rsa.ims.components.spring.IMSEventRegister;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.util.Iterator;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * This class is responsible to update Trust Instances whenever Host Name or IP
 * changes for any host in Authentication Manager Instance.
 * 
 */
public class TrustInstanceUpdater implements AMInstanceHostEntryReadyListener {

    private static final String[] messages;

    static {
        // The messages are stored as length-prefixed encoded parts of a single packed string.
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char partLength = '\u0014';
        int offset = -1;
        while (true) {
            offset++;
            decoded[count++] = decode(123, toChars(packed.substring(offset, offset + partLength)));
            if ((offset += partLength) >= packedLength) {
                break;
            }
            partLength = packed.charAt(offset);
        }
        messages = decoded;
    }

	private static TraceLog traceLog =TraceLog.getTraceLogger(TrustInstanceUpdater.class);
    private static AuditLog auditLog = AuditLogFactory.getLog (TrustInstanceUpdater.class);

    /**
     * Reference to administrative access to the trust components.
     */
    private TrustAccess trustAccess;

    /**
     * Reference to the transaction template that is created in 
     * setTransactionManager.
     */
    private TransactionTemplate transactionTemplate;

    /**
     * Reference to an instance of TopologyHelper
     */
    private TopologyHelper topologyHelper;
    
   
    /**
     * Updates all Trust Instances in transaction. Within a 
     * TransactionTemplate.execute a call out to updateTrustInstances is made.
     *
     * @param hostReadyEvent The Host Ready Event.
     */
    protected void updateTrustInstancesInTransaction(final AMInstanceHostEntryReadyEvent hostReadyEvent) {
        transactionTemplate.execute(new TransactionCallbackWithoutResult () {
            @Override
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                try {
                    updateTrustInstances(hostReadyEvent);
                } catch (ConcurrentUpdateException cue) {
                    throw new SystemException (cue);
                } catch (DataNotFoundException dnfe) {
                    throw new SystemException (dnfe);
                } catch (DuplicateDataException dde) {
                    throw new SystemException (dde);
                } catch (InvalidArgumentException iae) {
                    throw new SystemException (iae);
                }                
            }
        });
    }
   
    /**
     * Iterate over all Trust Instances and update the Host IP and/or name if changed.
     *
     * @param event The Host Ready Event.
     *
     * @throws UnexpectedDataStoreException Thrown when an unexpected data store error occurs.
     * @throws DataNotFoundException Thrown when the data to be updated cannot be found.
     * @throws DuplicateDataException Thrown if the new data cannot be saved because it is a duplicate.
     * @throws ConcurrentUpdateException Thrown when there was a concurrent update and this update is invalid.
     * @throws InvalidArgumentException  Thrown when an argument of the update is invalid.
     */
    protected void updateTrustInstances(AMInstanceHostEntryReadyEvent event)
    throws UnexpectedDataStoreException, ConcurrentUpdateException, DataNotFoundException,
            DuplicateDataException, InvalidArgumentException {
        // Check if this is the primary instance
        if (!topologyHelper.isPrimaryInstance())
        	return;
        
        Iterator<TrustInstance> instaniesIt = trustAccess.getTrustInstances().iterator();
        while (instaniesIt.hasNext()) {
            TrustInstance instance = instaniesIt.next();
            // Deal only with trust instances of the target types.
            if (!isTargetType (instance)) {
                continue;
            }
            boolean doUpdate = false;

            if (event.isHostNameChanged()) {
                doUpdate |= updateName (event, instance);
            }

            if (event.isHostIpChanged()) {
                doUpdate |= updateLocation (event, instance);
            }
            
            if (doUpdate) {
                trustAccess.updateTrustInstance(instance);
            }
        }
    }
    
    private boolean isTargetType (TrustInstance instance) 
    throws UnexpectedDataStoreException
    {
        return instance.getType() == 6 || instance.getType() == 5;
    }
    
    private boolean updateLocation (AMInstanceHostEntryReadyEvent event, TrustInstance instance)
    throws UnexpectedDataStoreException
    {
        boolean result = false;
        if (instance.getLocation().equals(event.getOldIP())) {
            instance.setLocation(event.getNewIP());
            result = true;
        }
        return result;        
    }

    private boolean updateName (AMInstanceHostEntryReadyEvent event, TrustInstance instance)
    throws UnexpectedDataStoreException
    {
        boolean result = false;
        if (instance.getName().equalsIgnoreCase(event.getOldHostname())) {
            instance.setName(event.getNewHostname());
            result = true;
        }
        return result;        
    }

    /**
     * Called on application event. Updates the trust instances when the host
     * name or IP address has changed.
     *
     * @param event The IMS event; eventually and instance of AMInstanceHostEntryReadyEvent
     */
    @Override
    public void onApplicationEvent(IMSEvent event) {
        if (!(event instanceof AMInstanceHostEntryReadyEvent)) {
            return;
        }
        final AMInstanceHostEntryReadyEvent hostReadyEvent = (AMInstanceHostEntryReadyEvent) event;

        // Check to see if Name or IP changed
        if (!hostReadyEvent.isHostIpChanged() && !hostReadyEvent.isHostNameChanged()) {
            return;
        }

        try {
            SecurityContext.doAs(SecurityContext.getSystemSubject (), new PrivilegedExceptionAction<Object>() {
                @Override
                public Object run() throws Exception {
                    updateTrustInstancesInTransaction (hostReadyEvent);
                    return null;
                }
            });
        } catch (Exception e) {
            traceLog.log(Level.ERROR, messages[1], e);
            
            auditLog.logSystemEvent(
                    AMSystemActionKey.TRUST_INSTANCE_UPDATE_ON_IP_HOSTNAME_CHANGE,
                    Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION,
                    e);            
        }
    }

    @Override
    public void setEventRegister(IMSEventRegister eventRegister) {
        eventRegister.registerForEvent(this, AMInstanceHostEntryReadyEvent.class, null);
    }

    /**
     * Set administrative facility around trust object.
     *
     * @param trustAccess the facility to require for administrative access.
     */
    public void setTrustAccess(TrustAccess trustAccess) {
        this.trustAccess = trustAccess;
    }

    /**
     * Set the Transaction Manager to be used when creating the Transaction Template.
     *
     * @param txnManager The platform Transaction Manager.
     */
    public void setTransactionManager(PlatformTransactionManager txnManager) {
        transactionTemplate = new EnhancedTransactionTemplate(txnManager);
        transactionTemplate.setPropagationBehavior(TransactionTemplate.PROPAGATION_REQUIRED);
        transactionTemplate.setName(messages[0]);
    }
    
    /**
     * Set the TopologyHelper.
     *
     * @param topologyHelper The TopologyHelper
     */
    public void setTopologyHelper (TopologyHelper topologyHelper){
    	this.topologyHelper = topologyHelper;
    }

    private static char[] toChars(String part) {
        char[] chars = part.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x27;
        }
        return chars;
    }

    // XORs each character with the key and a mask that cycles over seven values.
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 58;
                    break;
                case 1:
                    mask = 40;
                    break;
                case 2:
                    mask = 55;
                    break;
                case 3:
                    mask = 19;
                    break;
                case 4:
                    mask = 119;
                    break;
                case 5:
                    mask = 14;
                    break;
                default:
                    mask = 39;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
