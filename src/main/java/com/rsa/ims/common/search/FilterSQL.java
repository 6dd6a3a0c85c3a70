package com.rsa.ims.common.search;

import com.rsa.common.search.Filter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The WHERE clause of SQL that selects the rows a filter matches. Attributes are named through a
 * map to the columns of one table; each value is written as a parameter ({@code ?}), to be bound in
 * the order of {@link #getValues()}.
 */
public class FilterSQL {

    private final String sql;

    private final List<Object> values = new ArrayList<Object>();

    /**
     * @param table the table (or its alias) the columns belong to
     * @param columns the column of each attribute the filter may name
     */
    public FilterSQL(Filter filter, String table, Map<String, String> columns) {
        // An empty filter gives no text at all and no values, so the result can follow a FROM
        // clause either way.
        this.sql = filter.checkEmpty() ? "" : "WHERE " + toSQL(filter, table, columns);
    }

    private String toSQL(Filter f, String table, Map<String, String> columns) {
        switch (f.getType()) {
        case AND:
        case OR:
            StringBuilder sb = new StringBuilder("(");
            for (Filter op : f.getOperands()) {
                // A length over 1 means an operand follows the opening parenthesis, so the joiner
                // goes only between operands.
                if (sb.length() > 1) {
                    sb.append(f.getType() == Filter.Type.AND ? " AND " : " OR ");
                }
                sb.append(toSQL(op, table, columns));
            }
            return sb.append(')').toString();
        case NOT:
            // Only the first operand is used. AND and OR come back in parentheses, and a
            // comparison binds tighter than NOT, so no parentheses are added here.
            return "NOT " + toSQL(f.getOperands().get(0), table, columns);
        case EMPTY:
            // Always true, so an empty operand inside AND or OR leaves the rest unchanged.
            return "1=1";
        default:
            String column = columns.get(f.getAttribute());
            if (column == null) {
                // Only column names from the map reach the SQL text. Values always go in as
                // parameters.
                throw new IllegalArgumentException("No column for attribute " + f.getAttribute());
            }
            column = table + '.' + column;
            switch (f.getType()) {
            case PRESENT:
                return column + " IS NOT NULL";
            case EQUAL:
                // "= NULL" matches no row in SQL, so a null value is written as IS NULL and binds
                // no parameter.
                return f.getValue() == null ? column + " IS NULL" : column + " = " + parameter(f.getValue());
            case LIKE:
                return column + " LIKE " + parameter(f.getValue());
            case GREATER:
                return column + " > " + parameter(f.getValue());
            // Every type not named above is written as less-than.
            default:
                return column + " < " + parameter(f.getValue());
            }
        }
    }

    private String parameter(Object value) {
        if (value instanceof Date) {
            // Bound as a Timestamp so the time of day is kept. A Timestamp is a Date, so the test
            // below keeps it as is.
            value = new java.sql.Timestamp(((Date) value).getTime());
        }
        // Numbers, booleans and dates keep their type. Any other value is bound as its string.
        values.add(value instanceof Number || value instanceof Boolean || value instanceof Date ? value : String.valueOf(value));
        // Values are added as the text is built left to right, so their order is the order of the
        // ? marks.
        return "?";
    }

    /** The values of the parameters, in the order of their {@code ?} in the SQL text. */
    public List<Object> getValues() {
        // Returns the list itself, not a copy.
        return values;
    }

    @Override
    public String toString() {
        return sql;
    }
}
