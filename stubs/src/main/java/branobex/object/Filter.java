// Stand-in for the older connector host's iteration filter (branobex.object): the host's filter expression.
package branobex.object;

import java.io.Serializable;

public class Filter implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String expression;

    public Filter(String expression) {
        this.expression = expression;
    }

    @Override
    public String toString() {
        return expression;
    }
}
