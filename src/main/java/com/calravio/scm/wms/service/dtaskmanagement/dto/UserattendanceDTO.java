/*
 * Holds one user's attendance record, a clock-in and a clock-out with an effective date, as a JAXB
 * root element that the base class serializes. Each of the three dates has an original counterpart
 * stored as a separate property. Nothing here copies values between them or checks that time out
 * follows time in.
 */
package com.calravio.scm.wms.service.dtaskmanagement.dto;

import java.util.Calendar;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class UserattendanceDTO extends TimesheetDTOBase {
	public static String TYPE = "USERATTENDANCE";
	/**
	 * Status codes are strings. The value 9 appears in both the user set and the billing set, so a
	 * code's meaning depends on which status it describes.
	 */
	public static String USERSTAT_ACTIVE = "1";
	public static String USERSTAT_INACTIVE = "9";
	public static String USERBILLSTAT_APPROVE = "5";
	public static String USERBILLSTAT_UNAPPROVE = "0";
	public static String USERBILLSTAT_BILLED = "9";

	/**
	 * The element name is userAttendanceKey with a capital A, unlike the userattendanceKey element
	 * of TimesheetErrorDTO.
	 */
	String userAttendanceKey;

	/**
	 * Hides the base class's empty ACTION enum.
	 */
	public static enum ACTION {
		NEW, UPDATE, CANCEL, UNCANCEL, APPROVE, UNAPPROVE
	}
	String user;
	Calendar effectiveDate;
	Calendar originalEffectiveDate;
	Calendar dateTimeIn;
	Calendar originalDateTimeIn;
	Calendar dateTimeOut;
	Calendar originalDateTimeOut;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public Calendar getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(Calendar effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public Calendar getDateTimeIn() {
		return dateTimeIn;
	}

	public void setDateTimeIn(Calendar dateTimeIn) {
		this.dateTimeIn = dateTimeIn;
	}

	public Calendar getDateTimeOut() {
		return dateTimeOut;
	}

	public void setDateTimeOut(Calendar dateTimeOut) {
		this.dateTimeOut = dateTimeOut;
	}

	public String getUserAttendanceKey() {
		return userAttendanceKey;
	}

	public void setUserAttendanceKey(String userAttendanceKey) {
		this.userAttendanceKey = userAttendanceKey;
	}

	public Calendar getOriginalEffectiveDate() {
		return originalEffectiveDate;
	}

	public void setOriginalEffectiveDate(Calendar originalEffectiveDate) {
		this.originalEffectiveDate = originalEffectiveDate;
	}

	public Calendar getOriginalDateTimeIn() {
		return originalDateTimeIn;
	}

	public void setOriginalDateTimeIn(Calendar originalDateTimeIn) {
		this.originalDateTimeIn = originalDateTimeIn;
	}

	public Calendar getOriginalDateTimeOut() {
		return originalDateTimeOut;
	}

	public void setOriginalDateTimeOut(Calendar originalDateTimeOut) {
		this.originalDateTimeOut = originalDateTimeOut;
	}
}
