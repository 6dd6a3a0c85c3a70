package eldevan.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import eldevan.ConnectorConfig;
import eldevan.Item;
import eldevan.Log;
import eldevan.Result;
import eldevan.Schema;
import standin.workday.WorkdayServiceStandIn;

/**
 * The WorkDay connector's jobs, run as the host runs a connector (a configuration with an
 * account schema, the (config, log) constructor, setObjectType, then the operation) against
 * the Workday stand-in.
 */
public class WorkDayJobsTest {

    static final String DATA = "stubs/data/workday-workers.json";
    static final String BADGE_XPATH = "ns1:Worker_Data/ns1:Personal_Data/ns1:Identification_Data/ns1:Custom_ID[ns1:Custom_ID_Data/"
            + "ns1:ID_Type_Reference/ns1:ID[@ns1:type='Custom_ID_Type_ID']='BADGE']/ns1:Custom_ID_Data/ns1:ID";

    WorkdayServiceStandIn service;
    ConnectorConfig config;

    @Before
    public void startService() throws Exception {
        service = new WorkdayServiceStandIn(DATA).start(0);
        config = configFor(service);
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** The settings of the connector against the stand-in: Basic authentication, two workers a page. */
    static ConnectorConfig configFor(WorkdayServiceStandIn service) {
        ConnectorConfig config = new ConnectorConfig();
        config.setAttribute("url", service.getUrl());
        config.setAttribute("version", "32.1");
        config.setAttribute("user", "isu_connector");
        config.setAttribute("password", "Workday#1");
        config.setAttribute("ServerTimeZone", "PST");
        config.setAttribute("ChunkSize", "2");
        config.setAttribute("defaultCountryCode", "USA");
        config.setAttribute("pastEffectiveDateOffset", "1");
        config.setAttribute("XpathAttributesMap", new HashMap<>(Map.of("BADGE__custid", BADGE_XPATH)));
        config.setAttribute("restEndpoint", service.getRestUrl());
        config.setAttribute("isRestConfigEnabled", "true");
        config.setAttribute("tokenEndpoint", service.getTokenUrl());
        config.setAttribute("clientId", "wd-client");
        config.setAttribute("clientSecret", "wd-secret");
        config.setAttribute("refreshToken", "wd-refresh");
        config.setAttribute("restCustomObjectAliasMap", new HashMap<>(Map.of("Badge_Color__c", "workerBadges.color")));
        Schema schema = new Schema();
        schema.setObjectType("account");
        schema.setIdentityAttribute("FILENUMBER");
        for (String name : Arrays.asList("FILENUMBER", "FIRST_NAME", "LAST_NAME", "USERID", "EMAIL_ADDRESS_WORK", "EMAIL_ADDRESS_HOME",
                "PHONE_WORK", "PHONE_HOME", "EMPLOYEE_TYPE", "COUNTRY", "BADGE__custid")) {
            Schema.Attribute attribute = new Schema.Attribute();
            attribute.setName(name);
            schema.addAttribute(attribute);
        }
        config.getSchemas().add(schema);
        return config;
    }

    static WorkDay connector(ConnectorConfig config) throws Exception {
        WorkDay connector = new WorkDay(config, new Log());
        connector.setObjectType("account");
        return connector;
    }

    /** The workers of an aggregation by id. */
    static Map<String, Map<String, Object>> aggregate(ConnectorConfig config) throws Exception {
        WorkDay connector = connector(config);
        Map<String, Map<String, Object>> workers = new TreeMap<>();
        for (Iterator<Map<String, Object>> it = connector.iterate(null); it.hasNext();) {
            Map<String, Object> worker = it.next();
            workers.put((String) worker.get("FILENUMBER"), worker);
        }
        connector.close();
        return workers;
    }

    static List<Item> items(Object... nameValues) {
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            items.add(new Item((String) nameValues[i], Item.Operation.Set, nameValues[i + 1]));
        }
        return items;
    }

