/*
 * Checks RrDateTime's parsing and formatting of text, its time zone wrappers and the date literals
 * it builds for SQL Server, Oracle and DB2. The at helper builds a value from calendar fields, and
 * text reads it back as yyyy-mm-dd hh:mm:ss. WMS_DATE_FORMAT and TMZ are set through
 * BehindLicence.env only inside try blocks, so each setting holds just for the asserts within.
 */
package com.calravio.scm.wms.service.baseobjects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.agileitp.forte.framework.DatatypeException;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exeprocessmanager.BehindLicence;

import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class RrDateTimeTest
{
	private static RrDateTime at(int pYear, int pMonth, int pDay, int pHour, int pMinute, int pSecond)
	{
		RrDateTime theDate = new RrDateTime();
		// GregorianCalendar months start at 0, so pMonth - 1 turns 1 into January.
		theDate.setValue(new GregorianCalendar(pYear, pMonth - 1, pDay, pHour, pMinute, pSecond).getTime());
		return theDate;
	}

	private static String text(RrDateTime pDate)
	{
		return pDate.getTextValue().getValue();
	}

	@Test
	void textIsReadAndWrittenInTheConfiguredFormat() throws Exception
	{
		BehindLicence.service();
		RrDateTime theDate = new RrDateTime();
		// With the m/d/yyyy format, 1/5/2024 is read as 5 January, not 1 May.
		theDate.formatDateFromString(new TextData("1/5/2024 13:45:07"), null);
		assertEquals("2024-01-05 13:45:07", text(theDate));
		assertEquals("1/5/2024 13:45:07", theDate.getFormatedDate(null).getValue());
		assertEquals("m/d/yyyy", theDate.getRFDateFormat().getValue());
		// text that does not fit the format is read as d-mmm-yyyy
		theDate.formatDateFromString(new TextData("7-Feb-2024 08:00:00"), null);
		assertEquals("2024-02-07 08:00:00", text(theDate));
		// Text that fits neither format is rejected with DatatypeException.
		assertThrows(DatatypeException.class, () -> new RrDateTime().formatDateFromString(new TextData("2024/13/45"), null));

		try (AutoCloseable format = BehindLicence.env("WMS_DATE_FORMAT", "dd.mm.yyyy hh:mm"))
		{
			// Given a date, getFormatedDate uses the WMS_DATE_FORMAT pattern, here 05.01.2024
			// 13:45, which has no seconds field.
			assertEquals("05.01.2024 13:45", new RrDateTime().getFormatedDate(at(2024, 1, 5, 13, 45, 7)).getValue());
		}
	}

	@Test
	void timeZoneShifts() throws Exception
	{
		// Asia/Kolkata is UTC+5:30, so 13:45 UTC becomes 19:15.
		assertEquals("2024-01-05 19:15:00", text(RrDateTime.convertUTCToTimezoneWrapper(at(2024, 1, 5, 13, 45, 0), TimeZone.getTimeZone("Asia/Kolkata"))));
		try (AutoCloseable tmz = BehindLicence.env("TMZ", "Asia/Kolkata"))
		{
			// With TMZ set, local to UTC subtracts 5:30, so 13:45 becomes 08:15.
			assertEquals("2024-01-05 08:15:00", text(RrDateTime.convertLocalToUTCWrapper(at(2024, 1, 5, 13, 45, 0))));
			assertEquals("2024-01-05 19:15:00", text(RrDateTime.convertUTCToLocalWrapper(at(2024, 1, 5, 13, 45, 0))));
			// a date without a time is moved to 11:00 of that day
			assertEquals("2024-01-05 11:00:00", text(RrDateTime.convertLocalToUTCWrapper(at(2024, 1, 5, 0, 0, 0))));
		}
		// no TMZ set: no shift
		assertEquals("2024-01-05 13:45:00", text(RrDateTime.convertLocalToUTCWrapper(at(2024, 1, 5, 13, 45, 0))));
	}

	@Test
	void databaseDateLiterals()
	{
		RrDateTime theDate = at(2024, 1, 5, 13, 45, 7);
		// Style 120 is the SQL Server yyyy-mm-dd hh:mi:ss form.
		assertEquals("convert(datetime, '2024-01-05 13:45:07',120)", theDate.getODBCDateFormat(theDate));
		assertEquals("TO_DATE('2024-01-05 13:45:07','yyyy-mm-dd hh24:mi:ss')", theDate.getOracleDateFormat(theDate).getValue());
		// DB2 gets the same fields run together as yyyyMMddHHmmss.
		assertEquals("TIMESTAMP('20240105134507')", theDate.getDB2DateFormat(theDate).getValue());
		// The lottable literal keeps only the date and adds 11 hours in SQL, the same 11:00 that
		// dates without a time are moved to.
		assertEquals("convert(datetime, DATEADD(HOUR,11,'2024-01-05'))", theDate.getODBCDateFormatforLottablefields(theDate));
	}
}
