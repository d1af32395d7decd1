/*
 * Holds a nullable date-time and moves it between text, time zones and SQL literal text. Text is
 * parsed with theFormat, whose template comes from the WMS_DATE_FORMAT environment value or a
 * built-in default. Zone shifts add a minute interval worked out from the zone named in the TMZ
 * environment value or from a given TimeZone. Most methods change this instance's own value
 * through setValue or add. The formatting helpers that take a DateTimeData use this instance's
 * value when the argument is null.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.DataValue;
import com.agileitp.forte.framework.DatatypeException;
import com.agileitp.forte.framework.DateFormat;
import com.agileitp.forte.framework.DateTimeData;
import com.agileitp.forte.framework.DateTimeNullable;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.IntervalData;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.framework.UsageException;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class RrDateTime extends DateTimeNullable
{
	/**
	 * Built once in the constructor from getDateFormat(); decodeValue(TextData), getFormatedDate,
	 * setAttribValue and truncateDate all read or write text through it, so replacing it changes
	 * all of them.
	 */
	public DateFormat theFormat;

	// Value Templates
	private String dayTemplate;
	/**
	 * Templates read by getDay, getMonth and getYear; each call builds a new DateFormat from them.
	 */
	private String monthTemplate;
	private String yearTemplate;

	/**
	 * Default argument values for the matching methods; the null DateTimeData defaults make the
	 * formatters use this instance's value, as truncateDate does with
	 * D_PARAM_GETFORMATEDDATE_DATE, and a null template makes formatDateFromString use theFormat's
	 * template.
	 */
	public static final boolean D_PARAM_SETATTRIBVALUE_FROMVIRTATTRIB = false;
	public static final TextData D_PARAM_FORMATDATEFROMSTRING_PTEMPLATE = null;
	public static final DateTimeData D_PARAM_GETAPIDATEFORMAT_PDATE = null;
	public static final DateTimeData D_PARAM_GETDB2DATEFORMAT_PDATE = null;
	public static final DateTimeData D_PARAM_GETFORMATEDDATE_DATE = null;
	public static final DateTimeData D_PARAM_GETORACLEDATEFORMAT_PDATE = null;


	/**
	 * Sets the value through setCurrent and fixes theFormat's template from WMS_DATE_FORMAT as it
	 * is at construction time; later changes to that variable do not reach an existing instance.
	 */
	public RrDateTime () {
		super ();

		//-- setup attributes and create instances of other objects here
		setCurrent(7);
		dayTemplate = "d";
		monthTemplate = "m";
		yearTemplate = "yyyy";
		DateFormat newFormat = new DateFormat();
		newFormat.setTemplate(new TextData(getDateFormat()));
		theFormat = newFormat;
	}

	public void decodeValue(TextData source, DateFormat format) {
	  super.decodeValue(source, format);
	}

	/**
	 * Parses with theFormat, so the construction-time template applies.
	 */
	public void decodeValue(TextData source) {
		super.decodeValue(source, theFormat);
	}

	/**
	 * Returns this, or null when date is neither DateTimeData nor TextData. Text is decoded with
	 * pTemplate, or with theFormat's template when pTemplate is null. Only a result whose units 5,
	 * 6 and 7 are all zero (a date with no time) is passed to convertLocalToUTC, and that same
	 * test there picks the fixed 11-hour shift, so a parsed time of day is never offset by this
	 * overload.
	 */
	public DateTimeNullable formatDateFromString (DataValue date, TextData pTemplate) {
		DateTimeData exDate;
		DateFormat exFormat;
		DateFormat selFfmt;
		try {

		  // A DateTimeData is copied in as is, with no zone handling.
		  if(FObject.isA(date, new ClassType(DateTimeData.class))) {
			setValue((DateTimeData)date);
			return(this);
		  }

		  if(!(FObject.isA(date, new ClassType(TextData.class)))) return(null);

		  selFfmt = new DateFormat();
		  if (pTemplate == null) {
			  pTemplate = theFormat.getTemplate();
			  pTemplate.toLower();
		  }
		  selFfmt.setTemplate(pTemplate);
		  decodeValue((TextData)date, selFfmt);
		  if ((getUnit(5) == 0) &&
			  (getUnit(6) == 0) &&
			  (getUnit(7) == 0)) {
			  convertLocalToUTC();
		  }

		  return (this);

		} catch(DatatypeException ex) {
		  // On a parse failure the error-manager entry at errorCount is removed and the text is
		  // decoded again with the fixed d-mmm-yyyy hh:mm:ss template; this retry sits outside the
		  // try, so a second failure propagates to the caller, and no zone shift follows it.
		  Task.getErrorMgr().remove(Task.getErrorMgr().errorCount);
		  exDate = new DateTimeData();
		  exFormat = new DateFormat();
		  exFormat.setTemplate(new TextData("d-mmm-yyyy hh:mm:ss"));
		  exDate.decodeValue((TextData)date, exFormat);
		  setValue(exDate);
		} catch(UsageException ex) {
		  Task.getErrorMgr().remove(Task.getErrorMgr().errorCount);
		  exDate = new DateTimeData();
		  exFormat = new DateFormat();
		  exFormat.setTemplate(new TextData("d-mmm-yyyy hh:mm:ss"));
		  exDate.decodeValue((TextData)date, exFormat);
		  setValue(exDate);
		}
		return (this);
	  }


	/**
	 * Also accepts a plain String and lets the caller choose the shift: when convertTimezone is
	 * true, convertLocalToUTC runs after every load, including a DateTimeData copy and the
	 * fallback parse, whatever the time of day. A null format uses theFormat's template. Any other
	 * argument type returns null and leaves the value unchanged.
	 */
	public DateTimeNullable formatDateFromString (Object date, String format, boolean convertTimezone) {
		DateTimeData exDate;
		DateFormat exFormat;
		DateFormat selFfmt;
		try {
		  // The runtime class is matched against DateTimeData and TextData including their
		  // subclasses.
		  if(DateTimeData.class.isAssignableFrom(date.getClass())) {
			setValue((DateTimeData)date);
		  }
		  else if(TextData.class.isAssignableFrom(date.getClass()) || date.getClass().isAssignableFrom(String.class)) {
			  selFfmt = new DateFormat();
			  if (format == null) {
				  format = theFormat.getTemplate().getAsString();
				  format.toLowerCase();
			  }

			  selFfmt.setTemplate(format);
			  // A String is wrapped in a new TextData before decoding; a TextData is decoded
			  // directly.
			  if(date.getClass().isAssignableFrom(String.class)) {
				this.decodeValue((new TextData((String)date)),selFfmt);
			  } else {
				this.decodeValue((TextData)date, selFfmt);
			  }
		  } else {
			  return null;
		  }
		  if (convertTimezone) {
			  convertLocalToUTC();
		  }
		  return (this);

		} catch(DatatypeException ex) {
		  // Same fallback as the other overload, but the String case is wrapped first and the
		  // optional shift is applied afterwards.
		  Task.getErrorMgr().remove(Task.getErrorMgr().errorCount);
		  exDate = new DateTimeData();
		  exFormat = new DateFormat();
		  exFormat.setTemplate(new TextData("d-mmm-yyyy hh:mm:ss"));
		  exDate.decodeValue((date instanceof String) ? new TextData((String)date) : (TextData)date, exFormat);
		  setValue(exDate);
		  if (convertTimezone) {
			  convertLocalToUTC();
		  }
		} catch(UsageException ex) {
		  Task.getErrorMgr().remove(Task.getErrorMgr().errorCount);
		  exDate = new DateTimeData();
		  exFormat = new DateFormat();
		  exFormat.setTemplate(new TextData("d-mmm-yyyy hh:mm:ss"));
		  exDate.decodeValue((date instanceof String) ? new TextData((String)date) : (TextData)date, exFormat);
		  setValue(exDate);
		  if (convertTimezone) {
			  convertLocalToUTC();
		  }
		}
		return (this);
	  }


	/**
	 * Shifts from the TMZ zone to UTC and does nothing when TMZ is unset; an unknown zone ID gives
	 * GMT from TimeZone.getTimeZone, so no shift. The raw and daylight offsets at this instant are
	 * summed in minutes and negated: a zone at +60 with +60 daylight gives lmin = -120, so 14:00
	 * becomes 12:00. A value whose units 5, 6 and 7 are zero instead gets a fixed +11 hours, the
	 * same 11:00 the lottable SQL helpers use.
	 */
	private void convertLocalToUTC() {
		TextData timezone;
		timezone = Task.part.os.getEnv("TMZ");
		if (timezone != null) {
			IntervalData lid;
		    Calendar calendar;
			int lhours;
			int lmin;

			lid = new IntervalData();

			lhours=0;
			lmin=0;

			//getting the timeinmillis of the current value
			long timeinmillis = this.theValue.getTimeInMillis();
			TimeZone tz = TimeZone.getTimeZone(timezone.getValue());

		    //creating a Gregorian Calendar with the appropriate time zone
		    calendar = new GregorianCalendar(tz);
		    calendar.setTimeInMillis(timeinmillis);

		    //Finding the offset by converting milliseconds to minutes
		    double zoffset = (double)calendar.get(Calendar.ZONE_OFFSET)/(double)(1000*60);
		    //adding the daylight savings
		    double doffset = (double)0;

		    doffset = (double)calendar.get(Calendar.DST_OFFSET)/(double)(1000*60);

		    zoffset = zoffset + doffset;
		    // Negated because UTC equals local time minus the offset.
		    lmin = (int)-zoffset;

		    //Setting the offsets for converting local to UTC; date-only values get 11 hours instead
		    if ((getUnit(5) == 0) &&
		        (getUnit(6) == 0) &&
			    (getUnit(7) == 0)) {
		    	lid.setUnit(0,0,0,11,0,0,0);
			} else {
				lid.setUnit(0,0,0,lhours,lmin,0,0);
			}
		    //Adding the difference to the date time
		    add(lid);
		}
	}


	/**
	 * Shifts the given object itself and returns that same reference; no copy is made.
	 */
	public static RrDateTime convertLocalToUTCWrapper(RrDateTime datetime) {
		RrDateTime dt = datetime;
		dt.convertLocalToUTC();
		return dt;
	}

	/**
	* Converts the UTC value to the given time zone
	*
	*/

	private void convertUTCToTimezone(TimeZone tz) {
		// Adds the zone's raw plus daylight offset at the instant being converted, with no special
		// case for dates without a time: at +330 with no daylight, 330 minutes are added, so 04:30
		// UTC becomes 10:00.
		IntervalData lid;
		Calendar calendar;
		int lhours;
		int lmin;

		lid = new IntervalData();

		lhours=0;
		lmin=0;

		//getting the timeinmillis for time as per UTC
		long timeinmillis = this.theValue.getTimeInMillis();

	    //creating a Gregorian Calendar with the appropriate time zone
	    calendar = new GregorianCalendar(tz);
	    calendar.setTimeInMillis(timeinmillis);
	    calendar.setTimeZone(tz);
	    //Finding the offset by converting milliseconds to minutes
	    double zoffset = (calendar.get(Calendar.ZONE_OFFSET) / 60000.0);
	    //adding the daylight savings
	    double doffset = 0;
	    doffset = (calendar.get(Calendar.DST_OFFSET) / 60000.0);
	    zoffset = zoffset + doffset;
	    lmin = (int)zoffset;

	    lid.setUnit(0,0,0,lhours,lmin,0,0);

	    //Adding the difference to the date time
		this.add(lid);
	}


	/**
	 * Same shift as convertUTCToTimezone but with the TMZ zone, and a no-op when TMZ is unset;
	 * date-only values get the plain offset here, not the 11-hour case, so for them it does not
	 * undo convertLocalToUTC.
	 */
	private void convertUTCToLocal() {
		TextData timezone;
		timezone = Task.part.os.getEnv("TMZ");
		if (timezone != null) {
			IntervalData lid;
			Calendar calendar;
			int lhours;
			int lmin;

			lid = new IntervalData();

			lhours=0;
			lmin=0;

			//getting the timeinmillis for time as per UTC
			long timeinmillis = this.theValue.getTimeInMillis();
			TimeZone tz = TimeZone.getTimeZone(timezone.getValue());

		    //creating a Gregorian Calendar with the appropriate time zone
		    calendar = new GregorianCalendar(tz);
		    calendar.setTimeInMillis(timeinmillis);
		    calendar.setTimeZone(tz);
		    //Finding the offset by converting milliseconds to minutes
		    double zoffset = (calendar.get(Calendar.ZONE_OFFSET) / 60000.0);
		    //adding the daylight savings
		    double doffset = 0;
		    doffset = (calendar.get(Calendar.DST_OFFSET) / 60000.0);
		    zoffset = zoffset + doffset;
		    lmin = (int)zoffset;

		    lid.setUnit(0,0,0,lhours,lmin,0,0);

		    //Adding the difference to local date time
			this.add(lid);
	  }
	}


	public static RrDateTime convertUTCToLocalWrapper( RrDateTime datetime )  {
		RrDateTime dt = datetime;
		dt.convertUTCToLocal();
		return dt;
	}

	/**
	 * Converts to tz instead of the TMZ zone; the argument is shifted in place and returned.
	 */
	public static RrDateTime convertUTCToTimezoneWrapper( RrDateTime datetime, TimeZone tz )  {
		RrDateTime dt = datetime;
		dt.convertUTCToTimezone(tz);
		return dt;
	}


	/**
	 * Overwrites this instance with pDate, optionally shifts it from UTC to the TMZ zone, then
	 * formats it with WMS_API_DATE_FORMAT, or with getDateFormat() when that value is empty. On
	 * any Throwable, errors are shown through the error manager and an empty TextData is returned,
	 * and the instance keeps whatever value it had reached.
	 */
	public TextData getAPIDateFormat(DateTimeData pDate, boolean convertTimezone) {
		TextData ldateFormat = new TextData();
		ldateFormat.setValue(Task.part.os.getEnv("WMS_API_DATE_FORMAT"));

		if (ldateFormat == null  ||  ldateFormat.getActualSize() == 0)
			ldateFormat.setValue(getDateFormat());

		DateFormat dtfmt = new DateFormat();
		TextData dateasText = new TextData();
		this.setValue(pDate);

		try {
		  dtfmt.setTemplate(new TextData(ldateFormat.getValue()));
		  if (convertTimezone)
		  	  convertUTCToLocal();
		  dateasText = dtfmt.formatDate(this);
		} catch(Throwable t) {
		  Task.getErrorMgr().showErrors(true, 0);
		}
		return (dateasText);
	  }


	/**
	 * Read from the environment on every call, not cached.
	 */
	public String getDateFormat() {
		  TextData dateFormat = new TextData();
		  dateFormat.setValue(Task.part.os.getEnv("WMS_DATE_FORMAT"));
		  if (dateFormat == null  || dateFormat.getActualSize() == 0)
			  return "m/d/yyyy hh:mm:ss";
		  else
			  return dateFormat.getValue();
	  }


	/**
	 * Uses WMS_DATE_FORMAT without the default that the no-argument overload falls back to; on any
	 * failure, errors are shown and an empty TextData is returned.
	 */
	public TextData getDateFormat (DateTimeData pDate) {
		TextData ldateFormat = new TextData();
		 ldateFormat.setValue(Task.part.os.getEnv("WMS_DATE_FORMAT"));
		 DateFormat dtfmt = new DateFormat();
		 TextData dateasText = new TextData();

		 try {
		   dtfmt.setTemplate(new TextData(ldateFormat.getValue()));
		   dateasText = dtfmt.formatDate(pDate);
		 } catch (Throwable t) {
			 GenericException ex = null;
			 if (FObject.isA(t, new ClassType(GenericException.class))) {
				 ex = (GenericException)t;
			 } else {
				 ex =  new GenericException(t);
			 }
			 Task.getErrorMgr().showErrors(true, 0);
		 }
		 return(dateasText);
	}

	/**
	 * Formats this value with dayTemplate; getMonth and getYear work the same way with their own
	 * templates.
	 */
	public TextData getDay () {
		DateFormat thisDateFormat = new DateFormat();
		thisDateFormat.setTemplate(new TextData(dayTemplate));
		return(thisDateFormat.formatDate(this));
	}

	 /**
	  * Builds TIMESTAMP('…') around digits in yyyymmddhhmmss order, taken from pDate or, when
	  * null, from this instance.
	  */
	 public TextData getDB2DateFormat(DateTimeData pDate) {
		  DateFormat dtfmt = new DateFormat();
		  dtfmt.setTemplate(new TextData("yyyymmddhhmmss"));
		  TextData db2DateFormat = new TextData();

		  db2DateFormat = new TextData("TIMESTAMP('");

		  if (pDate == null)
		    db2DateFormat.concat(dtfmt.formatDate(this));
		  else
		    db2DateFormat.concat(dtfmt.formatDate(pDate));

		  db2DateFormat.concat("')");
		  return db2DateFormat;
	 }

	/**
	 * Formats date, or this instance when date is null, with theFormat.
	 */
	public TextData  getFormatedDate(DateTimeData date) {
		if (date == null)
			return(theFormat.formatDate(this));
		else
			return(theFormat.formatDate(date));
	}

	public TextData  getMonth () {
		DateFormat thisDateFormat = new DateFormat();
		thisDateFormat.setTemplate(new TextData(monthTemplate));
		return(thisDateFormat.formatDate(this));
	}

	/**
	 * Counts the week of the month in 7-day blocks from day 1: days 1–7 give 1, day 15 gives (14 /
	 * 7) + 1 = 3, and days 29–31 give 5.
	 */
	public int getMonthWeek () {
		DateFormat thisDateFormat = new DateFormat();
		thisDateFormat.setTemplate(new TextData("d"));
		TextData thisMonthDay = thisDateFormat.formatDate(this);
		int thisMonthWeek = ((thisMonthDay.getIntegerValue() - 1) / 7)  + 1;
		return(thisMonthWeek);
	}

	 /**
	  * Builds a SQL Server convert(datetime, '...', 120) expression; style 120 reads the
	  * yyyy-mm-dd hh:mm:ss text produced by this template.
	  */
	 public String getODBCDateFormat(DateTimeData pDate) {
		  DateFormat dtfmt = new DateFormat();
		  dtfmt.setTemplate(new TextData("yyyy-mm-dd hh:mm:ss"));

		  StringBuffer dateFormat = new StringBuffer("convert(datetime, '");

		  if (pDate == null) {
		    dateFormat.append(dtfmt.formatDate(this)).append("', 120)");
		  }else{
		    dateFormat.append(dtfmt.formatDate(pDate)).append("',120)");
		  }

		  return dateFormat.toString();
	  }

	  // Converts a lottable date to 11:00 on that day.
	 public String getODBCDateFormatforLottablefields(DateTimeData pDate) {
		  // Only the date part is formatted, so any time on the value is dropped before DATEADD
		  // adds 11 hours.
		  DateFormat dtfmt = new DateFormat();
		  dtfmt.setTemplate(new TextData("yyyy-mm-dd"));

		  StringBuffer dateFormat = new StringBuffer("convert(datetime, DATEADD(HOUR,11,'");

		  if (pDate == null) {
		    dateFormat.append(dtfmt.formatDate(this)).append("'))");
		  }else{
		    dateFormat.append(dtfmt.formatDate(pDate)).append("'))");
		  }

		  return dateFormat.toString();
	  }



	 /**
	  * The TO_DATE mask yyyy-mm-dd hh24:mi:ss matches the layout of the yyyy-mm-dd hh:mm:ss text
	  * inserted before it.
	  */
	 public TextData getOracleDateFormat(DateTimeData pDate) {
		  DateFormat dtfmt = new DateFormat();
		  dtfmt.setTemplate(new TextData("yyyy-mm-dd hh:mm:ss"));
		  TextData oracleDateFormat = new TextData();


		  oracleDateFormat = new TextData("TO_DATE('");

		  if (pDate == null)
		    oracleDateFormat.concat(dtfmt.formatDate(this)).concat("','yyyy-mm-dd hh24:mi:ss')");
		  else
		    oracleDateFormat.concat(dtfmt.formatDate(pDate)).concat("','yyyy-mm-dd hh24:mi:ss')");

		  return oracleDateFormat;
	  }


	  // Converts a lottable date to 11:00 on that day.
	 public TextData getOracleDateFormatforLottablefields(DateTimeData pDate) {
		  // Only yyyy-mm-dd is inserted, and the trailing + 11/24 adds 11 hours as a fraction of a
		  // day.
		  DateFormat dtfmt = new DateFormat();
		  dtfmt.setTemplate(new TextData("yyyy-mm-dd"));
		  TextData oracleDateFormat = new TextData();


		  oracleDateFormat = new TextData("TO_DATE('");

		  if (pDate == null)
		    oracleDateFormat.concat(dtfmt.formatDate(this)).concat("','yyyy-mm-dd hh24:mi:ss')+ 11/24");
		  else
		    oracleDateFormat.concat(dtfmt.formatDate(pDate)).concat("','yyyy-mm-dd hh24:mi:ss')+ 11/24");

		  return oracleDateFormat;
	  }

	 /**
	  * Keeps the trimmed template up to its first space, so the default m/d/yyyy hh:mm:ss yields
	  * m/d/yyyy.
	  */
	 public TextData getRFDateFormat() {
		 TextData rfDateFormat = new TextData();
		 rfDateFormat = new TextData(getDateFormat());
		 rfDateFormat.trimTrailing().trimLeading();
		 rfDateFormat.setOffset(0);
		 rfDateFormat.moveToString(" ", false, false);
		 rfDateFormat = rfDateFormat.copyRange(0, rfDateFormat.getOffset());
		 return (rfDateFormat);
	 }

	public TextData getYear () {
		DateFormat thisDateFormat = new DateFormat();
		thisDateFormat.setTemplate(new TextData(yearTemplate));
		return(thisDateFormat.formatDate(this));
	}

	/**
	 * With fromVirtAttrib the text is decoded through theFormat; otherwise it goes to the
	 * superclass setValue for TextData.
	 */
	public void setAttribValue (TextData value, boolean fromVirtAttrib) {
		if (fromVirtAttrib)
		 super.setValue(theFormat.decodeDate(value));
		else
		 super.setValue(value);
	}

	/* Truncate date to just date without time
	 */
	public void truncateDate() {
		// Round-trips the value through theFormat text, reads units 5, 6 and 7 of the parsed copy
		// and subtracts them as hours, minutes and seconds: 14:25:10 subtracts an interval of 14 h
		// 25 m 10 s. Any detail that theFormat's template does not show is lost in the round trip,
		// and the result is stored back through setValue on its text form.
		int lhours = 0;
		int lmins = 0;
		int lsecs = 0;

   		DateTimeData theDate = new DateTimeData();

		IntervalData lid = new IntervalData();

		theDate.decodeValue(this.getFormatedDate(RrDateTime.D_PARAM_GETFORMATEDDATE_DATE), this.theFormat);

		lhours = theDate.getUnit(5);
		lmins = theDate.getUnit(6);
		lsecs = theDate.getUnit(7);

		lid.setUnit(0, 0 , 0 , lhours, lmins, lsecs, 0);
		theDate.subtract(lid);
		this.setValue(theDate.getTextValue());
	}

	/**
	 * Public entry point to the private convertUTCToLocal, acting on this instance.
	 */
	public void RFConvertUTCToLocal()
	{
		this.convertUTCToLocal();
	}
	
	
}