    @Test
    public void testConnectionAsksForTheServerTimestamp() throws Exception {
        connector(config).testConnection();
        assertEquals(Arrays.asList("Server_Timestamp_Get"), service.getRequests());
    }

    @Test
    public void iterateReturnsTheActiveWorkersPageByPage() throws Exception {
        Map<String, Map<String, Object>> workers = aggregate(config);
        assertEquals(Arrays.asList("21001", "21002", "21004", "C-3001"), new ArrayList<>(workers.keySet()));
        Map<String, Object> logan = workers.get("21001");
        assertEquals("+1 (415) 555-0100 (Telephone)", logan.get("PHONE_WORK"));
        assertEquals("lmcneil@example.com", logan.get("EMAIL_ADDRESS_WORK"));
        assertEquals("Regular", logan.get("EMPLOYEE_TYPE"));
        assertEquals("B-1001", logan.get("BADGE__custid"));
        assertEquals(2, service.getRequests().stream().filter("Get_Workers_Request"::equals).count());
        assertTrue(config.getAttribute("lastAggregationDate") != null);
    }

    @Test
    public void deltaIterationReturnsOnlyTheWorkersChangedSinceTheLastOne() throws Exception {
        aggregate(config);
        connector(config).update("21002", items("EMAIL_ADDRESS_WORK", "teresa.serrano@example.com"));
        config.setAttribute("deltaAggregation", "true");
        Map<String, Map<String, Object>> changed = aggregate(config);
        assertEquals(Arrays.asList("21002"), new ArrayList<>(changed.keySet()));
        assertEquals("teresa.serrano@example.com", changed.get("21002").get("EMAIL_ADDRESS_WORK"));
    }

    @Test
    public void readFindsAnEmployeeAndAContingentWorker() throws Exception {
        WorkDay connector = connector(config);
        Map<String, Object> logan = connector.read("21001");
        assertEquals("Logan", logan.get("FIRST_NAME"));
        assertEquals("+1 (415) 555-0199 (Mobile)", logan.get("PHONE_HOME"));
        assertEquals("Okafor", connector.read("C-3001").get("LAST_NAME"));
    }

    @Test
    public void updateChangesThePhoneAndTheEmail() throws Exception {
        List<Item> items = items("PHONE_WORK", "+1 415 555 0123", "EMAIL_ADDRESS_WORK", "logan@example.org");
        connector(config).update("21001", items);
        assertNull(items.get(0).getResult());
        List<String> contacts = service.getContacts("21001");
        assertTrue(contacts.toString(), contacts.contains("WORK primary +1 (415) 555-0123 Telephone"));
        assertTrue(contacts.toString(), contacts.contains("WORK primary logan@example.org"));
        assertTrue(service.getRequests().contains("Change_Work_Contact_Information_Request"));
    }

    @Test
    public void updateWritesTheCustomAttributesOverRest() throws Exception {
        List<Item> items = items("Badge_Color__c", "green");
        connector(config).update("21001", items);
        assertEquals(Result.Status.Committed, items.get(0).getResult().getStatus());
        assertEquals("green", service.getCustomObjects("21001").get("workerBadges").get("color"));
    }

    @Test
    public void updateChangesTheUserId() throws Exception {
        connector(config).update("21001", items("USERID", "logan.m"));
        assertEquals("logan.m", service.getUserId("21001"));
    }

    @Test
    public void updateChangesTheCustomIds() throws Exception {
        connector(config).update("21001", items("BADGE__custid", "B-2002"));
        assertEquals(Map.of("BADGE", "B-2002"), service.getCustomIds("21001"));
    }

    @Test
    public void aRefusedRequestFailsItsItems() throws Exception {
        List<Item> items = items("PHONE_WORK", "+44 2079460958123456789");
        connector(config).update("21001", items);
        Result result = items.get(0).getResult();
        assertEquals(Result.Status.Failed, result.getStatus());
        assertTrue(result.getMessages().toString(), result.getMessages().toString().contains("Please provide phone number in specified format"));
        assertTrue(service.getContacts("21001").contains("WORK primary +1 (415) 555-0100 Telephone"));
    }
}
