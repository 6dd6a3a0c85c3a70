/*
 * Exercises the Fieldglass and S/4HANA Cloud helpers directly, without a connector host, by
 * building their inputs in memory. The report test starts an HttpServer on the loopback address
 * that plays both the token endpoint and one report, then drives the user and worker download
 * processors against it; the role test writes a CSV file that SAPS4HANACloudService reads through
 * its iterator and its lookup by UUID. The server and the file are each removed in a finally
 * block, so a failing assertion does not leave them behind.
 */
package eldevan.connector.sapfieldglass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.resource.Resource;
import eldevan.ConnectorConfig;
import eldevan.Item;
import eldevan.Result;
import eldevan.Schema;
import eldevan.connector.sapfieldglass.report.download.ReportDownloadRequest;
import eldevan.connector.sapfieldglass.report.download.UserDataDownloadProcessor;
import eldevan.connector.sapfieldglass.report.download.WorkerDataDownloadProcessor;
import eldevan.connector.saps4hanacloud.service.SAPS4HANACloudService;

/**
 * The Fieldglass helpers' rules: the check of a provisioning result, the consolidation of the records
 * of one worker, and the report processors' mapping of a report's rows; and the S/4HANA Cloud helpers'
 * reading of the role details file.
 */
public class SapFieldglassRulesTest {

    @Test
    public void theValidatorFailsTheItemsTheResultDoesNotShow() {
        Map<String, Object> ro = new HashMap<>();
        ro.put("Job Title", "Engineer");
        ro.put("Roles", Arrays.asList("a", "b"));
        List<Item> items = Arrays.asList(new Item("Job Title", Item.Operation.Set, "Engineer"),
                new Item("Job Title", Item.Operation.Set, "Manager"),
                new Item("Roles", Item.Operation.Add, Arrays.asList("a", "b")),
                new Item("Roles", Item.Operation.Add, "c"),
                new Item("Roles", Item.Operation.Remove, "b"),
                new Item("Region", Item.Operation.Remove, "EU"));
        // Items the result object bears out get no result and the rest get Failed: Set Engineer
        // matches, Set Manager does not; Add [a, b] is present, Add c is not; Remove b fails
        // because b is still in Roles; Remove EU from Region passes because ro has no Region at
        // all.
        new SAPFieldGlassResultValidator().validate(items, ro);
        assertNull(items.get(0).getResult());
        assertEquals(Result.Status.Failed, items.get(1).getResult().getStatus());
        assertNull(items.get(2).getResult());
        assertEquals(Result.Status.Failed, items.get(3).getResult().getStatus());
        assertEquals(Result.Status.Failed, items.get(4).getResult().getStatus());
        assertNull(items.get(5).getResult());
    }

    private static Resource worker(String id, String start, String end) {
        Resource worker = new Resource();
        worker.put("Worker Id", id);
        worker.put("Worker Start Date", start);
        worker.put("Worker End Date", end);
        // Every record shares the same current date, and the dates read month/day/year, as
        // 12/31/2019 shows.
        worker.put("Current Date", "05/10/2020");
        return worker;
    }

    @Test
    public void anActiveRecordWinsAndTheFutureOnesBecomeItsFutureActions() {
        // Against 05/10/2020, "old" has ended, "next" and "later" start in the future, and "now"
        // starts and ends on the current date, so it is the only active record.
        Queue<Resource> records = new ArrayDeque<>(Arrays.asList(worker("old", "01/01/2019", "12/31/2019"),
                worker("later", "09/01/2020", "12/31/2020"), worker("now", "05/10/2020", "05/10/2020"),
                worker("next", "06/01/2020", "08/31/2020")));
        Resource consolidated = new WorkerConsolidationService().consolidateWorkerData(records);
        assertEquals("now", consolidated.get("Worker Id"));
        assertEquals(false, consolidated.get("*disabled*"));
        String futureActions = (String) consolidated.get("Future Actions");
        // The future actions list "next" (06/01/2020) before "later" (09/01/2020) even though
        // "later" comes first in the queue, so they are ordered by start date.
        assertTrue(futureActions, futureActions.indexOf("06/01/2020") < futureActions.indexOf("09/01/2020"));
        // The queue still holds all four records after consolidation.
        assertEquals(4, records.size());
    }

    @Test
    public void withoutAnActiveRecordTheLastTerminatedOneStandsDisabled() {
        // Both records end before 05/10/2020, so none is active and none lies in the future.
        Queue<Resource> records = new ArrayDeque<>(Arrays.asList(worker("first", "01/01/2018", "12/31/2018"),
                worker("second", "01/01/2019", "12/31/2019")));
        Resource consolidated = new WorkerConsolidationService().consolidateWorkerData(records);
        assertEquals("second", consolidated.get("Worker Id"));
        assertEquals(true, consolidated.get("*disabled*"));
        assertNull(consolidated.get("Future Actions"));
    }

