package branobex.connector.webservices.paging;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

/** The paging expressions of the web-services connector. */
public class PagingExpressionTest {

    private final Map<String, Object> variables = Map.of("$offset$", 40, "$more$", "true", "$last$", "false");

    private Object evaluate(String expression) {
        return new DefaultPagingExpressionEvaluator(v -> variables.getOrDefault(v, v)).evaluate(expression).getValue();
    }

    @Test
    public void logicalOperatorsReadTextAsBooleans() {
        assertEquals(Boolean.TRUE, evaluate("$more$ && $offset$ < 50"));
        assertEquals(Boolean.FALSE, evaluate("$last$ || $offset$ >= 50"));
    }

    @Test
    public void comparisonsTakeTheArithmeticBeforeThemJoinWithoutBracketsAndSeeAbsentValues() {
        assertEquals(Boolean.TRUE, evaluate("$offset$ + 20 > 50"));
        assertEquals(Boolean.TRUE, evaluate("$offset$ > 30 && $offset$ < 50"));
        assertEquals(Boolean.TRUE, evaluate("(\"true\") == $more$"));
        assertEquals(Boolean.TRUE, evaluate("$more$ != null"));
    }

    @Test
    public void arithmeticAndAssignment() {
        EvaluationResult next = new DefaultPagingExpressionEvaluator(v -> variables.getOrDefault(v, v))
                .evaluate("$offset$ = $offset$ + 20 * 2");
        assertEquals("$offset$", next.getVariableName());
        assertEquals(80, next.getValue());
    }
}
