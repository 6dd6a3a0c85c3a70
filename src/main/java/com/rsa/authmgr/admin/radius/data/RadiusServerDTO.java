/*
 * Carries the full editable record of one RADIUS server: admin credentials, audit fields, an ops
 * console port, alternate addresses and legacy replication data on top of the host-based summary
 * it inherits. It overrides the parent's row-version accessors so they use its own field, and it
 * overrides getDTOType and buildDescriptor so the inherited toString prints this class's name and
 * extra fields. setLastReplication is the only setter that changes its input: it turns epoch
 * seconds into a date string before storing it.
 */
package com.rsa.authmgr.admin.radius.data;

import com.rsa.authmgr.admin.hostmgt.data.HostDTO;

import java.text.DateFormat;
import java.util.Date;

public class RadiusServerDTO
    extends RadiusServerListDTO
{
    private static final long  serialVersionUID        = -3002786253111929967L;

    /**
     * Starts at -1, not 0. Because the overridden accessors read and write only this field, the
     * parent's rowVersion is not used when the object is a RadiusServerDTO.
     */
    private long               rowVersion              = -1;

    private Date               lastModifiedOn;

    private String             lastModifiedBy;

    @Deprecated
    private int                adminPort               = 1813;

    private String             adminUsername;

    /**
     * This flag and adminUsername are independent. setAdminUsername does not change it, so callers
     * must set both.
     */
    private boolean            adminUsernameSet;

    private String             adminPassword;

    /**
     * Kept apart from adminPassword in the same way. Setting the password leaves this flag as it
     * was.
     */
    private boolean            adminPasswordSet;

    @Deprecated
    private String             radiusSecret;

    @Deprecated
    private boolean            radiusSecretSet         = false;

    @Deprecated
    private boolean            replicationEnabled      = false;

    @Deprecated
    private String             lastReplication;

    @Deprecated
    private String             replicaPath;

    @Deprecated
    private String             currentReplication;

    private String             agentID;

    private String[]           alternateIpAddress;

    private int                opsConsolePort          = 7082;

    public RadiusServerDTO()
    {
        super();
    }

    /**
     * replicaType goes to the parent, which calls ReplicaType.valueOf. A name with no matching
     * constant throws IllegalArgumentException, and null throws NullPointerException, before
     * adminPort is stored.
     */
    public RadiusServerDTO(HostDTO host,@Deprecated String replicaType,int adminPort)
    {
        super(host,replicaType);
        this.adminPort = adminPort;
    }

    /**
     * Treats the input as whole seconds since the epoch and formats it with the default locale and
     * time zone. For example, "60" becomes new Date(60000) and then a localized date-time string.
     * Null or empty input comes back unchanged. Text that is not a number, such as "never", fails
     * Long.parseLong, and the exception is caught so the original text is returned. A string that
     * has already been formatted also fails to parse, so passing it through again leaves it as it
     * is.
     */
    private String convertSecondsStringToDateString(String in)
    {
        if(in == null || in.length() <= 0)
            return in;
        try
        {
            long n = Long.parseLong(in);
            Date d = new Date(n * 1000L);
            String out = DateFormat.getDateTimeInstance().format(d);
            return new String(out);
        }
        catch(Exception e)
        {
            return in;
        }
    }

    public String getAgentID()
    {
        return agentID;
    }

    public void setAgentID(String agentID)
    {
        this.agentID = agentID;
    }

    /**
     * Overridden so that reads and writes use this class's field, which defaults to -1, and not
     * the parent's field.
     */
    @Override
    public long getRowVersion()
    {
        return rowVersion;
    }

    @Override
    public void setRowVersion(long rowVersion)
    {
        this.rowVersion = rowVersion;
    }

    public String getLastModifiedBy()
    {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy)
    {
        this.lastModifiedBy = lastModifiedBy;
    }

    public Date getLastModifiedOn()
    {
        return lastModifiedOn;
    }

    public void setLastModifiedOn(Date lastModifiedOn)
    {
        this.lastModifiedOn = lastModifiedOn;
    }

    @Deprecated
    public int getAdminPort()
    {
        return adminPort;
    }

    @Deprecated
    public void setAdminPort(int adminPort)
    {
        this.adminPort = adminPort;
    }

    @Deprecated
    public String getRadiusSecret()
    {
        return radiusSecret;
    }

    @Deprecated
    public void setRadiusSecret(String radiusSecret)
    {
        this.radiusSecret = radiusSecret;
    }

    @Deprecated
    public boolean isRadiusSecretSet()
    {
        return radiusSecretSet;
    }

    @Deprecated
    public void setRadiusSecretSet(boolean radiusSecretSet)
    {
        this.radiusSecretSet = radiusSecretSet;
    }

    public String getAdminPassword()
    {
        return adminPassword;
    }

    public void setAdminPassword(String adminPassword)
    {
        this.adminPassword = adminPassword;
    }

    public boolean isAdminPasswordSet()
    {
        return adminPasswordSet;
    }

    public void setAdminPasswordSet(boolean adminPasswordSet)
    {
        this.adminPasswordSet = adminPasswordSet;
    }

    public String getAdminUsername()
    {
        return adminUsername;
    }

    public void setAdminUsername(String adminUsername)
    {
        this.adminUsername = adminUsername;
    }

    @Deprecated
    public String getReplicaPath()
    {
        return replicaPath;
    }

    @Deprecated
    public void setReplicaPath(String replicaPath)
    {
        this.replicaPath = replicaPath;
    }

    @Override
    protected String getDTOType()
    {
        return "RadiusServerDTO";
    }

    @Override
    protected String buildDescriptor()
    {

        // Adds to the parent's descriptor the admin username, the port and the legacy replication
        // fields. adminPassword, radiusSecret and alternateIpAddress are left out. ReplicaStatus
        // is read through the parent's getter because that field is private there.
        return new StringBuilder(super.buildDescriptor()).append(" agentID=")
            .append(agentID)
            .append(" Port=")
            .append(adminPort)
            .append(" AdminUsername=")
            .append(adminUsername)
            .append(" ReplicationEnabled=")
            .append(replicationEnabled)
            .append(" ReplicaPath=")
            .append(replicaPath)
            .append(" ReplicaStatus=")
            .append(getReplicaStatus())
            .append(" currentReplication=")
            .append(currentReplication)
            .append(" lastReplication=")
            .append(lastReplication)
            .append(" RadiusSecretSet=")
            .append(radiusSecretSet)
            .toString();
    }

    public boolean isAdminUsernameSet()
    {
        return adminUsernameSet;
    }

    public void setAdminUsernameSet(boolean adminUsernameSet)
    {
        this.adminUsernameSet = adminUsernameSet;
    }

    public int getOpsConsolePort()
    {
        return opsConsolePort;
    }

    public void setOpsConsolePort(int opsConsolePort)
    {
        this.opsConsolePort = opsConsolePort;
    }

    @Deprecated
    public boolean isReplicationEnabled()
    {
        return replicationEnabled;
    }

    public void setReplicationEnabled(boolean replicationEnabled)
    {
        this.replicationEnabled = replicationEnabled;
    }

    @Deprecated
    public String getCurrentReplication()
    {
        return currentReplication;
    }

    @Deprecated
    public void setCurrentReplication(String currentReplication)
    {
        this.currentReplication = currentReplication;
    }

    @Deprecated
    public String getLastReplication()
    {
        return lastReplication;
    }

    @Deprecated
    public void setLastReplication(String lastReplication)
    {
        // Stores the converted date string, not the seconds, so getLastReplication returns the
        // formatted form.
        this.lastReplication = convertSecondsStringToDateString(lastReplication);
    }

    public String[] getAlternateIpAddress()
    {
        // Returns the stored array itself, with no copy, so any change to its elements is seen by
        // this DTO.
        return alternateIpAddress;
    }

    public void setAlternateIpAddress(String[] alternateIpAddress)
    {
        this.alternateIpAddress = alternateIpAddress;
    }
}
