/*
 * Holds a flat set of per-SKU settings as private fields behind public getters and setters, with
 * no logic between them: each setter stores its argument as given and each getter returns the
 * stored value, so one caller can fill the object field by field and another can read it back in
 * any order.
 */
package com.calravio.scm.wms.service.dutilitymanagement.dto;

/**
 * No constructor is declared, so the implicit no-argument one creates an instance whose fields all
 * start at their Java defaults until set.
 */
public class SkuSNConfDTO
{
    /**
     * Int fields that are never set read back as 0, so a 0 from a getter may mean either unset or
     * an explicit zero.
     */
    private int SNum_Position;               
    private int SNum_Length;               
    /**
     * String fields that are never set read back as null.
     */
    private String SNum_Delimiter;               
    private int SNum_Delim_Count;               
    private int SNum_Quantity;               
    private int SNum_Incr_Pos;               
    private int SNum_Incr_Length;               
    private String SNum_Mask;               
    private String SNum_EndToEnd;               
    private String ICD1Unique;
    private String OCD1Unique;
    private String SNumLong_Delimiter;
    private int SNumLong_Fixed;
    private int SNum_AutoIncrement;
    private String InboundSummaryCWFlag;
    private String OutboundSummaryCWFlag;
    private String ShowRFCWScreenOnTransaction;
    private String OCWFLAG;
    private String OCDFLAG;
    private String ICDFLAG;
    private String ICWFLAG;
    /**
     * Double fields default to 0.0, and their setters accept any double, including negative, NaN
     * or infinite values, without checking.
     */
    private double cube;
	private double grosswgt;
	private double netwgt;
	private double tarewgt;
    
    
    
    /**
     * The accessor pairs do not follow the order of the field list, and each pair touches only its
     * own field, so no call depends on another.
     */
    public String getOCDFLAG() {
		return OCDFLAG;
	}

	/**
	 * The parameter oCDFLAG differs in case from the field OCDFLAG, and Java names are
	 * case-sensitive, so the bare assignment writes the field without needing this.
	 */
	public void setOCDFLAG(String oCDFLAG) {
		OCDFLAG = oCDFLAG;
	}

	public String getOCWFLAG() {
		return OCWFLAG;
	}

	public void setOCWFLAG(String oCWFLAG) {
		OCWFLAG = oCWFLAG;
	}

	public String getICWFLAG() {
		return ICWFLAG;
	}

	public void setICWFLAG(String iCWFLAG) {
		ICWFLAG = iCWFLAG;
	}

	public double getTarewgt() {
		return tarewgt;
	}

	/**
	 * Here the parameter has the same name as the field, so this. is required; a bare tarewgt =
	 * tarewgt would assign the parameter to itself and leave the field unchanged.
	 */
	public void setTarewgt(double tarewgt) {
		this.tarewgt = tarewgt;
	}

	public double getCube() {
		return cube;
	}

	public void setCube(double cube) {
		this.cube = cube;
	}

	public double getGrosswgt() {
		return grosswgt;
	}

	public void setGrosswgt(double grosswgt) {
		this.grosswgt = grosswgt;
	}

	public double getNetwgt() {
		return netwgt;
	}

	public void setNetwgt(double netwgt) {
		this.netwgt = netwgt;
	}

	public String getInboundSummaryCWFlag() {
        return InboundSummaryCWFlag;
    }
    
    public void setInboundSummaryCWFlag(String inboundSummaryCWFlag) {
        this.InboundSummaryCWFlag = inboundSummaryCWFlag;
    }

    public String getOutboundSummaryCWFlag() {
        return OutboundSummaryCWFlag;
    }
    
    public void setOutboundSummaryCWFlag(String outboundSummaryCWFlag) {
        this.OutboundSummaryCWFlag = outboundSummaryCWFlag;
    }
    
    public String getShowRFCWScreenOnTransaction() {
        return ShowRFCWScreenOnTransaction;
    }
    public void setShowRFCWScreenOnTransaction(String showRFCWScreenOnTransaction) {
        this.ShowRFCWScreenOnTransaction = showRFCWScreenOnTransaction;
    }

