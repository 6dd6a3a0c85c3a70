// Stand-in for the older connector host program (branobex API): builds the application of a JSON
// configuration file, loads a connector of the older API by class name on it, runs one operation on one
// object type and prints what comes back, one JSON value a line. It exits non-zero when the result, or one
// of the results the connector set on the plan's requests, failed.
//
// usage: ApplicationHost <connector class> <config.json> <object type> <operation> [arguments]
//   testConfiguration | iterate [filter] | read <id> | authenticate <identity> <password> | provision <plan.json>
//   | defaultAttributes
//
// The configuration file: {"attributes": {name: value ...}, "schemas": [{"objectType": ..., "identityAttribute":
// ..., "attributes": [name, or {"name": ..., "type": ...} ...]} ...]}. A plan file: [{"nativeIdentity": ...,
// "operation": "Create|Modify|Delete|Enable|Disable|Unlock", "attributes": [{"name": ..., "operation":
// "Add|Set|Remove", "value": ...}]} ...], account requests of one plan. A provision prints the plan's result,
// then the result of each request where the connector gave one (e.g. the object it created, or why it failed).
package branobex.host;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import branobex.connector.AbstractConnector;
import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Filter;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import connector.common.JsonUtil;

public class ApplicationHost {

    private final Path configFile;
    /** The plan of the last provision, whose requests the connector may give results of their own. */
    private ProvisioningPlan plan;

    public ApplicationHost(Path configFile) {
        this.configFile = configFile;
    }

    public static void main(String[] args) {
        if (args.length < 4) {
            System.err.println("usage: ApplicationHost <connector class> <config.json> <object type> <operation> [arguments]");
            System.exit(2);
        }
        try {
            ApplicationHost host = new ApplicationHost(Paths.get(args[1]));
            Object result = host.run(args[0], args[2], args[3], Arrays.copyOfRange(args, 4, args.length));
            if (result instanceof List) {
                ((List<?>) result).forEach(r -> System.out.println(JsonUtil.toJson(r)));
            } else {
                System.out.println(result instanceof String ? result : JsonUtil.toJson(result));
            }
            if (host.failed(result)) {
                System.exit(1);
            }
        } catch (Exception e) {
            System.err.println("ERROR " + e.getClass().getSimpleName() + ": " + e.getMessage());
            System.exit(1);
        }
    }

    /** True when the result, or one of the results on the last provision's requests, failed. */
    public boolean failed(Object result) {
        Stream<Object> results = plan == null ? Stream.empty() : plan.getAllRequests().stream().flatMap(r -> Stream.concat(
                Stream.of(r.getResult()), Stream.concat(r.getAttributeRequests().stream(), r.getPermissionRequests().stream())
                        .map(ProvisioningPlan.GenericRequest::getResult)));
        Stream<?> printed = result instanceof List ? ((List<?>) result).stream() : Stream.of(result);
        return Stream.concat(printed, results).anyMatch(r -> r instanceof ProvisioningResult
                && ProvisioningResult.STATUS_FAILED.equals(((ProvisioningResult) r).getStatus()));
    }

    /** Runs the operation on a connector made for the configured application; iterations are read to the end. */
    public Object run(String connectorClass, String objectType, String operation, String... args) throws Exception {
        AbstractConnector connector;
        try {
            connector = Class.forName(connectorClass).asSubclass(AbstractConnector.class)
                    .getConstructor(Application.class).newInstance(application());
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
        switch (operation) {
            case "testConfiguration":
                connector.testConfiguration();
                return "Test configuration succeeded";
            case "iterate":
                List<ResourceObject> objects = new ArrayList<>();
                CloseableIterator<ResourceObject> it = connector.iterateObjects(objectType,
                        args.length > 0 ? new Filter(args[0]) : null, null);
                try {
                    it.forEachRemaining(objects::add);
                } finally {
                    it.close();
                }
                return objects;
            case "read":
                return connector.getObject(objectType, args[0], null);
            case "authenticate":
                return connector.authenticate(args[0], args[1]);
            case "provision":
                plan = plan(Paths.get(args[0]));
                ProvisioningResult result = connector.provision(plan);
                List<ProvisioningResult> results = new ArrayList<>(List.of(result));
                plan.getAllRequests().stream().map(ProvisioningPlan.AbstractRequest::getResult).filter(Objects::nonNull)
                        .forEach(results::add);
                return results.size() == 1 ? result : results;
            case "defaultAttributes":
                return connector.getDefaultAttributes();
            default:
                throw new IllegalArgumentException("Unknown operation: " + operation);
        }
    }

    private Application application() throws IOException {
        Map<String, Object> file = JsonUtil.toMap(new String(Files.readAllBytes(configFile), StandardCharsets.UTF_8));
        Application application = new Application();
        if (file.get("attributes") != null) {
            application.getAttributes().putAll(JsonUtil.toMap(file.get("attributes")));
        }
        for (Object s : (List<?>) file.getOrDefault("schemas", new ArrayList<>())) {
            Map<String, Object> map = JsonUtil.toMap(s);
            Schema schema = new Schema();
            schema.setObjectType((String) map.get("objectType"));
            schema.setIdentityAttribute((String) map.get("identityAttribute"));
            for (Object a : (List<?>) map.getOrDefault("attributes", new ArrayList<>())) {
                Map<String, Object> definition = a instanceof Map ? JsonUtil.toMap(a) : Map.of("name", a);
                schema.getAttributes().add(new AttributeDefinition((String) definition.get("name"),
                        (String) definition.getOrDefault("type", "string")));
            }
            application.getSchemas().add(schema);
        }
        return application;
    }

    private static ProvisioningPlan plan(Path file) throws IOException {
        ProvisioningPlan plan = new ProvisioningPlan();
        for (Object r : JsonUtil.toList(new String(Files.readAllBytes(file), StandardCharsets.UTF_8))) {
            Map<String, Object> map = JsonUtil.toMap(r);
            ProvisioningPlan.AccountRequest request = new ProvisioningPlan.AccountRequest();
            request.setNativeIdentity((String) map.get("nativeIdentity"));
            request.setOp(ProvisioningPlan.ObjectOperation.valueOf((String) map.get("operation")));
            for (Object a : (List<?>) map.getOrDefault("attributes", new ArrayList<>())) {
                Map<String, Object> attribute = JsonUtil.toMap(a);
                request.getAttributeRequests().add(new ProvisioningPlan.AttributeRequest((String) attribute.get("name"),
                        ProvisioningPlan.Operation.valueOf((String) attribute.get("operation")), attribute.get("value")));
            }
            plan.getAllRequests().add(request);
            plan.setNativeIdentity(request.getNativeIdentity());
        }
        return plan;
    }
}
