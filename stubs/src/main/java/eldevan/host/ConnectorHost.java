// Stand-in for the connector host program (eldevan API): loads a connector by class name with a JSON
// configuration file, runs one operation on one object type and prints what comes back, one JSON value a
// line, then the result of each item of a create, update or provision that the connector set one on; it exits
// non-zero when the operation's result, one of a provision's results or one of those failed. The connector
// state is kept between runs in <config>.state.json.
//
// usage: ConnectorHost <connector class> <config.json> <object type> <operation> [arguments]
//   testConnection | iterate [name=value&...] | read <id> | create <id> [item...] | update <id> [item...]
//   delete|enable|disable <id> [option...] | setPassword <id> <new password> [option...] (options
//   currentPassword and expiration (yyyy-MM-dd) are passed as such) | authenticate <identity> <password>
//   | discoverSchema | healthCheck [option...] | objectTypes | features | provision <plan.json>
//   item: name=value (Set), name+=value (Add), name-=value (Remove); option: name=value. A value in [...] is
//   a JSON list; true and false are booleans.
//
// The configuration file: {"attributes": {name: value ...}, "schemas": [{"objectType": ..., "identityAttribute":
// ..., "groupAttribute": ..., "attributes": [name, or {"name": ..., "type": STRING|BOOLEAN|INT|LONG|DATETIME,
// "multi": true} ...]} ...]}. A plan file: [{"id": ..., "operation": "Create|Update|Delete", "items": [{"name":
// ..., "operation": "Add|Set|Remove", "value": ...}], "systemItems": [...]} ...].
package eldevan.host;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import connector.common.JsonUtil;
import eldevan.AbstractConnector;
import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.Item;
import eldevan.Log;
import eldevan.Plan;
import eldevan.Request;
import eldevan.Result;
import eldevan.Schema;

public class ConnectorHost {

    private final Path configFile;
    private final Path stateFile;
    /** The items of the last create, update or provision, which the connector may give results of their own. */
    private final List<Item> changes = new ArrayList<>();

    public ConnectorHost(Path configFile) {
        this.configFile = configFile;
        this.stateFile = Paths.get(configFile + ".state.json");
    }

    public static void main(String[] args) {
        if (args.length < 4) {
            System.err.println("usage: ConnectorHost <connector class> <config.json> <object type> <operation> [arguments]");
            System.exit(2);
        }
        try {
            ConnectorHost host = new ConnectorHost(Paths.get(args[1]));
            Object result = host.run(args[0], args[2], args[3], Arrays.copyOfRange(args, 4, args.length));
            print(result, System.out);
            if (host.printItemResults(System.out) | failed(result)) {
                System.exit(1);
            }
        } catch (ConnectorException e) {
            System.err.println("ERROR " + e.getClass().getSimpleName() + ": " + e.getMessage());
            if (e.getDetailedError() != null) {
                System.err.println("  detail: " + e.getDetailedError());
            }
            if (e.getPossibleSuggestion() != null) {
                System.err.println("  suggestion: " + e.getPossibleSuggestion());
            }
            System.exit(1);
        } catch (Exception e) {
            System.err.println("ERROR " + e);
            System.exit(1);
        }
    }

    /** Prints the value: text as it is, each element of a list on a line of its own as JSON, else JSON. */
    static void print(Object result, PrintStream out) {
        if (result instanceof String) {
            out.println(result);
        } else if (result instanceof List) {
            ((List<?>) result).forEach(r -> out.println(JsonUtil.toJson(r)));
        } else if (result != null) {
            out.println(JsonUtil.toJson(result));
        }
    }

    /** Prints each result the connector set on an item, as {"item": name, "result": ...}; true when one failed. */
    public boolean printItemResults(PrintStream out) {
        boolean failed = false;
        for (Item item : changes) {
            if (item.getResult() != null) {
                Map<String, Object> line = new LinkedHashMap<>();
                line.put("item", item.getName());
                line.put("result", item.getResult());
                out.println(JsonUtil.toJson(line));
                failed |= item.getResult().getStatus() == Result.Status.Failed;
            }
        }
        return failed;
    }

