package eldevan.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import connector.common.JsonUtil;
import eldevan.ConnectorConfig;
import eldevan.Log;
import eldevan.Result;
import eldevan.Schema;
import eldevan.host.ConnectorHost;
import standin.workday.WorkdayServiceStandIn;

/**
 * The WorkDay connector's jobs, run through the host program against the Workday stand-in.
 */
public class WorkDayJobsTest {

    static final String DATA = "stubs/data/workday-workers.json";
    /**
     * Picks the Custom_ID whose type id is BADGE; the map in the settings exposes it as
     * BADGE__custid.
     */
    static final String BADGE_XPATH = "ns1:Worker_Data/ns1:Personal_Data/ns1:Identification_Data/ns1:Custom_ID[ns1:Custom_ID_Data/"
            + "ns1:ID_Type_Reference/ns1:ID[@ns1:type='Custom_ID_Type_ID']='BADGE']/ns1:Custom_ID_Data/ns1:ID";
    static final List<String> ATTRIBUTES = Arrays.asList("FILENUMBER", "FIRST_NAME", "LAST_NAME", "WORKER_NAME", "USERID",
            "EMAIL_ADDRESS_WORK", "EMAIL_ADDRESS_HOME", "PHONE_WORK", "PHONE_HOME", "EMPLOYEE_TYPE", "COUNTRY", "BADGE__custid");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    WorkdayServiceStandIn service;
    Map<String, Object> attributes;
    Path configFile;

    @Before
    public void startService() throws Exception {
        service = new WorkdayServiceStandIn(DATA).start(0);
        attributes = attributes(service);
        configFile = folder.newFile("workday.json").toPath();
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** The connector's settings against the stand-in: Basic authentication, two workers a page. */
    static Map<String, Object> attributes(WorkdayServiceStandIn service) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("url", service.getUrl());
        attributes.put("version", "32.1");
        attributes.put("user", "isu_connector");
        attributes.put("password", "Workday#1");
        attributes.put("ServerTimeZone", "PST");
        // Two workers a page: the four workers returned take two Get_Workers requests.
        attributes.put("ChunkSize", "2");
        attributes.put("defaultCountryCode", "USA");
        attributes.put("pastEffectiveDateOffset", "1");
        // BADGE__custid in the schema is read through this XPath.
        attributes.put("XpathAttributesMap", Map.of("BADGE__custid", BADGE_XPATH));
        attributes.put("isRestConfigEnabled", "true");
        attributes.put("restEndpoint", service.getRestUrl());
        attributes.put("tokenEndpoint", service.getTokenUrl());
        attributes.put("clientId", "wd-client");
        attributes.put("clientSecret", "wd-secret");
        attributes.put("refreshToken", "wd-refresh");
        // Badge_Color__c is written to the "color" field of the REST custom object "workerBadges".
        attributes.put("restCustomObjectAliasMap", Map.of("Badge_Color__c", "workerBadges.color"));
        return attributes;
    }

    /** Runs one operation on accounts through the host program, with the configuration as it is now. */
    Object run(String operation, String... args) throws Exception {
        // The configuration file is rewritten on every run, so changes made to attributes between
        // runs take effect.
        Map<String, Object> schema = Map.of("objectType", "account", "identityAttribute", "FILENUMBER", "attributes", ATTRIBUTES);
        Files.write(configFile, JsonUtil.toJson(Map.of("attributes", attributes, "schemas", List.of(schema))).getBytes(StandardCharsets.UTF_8));
        return new ConnectorHost(configFile).run(WorkDay.class.getName(), "account", operation, args);
    }

    @SuppressWarnings("unchecked")
    Map<String, Map<String, Object>> iterate() throws Exception {
        // A TreeMap sorts the workers by FILENUMBER, so the checks do not depend on the order of
        // the pages.
        Map<String, Map<String, Object>> workers = new TreeMap<>();
        for (Object worker : (List<Object>) run("iterate")) {
            workers.put((String) ((Map<String, Object>) worker).get("FILENUMBER"), (Map<String, Object>) worker);
        }
        return workers;
    }

    @Test
    public void testConnectionAsksForTheServerTimestamp() throws Exception {
        assertEquals("Test connection succeeded", run("testConnection"));
        assertEquals(Arrays.asList("Server_Timestamp_Get"), service.getRequests());
    }

    @Test
    public void iterateReturnsTheActiveWorkersPageByPage() throws Exception {
        Map<String, Map<String, Object>> workers = iterate();
        assertEquals(Arrays.asList("21001", "21002", "21004", "C-3001"), Arrays.asList(workers.keySet().toArray()));
        Map<String, Object> logan = workers.get("21001");
        // Phone numbers come back formatted, with the device type appended.
        assertEquals("+1 (415) 555-0100 (Telephone)", logan.get("PHONE_WORK"));
        assertEquals("lmcneil@example.com", logan.get("EMAIL_ADDRESS_WORK"));
        assertEquals("Regular", logan.get("EMPLOYEE_TYPE"));
        assertEquals("B-1001", logan.get("BADGE__custid"));
        assertEquals(2, service.getRequests().stream().filter("Get_Workers_Request"::equals).count());
    }

