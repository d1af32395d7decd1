package com.calravio.scm.wms.service.dutilitymanagement.dto;

/**
 * One serial number: the short form (the serial number proper) and the long form it was read from.
 */
public class SerialNoDTO
{
    private String serialnumber;
    /**
     * Set independently of the short form; setting one never changes the other.
     */
    private String serialnumberlong;

    public String getSerialnumber() {
		return serialnumber;
	}

	public void setSerialnumber(String serialnumber) {
		this.serialnumber = serialnumber;
	}

	public void setSerialnumberlong(String serialnumberlong) {
		this.serialnumberlong = serialnumberlong;
	}
}
