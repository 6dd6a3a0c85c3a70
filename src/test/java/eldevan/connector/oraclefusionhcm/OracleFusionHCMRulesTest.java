package eldevan.connector.oraclefusionhcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.text.DateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

import connector.common.http.exception.HttpException;
import connector.sdk.webservices.exception.WebServicesSdkException;
import eldevan.ConnectorException;
import eldevan.InsufficientPermissionException;
import eldevan.InvalidConfigurationException;
import eldevan.ObjectNotFoundException;

/**
 * The rules the HCM connector's jobs rest on: the mapping of failed replies, the last aggregation date
 * as the host keeps it, and a person's state from its dates and assignments.
 */
public class OracleFusionHCMRulesTest {

    static WebServicesSdkException reply(int status) {
        return new WebServicesSdkException("reply", new HttpException("http://127.0.0.1/x", status, "HTTP " + status, null, null));
    }

    @Test
    public void failedRepliesBecomeTheConnectorExceptionOfTheirStatus() {
        assertThrows(InvalidConfigurationException.class, () -> OracleFusionHCMUtil.handleConnectorException(reply(401)));
        assertThrows(InsufficientPermissionException.class, () -> OracleFusionHCMUtil.handleConnectorException(reply(403)));
        assertThrows(ObjectNotFoundException.class, () -> OracleFusionHCMUtil.handleConnectorException(reply(404).getCause()));
        ConnectorException own = new ConnectorException("Found empty create self link");
        assertEquals(own, assertThrows(ConnectorException.class, () -> OracleFusionHCMUtil.handleConnectorException(own)));
        // any other failure is left to its caller, which reports it
        OracleFusionHCMUtil.handleConnectorException(reply(400));
        OracleFusionHCMUtil.handleConnectorException(new IllegalStateException());
    }

    @Test
    public void theLastAggregationDateIsReadInTheFormsItIsKeptIn() {
        Date kept = new Date(1_700_000_000_000L);
        String hostForm = DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US).format(kept);
        assertEquals(kept, OracleFusionHCMUtil.getLastAggregationDate(hostForm));
        assertEquals(kept, OracleFusionHCMUtil.getLastAggregationDate("2023-11-14T22:13:20Z"));
        assertEquals(kept, OracleFusionHCMUtil.getLastAggregationDate(kept.getTime()));
        assertThrows(InvalidConfigurationException.class, () -> OracleFusionHCMUtil.getLastAggregationDate("yesterday"));
        assertTrue(OracleFusionHCMUtil.isEffectiveDeltaDoneForDay(new Date()));
        assertFalse(OracleFusionHCMUtil.isEffectiveDeltaDoneForDay(kept));
    }

    static Map<String, Object> assignment(String name, String start, String end) {
        Map<String, Object> assignment = new HashMap<>();
        assignment.put("AssignmentName", name);
        assignment.put("EffectiveStartDate", start);
        assignment.put("EffectiveEndDate", end);
        return assignment;
    }

    @Test
    public void aPersonsStateComesFromItsDatesAndItsAssignmentInEffect() throws Exception {
        String today = LocalDate.now(ZoneOffset.UTC).toString();
        String tomorrow = LocalDate.now(ZoneOffset.UTC).plusDays(1).toString();
        Map<String, Object> person = new HashMap<>();
        person.put("TERMINATION_DATE", today);
        assertTrue(OracleFusionHCMUtil.isPersonTerminated(person));
        person.put("TERMINATION_DATE", tomorrow);
        assertFalse(OracleFusionHCMUtil.isPersonTerminated(person));
        assertTrue(OracleFusionHCMUtil.isPersonFutureTerminated(person));
        person.put("HIRE_DATE", tomorrow);
        assertTrue(OracleFusionHCMUtil.isPersonFutureHire(person));

        List<Object> assignments = new ArrayList<>();
        assignments.add(assignment("ended", "2010-01-01", "2011-01-01"));
        assignments.add(assignment("current", "2011-01-02", "4712-12-31"));
        assignments.add(assignment("next", tomorrow, "4712-12-31"));
        person.put("TEMP_ATTR_ASSIGNMENTS", assignments);
        person.put("ASSIGNMENT_NAME", null);
        OracleFusionHCMUtil.setActiveAssignmentValues(person, false, null, null, null, false);
        assertEquals("current", person.get("ASSIGNMENT_NAME"));
        OracleFusionHCMUtil.setLatestAssignmentValuesForFutureWorker(person);
        assertEquals("next", person.get("ASSIGNMENT_NAME"));
        assertFalse("only the assignment attributes the person maps are set", person.containsKey("ASSIGNMENT_JOB_ID"));
    }
}
