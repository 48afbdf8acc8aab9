package com.opera.max.ui.v2;

/**
 * The user's three answers of an exception report.
 */
final class ErrorReport {
    final boolean cpuError;
    final boolean memoryError;
    final boolean networkError;

    ErrorReport(boolean cpuError, boolean memoryError, boolean networkError) {
        this.cpuError = cpuError;
        this.memoryError = memoryError;
        this.networkError = networkError;
    }
}
