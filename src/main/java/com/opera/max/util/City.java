/*
 * One area-code entry, which appends itself to its province's city list when constructed.
 */
package com.opera.max.util;

final class City {
	final int code;
	final String name;
	final Province province;

	City(int code, String name, Province province) {
		this.code = code;
		this.name = name;
		this.province = province;
		this.province.cities.add(this);
	}
}