    /** A report service on this machine: the token endpoint and one report, each answered once asked right. */
    private static HttpServer reportService(String report) throws IOException {
        // Port 0 lets the system pick a free port, which the test reads back from getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The token endpoint always sends the same token body but answers 401 unless the
        // X-ApplicationKey header is "app-key".
        server.createContext("/oauth2/v2.0/token", exchange -> reply(exchange, "app-key".equals(exchange.getRequestHeaders()
                .getFirst("X-ApplicationKey")) ? 200 : 401, "{\"access_token\": \"t1\", \"token_type\": \"Bearer\"}"));
        // The context matches any path under the report R1, and answers only a request that
        // carries the token t1 issued above.
        server.createContext("/api/vc/report/R1/", exchange -> reply(exchange, "Bearer t1".equals(exchange.getRequestHeaders()
                .getFirst("Authorization")) ? 200 : 401, report));
        server.start();
        return server;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        // The length given is that of the encoded bytes, not of the string, so non-ASCII bodies
        // are sent whole.
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @Test
    public void theReportProcessorsMapTheRowsOfTheirReports() throws Exception {
        HttpServer server = reportService("{\"Data\": [{\"Username\": \"jdoe\", \"Dept\": \"IT\", \"Email\": \"j@x.org\","
                + " \"SP Consolidated Worker ID\": \"W1\", \"Worker Type\": \"Contractor\"}]}");
        try {
            Map<String, Object> attributes = new HashMap<>();
            // The URL is built from the port the server actually bound to.
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            attributes.put("host", url);
            attributes.put("hostCopy", url);
            attributes.put("client_id", "c");
            attributes.put("client_secret", "s");
            attributes.put("applicationKey", "app-key");
            ConnectorConfig config = new ConnectorConfig();
            Map<String, Object> mapping = new HashMap<>();
            // Each entry maps an attribute name to the report column it comes from, under
            // userReportAttrName for the user report and workerReportAttrName for the worker
            // report.
            mapping.put("Login Name", Map.of("userReportAttrName", "Username"));
            mapping.put("Department", Map.of("userReportAttrName", "Dept"));
            mapping.put("Email", Map.of("userReportAttrName", "Email"));
            mapping.put("Worker Type", Map.of("workerReportAttrName", "Worker Type"));
            config.setAttribute("jsonPathMappingForReports", mapping);
            // R1 is the report id the server's context answers to.
            ReportDownloadRequest request = new ReportDownloadRequest(attributes, "R1", null, config);

            UserDataDownloadProcessor users = new UserDataDownloadProcessor();
            EndpointConfig userReport = users.createEndPointConfigToDownloadReport(request);
            Map<String, Object> user = users.processDownloadRequest(userReport, new ExecutionMediator(new HashMap<>()))
                    .getResources().get(0);
            // Compared as exact contents, so any extra key in the mapped row fails the test.
            assertEquals(Map.of("Login Name", "jdoe", "Department", "IT"), new HashMap<>(user));

            WorkerDataDownloadProcessor workers = new WorkerDataDownloadProcessor();
            EndpointConfig workerReport = workers.createEndPointConfigToDownloadReport(request);
            Map<String, Object> worker = workers.processDownloadRequest(workerReport, new ExecutionMediator(new HashMap<>()))
                    .getResources().get(0);
            // Id is taken from the "SP Consolidated Worker ID" column even though the mapping has
            // no entry for it.
            assertEquals(Map.of("Id", "W1", "Worker Type", "Contractor"), new HashMap<>(worker));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theS4HanaRoleFileKeepsAQuotedCommaInItsValueAndPassesOverAShortRow() throws Exception {
        Path file = Files.createTempFile("roles", ".csv");
        try {
            // A header row, a row whose description and UUID are empty, and a row whose
            // description holds a comma inside quotes.
            Files.write(file, Arrays.asList("Business Role ID,Business Role Description,Business Role UUID", "Z_OLD,,",
                    "Z_SALES,\"Sales, North\",uuid-1"));
            Schema group = new Schema();
            group.setObjectType("group");
            // The identity is the UUID column, which getGroup looks up below; the attribute names
            // match the CSV header.
            group.setIdentityAttribute("Business Role UUID");
            for (String name : Arrays.asList("Business Role ID", "Business Role Description", "Business Role UUID")) {
                Schema.Attribute attribute = new Schema.Attribute();
                attribute.setName(name);
                group.addAttribute(attribute);
            }
            ConnectorConfig config = new ConnectorConfig();
            config.setAttribute("roleDetailsFile", file.toString());
            config.getSchemas().add(group);
            SAPS4HANACloudService service = new SAPS4HANACloudService(config);
            Map<String, Object> sales = Map.of("Business Role ID", "Z_SALES", "Business Role Description", "Sales, North",
                    "Business Role UUID", "uuid-1");
            Iterator<Map<String, Object>> groups = service.iterateGroups();
            // The first group is taken without checking it; the second must be the Z_SALES row
            // with its quoted comma kept.
            groups.next();
            assertEquals(sales, groups.next());
            // Looking the group up by its UUID gives the same map as iterating.
            assertEquals(sales, service.getGroup("uuid-1"));
        } finally {
            Files.delete(file);
        }
    }
}
