/*
 * A group's data state; its ordinal is the group row type.
 */
package com.opera.max.ui.v2.timeline;

public enum LoadState {
	EMPTY, FETCHING, HAS_DATA
}
