/*
 * Runs a page's paging steps against one shared PaginationInfo. evaluate hands each step to the
 * expression evaluator and stores its assignment in the endpoint URL or the variable map, or sets
 * terminate. resolve answers $name$ lookups from that same info, and fromResponse parses the body
 * by the paginator type.
 */
package branobex.connector.webservices.paging;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.common.XmlUtil;

import java.util.HashMap;

import javax.xml.xpath.XPathConstants;

import branobex.connector.webservices.EndPoint;

/**
 * Runs an endpoint's paging steps after a page, one a line: "TERMINATE_IF expression" ends paging (and the
 * steps) when it is true; "$name$ = expression" sets a variable. $endpoint.fullUrl$ is the URL of the next
 * page; $response.path$ reads the reply (a JSON path, or an XPath for XML), $response.headers.name$ a reply
 * header, $application.name$ a setting; any other $name$ is a paging variable, which the next request's
 * placeholders read.
 */
public class WebServicesPaginator<T extends PaginationInfo> implements VariableResolver {

    private static final String TERMINATE_IF = "TERMINATE_IF";

    private final PagingConstants.PaginatorType paginatorType;

    private final T paginationInfo;

    private final PagingExpressionEvaluator evaluator = new DefaultPagingExpressionEvaluator(this);

    public WebServicesPaginator(PagingConstants.PaginatorType paginatorType, T paginationInfo) {
        this.paginatorType = paginatorType;
        this.paginationInfo = paginationInfo;
    }

    public void evaluate(String[] steps) {
        for (String line : steps) {
            // Blank lines are skipped after trimming.
            String step = line.trim();
            if (step.startsWith(TERMINATE_IF)) {
                // Only a Boolean true ends paging; false, null or other values move on.
                if (Boolean.TRUE.equals(evaluator.evaluate(step.substring(TERMINATE_IF.length())).getValue())) {
                    paginationInfo.setTerminate(Boolean.TRUE);
                    // Returning skips the rest, so steps after a true TERMINATE_IF never run.
                    return;
                }
            } else if (!step.isEmpty()) {
                EvaluationResult result = evaluator.evaluate(step);
                // A step without an assignment is evaluated and its value dropped.
                if (result.getVariableName() != null) {
                    // All $ signs go, e.g. "$next.cursor$" becomes "next.cursor".
                    String name = result.getVariableName().replace("$", "");
                    if (name.equals("endpoint.fullUrl")) {
                        ((EndPoint) paginationInfo.getEndpoint()).setFullUrl(Util.otos(result.getValue()));
                    } else {
                        // A repeated name overwrites, and later steps read the new value.
                        paginationInfo.getVariableMap().put(name, result.getValue());
                    }
                }
            }
        }
    }

    @Override
    public Object resolve(Object operand) {
        if (!(operand instanceof String) || !((String) operand).startsWith("$") || !((String) operand).endsWith("$")
                || ((String) operand).length() < 2) {
            // Non-text operands and texts not wrapped in $ stay as they are; "$" alone fails the
            // length check.
            return operand;
        }
        String name = ((String) operand).substring(1, ((String) operand).length() - 1);
        if (name.equals("endpoint.fullUrl")) {
            return ((EndPoint) paginationInfo.getEndpoint()).getFullUrl();
        } else if (name.startsWith("response.headers.")) {
            // Tested before the wider response. prefix, which also matches header names; no
            // headers map gives null.
            return paginationInfo.getResponseHeaders() == null ? null
                    : paginationInfo.getResponseHeaders().get(name.substring("response.headers.".length()));
        } else if (name.startsWith("response.")) {
            return fromResponse(name.substring("response.".length()));
        } else if (name.startsWith("application.")) {
            return paginationInfo.getApplication().getAttributeValue(name.substring("application.".length()));
        }
        // Any other name is a paging variable; an unknown one gives null.
        return paginationInfo.getVariableMap().get(name);
    }

    private Object fromResponse(String path) {
        String body = paginationInfo.getResponseBody();
        if (Util.isNullOrEmpty(body)) {
            return null;
        }
        try {
            if (paginatorType == PagingConstants.PaginatorType.XML) {
                Object text = XmlUtil.evaluateXpath(XmlUtil.getDocument(body, false), path, new HashMap<>(), XPathConstants.STRING, false);
                return Util.isNotNullOrEmpty(text) ? text : null;
            }
            // A path such as data.next becomes the JSON path $.data.next.
            return JsonUtil.get(body, "$." + path);
        } catch (Exception e) {
            // Parse or path errors read as a missing value instead of stopping paging.
            return null;
        }
    }
}
