// Stand-in for the connector host's provisioning request (eldevan API): one object's operation in a plan,
// its schema items and system items (passwords, flags), and the result the connector gives it.
package eldevan;

import java.util.List;

public class Request {

    public enum Operation { Create, Update, Delete }

    private String id;
    private Operation operation;
    private List<Item> schemaItems;
    private List<Item> systemItems;
    private Result result;

    public Request(String id, Operation operation, List<Item> schemaItems, List<Item> systemItems) {
        this.id = id;
        this.operation = operation;
        this.schemaItems = schemaItems;
        this.systemItems = systemItems;
    }

    public String getId() {
        return id;
    }

    public Operation getEffectiveOperation() {
        return operation;
    }

    public List<Item> getSchemaItems() {
        return schemaItems;
    }

    public List<Item> getSystemItems() {
        return systemItems;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
