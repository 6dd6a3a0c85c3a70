/*
 * Groups one server's authentication statistics with the legacy accounting statistics, stored as
 * two lists that are held and returned by reference. Its toString labels both lists with
 * commons-lang ToStringBuilder.
 */
package com.rsa.authmgr.admin.radius.data;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public class RadiusServerStatsDTO
    implements Serializable
{

    private static final long        serialVersionUID = -7530117966379570329L;

    /**
     * The fields have package access, so classes in this package can read and set them without the
     * accessors.
     */
    @Deprecated
    List<RadiusAcctStatsDTO>         acctStats;

    List<RadiusAuthStatsDTO>         authStats;

    @Deprecated
    public List<RadiusAcctStatsDTO> getAcctStats()
    {
        return acctStats;
    }

    @Deprecated
    public void setAcctStats(List<RadiusAcctStatsDTO> acctStats)
    {
        this.acctStats = acctStats;
    }

    public List<RadiusAuthStatsDTO> getAuthStats()
    {
        return authStats;
    }

    public void setAuthStats(List<RadiusAuthStatsDTO> authStats)
    {
        this.authStats = authStats;
    }

    @Override
    public String toString()
    {

        // Each list is printed through the element types' own toString, and a null list is shown
        // by ToStringBuilder's null marker.
        return new ToStringBuilder(this).append("Accounting Status :",this.acctStats)
            .append("Authentication Status :",this.authStats)
            .toString();
    }

}
