// Stand-in for the outside Forte runtime class DateFormat (not available); written from its callers in this project.
// Formats and reads dates by a template, letters in any case: yyyy/yy year, m/mm month (minutes
// when next to an hour or before seconds), mmm/mmmm month name, d/dd day, ddd/dddd weekday name,
// h/hh hour (0-23), s/ss seconds. Any other character stands for itself.
// Reading: numbers next to another number (e.g. "yyyymmdd") take the token's width; the time may
// be left out once the date is read; trailing ".fff" gives milliseconds.
package com.agileitp.forte.framework;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class DateFormat extends FObject {
	private static final DateFormatSymbols NAMES = DateFormatSymbols.getInstance(Locale.ENGLISH);
	private TextData template = new TextData(DateTimeData.TEXT_FORM);

	/** The template itself, so changing it changes this format. */
	public TextData getTemplate() { return template; }
	public void setTemplate(String t) { template.setValue(t); }
	public void setTemplate(TextData t) { template.setValue(t); }

	/** A token: a run of one pattern letter ('i' = minute), or literal text (letter 0). */
	private static class Tok {
		char letter; int len; String literal;
		Tok(char l, int n, String s) { letter = l; len = n; literal = s; }
		boolean numeric() { return letter != 0 && !(letter == 'm' && len > 2) && !(letter == 'd' && len > 2); }
	}

	private List<Tok> tokens() {
		String t = template.getValue() == null ? "" : template.getValue();
		List<Tok> r = new ArrayList<>();
		for (int i = 0; i < t.length();) {
			char c = Character.toLowerCase(t.charAt(i));
			int j = i;
			if ("ymdhs".indexOf(c) >= 0) {
				while (j < t.length() && Character.toLowerCase(t.charAt(j)) == c) j++;
				r.add(new Tok(c, j - i, null));
			} else {
				while (j < t.length() && "ymdhs".indexOf(Character.toLowerCase(t.charAt(j))) < 0) j++;
				r.add(new Tok((char) 0, 0, t.substring(i, j)));
			}
			i = j;
		}
		for (int i = 0; i < r.size(); i++) {
			Tok k = r.get(i);
			if (k.letter != 'm' || k.len > 2) continue;
			char prev = 0, next = 0;
			for (int j = i - 1; j >= 0 && prev == 0; j--) prev = r.get(j).letter;
			for (int j = i + 1; j < r.size() && next == 0; j++) next = r.get(j).letter;
			if (prev == 'h' || next == 's') k.letter = 'i';
		}
		return r;
	}

	public TextData formatDate(DateTimeData date) {
		TextData r = new TextData();
		if (date == null || date.getNull()) return r;
		Calendar c = date.theValue;
		StringBuilder b = new StringBuilder();
		for (Tok k : tokens()) {
			switch (k.letter) {
				case 'y': b.append(k.len == 2 ? pad(c.get(Calendar.YEAR) % 100, 2) : pad(c.get(Calendar.YEAR), 4)); break;
				case 'm': b.append(k.len == 3 ? NAMES.getShortMonths()[c.get(Calendar.MONTH)] : k.len > 3
						? NAMES.getMonths()[c.get(Calendar.MONTH)] : pad(c.get(Calendar.MONTH) + 1, k.len)); break;
				case 'd': b.append(k.len == 3 ? NAMES.getShortWeekdays()[c.get(Calendar.DAY_OF_WEEK)] : k.len > 3
						? NAMES.getWeekdays()[c.get(Calendar.DAY_OF_WEEK)] : pad(c.get(Calendar.DAY_OF_MONTH), k.len)); break;
				case 'h': b.append(pad(c.get(Calendar.HOUR_OF_DAY), k.len)); break;
				case 'i': b.append(pad(c.get(Calendar.MINUTE), k.len)); break;
				case 's': b.append(pad(c.get(Calendar.SECOND), k.len)); break;
				default: b.append(k.literal);
			}
		}
		r.setValue(b.toString());
		return r;
	}

	private static String pad(int v, int len) {
		String s = Integer.toString(v);
		while (s.length() < Math.min(len, 4)) s = "0" + s;
		return s;
	}

	public DateTimeData decodeDate(TextData text) {
		DateTimeData d = new DateTimeData();
		d.decodeValue(text, this);
		return d;
	}

	/** Reads the text by the template; raises DatatypeException when it does not fit. */
	Calendar parse(String text) {
		String s = text == null ? "" : text.trim();
		int y = 1970, mo = 0, d = 1, h = 0, mi = 0, sec = 0, ms = 0, p = 0, got = 0;
		List<Tok> toks = tokens();
		for (int i = 0; i < toks.size(); i++) {
			Tok k = toks.get(i);
			if (p >= s.length() && got == 7) break;
			if (k.letter == 0) {
				String lit = k.literal.trim();
				while (p < s.length() && Character.isWhitespace(s.charAt(p))) p++;
				if (!s.regionMatches(true, p, lit, 0, lit.length())) throw bad(text);
				p += lit.length();
				while (p < s.length() && Character.isWhitespace(s.charAt(p)) && k.literal.endsWith(" ")) p++;
				continue;
			}
			if (!k.numeric()) {
				String[] names = k.letter == 'm' ? (k.len == 3 ? NAMES.getShortMonths() : NAMES.getMonths())
						: (k.len == 3 ? NAMES.getShortWeekdays() : NAMES.getWeekdays());
				int found = -1;
				for (int n = 0; n < names.length && found < 0; n++)
					if (!names[n].isEmpty() && s.regionMatches(true, p, names[n], 0, names[n].length())) found = n;
				if (found < 0) throw bad(text);
				p += names[found].length();
				if (k.letter == 'm') { mo = found; got |= 2; }
				continue;
			}
			boolean fixed = i + 1 < toks.size() && toks.get(i + 1).numeric();
			int max = k.letter == 'y' && !(fixed && k.len == 2) ? 4 : 2, q = p;
			while (q < s.length() && q - p < max && Character.isDigit(s.charAt(q))) q++;
			if (q == p || fixed && q - p < max) throw bad(text);
			int v = Integer.parseInt(s.substring(p, q)), width = q - p;
			p = q;
			switch (k.letter) {
				case 'y': y = width <= 2 ? 2000 + v : v; got |= 1; break;
				case 'm': mo = v - 1; got |= 2; break;
				case 'd': d = v; got |= 4; break;
				case 'h': h = v; break;
				case 'i': mi = v; break;
				default: sec = v;
			}
		}
		if (p < s.length() && s.charAt(p) == '.' && s.substring(p + 1).matches("\\d{1,9}")) {
			ms = Integer.parseInt((s.substring(p + 1) + "00").substring(0, 3));
			p = s.length();
		}
		if (p < s.length()) throw bad(text);
		GregorianCalendar c = new GregorianCalendar();
		c.setLenient(false);
		c.clear();
		c.set(y, mo, d, h, mi, sec);
		c.set(Calendar.MILLISECOND, ms);
		try {
			c.getTimeInMillis();
		} catch (IllegalArgumentException e) {
			throw bad(text);
		}
		return c;
	}

	private DatatypeException bad(String text) {
		return new DatatypeException("Date text \"" + text + "\" does not match the template \"" + template.getValue() + "\"");
	}
}
