// Stand-in for the connector host's iteration filter (eldevan API): a leaf (property, operator, value) or a
// conjunction of child filters.
package eldevan;

import java.util.ArrayList;
import java.util.List;

public class Filter {

    public enum Operator { EQ, LT, LE, GT, GE, STARTS_WITH, ENDS_WITH, SUBSTRING, NULL }

    public enum Conjunct { AND, OR }

    private String property;
    private Operator op;
    private Object value;
    private boolean negate;
    private Conjunct conjunct;
    private List<Filter> filters;

    public Filter(String property, Operator op, Object value) {
        this.property = property;
        this.op = op;
        this.value = value;
    }

    public Filter(Conjunct conjunct, List<Filter> filters) {
        this.conjunct = conjunct;
        this.filters = new ArrayList<>(filters);
    }

    public String getProperty() {
        return property;
    }

    public Operator getOp() {
        return op;
    }

    public Object getValue() {
        return value;
    }

    public boolean isNegate() {
        return negate;
    }

    public Conjunct getConjunct() {
        return conjunct;
    }

    /** The child filters of a conjunction; null for a leaf. */
    public List<Filter> getFilters() {
        return filters;
    }

    @Override
    public String toString() {
        if (filters != null) {
            return (negate ? "!" : "") + conjunct + filters;
        }
        return (negate ? "!" : "") + property + " " + op + (value == null ? "" : " " + value);
    }
}
