package com.rsa.common.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A search condition on the attributes of a domain object: comparisons of one attribute with a
 * value, joined by and, or and not. The data access layer turns it into its query language.
 */
public final class Filter implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The kinds of condition. */
    public enum Type {
        EMPTY, EQUAL, LIKE, GREATER, LESS, PRESENT, AND, OR, NOT
    }

    private final Type type;

    private final String attribute;

    private final Object value;

    private final List<Filter> operands;

    /**
     * operands is never null. It is an empty list for comparisons, one filter for NOT, and two or
     * more for AND and OR.
     */
    private Filter(Type type, String attribute, Object value, List<Filter> operands) {
        this.type = type;
        this.attribute = attribute;
        this.value = value;
        this.operands = operands;
    }

    private static Filter compare(Type type, String attribute, Object value) {
        return new Filter(type, attribute, value, Collections.<Filter> emptyList());
    }

    /** A filter that matches everything. */
    public static Filter empty() {
        return compare(Type.EMPTY, null, null);
    }

    public static Filter equal(String attribute, Object value) {
        return compare(Type.EQUAL, attribute, value);
    }

    public static Filter equal(String attribute, int value) {
        return compare(Type.EQUAL, attribute, value);
    }

    public static Filter equal(String attribute, boolean value) {
        return compare(Type.EQUAL, attribute, value);
    }

    /** The attribute matches the pattern as SQL's LIKE does ('%' for any text). */
    public static Filter like(String attribute, String pattern) {
        return compare(Type.LIKE, attribute, pattern);
    }

    public static Filter greater(String attribute, Object value) {
        return compare(Type.GREATER, attribute, value);
    }

    public static Filter less(String attribute, Object value) {
        return compare(Type.LESS, attribute, value);
    }

    /** The attribute has a value. */
    public static Filter present(String attribute) {
        return compare(Type.PRESENT, attribute, null);
    }

    public static Filter and(Filter... filters) {
        return join(Type.AND, filters);
    }

    public static Filter or(Filter... filters) {
        return join(Type.OR, filters);
    }

    public static Filter not(Filter filter) {
        // The operand is kept as given; not(empty()) is not simplified.
        return new Filter(Type.NOT, null, null, Collections.singletonList(filter));
    }

    /** Empty operands are dropped: and() of nothing but empty filters is empty. */
    private static Filter join(Type type, Filter[] filters) {
        List<Filter> list = new ArrayList<Filter>();
        // Null and empty operands are skipped, and and() with no arguments gives empty(). A null
        // array, as opposed to a null element, throws NullPointerException.
        for (Filter f : filters) {
            if (f != null && !f.checkEmpty()) {
                list.add(f);
            }
        }
        if (list.isEmpty()) {
            return empty();
        }
        // A single remaining operand is returned unwrapped, so and(x) is x itself, with x's type,
        // not AND.
        if (list.size() == 1) {
            return list.get(0);
        }
        return new Filter(type, null, null, Collections.unmodifiableList(list));
    }

    /** @return true when the filter matches everything */
    public boolean checkEmpty() {
        return type == Type.EMPTY;
    }

    public Type getType() {
        return type;
    }

    public String getAttribute() {
        return attribute;
    }

    public Object getValue() {
        return value;
    }

    public List<Filter> getOperands() {
        return operands;
    }

    @Override
    public String toString() {
        switch (type) {
        case EMPTY:
            return "()";
        case PRESENT:
            return "(" + attribute + "=*)";
        case AND:
        case OR:
        case NOT:
            // For example, and(equal("a", 1), present("b")) prints "(&(a=1)(b=*))".
            StringBuilder sb = new StringBuilder("(").append(type == Type.AND ? '&' : type == Type.OR ? '|' : '!');
            for (Filter f : operands) {
                sb.append(f);
            }
            return sb.append(')').toString();
        default:
            // This branch covers EQUAL, LIKE, GREATER and LESS; LESS is the final fallback.
            String op = type == Type.EQUAL ? "=" : type == Type.LIKE ? "~=" : type == Type.GREATER ? ">" : "<";
            return "(" + attribute + op + value + ")";
        }
    }
}
