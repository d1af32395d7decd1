/*
 * Maps one month description, matched after trimming and ignoring case, to its month number; the
 * conversion returns monthElement as text, which must be 1 to 12 to pass Gregorian validation.
 */
package com.calravio.scm.wms.service.dutilitymanagement.datecodeformat;

public class DateFormatCustomDTO {

	private String customCodeFormat;
	private int monthElement;
	private String monthDescription;
	public String getCustomCodeFormat() {
		return customCodeFormat;
	}
	public void setCustomCodeFormat(String customCodeFormat) {
		this.customCodeFormat = customCodeFormat;
	}
	public String getMonthDescription() {
		return monthDescription;
	}
	public void setMonthDescription(String monthDescription) {
		this.monthDescription = monthDescription;
	}
	public int getMonthElement() {
		return monthElement;
	}
	public void setMonthElement(int monthElement) {
		this.monthElement = monthElement;
	}

}
