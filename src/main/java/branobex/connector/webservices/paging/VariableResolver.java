package branobex.connector.webservices.paging;

/** Gives the value of a $variable$ operand of a paging expression; any other operand is its own value. */
public interface VariableResolver {

    /**
     * A variable that has no value resolves to null.
     */
    Object resolve(Object operand);
}