    @Test
    public void deltaIterationReturnsOnlyTheWorkersChangedSinceTheLastOne() throws Exception {
        iterate();
        // A full iteration records lastAggregationDate in the state file. The delta run below
        // starts from that date.
        assertTrue(Files.readString(Path.of(configFile + ".state.json")).contains("lastAggregationDate"));
        run("update", "21002", "EMAIL_ADDRESS_WORK=teresa.serrano@example.com");
        // Turned on only after the update, so 21002 is the single worker changed since the last
        // run.
        attributes.put("deltaAggregation", "true");
        Map<String, Map<String, Object>> changed = iterate();
        assertEquals(Arrays.asList("21002"), Arrays.asList(changed.keySet().toArray()));
        assertEquals("teresa.serrano@example.com", changed.get("21002").get("EMAIL_ADDRESS_WORK"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void readFindsAnEmployeeAndAContingentWorker() throws Exception {
        Map<String, Object> logan = (Map<String, Object>) run("read", "21001");
        assertEquals("Logan", logan.get("FIRST_NAME"));
        assertEquals("+1 (415) 555-0199 (Mobile)", logan.get("PHONE_HOME"));
        assertEquals("Okafor", ((Map<String, Object>) run("read", "C-3001")).get("LAST_NAME"));
    }

    @Test
    public void updateChangesThePhoneAndTheEmail() throws Exception {
        run("update", "21001", "PHONE_WORK=+1 415 555 0123", "EMAIL_ADDRESS_WORK=logan@example.org");
        List<String> contacts = service.getContacts("21001");
        // The number given as "+1 415 555 0123" is stored in the formatted form.
        assertTrue(contacts.toString(), contacts.contains("WORK primary +1 (415) 555-0123 Telephone"));
        assertTrue(contacts.toString(), contacts.contains("WORK primary logan@example.org"));
        assertTrue(service.getRequests().contains("Change_Work_Contact_Information_Request"));
    }

    @Test
    public void updateWritesTheCustomAttributesOverRest() throws Exception {
        run("update", "21001", "Badge_Color__c=green");
        assertEquals("green", service.getCustomObjects("21001").get("workerBadges").get("color"));
    }

    @Test
    public void updateChangesTheUserId() throws Exception {
        run("update", "21001", "USERID=logan.m");
        assertEquals("logan.m", service.getUserId("21001"));
    }

    @Test
    public void theHostPrintsAnItemTheUpdateRefused() throws Exception {
        // With REST turned off, the custom attribute cannot be written. The run only rewrites the
        // configuration file before the host below reads it.
        attributes.put("isRestConfigEnabled", "false");
        run("testConnection");
        ConnectorHost host = new ConnectorHost(configFile);
        host.run(WorkDay.class.getName(), "account", "update", "21001", "Badge_Color__c=green");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The assertion requires printItemResults to return true, and the printed line to open
        // with the refused item and a Failed status.
        assertTrue(host.printItemResults(new PrintStream(out, true, "UTF-8")));
        String printed = out.toString("UTF-8");
        assertTrue(printed, printed.startsWith("{\"item\":\"Badge_Color__c\",\"result\":{\"status\":\"Failed\""));
    }

    @Test
    public void updateChangesTheCustomIds() throws Exception {
        run("update", "21001", "BADGE__custid=B-2002");
        assertEquals(Map.of("BADGE", "B-2002"), service.getCustomIds("21001"));
    }

    @Test
    public void aRefusedRequestFailsTheUpdate() throws Exception {
        // The phone number is too long, and the service refuses it.
        Result result = (Result) run("update", "21001", "PHONE_WORK=+44 2079460958123456789");
        assertEquals(Result.Status.Failed, result.getStatus());
        assertTrue(ConnectorHost.failed(result));
        String message = result.getMessages().get(0);
        // The failure message names the worker and the file number in parentheses, followed by the
        // service's reason.
        assertTrue(message, message.startsWith("For user Logan McNeil(21001):"));
        assertTrue(message, message.contains("Please provide phone number in specified format"));
        // The refused change leaves the old work phone in place.
        assertTrue(service.getContacts("21001").contains("WORK primary +1 (415) 555-0100 Telephone"));
    }

    /** The configuration the host program builds from the attributes, for the tests that call the connector itself. */
    static ConnectorConfig configFor(WorkdayServiceStandIn service) {
        ConnectorConfig config = new ConnectorConfig();
        // The attributes are copied as the host builds them. The schema attributes carry only
        // names.
        config.getConfig().putAll(attributes(service));
        Schema schema = new Schema();
        schema.setObjectType("account");
        schema.setIdentityAttribute("FILENUMBER");
        for (String name : ATTRIBUTES) {
            Schema.Attribute attribute = new Schema.Attribute();
            attribute.setName(name);
            schema.addAttribute(attribute);
        }
        config.getSchemas().add(schema);
        return config;
    }

    static WorkDay connector(ConnectorConfig config) throws Exception {
        WorkDay connector = new WorkDay(config, new Log());
        // The object type is set before the connector is used, as the host does for "account".
        connector.setObjectType("account");
        return connector;
    }
}
