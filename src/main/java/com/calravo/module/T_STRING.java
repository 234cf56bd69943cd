package com.calravo.module;

import java.util.Arrays;

/**
 * A text table: one entry per line, each split into its space-separated words.
 */
public class T_STRING {
	String[][] rows;	// words of each entry, by entry number (null where none)

	/** Entries are numbered by line, from 0. */
	public void RealParsingAutoNumber(String s) {
		String[] ls = s.trim().split("\r?\n");
		rows = new String[ls.length][];
		for (int i = 0; i < ls.length; i++) rows[i] = ls[i].trim().split("\\s+");
	}

	/** Each line starts with its entry number. */
	public void RealParsing(String s) {
		RealParsingAutoNumber(s);
		String[][] a = rows;
		int m = 0;
		for (String[] r : a) m = Math.max(m, Integer.parseInt(r[0]) + 1);
		rows = new String[m][];
		for (String[] r : a) rows[Integer.parseInt(r[0])] = Arrays.copyOfRange(r, 1, r.length);
	}

	public void Close() { rows = null; }
}
