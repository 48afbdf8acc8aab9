/*
 * Choices in the APN guide dialog, reported by name under DECISION.
 */
package com.opera.max.util;

public enum ApnGuideChoice {

    NO_MORE_PROMPT,
    CANCEL,
    GO_TO_SETTING
}
