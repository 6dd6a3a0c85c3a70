package com.rsa.ims.license;

import com.rsa.common.GUID;

import java.util.List;
import java.util.Map;

/**
 * Checks one kind of licence rule, named by the strategies of the installed licences.
 */
public interface LicenseStrategy {

    /** Whether the strategy enables a feature or counts its use. */
    enum LicenseStrategyType {
        Default, Enablement
    }

    String getId();

    String getName();

    String getVersion();

    LicenseStrategyType getType();

    /**
     * @param strategies the installed licences' strategies of this kind
     */
    LicenseCheckResult evaluateStrategy(GUID deploymentId, String licenseType, String licenseData,
            List<Strategy> strategies) throws LicenseStrategyException;

    /**
     * Takes the same inputs as evaluateStrategy and returns named values instead of a pass or
     * fail.
     */
    Map<String, Object> generateMetrics(GUID deploymentId, String licenseType, String licenseData,
            List<Strategy> strategies) throws LicenseStrategyException;
}
