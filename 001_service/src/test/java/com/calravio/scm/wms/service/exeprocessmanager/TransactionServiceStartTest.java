package com.calravio.scm.wms.service.exeprocessmanager;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.GenericArray;
import com.calravio.scm.wms.service.baseobjects.StoredProcedure;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class TransactionServiceStartTest
{
	@Test
	void behindTheLicenceCheckTheProcedureMapIsLoaded() throws Exception
	{
		GenericArray theList = BehindLicence.service().getProcedureList();
		List<String> names = new ArrayList<>();
		for (Iterator it = Array.iterator(theList); it.hasNext();)
			names.add(((StoredProcedure) it.next()).theProcName.toString());
		assertTrue(names.contains("QromaGetLabelRF"), names.toString());
		assertTrue(names.contains("ForusSearchOrderRF"), names.toString());
	}
}
