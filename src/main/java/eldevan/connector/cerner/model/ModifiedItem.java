package eldevan.connector.cerner.model;

import java.util.List;

import eldevan.Item;

/**
 * One relationship or reference change of a modify request: the attribute, its values and the operation.
 */
public class ModifiedItem {

    private final String name;
    private final List<String> value;
    private final Item.Operation operation;

    /**
     * The list is kept as given, not copied, and getValue returns that same list.
     */
    public ModifiedItem(String name, List<String> value, Item.Operation operation) {
        this.name = name;
        this.value = value;
        this.operation = operation;
    }

    public String getName() {
        return name;
    }

    public List<String> getValue() {
        return value;
    }

    public Item.Operation getOperation() {
        return operation;
    }
}
