package com.rsa.ims.common.search;

import com.rsa.common.search.Filter;

import java.util.Date;
import java.util.Map;

/**
 * The WHERE clause of SQL that selects the rows a filter matches. Attributes are named through a
 * map to the columns of one table; values are written as SQL literals.
 */
public class FilterSQL {

    private final String sql;

    /**
     * @param table the table (or its alias) the columns belong to
     * @param columns the column of each attribute the filter may name
     */
    public FilterSQL(Filter filter, String table, Map<String, String> columns) {
        this.sql = filter.checkEmpty() ? "" : "WHERE " + toSQL(filter, table, columns);
    }

    private static String toSQL(Filter f, String table, Map<String, String> columns) {
        switch (f.getType()) {
        case AND:
        case OR:
            StringBuilder sb = new StringBuilder("(");
            for (Filter op : f.getOperands()) {
                if (sb.length() > 1) {
                    sb.append(f.getType() == Filter.Type.AND ? " AND " : " OR ");
                }
                sb.append(toSQL(op, table, columns));
            }
            return sb.append(')').toString();
        case NOT:
            return "NOT " + toSQL(f.getOperands().get(0), table, columns);
        case EMPTY:
            return "1=1";
        default:
            String column = columns.get(f.getAttribute());
            if (column == null) {
                throw new IllegalArgumentException("No column for attribute " + f.getAttribute());
            }
            column = table + '.' + column;
            switch (f.getType()) {
            case PRESENT:
                return column + " IS NOT NULL";
            case EQUAL:
                return f.getValue() == null ? column + " IS NULL" : column + " = " + literal(f.getValue());
            case LIKE:
                return column + " LIKE " + literal(f.getValue());
            case GREATER:
                return column + " > " + literal(f.getValue());
            default:
                return column + " < " + literal(f.getValue());
            }
        }
    }

    private static String literal(Object value) {
        if (value instanceof Number) {
            return value.toString();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "TRUE" : "FALSE";
        }
        if (value instanceof Date) {
            value = new java.sql.Timestamp(((Date) value).getTime()).toString();
        }
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    @Override
    public String toString() {
        return sql;
    }
}
