/*
 * Tests the TransactionService returned by BehindLicence.service(): its procedure list includes
 * known procedure names, and checkLogin accepts a user and password only when they match the pair
 * kept for the named resource, throwing FulfillSystemException for a wrong password or a different
 * user.
 */
package com.calravio.scm.wms.service.exeprocessmanager;

import static com.calravio.scm.wms.service.exeprocessmanager.TransactionServiceCatalogueTest.texts;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.baseobjects.FulfillSystemException;

import java.util.List;

import org.junit.jupiter.api.Test;

class TransactionServiceStartTest
{
	@Test
	void behindTheLicenceCheckTheProcedureMapIsLoaded() throws Exception
	{
		// The list is converted to plain strings so that contains() works and the full list
		// appears in the failure message.
		List<String> names = texts(BehindLicence.service().getProcedureList());
		assertTrue(names.contains("QromaGetLabelRF"), names.toString());
		assertTrue(names.contains("ForusSearchOrderRF"), names.toString());
	}

	@Test
	void checkLoginPassesOnlyTheUserAndPasswordKeptForTheResource() throws Exception
	{
		TransactionService service = BehindLicence.service();
		service.checkLogin(new TextData("wmwhse1"), new TextData("wms"), new TextData("wmwhse1"), false, null, null);
		// The two accepted calls use different values of the boolean argument, each with the
		// password text kept for its resource.
		service.checkLogin(new TextData("WMSADMIN"), new TextData("0084007A0080"), new TextData("wmsadmin"), true, null, null);
		assertThrows(FulfillSystemException.class, () -> service.checkLogin(new TextData("wmwhse1"), new TextData("wrong"), new TextData("wmwhse1"), false, null, null));
		// The right password under a different user for the same resource is refused, just like a
		// wrong password.
		assertThrows(FulfillSystemException.class, () -> service.checkLogin(new TextData("wmwhse2"), new TextData("wms"), new TextData("wmwhse1"), false, null, null));
	}
}
