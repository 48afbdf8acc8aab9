package com.opera.max.ui.drarino.chart;

/**
 * Choice behavior of a list.
 */
public enum ChoiceMode {
    /**
     * Normal list that does not indicate choices
     */
    NONE,
    /**
     * The list allows up to one choice
     */
    SINGLE,
    /**
     * The list allows multiple choices
     */
    MULTIPLE
}
