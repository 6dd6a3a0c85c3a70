/*
 * Maps the raw replication status text reported for a RADIUS server onto display statuses. It
 * writes the result back into the same SBRRadiusServer object and sets the error flag on the
 * accompanying list DTO when needed. decorateReplicationStatus dispatches on the stored server's
 * replica type to a primary or a replica routine, and each routine tests the raw status against
 * RadiusReplicationStatus values in a fixed order. A primary's mapping depends on whether the
 * realm holds more than one RADIUS server, looked up through the injected serverAccess, so
 * setServerAccess must be called before primaries are decorated. Unrecognised statuses flag the
 * DTO and keep only the text after a "Primary:" or "Replica:" prefix.
 */
package com.rsa.authmgr.internal.admin.radius.impl;

import com.rsa.authmgr.admin.radius.data.RadiusReplicationStatus;
import com.rsa.authmgr.admin.radius.data.RadiusServerListDTO;
import com.rsa.authmgr.admin.radius.data.ReplicaType;
import com.rsa.authmgr.internal.admin.radius.RadiusReplicationStatusDecorator;
import com.rsa.authmgr.internal.admin.radius.RadiusServerAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerAccess;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerHBM;
import com.rsa.authmgr.internal.admin.radius.impl.exception.RadiusReplicationDataAccessException;
import com.rsa.authmgr.internal.radius.jaxb.server.SBRRadiusServer;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.InvalidConfigurationException;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class RadiusReplicationStatusDecoratorImpl implements RadiusReplicationStatusDecorator {

    /**
     * Threshold for isReplicatedRadiusDeployment: a server count strictly above this value,
     * meaning two or more servers, counts as a replicated deployment.
     */
    private static final int MORE_THAN_ONE_RADIUS_SERVER = 1;

    private RadiusServerAccess serverAccess = null;

    private RadiusServerAdministration serverAdmin = null;

    /**
     * Captures everything after a leading "Primary:" so that extractErrorStatus can show just the
     * message, e.g. "Primary: link down" becomes "link down".
     */
    private static final Pattern PATTERN_TO_MATCH_PRIMARY_QUALIFIER = Pattern.compile("^Primary:(.*)");

    private static final Pattern PATTERN_TO_MATCH_REPLICA_QUALIFIER = Pattern.compile("^Replica:(.*)");

    @Override
    @Deprecated
    public SBRRadiusServer decorateReplicationStatus(GUID realm,
            RadiusServerHBM server,
            SBRRadiusServer sbrRadiusServer,
            RadiusServerListDTO fullRadiusServer)
        throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException,
            RadiusReplicationDataAccessException {

        
    	// A null replica type makes the enum switch throw NullPointerException. Any type other
    	// than PRIMARY or REPLICA is rejected as a configuration error that carries the server.
    	switch (server.getReplicaType()) {
        
        case PRIMARY:
           return decoratePrimaryReplicationStatus(realm, server, sbrRadiusServer, fullRadiusServer);
           
        case REPLICA:
           return decorateReplicaReplicationStatus(server, sbrRadiusServer, fullRadiusServer);
           
        default:
            throw new InvalidConfigurationException("Invalid RADIUS server type", "INVALID_RADIUS_SERVER_TYPE",  new Object[]{server} );
        }   
    }

    private SBRRadiusServer decoratePrimaryReplicationStatus(GUID realm,
            RadiusServerHBM server,
            SBRRadiusServer sbrRadiusServer,
            RadiusServerListDTO fullRadiusServer)
        throws InvalidArgumentException
    {
        // A realm with a single server has no replicas, so it uses the narrower primary-only
        // mapping instead of the replicated one below.
        if ( !isReplicatedRadiusDeployment( realm ) ) {
            
            decorateReplicationStatusForPrimaryOnlySystem(sbrRadiusServer, fullRadiusServer);
                        
        } else if ( RadiusReplicationStatus.UP_TO_DATE.matchStatus(sbrRadiusServer.getStatus() )) {
            
            sbrRadiusServer.setStatus( RadiusReplicationStatus.OKAY.decoratedStatus() );
         
        } else if ( RadiusReplicationStatus.MODIFIED.matchStatus(sbrRadiusServer.getStatus() )) {
            
            sbrRadiusServer.setStatus( RadiusReplicationStatus.MODIFIED.decoratedStatus() );
         
        } else if ( RadiusReplicationStatus.IN_PROGRESS.matchStatus(sbrRadiusServer.getStatus() )) {
            
            sbrRadiusServer.setStatus( RadiusReplicationStatus.IN_PROGRESS.decoratedStatus() );
         
        } else if ( RadiusReplicationStatus.NOT_ENABLED.matchStatus(sbrRadiusServer.getStatus() )) {
            
            sbrRadiusServer.setStatus( RadiusReplicationStatus.NOT_ENABLED.decoratedStatus() );
         
        } else {
            
            // Any status not matched above counts as an error: the DTO flag is set, then the
            // status text is stripped of its "Primary:" prefix.
            fullRadiusServer.setErrorDetected(true);
            
            sbrRadiusServer.setStatus( extractErrorStatus(sbrRadiusServer.getStatus(), PATTERN_TO_MATCH_PRIMARY_QUALIFIER ) );


        }
        return sbrRadiusServer;
    }

    /**
     * Mapping for a realm with only one RADIUS server, which updates the status in place and
     * returns nothing.
     */
    private void decorateReplicationStatusForPrimaryOnlySystem(SBRRadiusServer sbrRadiusServer,
            RadiusServerListDTO fullRadiusServer) {
        if ( RadiusReplicationStatus.UP_TO_DATE.matchStatus(sbrRadiusServer.getStatus() )) {
            
            sbrRadiusServer.setStatus( RadiusReplicationStatus.OKAY.decoratedStatus() );
         
        } else if ( RadiusReplicationStatus.MODIFIED.matchStatus(sbrRadiusServer.getStatus() )) {
            
            // Both UP_TO_DATE and MODIFIED collapse to OKAY here, whereas the replicated path
            // keeps MODIFIED as its own status.
            sbrRadiusServer.setStatus( RadiusReplicationStatus.OKAY.decoratedStatus() );
         
        } else if ( RadiusReplicationStatus.NOT_ENABLED.matchStatus(sbrRadiusServer.getStatus() )) {
            
            sbrRadiusServer.setStatus( RadiusReplicationStatus.NOT_ENABLED.decoratedStatus() );
         
        } else {
            
            fullRadiusServer.setErrorDetected(true);
            
            sbrRadiusServer.setStatus( extractErrorStatus(sbrRadiusServer.getStatus(), PATTERN_TO_MATCH_PRIMARY_QUALIFIER ) );

        }
    }

    /**
     * Counts every RADIUS server the access layer returns for the realm. With
     * MORE_THAN_ONE_RADIUS_SERVER at 1, a realm with one server gives false and a realm with two
     * gives true.
     */
    private boolean isReplicatedRadiusDeployment(GUID realm) throws InvalidArgumentException {

        Collection<RadiusServerHBM> radiusServers = serverAccess.search(realm);

        return radiusServers.size() > MORE_THAN_ONE_RADIUS_SERVER;
 
    }

    /**
     * Tests replica statuses in a fixed order and returns the object it was given, now carrying
     * the decorated status. Only the UNREACHABLE case and the unmatched fallback set the DTO's
     * error flag.
     */
    private SBRRadiusServer decorateReplicaReplicationStatus(RadiusServerHBM server, SBRRadiusServer sbrReplicaServer,
            RadiusServerListDTO fullRadiusServer) throws InvalidConfigurationException, InsufficientPrivilegeException,
            DataNotFoundException, RadiusReplicationDataAccessException {
        if ( RadiusReplicationStatus.NOT_ENABLED.matchStatus(sbrReplicaServer.getStatus() )) {
            
            sbrReplicaServer.setStatus( RadiusReplicationStatus.NOT_ENABLED.decoratedStatus() );
         
        } else if ( RadiusReplicationStatus.IN_PROGRESS.matchStatus(sbrReplicaServer.getStatus() )) {
            
            sbrReplicaServer.setStatus( RadiusReplicationStatus.IN_PROGRESS.decoratedStatus() );
         
        } else if ( RadiusReplicationStatus.OUT_OF_DATE.matchStatus(sbrReplicaServer.getStatus() )) {
            
            sbrReplicaServer.setStatus( RadiusReplicationStatus.OUT_OF_DATE.decoratedStatus() );
         
        } else if ( RadiusReplicationStatus.TRYING_TO_CONNECT.matchStatus(sbrReplicaServer.getStatus() )) {
            
            sbrReplicaServer.setStatus( RadiusReplicationStatus.TRYING_TO_CONNECT.decoratedStatus() );
         
        } else if ( RadiusReplicationStatus.UNPUBLISHED.matchStatus(sbrReplicaServer.getStatus() )) {
            
            sbrReplicaServer.setStatus( RadiusReplicationStatus.UNPUBLISHED.decoratedStatus() );
                     
        } else if ( RadiusReplicationStatus.UP_TO_DATE.matchStatus(sbrReplicaServer.getStatus() )) {
            handleUpToDateStatusDecorationForReplica(server, sbrReplicaServer);
         
        } else if ( RadiusReplicationStatus.UNREACHABLE.matchStatus(sbrReplicaServer.getStatus() )) {
            
            fullRadiusServer.setErrorDetected(true);
                        
            // An unreachable replica gets the standard decorated text rather than an extracted
            // message, although it is still flagged as an error.
            sbrReplicaServer.setStatus( RadiusReplicationStatus.UNREACHABLE.decoratedStatus() );

        } else {
            
            fullRadiusServer.setErrorDetected(true);
                        
            sbrReplicaServer.setStatus( extractErrorStatus(sbrReplicaServer.getStatus(), PATTERN_TO_MATCH_REPLICA_QUALIFIER ) );


        }
        return sbrReplicaServer;
    }

    /**
     * An UP_TO_DATE replica is checked against its primary. If the primary reports MODIFIED, the
     * replica is shown as OUT_OF_DATE; otherwise the package stamps decide.
     */
    private void handleUpToDateStatusDecorationForReplica(RadiusServerHBM server, SBRRadiusServer sbrReplicaServer)
            throws InvalidConfigurationException, RadiusReplicationDataAccessException, InsufficientPrivilegeException,
            DataNotFoundException {
        SBRRadiusServer sbrPrimaryServer = getSBRPrimaryAttachedToThisReplica(server);
        if ( RadiusReplicationStatus.MODIFIED.matchStatus(sbrPrimaryServer.getStatus())) {
          sbrReplicaServer.setStatus( RadiusReplicationStatus.OUT_OF_DATE.decoratedStatus());
        } else {
            updateReplicationStatusByComparingReplicationPackageTimeStamp( sbrReplicaServer, sbrPrimaryServer );
        }
    }

    private SBRRadiusServer getSBRPrimaryAttachedToThisReplica(RadiusServerHBM server)
            throws InvalidConfigurationException, RadiusReplicationDataAccessException, InsufficientPrivilegeException,
            DataNotFoundException {
        throw new RuntimeException("SBR Radius server lookup is not supported.");
    }

    /**
     * Compares the replica's current stamp with the primary's publication stamp by exact string
     * equality. Any difference, including a null primary stamp, yields OUT_OF_DATE.
     */
    private void updateReplicationStatusByComparingReplicationPackageTimeStamp(SBRRadiusServer sbrReplicaServer,
            SBRRadiusServer sbrPrimaryServer) {
        
        String primaryTimeStamp = sbrPrimaryServer.getPublicationStamp();
        
        String replicatTimeStamp = sbrReplicaServer.getCurrentStamp();
        
        if ( !replicatTimeStamp.equals(primaryTimeStamp) ) {

            sbrReplicaServer.setStatus(RadiusReplicationStatus.OUT_OF_DATE.decoratedStatus());
        } else {
            
            sbrReplicaServer.setStatus(RadiusReplicationStatus.UP_TO_DATE.decoratedStatus());
        }
    }

    /**
     * Requires exactly one primary among all RADIUS servers. Zero primaries, or several, raise a
     * configuration error that names the given server; otherwise that single primary is returned.
     */
    private RadiusServerHBM getPrimaryRadiusServerAttachedToThisReplica( RadiusServerHBM server )
        throws InvalidConfigurationException
    {   
        Collection<RadiusServerHBM> primaryServers = serverAccess.getAllPrimaryRadiusServers();
        
        if ( primaryServers.size() != 1 ) {
            
            throw new InvalidConfigurationException(
                    "Invalid RADIUS server configuration",
                    "RADIUS_SERVER_NOT_PROPERLY_CONFIGURED",
                    new Object[] {server});

        } else {
            

            RadiusServerHBM[] srvArray = new RadiusServerHBM[primaryServers.size()];
            
            // The array is presized to the collection's size, so toArray fills and returns it, and
            // index 0 holds the one primary.
            srvArray = primaryServers.toArray(srvArray);
            
            RadiusServerHBM primary = srvArray[0];
            
            return primary;
        }
    }

    /**
     * Uses find with a start-anchored pattern, so the prefix must begin the message. For example,
     * "Replica: timeout" with the replica pattern gives "timeout", while a message without the
     * prefix is returned unchanged.
     */
    private String extractErrorStatus(String origMsg, Pattern patternToUse) {
        
        Matcher matcher = patternToUse.matcher(origMsg);
        
        return matcher.find() ? matcher.group(1).trim() : origMsg;
    }

    /**
     * Injected data access used to count realm servers and to list primaries. It must be set
     * before any primary is decorated.
     */
    public void setServerAccess(RadiusServerAccess serverAccess) {
        this.serverAccess = serverAccess;
    }

    public void setServerAdmin(RadiusServerAdministration serverAdmin) {
        this.serverAdmin = serverAdmin;
    }

}
