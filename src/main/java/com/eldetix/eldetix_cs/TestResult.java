/*
 * Possible outcomes of a test run: unknown, success, step failure, or disconnection.
 */
package com.eldetix.eldetix_cs;

public enum TestResult {
    RESULT_UNKNOWN,
    RESULT_SUCCESS,
    RESULT_STEP_FAIL,
    RESULT_SERVER_DISCONNECTED,
    RESULT_DEVICE_DISCONNECTED
}
