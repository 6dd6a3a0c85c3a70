package com.rsa.ims.license.strategies;

import com.rsa.common.GUID;
import com.rsa.ims.license.LicenseCheckResult;
import com.rsa.ims.license.LicenseStrategy;
import com.rsa.ims.license.LicenseStrategyException;
import com.rsa.ims.license.Strategy;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Counts the active users the installed licences allow: the sum of their strategies' "users" data.
 */
public class ActiveUserCountStrategy implements LicenseStrategy {

    /** The strategy data that holds a licence's number of active users. */
    public static final String LICENSED_USERS = "users";

    @Override
    public String getId() {
        return getClass().getName();
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public String getVersion() {
        return "1";
    }

    @Override
    public LicenseStrategyType getType() {
        return LicenseStrategyType.Default;
    }

    /**
     * Passes when the count of active users, given as licenseData, is within the count the licences allow.
     */
    @Override
    public LicenseCheckResult evaluateStrategy(GUID deploymentId, String licenseType, String licenseData,
            List<Strategy> strategies) throws LicenseStrategyException {
        // Equal counts pass: 250 users against licences of 100 and 150 passes, and 251 fails. With
        // no licensed users, any count above zero fails.
        return new LicenseCheckResult(parseCount(licenseData) <= getLicensedUsers(strategies)
                ? LicenseCheckResult.ResultCode.PASS : LicenseCheckResult.ResultCode.FAIL);
    }

    @Override
    public Map<String, Object> generateMetrics(GUID deploymentId, String licenseType, String licenseData,
            List<Strategy> strategies) throws LicenseStrategyException {
        // This gives only the licensed total. licenseData is not read, so metrics come out even
        // when the count would not parse.
        return Collections.<String, Object> singletonMap(LICENSED_USERS, getLicensedUsers(strategies));
    }

    /** @return the count of users that a check is given */
    static long parseCount(String count) throws LicenseStrategyException {
        try {
            // Long.parseLong throws NumberFormatException for null, so a missing count fails the
            // same way as text that is not a number. RbaOdaCounterStrategy uses this too.
            return Long.parseLong(count);
        } catch (NumberFormatException e) {
            throw new LicenseStrategyException("Not a number of users: " + count, e);
        }
    }

    protected long getLicensedUsers(List<Strategy> strategies) throws LicenseStrategyException {
        long count = 0;
        for (Strategy s : strategies) {
            // A strategy with no data, or with nothing under "users", adds nothing.
            Object value = s.getData() == null ? null : s.getData().get(LICENSED_USERS);
            if (value != null) {
                try {
                    // toString lets the data be a number or its text: "100" and 100 both count,
                    // while "100.0" throws.
                    count += Long.parseLong(value.toString());
                } catch (NumberFormatException e) {
                    throw new LicenseStrategyException("Not a number of users: " + value, e);
                }
            }
        }
        return count;
    }
}
