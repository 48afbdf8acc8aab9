/*
 * A named province and the City objects that registered themselves in it.
 */
package com.opera.max.util;

import java.util.LinkedList;
import java.util.List;

final class Province {
    final String name;
    List cities = new LinkedList();

    Province(String name) {
	this.name = name;
    }
}
