/*
 * Holds package-private string constants for the execution states a service result can report.
 * Comparisons must use these exact spellings.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

class PilotServiceExeStatus {
    static final String SUCCESSFUL = "successed";
    static final String FAILED = "failed";
    static final String CANCEL = "cancelled";
    static final String NOT_SUPPORTED = "not_supported";
    static final String IN_PROGRESS = "in_progress";
}
