/*
 * Reads lines through a buffered reader and splits them into comma-separated fields, honouring
 * double-quoted fields. When a quoted field spans lines, parseLine calls readLine itself, so the
 * two share the reader and the hasMore flag.
 */
package com.opera.max.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple class for parsing CSV contents
 */
public final class CsvReader {
	public final BufferedReader reader;
	private final char separator;
	private final char quote;
	private final int skipLines;
	private boolean headerSkipped;
	public boolean hasMore = true;

	/**
	 * The byte parameter only distinguishes this constructor. Because skipLines is 0, the header
	 * loop in readLine does nothing.
	 */
	private CsvReader(Reader reader, byte value) {
		this.reader = new BufferedReader(reader);
		separator = ',';
		quote = '"';
		skipLines = 0;
	}

	public CsvReader(Reader reader) {
		this(reader, (byte)0);
	}

	public final String readLine() throws IOException {
		if (!headerSkipped) {
			for (int i=0; i<skipLines; ++i) {
				reader.readLine();
			}
			headerSkipped = true;
		}
		String line = reader.readLine();
		if (line == null) hasMore = false;
		return !hasMore ? null : line;
	}

	public final String[] parseLine(String line) throws IOException {
		if (line != null) {
			List<String> tokens = new ArrayList<String>();
			int pos;
			boolean inQuote = false;
			StringBuffer token = new StringBuffer();
			// Repeats while a quote is open at line end, adding a newline and continuing the token
			// on the next line. If the stream ends, the partial token becomes the last field.
			do {
				if (inQuote) {
					token.append("\n");
					line = readLine();
					if (line == null) break;
				}
				for (pos=0; pos<line.length(); ++pos) {
					char ch = line.charAt(pos);
					if (ch == quote) {
						// A doubled quote inside quotes yields one literal quote. For a,"b,c",d
						// the fields are a, b,c and d.
						if (inQuote && line.length() > pos + 1 && line.charAt(pos + 1) == quote) {
							token.append(line.charAt(pos + 1));
							++pos;
						} else {
							inQuote = !inQuote;
							// A quote past index 2 with non-separator characters on both sides is
							// kept in the token, and it still toggles the quoted state.
							if (pos > 2 && line.charAt(pos - 1) != separator && line.length() > pos + 1 && line.charAt(pos + 1) != separator) {
								token.append(ch);
							}
						}
					} else if (ch == separator && !inQuote) {
						tokens.add(token.toString());
						token = new StringBuffer();
					} else {
						token.append(ch);
					}
				}
			} while (inQuote);
			// The last field is always added, so an empty line yields one empty field.
			tokens.add(token.toString());
			return tokens.toArray(new String[0]);
		}
		return null;
	}

}
