/*
 * Parses the preinstalled area-code asset into two lookups: cities keyed by numeric code and
 * provinces keyed by name. A line without '|' opens a province, and each later 'code|name' line
 * becomes a City under the most recent province, so line order in the file decides membership.
 */
package com.opera.max.util;

import android.content.Context;
import android.util.SparseArray;

import com.opera.max.BoostApplication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

final class AreaCodeTable {
	final SparseArray cities;
	final HashMap provinces;

	AreaCodeTable() {
		cities = new SparseArray();
		provinces = new HashMap();
		loadFromAssets();
	}

	private void loadFromAssets() {
		InputStream is = null;
		BufferedReader br = null;
		Province currentProvince = null;
		Context ctx = BoostApplication.getAppContext();

		try {
			is = ctx.getAssets().open("preinstall/areacode.txt");
			br = new BufferedReader(new InputStreamReader(is));
			String line = br.readLine();
			while (line != null) {
				line = line.trim();
				if (line.length() > 0) {
					int separator = line.indexOf("|");
					// Lines are trimmed and blank ones skipped first; for example '123|Foo' gives
					// code 123 and name 'Foo'.
					if (separator == -1) {
						Province province = new Province(line);
						currentProvince = province;
						provinces.put(line, province);
					} else {
						int code = Integer.parseInt(line.substring(0, separator));
						String name = line.substring(separator + 1);
						// A repeated code replaces the sparse-array entry, but the earlier City
						// stays in its province's list. A non-numeric code throws and ends loading
						// at that line.
						cities.put(code, new City(code, name, currentProvince));
					}
				}
				line = br.readLine();
			}
		} catch (Exception e) {
			// 读取失败时保留已加载的数据
		} finally {
			IoUtils.closeQuietly(br, is);
		}
	}
}
