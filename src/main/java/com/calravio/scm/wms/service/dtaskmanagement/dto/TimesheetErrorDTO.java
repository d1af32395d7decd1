/*
 * Carries one timesheet error or warning tied to an interaction and a user attendance key, as a
 * JAXB root element that the base class marshals through its public getter and setter pairs.
 * Fields are package-private, so the XML element names come from the property names, such as
 * userattendanceKey.
 */
package com.calravio.scm.wms.service.dtaskmanagement.dto;

import java.util.Calendar;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class TimesheetErrorDTO extends TimesheetDTOBase {

	String interactionId;
	String userattendanceKey;
	String recordId;
	String error;
	String errorLevel;
	/**
	 * Kept as a String rather than a boolean, so any text round-trips unchanged.
	 */
	String isDetail;
	/**
	 * A primitive, so it reads 0 when never set or when absent from the XML.
	 */
	int sortOrder;
	Calendar startTime;

	/**
	 * Level codes are strings, matching the String type of errorLevel; nothing here checks that
	 * errorLevel holds one of them.
	 */
	public static String LEVEL_WARNING = "5";
	public static String LEVEL_ERROR = "9";

	public static String TYPE = "TIMESHEETERROR";

	public static enum ACTION {
		NEW, DELETE
	}

	/**
	 * JAXB needs this constructor to create instances while unmarshalling.
	 */
	public TimesheetErrorDTO() {
	}

	/**
	 * Leaves the other fields null and sortOrder at 0.
	 */
	public TimesheetErrorDTO(String interactionId, String userattendanceKey) {
		super();
		this.interactionId = interactionId;
		this.userattendanceKey = userattendanceKey;
	}

	public TimesheetErrorDTO(String interactionId, String userattendanceKey, String recordId, String error,
			String errorLevel, String isDetail, int sortOrder, Calendar startTime) {
		super();
		this.interactionId = interactionId;
		this.userattendanceKey = userattendanceKey;
		this.recordId = recordId;
		this.error = error;
		this.errorLevel = errorLevel;
		this.isDetail = isDetail;
		this.sortOrder = sortOrder;
		this.startTime = startTime;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getErrorLevel() {
		return errorLevel;
	}

	public void setErrorLevel(String errorLevel) {
		this.errorLevel = errorLevel;
	}

	public String getInteractionId() {
		return interactionId;
	}

	public void setInteractionId(String interactionId) {
		this.interactionId = interactionId;
	}

	public String getUserattendanceKey() {
		return userattendanceKey;
	}

	public void setUserattendanceKey(String userattendanceKey) {
		this.userattendanceKey = userattendanceKey;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getIsDetail() {
		return isDetail;
	}

	public void setIsDetail(String isDetail) {
		this.isDetail = isDetail;
	}

	public Calendar getStartTime() {
		return startTime;
	}

	public void setStartTime(Calendar startTime) {
		this.startTime = startTime;
	}

}
