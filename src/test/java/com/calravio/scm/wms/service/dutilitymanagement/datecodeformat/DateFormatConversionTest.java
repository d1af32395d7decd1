/*
 * Checks how DateFormatConversion reads a lot date code. The rows from format() say which
 * character positions hold the year, month or day, and whether each is Gregorian, Julian or a
 * custom month code looked up in the list from months(). Each result is compared as "yyyy-MM-dd
 * HH:mm" text, and codes that name no real day give null.
 */
package com.calravio.scm.wms.service.dutilitymanagement.datecodeformat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.calravio.scm.wms.service.exeprocessmanager.BehindLicence;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;

class DateFormatConversionTest
{
	/** Rows of "element position-position type", e.g. "Y 1-2 G". */
	private static ArrayList<DateFormatDetailDTO> format(String... pRows)
	{
		ArrayList<DateFormatDetailDTO> theRows = new ArrayList<>();
		for (String row : pRows)
		{
			// "Y 1-2 G" splits on space and hyphen into Y, 1, 2 and G.
			String[] part = row.split("[ -]");
			DateFormatDetailDTO detail = new DateFormatDetailDTO();
			detail.setDateElement(part[0]);
			detail.setBegPosition(Integer.parseInt(part[1]));
			detail.setEndPosition(Integer.parseInt(part[2]));
			detail.setDateType(part[3]);
			detail.setHowToProcess(DateFormatDetailDTO.HOWTOPROCESS_CONVERT);
			theRows.add(detail);
		}
		return theRows;
	}

	private static ArrayList<DateFormatCustomDTO> months(String... pNames)
	{
		ArrayList<DateFormatCustomDTO> theMonths = new ArrayList<>();
		for (int i = 0; i < pNames.length; i++)
		{
			DateFormatCustomDTO month = new DateFormatCustomDTO();
			// Month numbers follow the list order from 1, so months("JA", "FE", "MR") makes MR
			// month 3.
			month.setMonthElement(i + 1);
			month.setMonthDescription(pNames[i]);
			theMonths.add(month);
		}
		return theMonths;
	}

	private static String day(GregorianCalendar pDate)
	{
		// %tF gives the date, and %<tH and %<tM reuse the same calendar for hour and minute.
		return pDate == null ? null : String.format("%tF %<tH:%<tM", pDate);
	}

	@Test
	void lotDatesComeFromJulianGregorianAndCustomMonthCodes() throws Exception
	{
		DateFormatConversion theConversion = new DateFormatConversion();
		ArrayList<DateFormatCustomDTO> custom = months("JA", "FE", "MR");
		assertEquals("2024-03-15 00:00", day(theConversion.setDateFromCodeFormat("240315", "YYMMDD", format("Y 1-2 G", "M 3-4 G", "D 5-6 G"), null)));
		// Day 075 of the leap year 2024 is March 15: January takes 31 days and February 29,
		// leaving 15.
		assertEquals("2024-03-15 00:00", day(theConversion.setDateFromCodeFormat("24075", "YYJJJ", format("Y 1-2 G", "D 3-5 J"), null)));
		// The leading space and the lower-case "mr" still give March 15, MR being month 3.
		assertEquals("2024-03-15 00:00", day(theConversion.setDateFromCodeFormat(" 15mr2024", "DDCCYYYY", format("D 1-2 G", "M 3-4 C", "Y 5-8 G"), custom)));

		// the back-end form shifts a date-only value to 11:00 when a time zone is set
		try (AutoCloseable tmz = BehindLicence.env("TMZ", "America/New_York"))
		{
			assertEquals("2024-03-15 11:00", day(theConversion.setDateFromCodeFormatBackend("240315", "YYMMDD", format("Y 1-2 G", "M 3-4 G", "D 5-6 G"), null)));
		}
	}

	@Test
	void impossibleDaysAndMonthsGiveNoDate()
	{
		DateFormatConversion theConversion = new DateFormatConversion();
		ArrayList<DateFormatDetailDTO> yymmdd = format("Y 1-2 G", "M 3-4 G", "D 5-6 G");
		// Each is refused: February 29 of 2023, April 31, month 13, day 0, and a five-character
		// code for a six-position format.
		for (String code : List.of("230229", "240431", "241315", "240300", "24031"))
			assertNull(theConversion.setDateFromCodeFormat(code, "YYMMDD", yymmdd, null), code);
		assertEquals("2024-02-29 00:00", day(theConversion.setDateFromCodeFormat("240229", "YYMMDD", yymmdd, null)));
		// a three-digit year counts from 2000: 2100 is no leap year
		assertNull(theConversion.setDateFromCodeFormat("1000229", "YYYMMDD", format("Y 1-3 G", "M 4-5 G", "D 6-7 G"), null));
		// Julian day 366 does not exist in 2023.
		assertNull(theConversion.setDateFromCodeFormat("23366", "YYJJJ", format("Y 1-2 G", "D 3-5 J"), null));
		// "XX" is not among the custom month codes, which hold only JA.
		assertNull(theConversion.setDateFromCodeFormat("15XX24", "DDCCYY", format("D 1-2 G", "M 3-4 C", "Y 5-6 G"), months("JA")));
	}
}
