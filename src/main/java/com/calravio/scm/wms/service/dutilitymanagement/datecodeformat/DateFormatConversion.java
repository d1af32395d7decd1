/*
 * Parses a date code string into a GregorianCalendar, using an ordered list of field descriptors
 * that each cut out one substring. setDateFromCodeFormat gathers day, month and year text from the
 * descriptors, with month descriptions optionally mapped to numbers through the custom list. It
 * then hands them to convertJulianGregorianDate, which checks and builds the date or returns null.
 * When the day field is Julian, the day-of-year is resolved through setJulianMonthYear instead.
 * setDateFromCodeFormatBackend runs the same parse and then passes the instant through
 * RrDateTime's local-to-UTC conversion. No instance state is kept; each call works only on its
 * arguments.
 */
package com.calravio.scm.wms.service.dutilitymanagement.datecodeformat;

import com.calravio.scm.wms.service.baseobjects.Context;
import com.calravio.scm.wms.service.baseobjects.RrDateTime;
import com.calravio.scm.wms.service.dutilitymanagement.DateFormatCustomDAO;
import com.calravio.scm.wms.service.dutilitymanagement.DateFormatDAO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class DateFormatConversion {

	private static final Logger log = Logger.getLogger(DateFormatConversion.class);

	
	/**
	 * Returns null as soon as a validated filler field is absent or too short, and also whenever
	 * the gathered parts fail conversion. Each element's text comes from
	 * DateFormatDetailDTO.getElementValue, so positions beyond the trimmed input give null parts
	 * rather than an exception.
	 */
	public GregorianCalendar setDateFromCodeFormat(String lottableDate, String dateCodeFormat, ArrayList<DateFormatDetailDTO> dateFormatDetails, ArrayList<DateFormatCustomDTO> dateFormatCustomList) {

		GregorianCalendar calendar = null;
        String converted = null;
		boolean julianDate = false;
	    converted = "";
	    String day = null;
	    String month = null;
	    String year = null;

        // Descriptors are read in list order, and a later descriptor for the same element
        // overwrites the value taken by an earlier one.
        Iterator itr = dateFormatDetails.iterator();
		while (itr.hasNext()) {
			DateFormatDetailDTO dateFormatDetail = (DateFormatDetailDTO) itr.next();
			String dateElement = dateFormatDetail.getDateElement();
			 
			String elementValue = dateFormatDetail.getElementValue(lottableDate);

			// Filler fields only take part when marked for validation; any other processing mode
			// skips them without effect on the date.
			if(dateElement.equalsIgnoreCase(DateFormatDetailDTO.DATEELEMENT_NONE)){
			
				if(dateFormatDetail.getHowToProcess().equalsIgnoreCase(DateFormatDetailDTO.HOWTOPROCESS_VALIDATE)) {
					
				// the value must be present and at least as long as the field
					
					int fieldLen = 0;
					// A field whose begin and end positions are equal counts as one character
					// long.
					if (dateFormatDetail.getEndPosition() == dateFormatDetail.getBegPosition()) {
						fieldLen = 1;
					} else {
						fieldLen = dateFormatDetail.getEndPosition() - dateFormatDetail.getBegPosition();
					}
					
					
					if (elementValue == null || elementValue.length() < fieldLen){
						return null;
					}
					
					// concat valid value
					converted += elementValue;
					
				}
				
				continue;
			}
			
			if(dateElement.equalsIgnoreCase(DateFormatDetailDTO.DATEELEMENT_MONTH))
			{
				// "C"ustom month descriptions are looked up in the custom format list
				if(dateFormatDetail.getDateType().equalsIgnoreCase(DateFormatDetailDTO.DATETYPE_CUSTOM))
				{
					// An unmatched description leaves month null, which makes the Gregorian path
					// reject the date.
					month = this.getCustomMonth(dateFormatCustomList, dateCodeFormat, elementValue);
					continue;
				}
				
				// if it is a julian day, the month will be ignored
				if(dateFormatDetail.getDateType().equalsIgnoreCase(DateFormatDetailDTO.DATETYPE_JULIAN))
				{
					month = elementValue;
					continue;
				}
				
				if(dateFormatDetail.getDateType().equalsIgnoreCase(DateFormatDetailDTO.DATETYPE_GREGORIAN))
				{
					month = elementValue;
					continue;
				}
				// Other date types leave any month already gathered unchanged.
				continue;
			}
			
			if(dateElement.equalsIgnoreCase(DateFormatDetailDTO.DATEELEMENT_DAY))
			{
				day = elementValue;
				if(dateFormatDetail.getDateType().equalsIgnoreCase(DateFormatDetailDTO.DATETYPE_JULIAN))
				{
					// Once a Julian day is seen, the flag stays set for the rest of the loop and
					// selects the day-of-year path.
					julianDate = true;
					continue;
				}
				if(dateFormatDetail.getDateType().equalsIgnoreCase(DateFormatDetailDTO.DATETYPE_GREGORIAN))
				{
					continue;
				}
				continue;
			}
			
			if(dateElement.equalsIgnoreCase(DateFormatDetailDTO.DATEELEMENT_YEAR))
			{
				year = elementValue;
				continue;
				
			}
		

		}
		
		// now that we have gathered our info, convert the date
		calendar = convertJulianGregorianDate(julianDate, day, month, year);
		return calendar;
	}

	/**
	 * Yields null exactly when the plain parse does. Otherwise it wraps the parsed instant in
	 * RrDateTime, applies convertLocalToUTCWrapper, and returns a new calendar in the default zone
	 * holding the shifted instant.
	 */
	public GregorianCalendar setDateFromCodeFormatBackend(String lottableDate, String dateCodeFormat, ArrayList<DateFormatDetailDTO> dateFormatDetails, ArrayList<DateFormatCustomDTO> dateFormatCustomList) {
		GregorianCalendar calendar = this.setDateFromCodeFormat(lottableDate, dateCodeFormat, dateFormatDetails, dateFormatCustomList);
		if (calendar == null) return null;
		
		RrDateTime datetime = new RrDateTime();
		datetime.setValue(calendar.getTime());
		
		RrDateTime convertedDatetime = RrDateTime.convertLocalToUTCWrapper(datetime);
		
		GregorianCalendar convertedCalendar = new GregorianCalendar();
		convertedCalendar.setTime(convertedDatetime.dateValue());
		
		return convertedCalendar;
	}
	
	
	/**
	 * Any unexpected exception is logged and leaves calendar null, so every failure reaches the
	 * caller as null.
	 */
	private GregorianCalendar convertJulianGregorianDate(boolean julianDate, String day, String month, String year) {
		
		// JULIAN:    day is the day of the year, month is ignored, year is optional
		// GREGORIAN: day, month (1 based) and year are all required
		
		int yearNumber = 0;
		int monthNumber = 0;
		int dayNumber = 0;
		
		GregorianCalendar calendar = null;
		
		try{
			
		
			// Julian mode needs only the day; the year may be null or blank, and the month is
			// never read.
			if(julianDate == true)
			{
				
				// parse
				if(day == null){
					return null;
				}
				int[] monthyear = setJulianMonthYear(day, year);
				if (monthyear == null) {
					return null;
				}
				dayNumber = monthyear[0];
				monthNumber = monthyear[1];
				yearNumber = monthyear[2];
			
			}else{
				if( (day == null) || (month == null) || (year == null) ){
					return null;
				}
				
				// parse the year
				Integer yearNumberInt = this.getElementNumber(year);
				if (yearNumberInt == null) {
					return null;
				}
				
				// years below 1000 are taken as offsets from 2000
				if(yearNumberInt < 1000)
				{
					// Two-digit years are therefore read as this century, e.g. "07" parses to 7
					// and becomes 2007, while "1999" stays 1999.
					yearNumber = yearNumberInt + 2000;
				}else{
					yearNumber = yearNumberInt;
				}
				
				// parse the month
				Integer monthNumberInt = this.getElementNumber(month);
				if (monthNumberInt == null) {
					return null;
				}
				if (!validateGregorianMonth(monthNumberInt)) {
					return null;
				}
				
				// GregorianCalendar months are zero based, so "03" becomes 2 for March.
				monthNumber = monthNumberInt-1; 
		
				// parse the day
				Integer dayNumberInt = this.getElementNumber(day);
				if (dayNumberInt == null){ 
					return null;
				}

				// The month passed here is already zero based, which is what validateGregorianDays
				// expects.
				if((!this.validateGregorianDays(yearNumber, monthNumber, dayNumberInt))){
					return null;
				}
				dayNumber = dayNumberInt;
			}
		
			// Values reaching this point are already range checked, so the lenient constructor
			// does not roll into another month.
			calendar = new GregorianCalendar(yearNumber, monthNumber, dayNumber);
		}catch(Exception e){
			log.error("Error in Date Conversion:"+ e.getMessage());
		}
		
		return calendar;
	}

	
	/**
	 * Expects a zero-based month already known to be 0 to 11. For example, 2024 with month 1 and
	 * day 29 passes, while 2023 with the same month and day fails.
	 */
	private boolean validateGregorianDays(int yearNumber, int monthNumber, int dayNumber) {
		// catch obviously bad values; monthNumber is zero based
		GregorianCalendar calendar = new GregorianCalendar();
		
		if((dayNumber < 1) || (dayNumber > 31)){
			return false;
		}
		
		
		// Only isLeapYear is used from the calendar; months 0, 2, 4, 6, 7, 9 and 11 allow 31 days
		// and the rest allow 30.
		if(monthNumber == 1){//feb
			if(calendar.isLeapYear(yearNumber)){
				if(dayNumber > 29){
					return false;
				}
			}else{
				if(dayNumber > 28){
					return false;
				}
			}
		}else{
			// not feb
			if((monthNumber==0)||(monthNumber==2)||(monthNumber==4)||(monthNumber==6)||(monthNumber==7)||(monthNumber==9)||(monthNumber==11)){
				// 31
			}else{
				// 30	
				if(dayNumber > 30){
					return false;
				}
			}
		}
		
		
		return true;
	}

	/**
	 * Day-of-year must be 1 to 366 in a leap year and 1 to 365 otherwise.
	 */
	private boolean validateJulianDays(int dayNumber, int currentYear) {
		// catch obviously bad values
	
		GregorianCalendar calendar = new GregorianCalendar();
		
		if (calendar.isLeapYear(currentYear)){
			if((dayNumber < 1) || (dayNumber > 366)){
				return false;
			}
		}else{
			if((dayNumber < 1) || (dayNumber > 365)){
				return false;	
			}
		}
		
		return true;
	}	
	
	/**
	 * Integer.parseInt does not trim, so text such as " 5" gives null here, while a leading sign
	 * is accepted.
	 */
	private Integer getElementNumber(String elementValue) {
	
		Integer elementNumber = null;
		
		if(elementValue == null){
			return null;
		}
		
		try{
			elementNumber = Integer.parseInt(elementValue);
		}catch(NumberFormatException e){
			// couldn't convert to integer
			return null;
		}
		
		return elementNumber;
	}

	
	/**
	 * Example: year "24" and day "060" give 2024, a leap year; noon on December 31 2023 plus 60
	 * days is February 29, so the result is {29, 1, 2024}.
	 */
	private int[] setJulianMonthYear(String day, String year) {
		// returns day of month, zero based month and year for a julian day
		
		GregorianCalendar calendar = new GregorianCalendar();
		Integer dayNumberInt = getElementNumber(day);
		int[] monthYear = new int[3];
		
		if(dayNumberInt == null){
			return null;
		}
		
		int currentYear = 0;
		// A null or blank year falls back to the current year from the system clock.
		if(year == null || year.trim().equalsIgnoreCase("")){
			// get the current year
			 currentYear = calendar.get(Calendar.YEAR);			
			 calendar.set(currentYear, 0, 0); //day zero of january, i.e. the last day of the previous year
		}else{
			try{
				int yearOffset = Integer.parseInt(year);
				// This uses the same below-1000 offset rule as the Gregorian path, but a bad year
				// is logged here.
				if(yearOffset < 1000){
					currentYear = 2000 + yearOffset;
				}else{
					currentYear = yearOffset;
				}
			}catch(NumberFormatException e){
				log.error("Year is not a number", e);
				return null;
			}
		}

		if(! validateJulianDays(dayNumberInt, currentYear)){
			return null;
		}
		
		// Anchoring at noon means that adding whole days of milliseconds still lands on the
		// intended date if a daylight-saving shift moves the clock by an hour.
		calendar.set(currentYear, 0, 0, 12, 0, 0); //noon of day zero of january, i.e. the last day of the previous year
		long firstDayOfYear = calendar.getTimeInMillis();
		// The multiplication is done in long, so large day numbers cannot overflow int arithmetic.
		long dayOffset = (dayNumberInt.longValue()*24*60*60*1000L);
		calendar.setTimeInMillis(firstDayOfYear + dayOffset);
		monthYear[0] = calendar.get(Calendar.DAY_OF_MONTH);
		monthYear[1] = calendar.get(Calendar.MONTH);
		monthYear[2] = calendar.get(Calendar.YEAR);
		
		return monthYear;
	}
	
	/**
	 * Takes a one-based month number, from 1 for January to 12 for December.
	 */
	public boolean validateGregorianMonth(int monthNumber){
		if((monthNumber < 1) || (monthNumber > 12)){
			return false;
		}
		return true;
	}
	
	/**
	 * Loads the custom description list through the DAOs for the format's custom code, then
	 * matches the same way as the list-based overload.
	 */
	private String getCustomMonth(Context theContext, String dateCodeFormat, String elementValue) {

		//custom date format
		String month = null;
		
		DateFormatDTO dateFormat = DateFormatDAO.getDateFormat(theContext, dateCodeFormat);
		if(dateFormat.getCustomCodeFormat() == null){
			return null;
		}
		
		ArrayList<DateFormatCustomDTO> dateFormatCustomList = DateFormatCustomDAO.getDateFormatCustoms(theContext, dateFormat.getCustomCodeFormat());
		
		Iterator customItr = dateFormatCustomList.iterator();
		while (customItr.hasNext()) {
			DateFormatCustomDTO dateFormatCustom = (DateFormatCustomDTO) customItr.next();
			// Matching trims both sides and ignores case, and the first match wins, e.g. "mar "
			// against a "MAR" entry with element 3 returns "3".
			if(elementValue.trim().equalsIgnoreCase(dateFormatCustom.getMonthDescription().trim())){
				month = Integer.toString(dateFormatCustom.getMonthElement());
				break;
			}
		}
	
		return month;
	}

	/**
	 * Uses the preloaded list, returning null for a null or empty list, a null value, or no match.
	 */
	private String getCustomMonth(ArrayList<DateFormatCustomDTO> dateFormatCustomList, String dateCodeFormat, String elementValue) {

		//custom date format
		String month = null;
		
		if(dateFormatCustomList == null || dateFormatCustomList.size() == 0 || elementValue == null){
			return null;
		}	
		
		Iterator customItr = dateFormatCustomList.iterator();
		while (customItr.hasNext()) {
			DateFormatCustomDTO dateFormatCustom = (DateFormatCustomDTO) customItr.next();
			if(elementValue.trim().equalsIgnoreCase(dateFormatCustom.getMonthDescription().trim())){
				month = Integer.toString(dateFormatCustom.getMonthElement());
				break;
			}
		}
	
		return month;
	}

}
