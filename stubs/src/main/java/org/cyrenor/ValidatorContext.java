/*
 * Stand-in for the org.cyrenor validation framework: collects the failures validators report.
 */
package org.cyrenor;

import java.util.ArrayList;
import java.util.List;

public class ValidatorContext {

    private final List<FailureMessage> failures = new ArrayList<FailureMessage>();

    public void reportFailure(FailureMessage failure) {
        failures.add(failure);
    }
}
