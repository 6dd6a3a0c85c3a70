package com.rsa.ims.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.license.LicenseCheckResult.ResultCode;
import com.rsa.ims.license.impl.UserLimitCounterImpl;
import com.rsa.ims.license.strategies.ActiveUserCountStrategy;
import com.rsa.ims.license.strategies.RbaOdaCounterStrategy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

/**
 * The counting rules of the licence checks: the user count strategies compare the count they are
 * given with the count the licences allow, and the user limit counter audits a check that fails.
 */
public class LicenseCountRulesTest {

    private static List<Strategy> licensing(String key, String... counts) {
        List<Strategy> strategies = new ArrayList<Strategy>();
        for (String count : counts) {
            Strategy s = new Strategy();
            s.setData(Collections.<String, Object> singletonMap(key, count));
            strategies.add(s);
        }
        return strategies;
    }

    @Test
    public void userCountsPassOnlyWithinTheLicensedCount() throws Exception {
        List<Strategy> users = licensing(ActiveUserCountStrategy.LICENSED_USERS, "30", "20");
        ActiveUserCountStrategy active = new ActiveUserCountStrategy();
        assertEquals(ResultCode.PASS, active.evaluateStrategy(null, "users", "50", users).getCode());
        assertEquals(ResultCode.FAIL, active.evaluateStrategy(null, "users", "51", users).getCode());

        List<Strategy> rbaOda = licensing(RbaOdaCounterStrategy.LICENSED_USERS, "5");
        RbaOdaCounterStrategy counter = new RbaOdaCounterStrategy();
        assertEquals(ResultCode.PASS, counter.evaluateStrategy(null, "rbaOdaUsers", "5", rbaOda).getCode());
        assertEquals(ResultCode.FAIL, counter.evaluateStrategy(null, "rbaOdaUsers", "6", rbaOda).getCode());
        assertEquals(ResultCode.FAIL, counter.evaluateStrategy(null, "rbaOdaUsers", "1",
                new ArrayList<Strategy>()).getCode());
    }

    @Test(expected = LicenseStrategyException.class)
    public void aCountThatIsNoNumberIsRefused() throws Exception {
        new ActiveUserCountStrategy().evaluateStrategy(null, "users", "many",
                licensing(ActiveUserCountStrategy.LICENSED_USERS, "10"));
    }

    @Test
    public void theUserLimitCounterAuditsOnlyAFailedCheck() throws Exception {
        final List<String> audited = new ArrayList<String>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                audited.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger audit = Logger.getLogger("audit." + UserLimitCounterImpl.class.getName());
        audit.addHandler(handler);
        try {
            UserLimitCounterImpl counter = new UserLimitCounterImpl();
            counter.setLicenseService(answering(ResultCode.PASS));
            counter.countLicensedActiveUsers();
            assertTrue(audited.toString(), audited.isEmpty());

            counter.setLicenseService(answering(ResultCode.FAIL));
            counter.countRbaOdaLicensedActiveUsers();
            assertEquals(1, audited.size());
            assertTrue(audited.get(0), audited.get(0).contains("LICENSE_LIMIT_EXCEEDED"));
            assertTrue(audited.get(0), audited.get(0).contains(UserLimitCounterImpl.RBA_ODA_USERS));
        } finally {
            audit.removeHandler(handler);
        }
    }

    private static LicenseService answering(final ResultCode code) {
        return new LicenseService() {
            @Override
            public Collection<LightweightLicense> searchLicense(Filter filter, String productId) {
                throw new UnsupportedOperationException();
            }

            @Override
            public License lookupLicense(GUID guid) {
                throw new UnsupportedOperationException();
            }

            @Override
            public LicenseCheckResult checkLicense(GUID instanceId, String licenseType) {
                return new LicenseCheckResult(code);
            }
        };
    }
}
