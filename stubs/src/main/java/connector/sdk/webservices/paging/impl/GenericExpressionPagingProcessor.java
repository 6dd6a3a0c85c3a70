// Stand-in for the web-services SDK's expression-driven paging (connector.sdk.webservices.paging.impl).
// Variables: $offset$ (from pageInitialOffset), $limit$ (pageSize), $endpoint.url$ (the request URL),
// $RECORDS_COUNT$ (resources on the page), $response.a.b$ (a value of the JSON reply), $null$, and any
// variable a step sets. Steps run in order after each page: "TERMINATE_IF expression" ends the paging
// when true; "$var$ = expression" sets a variable. Expressions have numbers, "strings", NULL, TRUE, FALSE,
// + - * / (+ joins text), == != < <= > >=, && || and parentheses. A right-hand side that is no expression
// is taken as text with the variables put in.
package connector.sdk.webservices.paging.impl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import connector.common.JsonUtil;
import connector.common.http.client.HttpResponseWrapper;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.RequestConfig;
import connector.sdk.webservices.paging.BasePagingProcessor;
import connector.sdk.webservices.resource.Resource;

public class GenericExpressionPagingProcessor extends BasePagingProcessor {

    private static final Pattern VARIABLE = Pattern.compile("\\$([A-Za-z_][A-Za-z0-9_.\\[\\]]*)\\$");
    private static final Pattern TOKEN = Pattern.compile(
            "\\s*(\\|\\||&&|==|!=|<=|>=|[<>()+\\-*/]|\"[^\"]*\"|\\$[^$\\s]+\\$|\\d+(?:\\.\\d+)?|[A-Za-z_]+)");

    private final List<String> steps;
    private final Map<String, Object> variables = new HashMap<>();
    private final String initialBody;
    private String responseJson;

