// Stand-in for the outside Forte runtime class TextData (not available); written from its callers in this project.
// A mutable string with a cursor ("offset", 0-based). Chaining methods change this object and
// return it; copyRange makes a new one; cutRange removes a range and returns the removed text.
// A search that misses leaves the cursor where it was, except moveToChar, which then goes to the end.
package com.agileitp.forte.framework;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TextData extends DataValue {
	protected String text = "";
	protected int offset;

	public TextData() { }
	public TextData(String s) { setValue(s); }
	public TextData(TextData t) { setValue(t); }
	public TextData(int i) { setValue(i); }

	/** The text, null for a NULL value. */
	public String getValue() { return isNull ? null : text; }

	public void setValue(String s) {
		offset = 0;
		if (s == null) { isNull = nullable; text = ""; }
		else { isNull = false; text = s; }
	}

	public void setValue(TextData t) { setValue(t == null ? null : t.getValue()); }
	public void setValue(int i) { setValue(Integer.toString(i)); }
	public void setValue(double d) { setValue(format(d)); }

	public void setValue(DataValue v) { setValue(v == null ? null : v.getAsString()); }

	@Override
	public TextData getTextValue() { return asText(text); }

	/** Number text as this runtime writes it: Java's form with a lower-case exponent ("1.5e-7"). */
	static String format(double d) { return Double.toString(d).replace('E', 'e'); }

	public int getActualSize() { return text.length(); }
	public int getOffset() { return offset; }
	public void setOffset(int o) { offset = Math.max(0, Math.min(o, text.length())); }
	public boolean isAtEnd() { return offset >= text.length(); }
	public int lengthToEnd() { return text.length() - offset; }
	public void moveNext() { setOffset(offset + 1); }
	public void movePrevious() { setOffset(offset - 1); }
	public void clear() { setValue(""); }

	/** Size of the character at the cursor (0 at the end). */
	public int sizeNext() { return isAtEnd() ? 0 : Character.charCount(text.codePointAt(offset)); }

	public boolean isChar(String set) { return !isAtEnd() && set != null && set.indexOf(text.charAt(offset)) >= 0; }
	public boolean isDigit() { return !isAtEnd() && Character.isDigit(text.charAt(offset)); }
	public boolean isSpace() { return !isAtEnd() && Character.isWhitespace(text.charAt(offset)); }

	public void append(String s) { concat(s); }
	public void append(TextData t) { concat(t); }

	public TextData concat(String s) {
		if (s != null) { text += s; isNull = false; }
		return this;
	}

	public TextData concat(TextData t) { return concat(t == null ? null : t.getValue()); }
	public TextData concat(DataValue v) { return concat(v == null ? null : v.getAsString()); }
	public TextData concat(int i) { return concat(Integer.toString(i)); }
	public TextData concat(double d) { return concat(format(d)); }

	public int compare(String s, boolean ignoreCase) {
		String o = s == null ? "" : s;
		return ignoreCase ? text.compareToIgnoreCase(o) : text.compareTo(o);
	}

	/** Compares only the first len characters of both texts. */
	public int compare(int len, String s, boolean ignoreCase) {
		String o = s == null ? "" : s;
		return new TextData(text.substring(0, Math.min(len, text.length()))).compare(o.substring(0, Math.min(len, o.length())), ignoreCase);
	}

	public BooleanData isEqual(String s, boolean ignoreCase) {
		String o = s == null ? "" : s;
		return new BooleanData(ignoreCase ? text.equalsIgnoreCase(o) : text.equals(o));
	}

	public BooleanData isEqual(TextData t, boolean ignoreCase) { return isEqual(t == null ? null : t.getValue(), ignoreCase); }

	private int start(int s) { return Math.max(0, Math.min(s, text.length())); }

	public TextData copyRange(int start) { return copyRange(start, text.length()); }

	public TextData copyRange(int start, int end) {
		int s = start(start);
		return new TextData(text.substring(s, Math.max(s, start(end))));
	}

	public TextData cutRange(int start) { return cutRange(start, text.length()); }

	/** Removes [start,end) and returns it as a new TextData. */
	public TextData cutRange(int start, int end) {
		TextData cut = copyRange(start, end);
		replaceRange("", start, end);
		return cut;
	}

	public TextData replaceRange(String s, int start) { return replaceRange(s, start, text.length()); }

	/** Replaces [start,end) with s; a cursor after the range moves with the text, one inside goes to start. */
	public TextData replaceRange(String s, int start, int end) {
		int b = start(start), e = Math.max(b, start(end));
		String r = s == null ? "" : s;
		text = text.substring(0, b) + r + text.substring(e);
		isNull = false;
		if (offset >= e) offset += r.length() - (e - b);
		else if (offset > b) offset = b;
		return this;
	}

	public TextData toUpper() { text = text.toUpperCase(); return this; }
	public TextData toLower() { text = text.toLowerCase(); return this; }

	public TextData trimLeading() {
		int i = 0;
		while (i < text.length() && Character.isWhitespace(text.charAt(i))) i++;
		return i == 0 ? this : replaceRange("", 0, i);
	}

	public TextData trimTrailing() {
		int i = text.length();
		while (i > 0 && Character.isWhitespace(text.charAt(i - 1))) i--;
		if (i < text.length()) { text = text.substring(0, i); setOffset(offset); }
		return this;
	}

	/** Moves to the next character (from the cursor on) that is in the set; to the end if there is none. */
	public boolean moveToChar(String set) {
		for (int i = offset; i < text.length(); i++)
			if (set != null && set.indexOf(text.charAt(i)) >= 0) { offset = i; return true; }
		offset = text.length();
		return false;
	}

	public boolean moveToChar(TextData set) { return moveToChar(set == null ? null : set.getValue()); }

	/** Moves past the last character in the set, so the cursor starts the text that follows it. */
	public void moveToLastChar(String set) {
		for (int i = text.length() - 1; i >= 0; i--)
			if (set.indexOf(text.charAt(i)) >= 0) { offset = i + 1; return; }
	}

	/** Moves past every character that is in the set. */
	public void moveToNotChar(String set) {
		while (!isAtEnd() && set.indexOf(text.charAt(offset)) >= 0) offset++;
	}

	public boolean moveToString(String s) { return moveToString(s, false, false); }

	/** Searches from the cursor; on a match the cursor goes to its start, or past it when moveAfter. */
	public boolean moveToString(String s, boolean moveAfter, boolean ignoreCase) {
		if (s == null) return false;
		for (int i = offset; i + s.length() <= text.length(); i++)
			if (text.regionMatches(ignoreCase, i, s, 0, s.length())) {
				offset = moveAfter ? i + s.length() : i;
				return true;
			}
		return false;
	}

	public boolean moveToString(TextData s, boolean moveAfter, boolean ignoreCase) {
		return moveToString(s == null ? null : s.getValue(), moveAfter, ignoreCase);
	}

	/** This becomes the template with %1..%9 filled from the values; a null value leaves its marker. */
	public TextData replaceParameters(String template, DataValue p1, DataValue p2, DataValue p3, DataValue p4,
			DataValue p5, DataValue p6, DataValue p7, DataValue p8, DataValue p9) {
		DataValue[] p = { p1, p2, p3, p4, p5, p6, p7, p8, p9 };
		String t = template == null ? "" : template;
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < t.length(); i++) {
			char c = t.charAt(i);
			int n = c == '%' && i + 1 < t.length() ? t.charAt(i + 1) - '0' : 0;
			if (n >= 1 && n <= 9 && p[n - 1] != null) {
				String v = p[n - 1].getAsString();
				b.append(v == null ? "" : v);
				i++;
			} else b.append(c);
		}
		setValue(b.toString());
		return this;
	}

	public TextData replaceParameters(TextData template, DataValue p1, DataValue p2, DataValue p3, DataValue p4,
			DataValue p5, DataValue p6, DataValue p7, DataValue p8, DataValue p9) {
		return replaceParameters(template == null ? null : template.getValue(), p1, p2, p3, p4, p5, p6, p7, p8, p9);
	}

	/**
	 * A new TextData with this text broken at blanks into lines of at most width columns (tabs count
	 * tabSize), each line starting with indent. This text is left unchanged.
	 */
	public TextData wrapText(String indent, int width, int tabSize) {
		StringBuilder b = new StringBuilder();
		for (String line : text.split("\n", -1)) {
			StringBuilder cur = new StringBuilder();
			int col = 0;
			for (String word : line.split(" ", -1)) {
				int w = word.length() + (tabSize - 1) * (int) word.chars().filter(ch -> ch == '\t').count();
				if (col > 0 && col + 1 + w > width) {
					b.append(indent).append(cur).append('\n');
					cur.setLength(0);
					col = 0;
				}
				if (col > 0) { cur.append(' '); col++; }
				cur.append(word);
				col += w;
			}
			b.append(indent).append(cur).append('\n');
		}
		b.setLength(b.length() - 1);
		return new TextData(b.toString());
	}

	/** false for blank, "false", "f", "no", "n", "off" or "0" (any case); true for any other text. */
	public boolean getBooleanValue() {
		String s = text.trim().toLowerCase();
		return !(s.isEmpty() || s.equals("false") || s.equals("f") || s.equals("no") || s.equals("n") || s.equals("off") || s.equals("0"));
	}

	public double getDoubleValue() { return number(text).doubleValue(); }

	/** The text as an int; a fraction is dropped, empty text is 0. Text that is no number, or too big, raises DatatypeException. */
	public int getIntegerValue() {
		if (text.isEmpty()) return 0;
		try {
			return number(text).setScale(0, RoundingMode.DOWN).intValueExact();
		} catch (ArithmeticException e) {
			throw new DatatypeException("Value out of integer range: " + text, e);
		}
	}

	static BigDecimal number(String s) {
		try {
			String t = s.trim();
			return new BigDecimal(t.startsWith("+") ? t.substring(1) : t);
		} catch (NumberFormatException e) {
			throw new DatatypeException("Not a number: \"" + s + "\"", e);
		}
	}
}
