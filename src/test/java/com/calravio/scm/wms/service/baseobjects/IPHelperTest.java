/*
 * Checks IPHelper's conversion between dotted IPv4 text and its numeric form, and how
 * getAddressType and getHost classify their input.
 */
package com.calravio.scm.wms.service.baseobjects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.agileitp.forte.framework.TextData;

import org.junit.jupiter.api.Test;

class IPHelperTest
{
	@Test
	void dottedAddressesTurnIntoNumbersAndBack()
	{
		IPHelper theHelper = new IPHelper();
		// 192*2^24 + 168*2^16 + 1*2^8 + 1 = 3232235777, returned as a double.
		assertEquals(3232235777.0, theHelper.getDoubleValue(new TextData("192.168.1.1")));

		IPHelper.GetHostOutputParam host = theHelper.getHost(new TextData("3232235777"), 0);
		assertEquals("192.168.1.1", host.returnValue.getValue());
		// Numeric input comes back as dotted text with type 4; a host name is returned as given
		// with type 1.
		assertEquals(4, host.pType);
		host = theHelper.getHost(new TextData("wms-host"), 0);
		assertEquals("wms-host", host.returnValue.getValue());
		assertEquals(1, host.pType);
	}

	@Test
	void onlyFourOctetsInRangeMakeAnAddress()
	{
		IPHelper theHelper = new IPHelper();
		for (String notAnAddress : new String[] { "256.0.0.1", "10.0.0", "host.example.com" })
			assertEquals(1, theHelper.getAddressType(new TextData(notAnAddress)), notAnAddress);
		// A fourth octet above 255 makes getDoubleValue answer -1.
		assertEquals(-1.0, theHelper.getDoubleValue(new TextData("10.0.0.300")));
	}
}
