package eldevan.connector.oraclefusionhcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
import eldevan.InvalidConfigurationException;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.host.ConnectorHost;
import standin.oracle.HCMServiceStandIn;

/**
 * The Oracle Fusion HCM connector's jobs, run through the host program against the HCM stand-in over the
 * workers of stubs/data/oracle-hcm-workers.json: 1001 and 1002 active, 1003 terminated in 2020, 1004 hired
 * in 2099, 1005 terminating in 2099.
 */
public class OracleFusionHCMJobsTest {

    static final List<String> ATTRIBUTES = Arrays.asList("PERSON_NUMBER", "FIRST_NAME", "LAST_NAME", "USER_NAME",
            "WORK_EMAIL", "WORK_TELEPHONE", "WORK_MOBILE", "HIRE_DATE", "TERMINATION_DATE", "ASSIGNMENT_STATUS",
            "ASSIGNMENT_NAME", "Badge__c", "Manager_Name", "FUTURE_ACTION", "FUTURE_DATE");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    HCMServiceStandIn service;
    Map<String, Object> attributes = new HashMap<>();
    Path configFile;

    @Before
    public void startService() throws Exception {
        service = new HCMServiceStandIn("stubs/data/oracle-hcm-workers.json", "hcm.admin", "Welcome1").start(0);
        attributes.put("url", service.getUrl());
        attributes.put("username", "hcm.admin");
        attributes.put("password", "Welcome1");
        attributes.put("pageSize", "2");
        configFile = folder.newFile("hcm.json").toPath();
    }

    @After
    public void stopService() {
        service.stop();
    }

    Object run(String operation, String... args) throws Exception {
        Map<String, Object> schema = Map.of("objectType", "account", "identityAttribute", "PERSON_NUMBER", "attributes", ATTRIBUTES);
        Files.write(configFile, JsonUtil.toJson(Map.of("attributes", attributes, "schemas", List.of(schema))).getBytes(StandardCharsets.UTF_8));
        return new ConnectorHost(configFile).run(OracleFusionHCMConnector.class.getName(), "account", operation, args);
    }