    private GenericExpressionPagingProcessor(Builder builder) {
        this.steps = builder.steps;
        variables.put("offset", builder.pageInitialOffset);
        variables.put("limit", builder.pageSize);
        variables.put("endpoint.url", String.valueOf(builder.endpoint.getRequestConfig().getUrl()));
        Object body = builder.endpoint.getRequestConfig().getBody();
        this.initialBody = body == null ? null : body.toString();
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void prepare(RequestConfig request) {
        request.setUrl(substitute(String.valueOf(variables.get("endpoint.url"))));
        if (initialBody != null) {
            request.setBody(substitute(initialBody));
        }
    }

    @Override
    public void evaluate(HttpResponseWrapper response, List<Resource> resources) {
        variables.put("RECORDS_COUNT", resources == null ? 0 : resources.size());
        responseJson = response.getResponse();
        for (String step : steps) {
            String s = step.trim();
            if (s.startsWith("TERMINATE_IF")) {
                if (Boolean.TRUE.equals(evaluate(s.substring("TERMINATE_IF".length())))) {
                    setTerminate(true);
                    return;
                }
            } else {
                int eq = s.indexOf('=');
                Matcher m = VARIABLE.matcher(s.substring(0, eq).trim());
                if (!m.matches()) {
                    throw new IllegalArgumentException("Paging step sets no variable: " + step);
                }
                String rhs = s.substring(eq + 1).trim();
                Object value;
                try {
                    value = evaluate(rhs);
                } catch (IllegalArgumentException e) {
                    value = substitute(rhs);
                }
                variables.put(m.group(1), value);
            }
        }
    }

    private String substitute(String text) {
        Matcher m = VARIABLE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Object value = variables.containsKey(m.group(1)) ? variables.get(m.group(1)) : m.group();
            m.appendReplacement(sb, Matcher.quoteReplacement(format(value)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private Object evaluate(String expression) {
        List<String> tokens = new ArrayList<>();
        Matcher m = TOKEN.matcher(expression);
        int end = 0;
        while (m.find() && m.start() == end) {
            tokens.add(m.group(1));
            end = m.end();
        }
        if (!expression.substring(end).trim().isEmpty()) {
            throw new IllegalArgumentException("Not an expression: " + expression);
        }
        Parser p = new Parser(tokens);
        Object value = p.or();
        if (p.pos != tokens.size()) {
            throw new IllegalArgumentException("Not an expression: " + expression);
        }
        return value;
    }

    private Object variable(String name) {
        if (name.equals("null")) {
            return null;
        }
        if (name.startsWith("response.")) {
            return responseJson == null || responseJson.isEmpty() ? null
                    : JsonUtil.get(responseJson, "$." + name.substring("response.".length()));
        }
        return variables.get(name);
    }

    private static String format(Object value) {
        BigDecimal n = number(value);
        return n != null && !(value instanceof String) ? n.stripTrailingZeros().toPlainString() : String.valueOf(value);
    }

    private static BigDecimal number(Object value) {
        if (value instanceof Number || value instanceof String) {
            try {
                return new BigDecimal(value.toString().trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    private final class Parser {
        private final List<String> tokens;
        private int pos;

        Parser(List<String> tokens) {
            this.tokens = tokens;
        }

        private boolean accept(String token) {
            if (pos < tokens.size() && tokens.get(pos).equals(token)) {
                pos++;
                return true;
            }
            return false;
        }

        Object or() {
            Object left = and();
            while (accept("||")) {
                Object right = and();
                left = Boolean.TRUE.equals(left) || Boolean.TRUE.equals(right);
            }
            return left;
        }

        private Object and() {
            Object left = comparison();
            while (accept("&&")) {
                Object right = comparison();
                left = Boolean.TRUE.equals(left) && Boolean.TRUE.equals(right);
            }
            return left;
        }

        private Object comparison() {
            Object left = sum();
            for (String op : new String[] {"==", "!=", "<=", ">=", "<", ">"}) {
                if (accept(op)) {
                    return compare(op, left, sum());
                }
            }
            return left;
        }

        private Object compare(String op, Object left, Object right) {
            BigDecimal l = number(left);
            BigDecimal r = number(right);
            if (op.equals("==") || op.equals("!=")) {
                boolean equal = l != null && r != null ? l.compareTo(r) == 0
                        : left == null || right == null ? left == right
                        : left.toString().equalsIgnoreCase(right.toString());
                return op.equals("==") == equal;
            }
            if (l == null || r == null) {
                return false;
            }
            int c = l.compareTo(r);
            return op.equals("<") ? c < 0 : op.equals("<=") ? c <= 0 : op.equals(">") ? c > 0 : c >= 0;
        }

        private Object sum() {
            Object left = product();
            while (pos < tokens.size() && (tokens.get(pos).equals("+") || tokens.get(pos).equals("-"))) {
                String op = tokens.get(pos++);
                Object right = product();
                BigDecimal l = number(left);
                BigDecimal r = number(right);
                if (op.equals("+") && (l == null || r == null || left instanceof String && !(right instanceof Number)
                        || right instanceof String && !(left instanceof Number))) {
                    left = format(left) + format(right);
                } else {
                    left = op.equals("+") ? l.add(r) : l.subtract(r);
                }
            }
            return left;
        }

        private Object product() {
            Object left = primary();
            while (pos < tokens.size() && (tokens.get(pos).equals("*") || tokens.get(pos).equals("/"))) {
                String op = tokens.get(pos++);
                BigDecimal l = number(left);
                BigDecimal r = number(primary());
                left = op.equals("*") ? l.multiply(r) : l.divide(r, java.math.RoundingMode.DOWN);
            }
            return left;
        }

        private Object primary() {
            if (pos >= tokens.size()) {
                throw new IllegalArgumentException("Expression ends early");
            }
            String t = tokens.get(pos++);
            if (t.equals("(")) {
                Object value = or();
                if (!accept(")")) {
                    throw new IllegalArgumentException("Missing )");
                }
                return value;
            }
            if (t.startsWith("\"")) {
                return t.substring(1, t.length() - 1);
            }
            if (t.startsWith("$")) {
                return variable(t.substring(1, t.length() - 1));
            }
            if (Character.isDigit(t.charAt(0))) {
                return new BigDecimal(t);
            }
            switch (t.toUpperCase()) {
                case "NULL":
                    return null;
                case "TRUE":
                    return Boolean.TRUE;
                case "FALSE":
                    return Boolean.FALSE;
                default:
                    throw new IllegalArgumentException("Unknown word: " + t);
            }
        }
    }

    public static class Builder {
        private List<String> steps = new ArrayList<>();
        private EndpointConfig endpoint;
        private int pageSize;
        private int pageInitialOffset;

        public Builder pagingSteps(List<String> steps) {
            this.steps = steps;
            return this;
        }

        public Builder endpointConfig(EndpointConfig endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder pageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder pageInitialOffset(int pageInitialOffset) {
            this.pageInitialOffset = pageInitialOffset;
            return this;
        }

        public GenericExpressionPagingProcessor build() {
            return new GenericExpressionPagingProcessor(this);
        }
    }
}
