package com.rsa.authmgr.internal.admin.radius.impl.util;

import java.io.File;

/**
 * Where the RADIUS statistics tools live.
 */
public final class RadiusServerStatisticsConstants {

    /** The install folder: the system property ims.home, else the working folder. */
    public static final String IMS_HOME = System.getProperty("ims.home", new File("").getAbsolutePath());

    /**
     * The script that asks the RADIUS status server for statistics: the system property
     * ims.radius.stats.script, else utils/radius/radius_stats.sh under the install folder.
     */
    public static final String RADIUS_STATS_SCRIPT = System.getProperty("ims.radius.stats.script",
            IMS_HOME + "/utils/radius/radius_stats.sh");

    /**
     * Constants only, so no instances.
     */
    private RadiusServerStatisticsConstants() {
    }
}
