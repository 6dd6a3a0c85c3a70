package eldevan.connector;

import static eldevan.connector.WorkDayJobsTest.configFor;
import static eldevan.connector.WorkDayJobsTest.connector;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import eldevan.ConnectorConfig;
import eldevan.InvalidConfigurationException;
import eldevan.Item;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.Schema;
import standin.workday.WorkdayServiceStandIn;

/**
 * The rules and error paths the WorkDay jobs rest on: authentication, unknown workers, the
 * deletions of contacts, the v24.1 contact request, items the update cannot take, and the
 * terminated workers of a full aggregation.
 */
public class WorkDayRulesTest {

    WorkdayServiceStandIn service;
    ConnectorConfig config;

    @Before
    public void startService() throws Exception {
        service = new WorkdayServiceStandIn(WorkDayJobsTest.DATA).start(0);
        config = configFor(service);
    }

    @After
    public void stopService() {
        service.stop();
    }

    static List<Item> items(Object... nameValues) {
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            items.add(new Item((String) nameValues[i], Item.Operation.Set, nameValues[i + 1]));
        }
        return items;
    }

    static Map<String, Map<String, Object>> aggregate(ConnectorConfig config) throws Exception {
        Map<String, Map<String, Object>> workers = new TreeMap<>();
        for (Iterator<Map<String, Object>> it = connector(config).iterate(null); it.hasNext();) {
            Map<String, Object> worker = it.next();
            workers.put((String) worker.get("FILENUMBER"), worker);
        }
        return workers;
    }

    @Test
    public void aWrongPasswordFailsTheConnectionTest() throws Exception {
        config.setAttribute("password", "wrong");
        try {
            connector(config).testConnection();
            fail();
        } catch (InvalidConfigurationException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("invalid username or password"));
        }
    }

    @Test
    public void oauth2SendsTheBearerTokenOfTheRefreshToken() throws Exception {
        config.setAttribute("auth_type", "OAuth2");
        config.setAttribute("password", "wrong");
        connector(config).testConnection();
        assertEquals(Arrays.asList("Server_Timestamp_Get"), service.getRequests());
    }

    @Test
    public void oauth2RefreshesAnAccessTokenTheServiceRefuses() throws Exception {
        config.setAttribute("auth_type", "OAuth2");
        config.setAttribute("access_token", "refused");
        connector(config).testConnection();
        assertEquals(Arrays.asList("Server_Timestamp_Get"), service.getRequests());
    }

    @Test
    public void readingAnUnknownWorkerThrowsObjectNotFound() throws Exception {
        try {
            connector(config).read("99999");
            fail();
        } catch (ObjectNotFoundException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("99999"));
        }
    }

    @Test
    public void emptyValuesDeleteTheHomeEmailAndTheHomeMobile() throws Exception {
        connector(config).update("21001", items("EMAIL_ADDRESS_HOME", null, "HOME_MOBILE", null));
        List<String> contacts = service.getContacts("21001");
        assertEquals(Arrays.asList("WORK primary +1 (415) 555-0100 Telephone", "WORK primary lmcneil@example.com"), contacts);
        assertEquals(2, service.getRequests().stream().filter("Change_Home_Contact_Information_Request"::equals).count());
    }

    @Test
    public void version24SendsOneMaintainContactInformationRequest() throws Exception {
        config.setAttribute("version", "24.1");
        connector(config).update("21001", items("EMAIL_ADDRESS_WORK", "logan@example.org"));
        assertTrue(service.getContacts("21001").contains("WORK primary logan@example.org"));
        assertTrue(service.getRequests().contains("Maintain_Contact_Information_for_Person_Event_Request"));
    }

    @Test
    public void itemsTheUpdateCannotTakeFailAlone() throws Exception {
        config.setAttribute("isRestConfigEnabled", "false");
        List<Item> items = items("NO_SUCH_ATTRIBUTE", "x", "Badge_Color__c", "green", "USERID", "logan.m");
        connector(config).update("21001", items);
        assertEquals(Result.Status.Failed, items.get(0).getResult().getStatus());
        assertEquals(Result.Status.Failed, items.get(1).getResult().getStatus());
        assertTrue(service.getCustomObjects("21001").isEmpty());
        assertEquals("logan.m", service.getUserId("21001"));
    }

    @Test
    public void aPastTerminationOffsetAddsTheTerminatedWorkers() throws Exception {
        config.setAttribute("Past_Termination_Offset", "0");
        Map<String, Map<String, Object>> workers = aggregate(config);
        assertTrue(workers.containsKey("21003"));
        assertEquals("0", workers.get("21003").get("IS_ACTIVE"));
        assertFalse(aggregate(configFor(service)).containsKey("21003"));
    }

    @Test
    public void workersWithoutAnIdAreAllAggregated() throws Exception {
        Schema.Attribute wid = new Schema.Attribute();
        wid.setName("WORKER_WID");
        config.getSchemas().get(0).addAttribute(wid);
        config.setAttribute("XpathAttributesMap", Map.of("WORKER_WID", "ns1:Worker_Reference/ns1:ID[@ns1:type='WID']"));
        // A stylesheet start of the configuration's own that gives the objects no id
        config.setAttribute("XSLTStart", "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
                + "<xsl:template match=\"/\" xmlns:ns1=\"urn:com.workday/bsvc\"><results>"
                + "<xsl:for-each select=\"ns1:Get_Workers_Response/ns1:Response_Data/ns1:Worker\"><object>");
        assertEquals(Arrays.asList("21001", "21002", "21004", "C-3001"), new ArrayList<>(aggregate(config).keySet()));
    }
}
