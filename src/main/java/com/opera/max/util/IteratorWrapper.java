/*
 * Lets a for-each loop consume an existing Iterator; every iterator() call returns that same
 * instance, so a second pass sees what the first left.
 */
package com.opera.max.util;

import java.util.Iterator;

public final class IteratorWrapper<T> implements Iterable<T> {

	final Iterator<T> iterator;

	public IteratorWrapper(Iterator<T> iterator) {
		this.iterator = iterator;
	}

	@Override
	public final Iterator<T> iterator() {
		return iterator;
	}
}
