package branobex.connector.webservices.paging;

/**
 * Evaluates one expression of an endpoint's paging steps: "$variable$ = expression", or an expression whose
 * value is the result, over numbers, texts, $variables$ and the operators + - * / > >= < <= == != && ||.
 */
public abstract class PagingExpressionEvaluator {

    /**
     * The variable name is null when nothing is assigned; WebServicesPaginator then only uses the
     * value.
     */
    public abstract EvaluationResult evaluate(String expression);

    /** Whether the operator on the stack (operator2) is applied before operator1. */
    protected abstract boolean hasPrecedence(String operator1, String operator2);

    /**
     * WebServicesPaginator's operands reach here after resolve, so $variables$ arrive as their
     * values.
     */
    public abstract Object applyOperator(String operator, Object operand2, Object operand1);
}
