package branobex.connector.webservices.paging;

/** What a paging expression gives: the variable it assigns (null when none) and the value. */
public class EvaluationResult {

    /**
     * Null when the expression only yields a value, as a TERMINATE_IF condition does.
     */
    private final String variableName;

    private final Object value;

    public EvaluationResult(String variableName, Object value) {
        this.variableName = variableName;
        this.value = value;
    }

    public String getVariableName() {
        return variableName;
    }

    public Object getValue() {
        return value;
    }
}