    @SuppressWarnings("unchecked")
    Map<String, Map<String, Object>> iterate() throws Exception {
        Map<String, Map<String, Object>> persons = new TreeMap<>();
        for (Object person : (List<Object>) run("iterate")) {
            persons.put((String) ((Map<String, Object>) person).get("PERSON_NUMBER"), (Map<String, Object>) person);
        }
        return persons;
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> read(String personNumber) throws Exception {
        return (Map<String, Object>) run("read", personNumber);
    }

    long requests(String request) {
        return service.getRequests().stream().filter(request::equals).count();
    }

    @SuppressWarnings("unchecked")
    static String contact(Map<String, Object> worker, String list, String type) {
        for (Object row : (List<Object>) worker.get(list)) {
            Map<String, Object> r = (Map<String, Object>) row;
            if (r.containsValue(type)) {
                return (String) r.getOrDefault("EmailAddress", r.get("PhoneNumber"));
            }
        }
        return null;
    }

    @Test
    public void testConnectionAsksTheEmpsOrTheWorkersApi() throws Exception {
        assertEquals("Test connection succeeded", run("testConnection"));
        attributes.put("useWorkersApi", true);
        run("testConnection");
        assertEquals(Arrays.asList("GET /hcmRestApi/resources/latest/emps", "GET /hcmRestApi/resources/latest/workers"),
                service.getRequests());
    }

    @Test
    public void iterateOverTheEmpsApiGivesTheStateOfEachPersonPageByPage() throws Exception {
        Map<String, Map<String, Object>> persons = iterate();
        assertEquals(Arrays.asList("1001", "1002", "1004", "1005"), new ArrayList<>(persons.keySet()));
        // three pages of person numbers, then one read of each of the five persons
        assertEquals(3 + 5, requests("GET /hcmRestApi/resources/latest/emps"));
        Map<String, Object> jane = persons.get("1001");
        assertEquals("jane.smith@example.com", jane.get("WORK_EMAIL"));
        assertEquals("ACTIVE", jane.get("ASSIGNMENT_STATUS"));
        assertEquals("B-1001", jane.get("Badge__c"));
        assertEquals("Lee Chen", jane.get("Manager_Name"));
        assertEquals("false", jane.get("*disabled*"));
        assertEquals(Arrays.asList("true", "HIRE", "2099-01-10"), Arrays.asList(persons.get("1004").get("*disabled*"),
                persons.get("1004").get("FUTURE_ACTION"), persons.get("1004").get("FUTURE_DATE")));
        assertEquals(Arrays.asList("false", "TERMINATION"), Arrays.asList(persons.get("1005").get("*disabled*"),
                persons.get("1005").get("FUTURE_ACTION")));
        // a person terminated before the past termination offset comes only when asked for
        attributes.put("aggregatedTerminatedWorkers", true);
        assertEquals("true", iterate().get("1003").get("*disabled*"));
    }

    @Test
    public void iterateOverTheWorkersApiGivesTheWorkersOfToday() throws Exception {
        attributes.put("useWorkersApi", true);
        Map<String, Map<String, Object>> workers = iterate();
        assertEquals(Arrays.asList("1001", "1002", "1005"), new ArrayList<>(workers.keySet()));
        assertEquals("E1001", workers.get("1001").get("ASSIGNMENT_NAME"));
        assertEquals("+1 512 555 0101", workers.get("1001").get("WORK_TELEPHONE"));
        assertEquals("2099-12-31", workers.get("1005").get("FUTURE_DATE"));
    }

    @Test
    public void deltaIterationGivesTheChangedAndTheNewlyHiredPersonsSinceTheLastIteration() throws Exception {
        attributes.put("deltaAggregation", true);
        iterate();
        assertTrue(Files.readString(Path.of(configFile + ".state.json")).contains("lastAggregationDate"));
        run("update", "1002", "WORK_EMAIL=lee.chen@example.org");
        service.hire(JsonUtil.toMap(JsonUtil.toJson(service.getWorker("1001")).replace("\"1001\"", "\"1006\"")
                .replace("300000001", "300000006")));
        Map<String, Map<String, Object>> changed = iterate();
        assertEquals(Arrays.asList("1002", "1006"), new ArrayList<>(changed.keySet()));
        assertEquals("lee.chen@example.org", changed.get("1002").get("WORK_EMAIL"));
        assertEquals(true, changed.get("1002").get("incomplete"));
        assertEquals("Smith", changed.get("1006").get("LAST_NAME"));
        assertNull(changed.get("1006").get("incomplete"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deltaIterationGivesEachHireAndChangeOnceWhenOneFeedHasMorePagesThanAnother() throws Exception {
        attributes.put("deltaAggregation", true);
        attributes.put("pageSize", "3");
        iterate();
        for (String n : List.of("1006", "1007")) {
            service.hire(JsonUtil.toMap(JsonUtil.toJson(service.getWorker("1001")).replace("\"1001\"", "\"" + n + "\"")
                    .replace("300000001", "30000" + n)));
        }
        for (String n : List.of("1001", "1002", "1005", "1001")) {
            run("update", n, "WORK_EMAIL=" + n + "@example.org");
        }
        // three entries a page: the empupdate feed pages on after the newhire feed has ended
        List<String> persons = new ArrayList<>();
        ((List<Map<String, Object>>) run("iterate")).forEach(p -> persons.add((String) p.get("PERSON_NUMBER")));
        Collections.sort(persons);
        assertEquals(Arrays.asList("1001", "1001", "1002", "1005", "1006", "1007"), persons);
    }

    @Test
    public void readGivesOnePersonOverEitherApi() throws Exception {
        Map<String, Object> omar = read("1003");
        assertEquals(Arrays.asList("Omar", "INACTIVE", "true"), Arrays.asList(omar.get("FIRST_NAME"),
                omar.get("ASSIGNMENT_STATUS"), omar.get("*disabled*")));
        attributes.put("useWorkersApi", true);
        Map<String, Object> jane = read("1001");
        assertEquals(Arrays.asList("Smith", "2019-03-01", "B-1001"), Arrays.asList(jane.get("LAST_NAME"),
                jane.get("HIRE_DATE"), jane.get("Badge__c")));
        assertThrows(ObjectNotFoundException.class, () -> read("1004"));
        attributes.put("effectiveDateOffset", "36500");
        assertEquals("HIRE", read("1004").get("FUTURE_ACTION"));
    }

    @Test
    public void updateOverTheEmpsApiPatchesThePersonItsDffAndItsUserName() throws Exception {
        Result result = (Result) run("update", "1002", "WORK_EMAIL=lee@example.org", "Badge__c=B-9", "USER_NAME=LCHEN");
        assertEquals(Result.Status.Committed, result.getStatus());
        Map<String, Object> lee = service.getWorker("1002");
        assertEquals("lee@example.org", contact(lee, "emails", "W1"));
        assertEquals(Map.of("Badge", "B-9"), lee.get("dff"));
        assertEquals("LCHEN", lee.get("UserName"));
        // one request for the standard attributes and one for the custom ones, whatever the number of items
        assertEquals(1, requests("PATCH /hcmRestApi/resources/latest/emps/300000002"));
        assertEquals(1, requests("PATCH /hcmRestApi/resources/latest/emps/300000002/child/personDFF/300000002"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void updateOverTheWorkersApiPatchesOrCreatesTheContactsOfTheWorker() throws Exception {
        attributes.put("useWorkersApi", true);
        Result result = (Result) run("update", "1001", "WORK_EMAIL=jane@example.org", "WORK_MOBILE=+1 512 555 0177",
                "Badge__c=B-7", "USER_NAME=JSMITH");
        assertEquals(Result.Status.Committed, result.getStatus());
        Map<String, Object> jane = service.getWorker("1001");
        assertEquals("jane@example.org", contact(jane, "emails", "W1"));
        assertEquals("+1 512 555 0177", contact(jane, "phones", "WM"));
        assertEquals("B-7", ((Map<String, Object>) jane.get("dff")).get("Badge"));
        assertEquals("JSMITH", jane.get("UserName"));
        assertTrue(service.getRequests().contains("POST /hcmRestApi/resources/latest/workers/300000001/child/phones"));
    }

    @Test
    public void errorRepliesAreReportedAsTheConnectorMapsThem() throws Exception {
        Result refused = (Result) run("update", "1002", "WORK_EMAIL=not-an-address");
        assertEquals(Result.Status.Failed, refused.getStatus());
        assertTrue(refused.getMessages().get(0), refused.getMessages().get(0).contains("not-an-address is not valid"));
        assertEquals("lee.chen@example.com", contact(service.getWorker("1002"), "emails", "W1"));
        assertThrows(ObjectNotFoundException.class, () -> read("9999"));
        attributes.put("password", "wrong");
        assertThrows(InvalidConfigurationException.class, () -> run("testConnection"));
    }
}
