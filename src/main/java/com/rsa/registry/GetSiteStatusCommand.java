/*
 * Builds a snapshot of the site's replication health: every registered instance with a replication
 * status code and description, plus every instance node, packed into a SiteStatusDTO with the
 * primary instance ID. performExecute reads the registry and replication-status beans, classifies
 * each instance as primary or replica, and stores the result in the siteStatus field. copyResult
 * carries that field over from another instance of this command, and reset clears it.
 */
package com.rsa.registry;

import com.rsa.authmgr.internal.replication.ReplicaStatus;
import com.rsa.authmgr.internal.replication.ReplicationStatusAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.registry.RegistrationService;
import com.rsa.ims.registry.data.Instance;
import com.rsa.ims.registry.data.Node;

import java.util.List;

public final class GetSiteStatusCommand extends TargetableCommand
{

    private static final long serialVersionUID = -8618035910305377099L;

    /**
     * Replication status codes set on each InstanceDTO; UNKNOWN is used only for a replica with no
     * matching status entry.
     */
    public static final int REPLICATION_UNKNOWN = 0;
    public static final int REPLICATION_HEALTHY = 1;
    public static final int REPLICATION_UNHEALTHY = 2;

    private SiteStatusDTO siteStatus;

    @Override
    protected byte getTxOption()
    {
        return 0;
    }

    @Override
    protected byte getCmdCategory()
    {
        return 66;
    }

    @Override
    protected void performExecute() throws CommandException, SystemException
    {
        RegistrationService registry =  (RegistrationService)ComponentUtils.getBean( "Registry" );
                                      
        ReplicationStatusAdministration replStatusAdmin = ComponentUtils.getBean(ReplicationStatusAdministration.class);
        try
        {   
            String primaryInstance = registry.getPrimaryInstance();
            // The primary's health arrives as a string and is compared below; the replica statuses
            // are fetched once and scanned for each instance.
            String primaryHealth = replStatusAdmin.getPrimaryHealth();
            
            Instance[] instances = registry.searchInstances( null);

            InstanceDTO[] instanceDTOs = new InstanceDTO[instances.length];
            List<ReplicaStatus> replicaStatuses = replStatusAdmin.getReplicaStatusList();
            
            for(int i = 0; i < instances.length; i++) {
                instanceDTOs[i] = Converter.convert(instances[i]);
                
                // Whether an instance counts as primary is taken from the converted DTO, not by
                // comparing against primaryInstance.
                if(!instanceDTOs[i].isPrimary()) {
                    ReplicaStatus repStatus = null; 
                    // Matching compares each status's instance ID with the instance GUID's ID, and
                    // the scan does not stop early, so if two entries share an ID the last one
                    // wins.
                    for( ReplicaStatus replicaStatus : replicaStatuses ) {
                        if (replicaStatus.getInstanceId().equals(instances[i].getGuid().getId())) {
                            repStatus = replicaStatus;
                        }
                    }      
                    
                    if(repStatus == null) {
                        instanceDTOs[i].setReplicationStatus(REPLICATION_UNKNOWN);
                        instanceDTOs[i].setDescription("Replica Instance not found:" + instances[i].getGuid().getId());
                    } else {
                        // An error state maps to UNHEALTHY, anything else to HEALTHY, and the
                        // status's toString text becomes the description.
                        if(repStatus.getReplicationStatus().isErrorState()) {
                            instanceDTOs[i].setReplicationStatus(REPLICATION_UNHEALTHY);
                        } else {
                            instanceDTOs[i].setReplicationStatus(REPLICATION_HEALTHY);
                        }
                        instanceDTOs[i].setDescription(repStatus.getReplicationStatus().toString());
                    }                   
                } else {
                    // The comparison ignores case and accepts null, so a null or any other health
                    // string marks the primary UNHEALTHY; the raw string, possibly null, becomes
                    // the description.
                    if("HEALTHY".equalsIgnoreCase(primaryHealth)) {
                        instanceDTOs[i].setReplicationStatus(REPLICATION_HEALTHY);
                    } else {
                        instanceDTOs[i].setReplicationStatus(REPLICATION_UNHEALTHY);
                    }
                    instanceDTOs[i].setDescription(primaryHealth);                    
                }
            }
            
            Node[] nodes = registry.getInstanceNodes(null);
            
            NodeDTO[] nodeDTOs = new NodeDTO[nodes.length];
            for(int i = 0; i < nodes.length; i++) {
                nodeDTOs[i] = Converter.convert(nodes[i]);
            }
            
            // siteStatus is assigned only after both arrays are complete, so a failure leaves the
            // previous value in place.
            siteStatus = new SiteStatusDTO(primaryInstance, instanceDTOs, nodeDTOs);

        }
        catch ( InsufficientPrivilegeException e )
        {
            // Only the privilege exception is translated to its command-layer type; nothing else
            // is caught here.
            throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
        }
    }

    /**
     * @see com.rsa.command.TargetableCommand#execute()
     */
    @Override
    public void execute() throws CommandException, SystemException
    {
        super.execute();
    }

    /**
     * @see com.rsa.command.TargetableCommand#execute(com.rsa.command.CommandTarget)
     */
    @Override
    public void execute( CommandTarget cmdTarget ) throws CommandException, SystemException
    {
        super.execute( cmdTarget );
    }

    /**
     * @see com.rsa.command.TargetableCommand#copyResult(com.rsa.command.TargetableCommand)
     */
    @Override
    protected void copyResult( TargetableCommand targetableCommand )
    {
        // Only siteStatus is copied; the cast fails with ClassCastException if the other command
        // is a different class.
        this.siteStatus = ((GetSiteStatusCommand)targetableCommand).siteStatus;
    }

    /**
     * @see com.rsa.command.TargetableCommand#reset()
     */
    @Override
    public void reset()
    {
        siteStatus = null;
    }

    public void setSiteStatus( SiteStatusDTO siteStatus )
    {
        this.siteStatus = siteStatus;
    }

    public SiteStatusDTO getSiteStatus()
    {
        return siteStatus;
    }

}
