/*
 * Turns a connector Filter tree into a SCIM 2 filter string by recursing through buildFilter,
 * which sends composites with two or more sub-filters to buildComplexFilter and all other filters
 * to buildSimpleFilter. Simple terms are built as attribute, SCIM operator and, where the operator
 * takes one, a literal from convertValue. Negation maps onto an operator or a not(...) wrapper.
 * Unsupported conjuncts, operators, negations and value types raise ConnectorException.
 */
package eldevan.connector.scim2;

import connector.common.Util;

import java.util.Date;

import eldevan.ConnectorException;
import eldevan.Filter;

import branobex.scim.common.SCIMTypeConverter;

/**
 * Builds SCIM 2 filter expressions from connector filters.
 */
public class SCIM2FilterBuilder {
    private SCIM2FilterBuilder() {
    }

    /**
     * A filter with two or more sub-filters becomes a parenthesised group; one with zero or one
     * sub-filter becomes a single comparison, so buildSimpleFilter must handle both leaves and
     * one-element composites.
     */
    public static String buildFilter(Filter filter) {
        String filterString = "";
        if (null != filter.getFilters() && filter.getFilters().size() > 1) {
            filterString = buildComplexFilter(filter);
        } else {
            filterString = buildSimpleFilter(filter);
        }
        return filterString;
    }

    private static String buildComplexFilter(Filter filter) {
        String filterString = "";
        if (filter.isNegate()) {
            filterString = filterString + "not";
        }
        filterString = filterString + "(";
        if (Util.isEmpty(filter.getFilters())) {
            throw new ConnectorException("Filter with a conjunct must have sub-filters");
        }
        String conjunct = "";
        for (Filter f : filter.getFilters()) {
            // The separator is empty for the first sub-filter and only set afterwards, so AND over
            // userName eq "bob" and active eq true yields (userName eq "bob" and active eq true),
            // with "not" prefixed when the group is negated.
            filterString = filterString + conjunct + buildFilter(f);
            conjunct = " " + getConjunct(filter.getConjunct()) + " ";
        }
        return filterString + ")";
    }

    private static String getConjunct(Filter.Conjunct conjunct) {
        switch (conjunct) {
            case AND:
                return "and";
            case OR:
                return "or";
            default:
                throw new ConnectorException("Unknown conjunct: " + conjunct);
        }
    }

    private static String buildSimpleFilter(Filter filter) {
        // A composite holding a single sub-filter is treated as that sub-filter
        if (null != filter.getFilters() && 1 == filter.getFilters().size()) {
            // Negating a one-element composite wraps the whole inner filter, giving for example
            // not(title eq "x"), rather than pushing the negation into the operator.
            if (filter.isNegate()) {
                return "not(" + buildFilter(filter.getFilters().get(0)) + ")";
            }
            filter = filter.getFilters().get(0);
        }
        String filterString = filter.getProperty() + " ";
        filterString = filterString + getOperator(filter.getOp(), filter.isNegate());
        if (isBinaryOperator(filter.getOp())) {
            filterString = filterString + " " + convertValue(filter.getValue());
        }
        return filterString;
    }

    private static String getOperator(Filter.Operator op, boolean negated) {
        // Only equality and null checks can be negated, because SCIM has direct opposites for
        // them: negated EQ becomes ne and negated NULL becomes pr, while a plain NULL test has no
        // operator and is rejected.
        if (negated && !Filter.Operator.EQ.equals(op) && !Filter.Operator.NULL.equals(op)) {
            throw new ConnectorException("Negated filters are only supported for 'not equals' and 'not null'");
        }
        switch (op) {
            case EQ:
                return negated ? "ne" : "eq";
            case LT:
                return "lt";
            case LE:
                return "le";
            case GT:
                return "gt";
            case GE:
                return "ge";
            case STARTS_WITH:
                return "sw";
            case ENDS_WITH:
                return "ew";
            case SUBSTRING:
                return "co";
            case NULL:
                if (negated) {
                    return "pr";
                }
                throw new ConnectorException("The 'is null' filter is not supported");
            default:
                throw new ConnectorException("Unknown filter operator: " + op);
        }
    }

    private static boolean isBinaryOperator(Filter.Operator op) {
        // The NULL operator, rendered as pr, is the only one without a value, so a negated null
        // check on emails yields emails pr.
        return !Filter.Operator.NULL.equals(op);
    }

    private static String convertValue(Object value) {
        if (value instanceof String) {
            // Escape as a JSON string so quotes and backslashes in values cannot break the filter
            return "\"" + value.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        }
        // Dates are formatted by SCIMTypeConverter and quoted like strings; Number and Boolean
        // values are written bare, and null becomes the JSON null literal.
        if (value instanceof Date) {
            return "\"" + SCIMTypeConverter.formatDate((Date) value) + "\"";
        }
        if (null == value) {
            return "null";
        }
        if (value instanceof Number) {
            return value.toString();
        }
        if (value instanceof Boolean) {
            return value.toString();
        }
        throw new ConnectorException("Unhandled value type: " + value);
    }
}
