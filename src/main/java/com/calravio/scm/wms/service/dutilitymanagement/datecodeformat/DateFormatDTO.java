/*
 * Holds the header of one date code format: its code, description, example text, a converted date,
 * and the custom code format key that the context-based month lookup uses to load month
 * descriptions.
 */
package com.calravio.scm.wms.service.dutilitymanagement.datecodeformat;

public class DateFormatDTO {

	private String dateCodeFormat = null;
	private String dateCodeDesc = null;
	private String exampleDate = null;
	private java.util.Date convertedDate = null;
	/**
	 * When null, the context-based custom month lookup in DateFormatConversion returns null
	 * without loading any custom entries.
	 */
	private String customCodeFormat = null;

	public java.util.Date getConvertedDate() {
		return convertedDate;
	}

	public void setConvertedDate(java.util.Date convertedDate) {
		this.convertedDate = convertedDate;
	}

	public String getCustomCodeFormat() {
		return customCodeFormat;
	}

	public void setCustomCodeFormat(String customCodeFormat) {
		this.customCodeFormat = customCodeFormat;
	}

	public String getDateCodeDesc() {
		return dateCodeDesc;
	}

	public void setDateCodeDesc(String dateCodeDesc) {
		this.dateCodeDesc = dateCodeDesc;
	}

	public String getDateCodeFormat() {
		return dateCodeFormat;
	}

	public void setDateCodeFormat(String dateCodeFormat) {
		this.dateCodeFormat = dateCodeFormat;
	}

	public String getExampleDate() {
		return exampleDate;
	}

	public void setExampleDate(String exampleDate) {
		this.exampleDate = exampleDate;
	}

}