    /** True when the operation's result, or one of a provision's results, failed. */
    public static boolean failed(Object result) {
        return result instanceof List ? ((List<?>) result).stream().anyMatch(ConnectorHost::failed)
                : result instanceof Result && ((Result) result).getStatus() == Result.Status.Failed;
    }

    /**
     * Loads the connector with the configuration and its kept state, runs the operation and returns what it
     * gave (iterations read to the end, as a list); then closes the connector and keeps its state.
     */
    public Object run(String connectorClass, String objectType, String operation, String... args)
            throws ReflectiveOperationException, IOException {
        ConnectorConfig config = loadConfig();
        AbstractConnector connector = create(connectorClass, config);
        try {
            connector.setObjectType(objectType);
            return runOperation(connector, operation, args);
        } finally {
            connector.close();
            if (!connector.getConnectorState().isEmpty()) {
                Map<String, Object> state = readJsonMap(stateFile);
                state.putAll(connector.getConnectorState());
                Files.write(stateFile, JsonUtil.toJson(state).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private static AbstractConnector create(String connectorClass, ConnectorConfig config)
            throws ReflectiveOperationException {
        Class<? extends AbstractConnector> type = Class.forName(connectorClass).asSubclass(AbstractConnector.class);
        Constructor<? extends AbstractConnector> withConfig;
        try {
            withConfig = type.getConstructor(ConnectorConfig.class, Log.class);
        } catch (NoSuchMethodException e) {
            AbstractConnector connector = type.getConstructor().newInstance();
            connector.configure(config, new Log());
            return connector;
        }
        return withConfig.newInstance(config, new Log());
    }

    private Object runOperation(AbstractConnector connector, String operation, String[] args) throws IOException {
        switch (operation) {
            case "testConnection":
                connector.testConnection();
                return "Test connection succeeded";
            case "iterate":
                List<Map<String, Object>> objects = new ArrayList<>();
                for (Iterator<Map<String, Object>> it = connector.iterate(args.length > 0 ? filter(args[0]) : null); it.hasNext();) {
                    objects.add(it.next());
                }
                return objects;
            case "read":
                return connector.read(args[0]);
            case "create":
                return connector.create(args[0], changes(items(args)));
            case "update":
                return connector.update(args[0], changes(items(args)));
            case "delete":
                return connector.delete(args[0], options(args, 1));
            case "enable":
                return connector.enable(args[0], options(args, 1));
            case "disable":
                return connector.disable(args[0], options(args, 1));
            case "setPassword":
                Map<String, Object> options = options(args, 2);
                Object current = options.remove("currentPassword");
                Object expiration = options.remove("expiration");
                return connector.setPassword(args[0], args[1], current == null ? null : current.toString(),
                        expiration == null ? null : date(expiration.toString()), options);
            case "authenticate":
                return connector.authenticate(args[0], args[1]);
            case "discoverSchema":
                return connector.discoverSchema();
            case "healthCheck":
                return connector.doHealthCheck(options(args, 0));
            case "objectTypes":
                return connector.getSupportedObjectTypes();
            case "features":
                return connector.getSupportedFeatures(connector.getObjectType());
            case "provision":
                Plan plan = plan(Paths.get(args[0]));
                plan.getRequests().forEach(r -> changes(r.getSchemaItems()));
                connector.provision(plan);
                List<Result> results = new ArrayList<>();
                plan.getRequests().forEach(r -> results.add(r.getResult()));
                return results;
            default:
                throw new IllegalArgumentException("Unknown operation: " + operation);
        }
    }

    private ConnectorConfig loadConfig() throws IOException {
        Map<String, Object> file = readJsonMap(configFile);
        ConnectorConfig config = new ConnectorConfig();
        if (file.get("attributes") != null) {
            config.getConfig().putAll(JsonUtil.toMap(file.get("attributes")));
        }
        config.getConfig().putAll(readJsonMap(stateFile));
        if (file.get("schemas") != null) {
            for (Object s : (List<?>) file.get("schemas")) {
                config.getSchemas().add(schema(JsonUtil.toMap(s)));
            }
        }
        return config;
    }

    private static Map<String, Object> readJsonMap(Path file) throws IOException {
        if (!Files.exists(file)) {
            return new HashMap<>();
        }
        return JsonUtil.toMap(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    private static Schema schema(Map<String, Object> map) {
        Schema schema = new Schema();
        schema.setObjectType((String) map.get("objectType"));
        schema.setIdentityAttribute((String) map.get("identityAttribute"));
        schema.setGroupAttribute((String) map.get("groupAttribute"));
        for (Object a : (List<?>) map.getOrDefault("attributes", new ArrayList<>())) {
            Schema.Attribute attribute = new Schema.Attribute();
            Map<String, Object> definition = a instanceof Map ? JsonUtil.toMap(a) : Map.of("name", a);
            attribute.setName((String) definition.get("name"));
            if (definition.get("type") != null) {
                attribute.setType(Schema.Type.valueOf((String) definition.get("type")));
            }
            attribute.setMulti(Boolean.TRUE.equals(definition.get("multi")));
            schema.addAttribute(attribute);
        }
        return schema;
    }

    /** name=value leaves, joined by "&" into an AND. */
    private static Filter filter(String text) {
        List<Filter> leaves = new ArrayList<>();
        for (String term : text.split("&")) {
            int eq = term.indexOf('=');
            leaves.add(new Filter(term.substring(0, eq), Filter.Operator.EQ, value(term.substring(eq + 1))));
        }
        return leaves.size() == 1 ? leaves.get(0) : new Filter(Filter.Conjunct.AND, leaves);
    }

    private static List<Item> items(String[] args) {
        List<Item> items = new ArrayList<>();
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            String name = args[i].substring(0, eq);
            Item.Operation op = Item.Operation.Set;
            if (name.endsWith("+") || name.endsWith("-")) {
                op = name.endsWith("+") ? Item.Operation.Add : Item.Operation.Remove;
                name = name.substring(0, name.length() - 1);
            }
            items.add(new Item(name, op, value(args[i].substring(eq + 1))));
        }
        return items;
    }

    private List<Item> changes(List<Item> items) {
        changes.addAll(items);
        return items;
    }

    private static Map<String, Object> options(String[] args, int from) {
        Map<String, Object> options = new HashMap<>();
        for (int i = from; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            options.put(args[i].substring(0, eq), value(args[i].substring(eq + 1)));
        }
        return options;
    }

    private static Object value(String text) {
        if (text.startsWith("[")) {
            return JsonUtil.toList(text);
        }
        return text.equals("true") || text.equals("false") ? Boolean.valueOf(text) : text;
    }

    private static java.util.Date date(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a date (yyyy-MM-dd): " + text, e);
        }
    }

    private static Plan plan(Path file) throws IOException {
        List<Request> requests = new ArrayList<>();
        for (Object r : JsonUtil.toList(new String(Files.readAllBytes(file), StandardCharsets.UTF_8))) {
            Map<String, Object> request = JsonUtil.toMap(r);
            requests.add(new Request((String) request.get("id"),
                    Request.Operation.valueOf((String) request.get("operation")),
                    planItems(request.get("items")), planItems(request.get("systemItems"))));
        }
        return new Plan(requests);
    }

    private static List<Item> planItems(Object list) {
        List<Item> items = new ArrayList<>();
        if (list != null) {
            for (Object i : (List<?>) list) {
                Map<String, Object> item = JsonUtil.toMap(i);
                items.add(new Item((String) item.get("name"), Item.Operation.valueOf((String) item.get("operation")),
                        item.get("value")));
            }
        }
        return items;
    }
}
