package com.calravio.scm.wms.service.exeprocessmanager;

import static com.calravio.scm.wms.service.exeprocessmanager.TransactionServiceCatalogueTest.texts;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class TransactionServiceStartTest
{
	@Test
	void behindTheLicenceCheckTheProcedureMapIsLoaded() throws Exception
	{
		// The name list is also the failure message, so a failed assertion shows which procedures
		// were loaded.
		List<String> names = texts(BehindLicence.service().getProcedureList());
		assertTrue(names.contains("QromaGetLabelRF"), names.toString());
		assertTrue(names.contains("ForusSearchOrderRF"), names.toString());
	}
}
