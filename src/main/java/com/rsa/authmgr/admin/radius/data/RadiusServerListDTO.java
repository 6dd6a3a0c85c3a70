/*
 * Describes one RADIUS server in summary form, built around a HostDTO that owns its name, primary
 * IP and host id. getName, setName, getIP and setIP pass straight through to that host. toString
 * is written as a template: it joins getDTOType and buildDescriptor, and subclasses override both
 * to extend the output. Legacy replication fields start as the PRIMARY replica type and the OKAY
 * decorated status.
 */
package com.rsa.authmgr.admin.radius.data;

import com.rsa.authmgr.admin.hostmgt.data.HostDTO;
import com.rsa.authmgr.radius.local.operations.GetRadiusServerStateCommand;

import java.io.Serializable;

public class RadiusServerListDTO
    implements Serializable
{

    private static final long   serialVersionUID = -1026594131369078675L;

    private String              guid;

    private String              replicationStatus;

    /**
     * Holds the server state type declared in GetRadiusServerStateCommand. It is stored and
     * returned as given and is not part of the descriptor.
     */
    private GetRadiusServerStateCommand.ServerState amRadiusServerStatus;

    private String              notes;

    private String              securityDomainName;

    private String              securityDomainId;

    private long                rowVersion;

    private HostDTO             host;

    @Deprecated
    private ReplicaType         replicaType          = ReplicaType.PRIMARY;

    @Deprecated
    private String              replicaStatus        = RadiusReplicationStatus.OKAY.decoratedStatus();

    @Deprecated
    private boolean             errorDetected;

    /**
     * Creates an empty HostDTO so that the name and IP accessors work on a new object. The other
     * constructors store the host they are given, and a null host makes those accessors throw
     * NullPointerException.
     */
    public RadiusServerListDTO()
    {
        host = new HostDTO();
    }

    public RadiusServerListDTO(HostDTO host)
    {
        this.host = host;
    }

    public RadiusServerListDTO(HostDTO host,@Deprecated String replicaType)
    {
        this(host);
        // Enum.valueOf needs the exact constant name, for example "PRIMARY". Any other value
        // throws before the object is returned.
        this.replicaType = ReplicaType.valueOf(replicaType);
    }

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public String getNotes()
    {
        return notes;
    }

    public void setNotes(String notes)
    {
        this.notes = notes;
    }

    @Deprecated
    public ReplicaType getReplicaType()
    {
        return replicaType;
    }

    @Deprecated
    public void setReplicaType(ReplicaType replicaType)
    {
        this.replicaType = replicaType;
    }

    /**
     * Reads and writes the same replicaType field as getReplicaType and setReplicaType. The two
     * pairs are interchangeable.
     */
    @Deprecated
    public ReplicaType getReplicaTypeEnum()
    {
        return replicaType;
    }

    @Deprecated
    public void setReplicaTypeEnum(ReplicaType replicaType)
    {
        this.replicaType = replicaType;
    }

    public String getSecurityDomainId()
    {
        return securityDomainId;
    }

    public void setSecurityDomainId(String securityDomainId)
    {
        this.securityDomainId = securityDomainId;
    }

    public String getSecurityDomainName()
    {
        return securityDomainName;
    }

    public void setSecurityDomainName(String securityDomainName)
    {
        this.securityDomainName = securityDomainName;
    }

    public HostDTO getHost()
    {
        return host;
    }

    public void setHost(HostDTO host)
    {
        this.host = host;
    }

    /**
     * Not backed by a field of its own. The value lives in the host, so replacing the host with
     * setHost also changes the name and IP reported here.
     */
    public String getName()
    {
        return host.getName();
    }

    public void setName(String name)
    {
        host.setName(name);
    }

    public String getIP()
    {
        return host.getPrimaryIpAddress();
    }

    public void setIP(String ip)
    {
        host.setPrimaryIpAddress(ip);
    }

    @Deprecated
    public String getReplicaStatus()
    {
        return replicaStatus;
    }

    @Deprecated
    public void setReplicaStatus(String replicaStatus)
    {
        this.replicaStatus = replicaStatus;
    }

    public long getRowVersion()
    {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion)
    {
        this.rowVersion = rowVersion;
    }

    @Deprecated
    public boolean isErrorDetected()
    {
        return errorDetected;
    }

    @Deprecated
    public void setErrorDetected(boolean errorDetected)
    {
        this.errorDetected = errorDetected;
    }

    @Override
    public String toString()
    {
        return new StringBuilder(getDTOType()).append(": ")
            .append(buildDescriptor())
            .toString();
    }

    protected String getDTOType()
    {
        return "RadiusServerListDTO";
    }

    protected String buildDescriptor()
    {

        // Reads the host directly, so a null host throws here and in toString as well.
        return new StringBuilder("Host(").append(host.getName())
            .append("/")
            .append(host.getPrimaryIpAddress())
            .append(" id=")
            .append(host.getGuid())
            .append(")")
            .append(" id=")
            .append(guid)
            .append(" Type=")
            .append(replicaType)
            .toString();
    }

    public GetRadiusServerStateCommand.ServerState getAmRadiusServerStatus()
    {
        return amRadiusServerStatus;
    }

    public void setAmRadiusServerStatus(GetRadiusServerStateCommand.ServerState amRadiusServerStatus)
    {
        this.amRadiusServerStatus = amRadiusServerStatus;
    }

    public String getReplicationStatus()
    {
        return replicationStatus;
    }

    public void setReplicationStatus(String replicationStatus)
    {
        this.replicationStatus = replicationStatus;
    }

}
