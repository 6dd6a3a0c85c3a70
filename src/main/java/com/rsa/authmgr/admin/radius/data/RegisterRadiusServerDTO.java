/*
 * Carries the input for registering a RADIUS server: host name, IP address, admin credentials and
 * the security domain guid, plus legacy port, type and replication secret fields. Values are
 * stored as given, with no checks, and toString masks the two secret values.
 */
package com.rsa.authmgr.admin.radius.data;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class RegisterRadiusServerDTO
    implements Serializable
{
    private static final long serialVersionUID       = 5414100359783099739L;

    private String            radiusServerHostname;

    private String            radiusServerAdminUserName;

    private String            radiusServerAdminPassword;

    private String            radiusServerIpAddress;

    private String            securityDomainGuid;

    /**
     * The seven-argument constructor does not set this field, so it keeps this default unless
     * setAdministrationPort is called.
     */
    @Deprecated
    private int               administrationPort     = 1813;

    @Deprecated
    private ReplicaType       serverType;

    @Deprecated
    private String            replicationSecret;

    public RegisterRadiusServerDTO()
    {
    }

    /**
     * The arguments are stored directly. Any of them may be null, and nothing here checks the host
     * name or the IP address.
     */
    public RegisterRadiusServerDTO(String radiusServerHostname,String radiusServerAdminUserName,String radiusServerAdminPassword,
            String radiusServerIpAddress,String securityDomainGuid,String replicationSecret,ReplicaType serverType)
    {

        this.radiusServerHostname = radiusServerHostname;
        this.radiusServerAdminUserName = radiusServerAdminUserName;
        this.radiusServerAdminPassword = radiusServerAdminPassword;
        this.radiusServerIpAddress = radiusServerIpAddress;
        this.securityDomainGuid = securityDomainGuid;
        this.serverType = serverType;
        this.replicationSecret = replicationSecret;
    }

    /**
     * Returns the password as plain text. Only toString replaces it with a mask.
     */
    public String getRadiusServerAdminPassword()
    {
        return radiusServerAdminPassword;
    }

    public void setRadiusServerAdminPassword(String radiusServerAdminPassword)
    {
        this.radiusServerAdminPassword = radiusServerAdminPassword;
    }

    public String getRadiusServerAdminUserName()
    {
        return radiusServerAdminUserName;
    }

    public void setRadiusServerAdminUserName(String radiusServerAdminUserName)
    {
        this.radiusServerAdminUserName = radiusServerAdminUserName;
    }

    public String getRadiusServerHostname()
    {
        return radiusServerHostname;
    }

    public void setRadiusServerHostname(String radiusServerHostname)
    {
        this.radiusServerHostname = radiusServerHostname;
    }

    public String getRadiusServerIpAddress()
    {
        return radiusServerIpAddress;
    }

    public void setRadiusServerIpAddress(String radiusServerIpAddress)
    {
        this.radiusServerIpAddress = radiusServerIpAddress;
    }

    public ReplicaType getServerType()
    {
        return serverType;
    }

    public void setServerType(ReplicaType serverType)
    {
        this.serverType = serverType;
    }

    @Override
    public String toString()
    {

        // secrets are masked so they never end up in logs
        return new ToStringBuilder(this).append("radiusServerHostname",radiusServerHostname)
            .append("radiusServerIpAddress",radiusServerIpAddress)
            .append("securityDomainGuid",securityDomainGuid)
            .append("administrationPort",administrationPort)
            .append("radiusServerAdminUserName",radiusServerAdminUserName)
            .append("radiusServerAdminPassword",radiusServerAdminPassword == null ? null : "****")
            .append("replicationSecret",replicationSecret == null ? null : "****")
            .append("serverType",serverType)
            .toString();
    }

    @Deprecated
    public int getAdministrationPort()
    {
        return administrationPort;
    }

    @Deprecated
    public void setAdministrationPort(int administrationPort)
    {
        this.administrationPort = administrationPort;
    }

    @Deprecated
    public String getReplicationSecret()
    {
        return replicationSecret;
    }

    @Deprecated
    public void setReplicationSecret(String replicationSecret)
    {
        this.replicationSecret = replicationSecret;
    }

    /**
     * Stored and returned unchanged, with no check that it identifies an existing security domain.
     */
    public String getSecurityDomainGuid()
    {
        return securityDomainGuid;
    }

    public void setSecurityDomainGuid(String securityDomainGuid)
    {
        this.securityDomainGuid = securityDomainGuid;
    }
}
