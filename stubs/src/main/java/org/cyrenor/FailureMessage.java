/*
 * Stand-in for the org.cyrenor validation framework: a failure a validator reports.
 */
package org.cyrenor;

public class FailureMessage {
}
