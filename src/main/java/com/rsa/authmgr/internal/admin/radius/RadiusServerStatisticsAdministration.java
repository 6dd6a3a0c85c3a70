/*
 * Declares two RADIUS statistics reads, system statistics by admin server id and a per-client list
 * by application GUID and admin server id, neither with checked exceptions.
 */
package com.rsa.authmgr.internal.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusClientStatsDTO;
import com.rsa.authmgr.admin.radius.data.RadiusServerStatsDTO;
import com.rsa.common.GUID;

import java.util.List;

public interface RadiusServerStatisticsAdministration {

    public static final String BEAN_NAME = "RadiusServerStatisticsAdministration";

    public RadiusServerStatsDTO getSystemStatistics(String adminServerId);

    public List<RadiusClientStatsDTO> getRadiusClientStatistics(GUID applicationId, String adminServerId);

}
