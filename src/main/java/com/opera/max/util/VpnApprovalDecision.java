/*
 * Outcome of a VPN approval request, reported by name as the decision.
 */
package com.opera.max.util;

public enum VpnApprovalDecision {
    ALLOWED,
    DENIED

}
