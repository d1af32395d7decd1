package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.RandomNumber;
import com.agileitp.forte.framework.TextData;

/**
 * Builds random strings from letters and digits; each instance keeps one shared randomizer for all
 * calls.
 */
public class RandomString extends FObject {
	
	// text containg all characters from which new strings can be built
	private static final String AVAILABLECHARLIST = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	
	public TextData availableCharText;  // the object constructed with the above character list...so we don't have to constantly construct it
	public int numAvailableChars;  // the number of characters in the above object for easy access

	// only one is needed per object, instead of per value to reach optimum randomness 
	private RandomNumber randomizer  = new RandomNumber();// a random number

	public RandomString() {
		availableCharText = new TextData(AVAILABLECHARLIST);
		numAvailableChars = availableCharText.getActualSize(); 
	}
	
	public TextData get(int pLength) {
		TextData newRandomString = new TextData();
		TextData thisChar = null;
		int charOffset = 0;
		
		// A length of zero or less skips the loop and returns an empty TextData.
		for (int counter=1; counter<=pLength; counter++) {
			// The modulo keeps the offset within 0..numAvailableChars-1, i.e. 0..61 for the
			// 62-character list.
			charOffset = randomizer.get() % numAvailableChars;
			
			//get a character from the character list and concat it on	
			thisChar = availableCharText.copyRange(charOffset,charOffset+1);
			newRandomString.concat(thisChar);
		}
		return newRandomString;
	}
}
