/*
 * Holds an HTTP head as a top line plus entries kept in insertion order, with repeated keys
 * allowed because add always appends. Iterating yields the entries only, never the top line.
 */
package com.fenmevel.core.network;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** HTTP头信息：状态行和按顺序的键值对 */
public class Header implements Iterable<HeaderEntry> {
	private String topLine;
	private final List<HeaderEntry> entries = new ArrayList<>();

	public void setTopLine(String topLine) {
		this.topLine = topLine;
	}

	public void add(String key, String value) {
		entries.add(new HeaderEntry(key, value));
	}

	/**
	 * Looks only at the entries, so a header with a top line and no entries still counts as empty.
	 */
	public boolean isEmpty() {
		return entries.isEmpty();
	}

	@Override
	public Iterator<HeaderEntry> iterator() {
		return entries.iterator();
	}
}