    public int getSNum_Delim_Count()
    {
        return SNum_Delim_Count;
    }
    /**
     * The parameter name drops the leading S, so it does not shadow the field and the unqualified
     * assignment reaches SNum_Delim_Count.
     */
    public void setSNum_Delim_Count(int num_Delim_Count) {
        SNum_Delim_Count = num_Delim_Count;
    }
    
    public String getSNum_Delimiter()
    {
        return SNum_Delimiter;
    }
    
    public void setSNum_Delimiter(String num_Delimiter)
    {
        SNum_Delimiter = num_Delimiter;
    }
    
    public int getSNum_Incr_Length()
    {
        return SNum_Incr_Length;
    }
    
    public void setSNum_Incr_Length(int num_Incr_Length)
    {
        SNum_Incr_Length = num_Incr_Length;
    }
    public int getSNum_Incr_Pos()
    {
        return SNum_Incr_Pos;
    }
    public void setSNum_Incr_Pos(int num_Incr_Pos) {
        SNum_Incr_Pos = num_Incr_Pos;
    }
        
    public int getSNum_Length()
    {
        return SNum_Length;
    }
    
    public void setSNum_Length(int num_Length)
    {
        
        SNum_Length = num_Length;
    }
    
    public String getSNum_Mask()
    {
        return SNum_Mask;
    }
    
    /**
     * The mask string is stored exactly as passed, with no parsing or format check here.
     */
    public void setSNum_Mask(String num_Mask)
    {
        SNum_Mask = num_Mask;
    }
    public int getSNum_Position()
    {
        return SNum_Position;
    }
    
    public void setSNum_Position(int num_Position)
    {
        SNum_Position = num_Position;
    }
    
    public int getSNum_Quantity()
    {
        return SNum_Quantity;
    }
    
    public void setSNum_Quantity(int num_Quantity)
    {
        SNum_Quantity = num_Quantity;
    }
    
	public String getICD1Unique() {
		return ICD1Unique;
	}

	/**
	 * Both unique setters take a parameter named unique, which differs from ICD1Unique and
	 * OCD1Unique, so the plain assignment reaches the intended field.
	 */
	public void setICD1Unique(String unique) {
		ICD1Unique = unique;
	}
	
	public String getOCD1Unique() {
		return OCD1Unique;
	}

	public void setOCD1Unique(String unique) {
		OCD1Unique = unique;
    }

    public String getSNum_EndToEnd() {
		return SNum_EndToEnd;
	}

	public void setSNum_EndToEnd(String num_EndToEnd) {
		SNum_EndToEnd = num_EndToEnd;
	}
    
    /**
     * @return Returns the sNum_AutoIncrement.
     */
    public int getSNum_AutoIncrement() {
        return SNum_AutoIncrement;
    }
    /**
     * @param num_AutoIncrement The sNum_AutoIncrement to set.
     */
    public void setSNum_AutoIncrement(int num_AutoIncrement) {
        SNum_AutoIncrement = num_AutoIncrement;
    }
    /**
     * @return Returns the sNumLong_Delimiter.
     */
    public String getSNumLong_Delimiter() {
        return SNumLong_Delimiter;
    }
    /**
     * @param numLong_Delimiter The sNumLong_Delimiter to set.
     */
    public void setSNumLong_Delimiter(String numLong_Delimiter) {
        SNumLong_Delimiter = numLong_Delimiter;
    }
    /**
     * @return Returns the sNumLong_Fixed.
     */
    public int getSNumLong_Fixed() {
        return SNumLong_Fixed;
    }
    /**
     * @param numLong_Fixed The sNumLong_Fixed to set.
     */
    public void setSNumLong_Fixed(int numLong_Fixed) {
        SNumLong_Fixed = numLong_Fixed;
    }

	/**
	 * The ICDFLAG pair sits apart at the end with the setter before the getter, and this order has
	 * no effect because each method touches only the one field.
	 */
	public void setICDFLAG(String iCDFLAG)
	{
		ICDFLAG = iCDFLAG;
		
	}
	public String getICDFLAG()
	{
		return ICDFLAG;
	}
	
    
    
}
