/*
 * Describes one field of a date code format: which date element it carries, where it sits in the
 * input, how it is processed, and whether it is Julian, Gregorian or custom. DateFormatConversion
 * walks these descriptors in list order and calls getElementValue on each to cut out its text. The
 * single-letter constants are the codes stored in dateElement, howToProcess, dateType and
 * fieldType, compared ignoring case.
 */
package com.calravio.scm.wms.service.dutilitymanagement.datecodeformat;

public class DateFormatDetailDTO {
	
	

	public static final String DATEELEMENT_MONTH = "M";
	public static final String DATEELEMENT_YEAR = "Y";
	public static final String DATEELEMENT_DAY = "D";
	/**
	 * Marks a field that is not part of the date itself; the conversion only validates it when
	 * howToProcess is the validate code.
	 */
	public static final String DATEELEMENT_NONE =  "N";
	
	public static final String HOWTOPROCESS_CONVERT = "C";
	public static final String HOWTOPROCESS_VALIDATE = "V";
	
	public static final String DATETYPE_JULIAN = "J";
	public static final String DATETYPE_GREGORIAN = "G";
	/**
	 * The custom type shares its letter with the convert processing code, so they are told apart
	 * only by the field they appear in.
	 */
	public static final String DATETYPE_CUSTOM = "C";
	
	public static final String DATEFIELDTYPE_NUMERIC = "N";
	public static final String DATEFIELDTYPE_CHAR = "C";
	
	private String dateCodeFormat;
	private int dateCodeFormateSequence;
	private String dateElement;
	private int begPosition;
	private int endPosition;
	private String fieldType;
	private String dateType;
	private String howToProcess;
	public int getBegPosition() {
		return begPosition;
	}
	public void setBegPosition(int begPosition) {
		this.begPosition = begPosition;
	}
	public String getDateCodeFormat() {
		return dateCodeFormat;
	}
	public void setDateCodeFormat(String dateCodeFormat) {
		this.dateCodeFormat = dateCodeFormat;
	}
	public int getDateCodeFormateSequence() {
		return dateCodeFormateSequence;
	}
	public void setDateCodeFormateSequence(int dateCodeFormateSequence) {
		this.dateCodeFormateSequence = dateCodeFormateSequence;
	}
	public String getDateElement() {
		return dateElement;
	}
	public void setDateElement(String dateElement) {
		this.dateElement = dateElement;
	}
	public String getDateType() {
		return dateType;
	}
	public void setDateType(String dateType) {
		this.dateType = dateType;
	}
	public int getEndPosition() {
		return endPosition;
	}
	public void setEndPosition(int endPosition) {
		this.endPosition = endPosition;
	}
	public String getFieldType() {
		return fieldType;
	}
	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}
	public String getHowToProcess() {
		return howToProcess;
	}
	public void setHowToProcess(String howToProcess) {
		this.howToProcess = howToProcess;
	}
	
	/**
	 * Expects a non-null input; only an out-of-range position is turned into null.
	 */
	public String getElementValue(String lottableDate) {
		
		try{

			// positions are 1 based and inclusive
			lottableDate = lottableDate.trim();
			// Positions count from 1 on the trimmed text, with the end included, e.g. begin 3 and
			// end 5 on "24060" give "060".
			String element = lottableDate.substring(begPosition-1, endPosition);
			return element;
			
		}catch(IndexOutOfBoundsException e){
			return null;
		}
	
	}
	

}
