package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;

/**
 * Scrambles the database passwords stored in pl_db and in the settings: every character is shifted
 * by a fixed amount and written as four hex digits, so "wms" is stored as "0084007A0080".
 * descramble reverses scramble.
 */
public class PowerLockScrambler extends FObject
{
	private static final int SHIFT = 13;

	public TextData scramble(TextData pText)
	{
		String plain = pText.getValue();
		if (plain == null)
			return new TextData();
		StringBuilder scrambled = new StringBuilder();
		for (int i = 0; i < plain.length(); i++)
		{
			// The mask wraps values past FFFF, so every character gives exactly four digits. For
			// example, U+FFF5 plus 13 is 10002, stored as 0002.
			scrambled.append(String.format("%04X", (plain.charAt(i) + SHIFT) & 0xFFFF));
		}
		return new TextData(scrambled.toString());
	}

	public TextData descramble(TextData pText)
	{
		String scrambled = pText.getValue();
		if (scrambled == null)
			return new TextData();
		StringBuilder plain = new StringBuilder();
		// Only whole four-digit groups are read. A shorter tail is dropped, and a group that is
		// not hex throws NumberFormatException.
		for (int i = 0; i + 4 <= scrambled.length(); i += 4)
		{
			plain.append((char) ((Integer.parseInt(scrambled.substring(i, i + 4), 16) - SHIFT) & 0xFFFF));
		}
		return new TextData(plain.toString());
	}
}
