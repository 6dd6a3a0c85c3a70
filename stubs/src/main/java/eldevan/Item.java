// Stand-in for the connector host's provisioning item (eldevan API): one attribute change of a request.
package eldevan;

import java.util.Iterator;
import java.util.List;

public class Item {

    public enum Operation { Add, Set, Remove }

    private String name;
    private Operation operation;
    private Object value;
    private Result result;

    public Item(String name, Operation operation, Object value) {
        this.name = name;
        this.operation = operation;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Operation getOperation() {
        return operation;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /** Takes the first item of that name out of the list and returns it; null when there is none. */
    public static Item remove(List<Item> items, String name) {
        if (items != null) {
            for (Iterator<Item> it = items.iterator(); it.hasNext();) {
                Item item = it.next();
                if (name.equals(item.getName())) {
                    it.remove();
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return operation + " " + name + "=" + value;
    }
}
