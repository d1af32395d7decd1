/*
 * Splits and validates scanned serial-number strings against a per-SKU configuration object, and
 * counts serials that are needed or already captured using two database helpers. getValidSerialNos
 * asks isMultipleSerial whether the input holds several serials. If it does, getSerialNos expands
 * an auto-increment range, cuts fixed-width chunks or splits on a delimiter; if not, getSerialNo
 * extracts one serial by delimiter count or by position. Each extracted serial passes through
 * hasValidMask, and a mismatch raises a FulfillLogicException. The configuration in
 * serialNumberDTO is the only state the parsing methods share, while the two static methods run
 * their own SKU, PACK and serialinventory queries through a DBSession.
 */
package com.calravio.scm.wms.service.dutilitymanagement;

import com.agileitp.forte.framework.DecimalData;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.genericdbms.DBHelper;
import com.agileitp.forte.genericdbms.DBResourceException;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.baseobjects.FulfillException;
import com.calravio.scm.wms.service.baseobjects.FulfillLogicException;
import com.calravio.scm.wms.service.dutilitymanagement.dto.SerialNoDTO;
import com.calravio.scm.wms.service.dutilitymanagement.dto.SkuSNConfDTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class SerialNumberObj {
	/**
	 * Character sets for the mask letters N, A, C, D and B in hasValidMask; the letters are
	 * lowercase only because the input is lowercased before it is compared.
	 */
	public static final String NUMERIC = "0123456789";
	public static final String ALPHA = "abcdefghijklmnopqrstuvwxyz";
	public static final String ALPHANUMERIC = "abcdefghijklmnopqrstuvwxyz0123456789";
	public static final String CHARACTER = "-.#,*";
	public static final String BLANK = " ";
	/**
	 * Location keys with getters and setters; none of the parsing or counting methods in this
	 * class read them.
	 */
	protected String storerkey;
	protected String sku;
	protected String lot;
	protected String loc;
	protected String id;
	
	/**
	 * Serial-number configuration that every parsing method reads without a null check, so it must
	 * be set through the constructor or setter before getValidSerialNos is called.
	 */
	protected SkuSNConfDTO serialNumberDTO;

	public SkuSNConfDTO getSerialNumberDTO() {
		return serialNumberDTO;
	}

	public void setSerialNumberDTO(SkuSNConfDTO serialNumberDTO) {
		this.serialNumberDTO = serialNumberDTO;
	}

	public SerialNumberObj() {
	}

	public SerialNumberObj(SkuSNConfDTO pObj) {
		this.serialNumberDTO = pObj;
	}

	/**
	 * Returns one entry per serial found; in the single-serial case the list holds exactly one
	 * element, whose long form is the whole input.
	 */
	public ArrayList<SerialNoDTO> getValidSerialNos(String pSerialNo){
		ArrayList<SerialNoDTO> serialnos = new ArrayList<SerialNoDTO>();
		
		if (isMultipleSerial(pSerialNo)){
			serialnos = getSerialNos(pSerialNo);
		}
		else{
			serialnos.add(getSerialNo(pSerialNo));
		}
			
		return serialnos;
	}
	
	/**
	 * Handles the three multi-serial layouts in priority order: auto-increment first, then fixed
	 * width, then delimiter; it is only reached when isMultipleSerial returned true.
	 */
	private ArrayList<SerialNoDTO> getSerialNos(String pSerialNo){
		ArrayList<SerialNoDTO> serialnos = new ArrayList<SerialNoDTO>();

		int startpos = 0;
		int endpos = 0;
		int count = 0;
		int ctr = 0;
		int firstSerial = 0;
		int curSerial = 0;

		// Auto-increment: the digits at the increment position are the first number of a run, and
		// the text before and after them is kept as prefix and suffix. For "AB0098X" with position
		// 2, length 4 and quantity 3, the prefix is "AB", the suffix "X", the start 98, and the
		// output is AB0098X, AB0099X, AB0100X.
		if(serialNumberDTO.getSNum_AutoIncrement() == 1){
			
			startpos = 0;
			endpos = serialNumberDTO.getSNum_Incr_Pos();			
			String prefix_sn = pSerialNo.substring(startpos, endpos);
			
			startpos = serialNumberDTO.getSNum_Incr_Pos() + serialNumberDTO.getSNum_Incr_Length();
			String suffix_sn= "";
			if(startpos > pSerialNo.length())			
				suffix_sn = "";
			else
				suffix_sn = pSerialNo.substring(startpos);
			
			startpos = serialNumberDTO.getSNum_Incr_Pos();
			if(serialNumberDTO.getSNum_Incr_Length() == 0)
				endpos = pSerialNo.length();
			else
				endpos = startpos + serialNumberDTO.getSNum_Incr_Length();
			
			// Clamping keeps substring from throwing when the configured length runs past the end
			// of a short input.
			if(endpos > pSerialNo.length())
				endpos = pSerialNo.length();

			try{
				firstSerial = Integer.parseInt(pSerialNo.substring(startpos, endpos));
			}
			catch (NumberFormatException exc){				
				// Error 2702 reports a 1-based position, or the input length plus one when the
				// increment position is zero.
				throw new FulfillLogicException().setup(2,2,8,
						2702,
						FObject.NX(this, "Serial number parse error, expected integer at pos: %1, with length: %2 in %3"),
						 new TextData((serialNumberDTO.getSNum_Incr_Pos() == 0? pSerialNo.length(): serialNumberDTO.getSNum_Incr_Pos()) + 1),
						 new TextData(serialNumberDTO.getSNum_Incr_Length()),
						 new TextData(pSerialNo),
						 FulfillException.D_PARAM_SETUP_PPARAM4,
						 FulfillException.D_PARAM_SETUP_PPARAM5,
						 FulfillException.D_PARAM_SETUP_PPARAM6,
						 FulfillException.D_PARAM_SETUP_PPARAM7,
						 FulfillException.D_PARAM_SETUP_PPARAM8,
						 FulfillException.D_PARAM_SETUP_PPARAM9);				
			}
			
			// Only the first serial of the run is checked against the mask; later numbers are not.
			if (!hasValidMask(prefix_sn + this.getPaddedkey(firstSerial, serialNumberDTO.getSNum_Incr_Length()) + suffix_sn)){
            throw new FulfillLogicException().setup(2,2,8,
											2650,
											FObject.NX(this,"Serial Number %1 does not match format expected"),
											new TextData(pSerialNo),
											FulfillException.D_PARAM_SETUP_PPARAM2,
											FulfillException.D_PARAM_SETUP_PPARAM3,
											FulfillException.D_PARAM_SETUP_PPARAM4,
											FulfillException.D_PARAM_SETUP_PPARAM5,
											FulfillException.D_PARAM_SETUP_PPARAM6,
											FulfillException.D_PARAM_SETUP_PPARAM7,
											FulfillException.D_PARAM_SETUP_PPARAM8,
											FulfillException.D_PARAM_SETUP_PPARAM9);				
			}
			
			// The do-while always emits at least one serial, even when the configured quantity is
			// zero or less; each number is zero-padded back to the increment length, so the width
			// stays fixed until the count outgrows it.
			do {
				curSerial = firstSerial++;
				SerialNoDTO snObj = new SerialNoDTO();								
				snObj.setSerialnumber(prefix_sn + this.getPaddedkey(curSerial, serialNumberDTO.getSNum_Incr_Length()) + suffix_sn);
				snObj.setSerialnumberlong(prefix_sn + this.getPaddedkey(curSerial, serialNumberDTO.getSNum_Incr_Length()) + suffix_sn);
				serialnos.add(snObj);				
				count++;
				snObj= null;
			} while (count < serialNumberDTO.getSNum_Quantity());

		}
		else{
			boolean snfound = false;
			startpos = 0;
			int curpos = 0;
			int i = 0;
			endpos = 0;
			int rem = 0;
			
			// Fixed width: ctr is the length divided by the width, rounded up, so a shorter final
			// chunk is kept. "ABC123DEF456" with width 6 yields "ABC123" and "DEF456", each stored
			// as its long form, with the short form taken from getSerialNo.
			if (serialNumberDTO.getSNumLong_Fixed() > 0){
				ctr = pSerialNo.length() / serialNumberDTO.getSNumLong_Fixed();
				
				rem = pSerialNo.length() % serialNumberDTO.getSNumLong_Fixed();
				
				if (rem > 0)
					ctr++;
				
				// ctr is zero only for an empty input, in which case nothing is added.
				if (ctr == 0){ 
					String sn = pSerialNo;					
				}
				
				else{
					for(i=0; i < ctr; i++){
						endpos = startpos + serialNumberDTO.getSNumLong_Fixed();
						if(endpos > pSerialNo.length())
							endpos = pSerialNo.length();
					  SerialNoDTO snObj = new SerialNoDTO();   	
					  String sn = pSerialNo.substring(startpos, endpos);					  
					  startpos = endpos;
					  snObj = new SerialNoDTO();
			          snObj.setSerialnumber(this.getSerialNo(sn).getSerialnumber());
			          snObj.setSerialnumberlong(sn);
			          serialnos.add(snObj);
			          snObj = null;
					}
				}
			}
			else{
				// Delimiter split, one character at a time: the first delimiter only marks where
				// the first serial begins, so any text before it is dropped, and each later
				// delimiter closes the serial that began after the previous one. For "X|A1|B2"
				// with delimiter "|", "X" is skipped, "A1" is added at the second delimiter and
				// "B2" after the loop.
				for(i=1; i<= pSerialNo.length(); i++){
					endpos = i;
					// Each step examines a single character, so indexOf returning 0 means the
					// character equals a one-character delimiter.
					if (pSerialNo.substring(curpos, endpos).indexOf(serialNumberDTO.getSNumLong_Delimiter()) == 0){
						if(snfound){
							if(endpos > 1 ){
						      String sn = pSerialNo.substring(startpos, endpos-1);					      
						      startpos = i;
						      ctr ++;
						      SerialNoDTO snObj = new SerialNoDTO();
				              snObj.setSerialnumber(this.getSerialNo(sn).getSerialnumber());
				              snObj.setSerialnumberlong(sn);
				              serialnos.add(snObj);
				              snObj = null;
							}
							else{
								startpos = endpos;
								if (startpos > pSerialNo.length() - 1)
									startpos = startpos - 1;
							}				
						}

						if(!snfound){
							snfound = true;
							startpos = i;
						}						
					}
					curpos = endpos;
				}
				// The text after the last delimiter is added only when at least one serial was
				// already closed inside the loop, so an input with a single delimiter yields an
				// empty list here.
				if(ctr > 0)	{		        
					if (endpos > startpos){
						String sn = pSerialNo.substring(startpos, endpos);						
						SerialNoDTO snObj = new SerialNoDTO();
						snObj.setSerialnumber(this.getSerialNo(sn).getSerialnumber());
						snObj.setSerialnumberlong(sn);
						serialnos.add(snObj);
						snObj= null;
						}
            		}				
			}
		}
		return serialnos;
	}
	
	/**
	 * Extracts one serial from the input; the short form is the extracted part and the long form
	 * is the full input string.
	 */
	private SerialNoDTO getSerialNo(String pSerialNo){
		int count = 0;
		int fromidx=0, toidx=0, startpos=0, endpos=0;
		String parsedSerialNo = null;
		SerialNoDTO snObj = new SerialNoDTO();
		
		// Delimiter mode: the do-while runs at least once, so the serial starts after the
		// SNum_Delim_Count-th delimiter, or after the first one at minimum. For "LOT;SER;123" with
		// ";", count 2 and length 0, the start is 8 and the result is "123".
		if ((serialNumberDTO.getSNum_Delimiter() != null) && (serialNumberDTO.getSNum_Delimiter().trim().length() > 0)){
			do {
	             toidx = pSerialNo.indexOf(serialNumberDTO.getSNum_Delimiter(), fromidx);
	             // When a delimiter is not found, indexOf gives -1, which resets fromidx to 0, so
	             // the extraction then starts at the beginning of the input.
	             fromidx = toidx+1;
	             count++;
			} while (count < serialNumberDTO.getSNum_Delim_Count());
			
			startpos = fromidx;
			// A length of zero means take everything to the end of the input.
			if(serialNumberDTO.getSNum_Length() == 0)
				endpos = pSerialNo.length();
			else
				endpos = fromidx + serialNumberDTO.getSNum_Length();
		}
		else{
			// Position mode treats SNum_Position as 1-based; zero or negative values start at the
			// first character.
			startpos = serialNumberDTO.getSNum_Position() - 1;
			if (startpos < 0)
               startpos = 0 ;
			if(serialNumberDTO.getSNum_Length() == 0)
				endpos = pSerialNo.length();
			else
				endpos = startpos + serialNumberDTO.getSNum_Length();
		}
		
		// Clamping the end lets a configured length exceed the actual input without an exception.
		if(endpos > pSerialNo.length())
           endpos = pSerialNo.length();
     
    	if (startpos < 0)
    		startpos = 0;
    	
    	if (endpos <0)
    		endpos = 0;

    	parsedSerialNo = pSerialNo.substring(startpos, endpos);

    	if (!hasValidMask(parsedSerialNo)){
            throw new FulfillLogicException().setup(2,2,8,
											2650,
											FObject.NX(this,"Serial Number %1 does not match format expected"),
											new TextData(parsedSerialNo),
											FulfillException.D_PARAM_SETUP_PPARAM2,
											FulfillException.D_PARAM_SETUP_PPARAM3,
											FulfillException.D_PARAM_SETUP_PPARAM4,
											FulfillException.D_PARAM_SETUP_PPARAM5,
											FulfillException.D_PARAM_SETUP_PPARAM6,
											FulfillException.D_PARAM_SETUP_PPARAM7,
											FulfillException.D_PARAM_SETUP_PPARAM8,
											FulfillException.D_PARAM_SETUP_PPARAM9);
    	}
    	
    	snObj.setSerialnumber(parsedSerialNo);
    	snObj.setSerialnumberlong(pSerialNo);

		return snObj;
	}
	
	  /**
	   * A null or blank mask accepts any input. Otherwise the input must have exactly the mask's
	   * trimmed length, and each character must belong to the set its mask letter selects.
	   * Lowercasing the input lets A and C accept both cases: mask "AANN" accepts "ab12" and
	   * "AB12" but rejects "a112" and "ab123".
	   */
	  private boolean hasValidMask(String pSerialNo) {
          String maskstr = null;
          int MaskLength = (serialNumberDTO.getSNum_Mask() == null) ? 0 : serialNumberDTO.getSNum_Mask().trim().length();
          
          if (MaskLength > 0) {
                  if(MaskLength != pSerialNo.length())
                          return false;
                                           
                  pSerialNo = pSerialNo.toLowerCase();
                  for (int i = 0; i < MaskLength; i++) {
                	  	char maskInput = serialNumberDTO.getSNum_Mask().charAt(i);
                	  	char tokenizedInput = pSerialNo.charAt(i); 
                          if (((String.valueOf(maskInput)).equals ("N"))) {
                                  maskstr = NUMERIC;
                          }
                          else if (((String.valueOf(maskInput)).equals ("A"))) {
                                  maskstr = ALPHA;
                          }
                          else if (((String.valueOf(maskInput)).equals("C"))) {
                                  maskstr = ALPHANUMERIC;
                          }
                          else if (((String.valueOf(maskInput)).equals("D"))) {
                                  maskstr = CHARACTER;
                          }
                          else if (((String.valueOf(maskInput)).equals("B"))) {
                                  maskstr = BLANK;
                          }
                          if(maskstr.indexOf(tokenizedInput) == -1) //checks for valid input
                                  return false;
                  }
          }
          return true;
	  }	
	
	  /**
	   * Auto-increment always counts as multiple, and fixed width counts when the input is at
	   * least one width long.
	   */
	  private boolean isMultipleSerial(String pSerialNo) {
	 	 
			if(serialNumberDTO.getSNum_AutoIncrement() == 1)
				return true;
			
			if (serialNumberDTO.getSNumLong_Fixed() > 0){
				if (pSerialNo.length() / serialNumberDTO.getSNumLong_Fixed() > 0)
					return true;
			}
			else{
				// Delimiter mode needs two delimiters with at least one character between them.
				// "|A|B" is multiple, while "A|B" and "A||" are not and fall back to a single
				// serial.
				if ((serialNumberDTO.getSNumLong_Delimiter() != null) && (serialNumberDTO.getSNumLong_Delimiter().trim().length() > 0)){
					int fromidx = 0;
					int toidx = 0;
					int ctr = 0;
					toidx = pSerialNo.indexOf(serialNumberDTO.getSNumLong_Delimiter(),fromidx);

					if (toidx < fromidx)
						return false;
					
					ctr++;
					fromidx = toidx + 1;

					toidx = pSerialNo.indexOf(serialNumberDTO.getSNumLong_Delimiter(),fromidx);
					if(toidx > fromidx){
						ctr++;
						fromidx = toidx;
					}
						
					if (ctr > 1)
						return true;
				}
			}
		return false;
	  }		
	  
	  /**
	   * Left-pads with zeros up to keysize and never truncates: (7, 3) gives "007", (1234, 3)
	   * gives "1234", and keysize 0 gives the plain number.
	   */
	  public static String getPaddedkey(int pkey, int keysize) {
		StringBuffer paddedkey = new StringBuffer("");    	    	   
		int len = String.valueOf(pkey).length();
		
		for (int i=0; i < (keysize - len); i++)
			paddedkey.append("0");
		paddedkey.append(pkey);

		return paddedkey.toString();
	  }
	  	
    public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public String getStorerkey() {
		return storerkey;
	}

	public void setStorerkey(String storerkey) {
		this.storerkey = storerkey;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLoc() {
		return loc;
	}

	public void setLoc(String loc) {
		this.loc = loc;
	}

	public String getLot() {
		return lot;
	}

	public void setLot(String lot) {
		this.lot = lot;
	}

    /**
     * Returns how many serials a quantity needs, based on the SKU's catch-weight unit. The ICWBY
     * column is read unless serType is "outbound" in any letter case, which selects OCWBY. The
     * unit picks the divisor: 0 uses the pack quantity, 1 the case count and 2 the pallet count,
     * and a zero divisor becomes 1. The quotient is rounded up, and the result is at least 1. For
     * qty 25, case count 12 and unit 1, 25/12 truncates to 2, and the leftover fraction raises it
     * to 3.
     */
    public static int getNumSerialsRequired( String storerKey,
            String sku,
            double qty,
            String serType,
            DBSession pSession){
    	    	
        double eaQty = 0, casecnt = 0, pallet = 0;
        int cwBy = 0;//EACH
        int numSerRequired = 0;
        String cwbyStr = "ICWBY";
        
        if (serType.equalsIgnoreCase("outbound"))
        	cwbyStr = "OCWBY";
        
        TextData packkey = new TextData();
        DecimalData qtyReq = new DecimalData();
        DecimalData divisor = new DecimalData();

        Connection skuConnection = null;
        PreparedStatement skuPrepStmt = null;
        ResultSet skuResultSet = null;
        
        try {
            skuConnection = pSession.getConnection();           
            skuPrepStmt = skuConnection.prepareStatement(" SELECT " + cwbyStr + ", PACKKEY " +
                                                                  "from SKU where SKU = ? " + 
                                                                  "and StorerKey = ?");
            
            DBHelper.setValue( skuPrepStmt, 1, sku );
            DBHelper.setValue( skuPrepStmt, 2, storerKey );
            skuResultSet = skuPrepStmt.executeQuery();
            // If no SKU row matches, cwBy stays 0 and packkey stays empty, so the quantity is
            // divided by the pack quantity the pack lookup returns, or by 1 if it returns nothing.
            if ( skuResultSet.next() )
            {
            	cwBy = DBHelper.getValue( skuResultSet,1,cwBy);  
            	packkey = DBHelper.getValue( skuResultSet,2,packkey);
            }            	
        } catch ( SQLException skuSQLException ){
            throw new DBResourceException( skuSQLException );
        } finally {
            // Each query gets its own connection from the session and releases the statement,
            // result set and connection in finally, even when the SQLException is rethrown as
            // DBResourceException.
            pSession.releaseStatement( skuPrepStmt );
            pSession.releaseResultSet( skuResultSet );
            pSession.releaseConnection( skuConnection );
        }

        Connection packConnection = null;
        PreparedStatement packPrepStmt = null;
        ResultSet packResultSet = null;
        
        try {
            packConnection = pSession.getConnection();           
            packPrepStmt = packConnection.prepareStatement(" SELECT casecnt, qty, pallet from pack "+
            											       "where PackKey = ?");
            DBHelper.setValue( packPrepStmt, 1, packkey );
           
            packResultSet = packPrepStmt.executeQuery();
            if ( packResultSet.next() )
            {
            	casecnt = DBHelper.getValue( packResultSet,1,casecnt);
            	eaQty = DBHelper.getValue( packResultSet,2,eaQty);
            	pallet = DBHelper.getValue( packResultSet,3,pallet);
            }            	
        } catch ( SQLException packSQLException ){
            throw new DBResourceException( packSQLException );
        } finally {
            pSession.releaseStatement( packPrepStmt );
            pSession.releaseResultSet( packResultSet );
            pSession.releaseConnection( packConnection );
        }

        qtyReq.setValue(qty);
		if(cwBy == 0){
			if(eaQty == 0) eaQty = 1;
			numSerRequired = (int)(qty/eaQty);
			divisor.setValue(eaQty);
		}
		else if(cwBy == 1) {
			if(casecnt == 0) casecnt = 1;
			numSerRequired = (int)(qty/casecnt);
			divisor.setValue(casecnt);
		}
		else if(cwBy == 2) {
			if(pallet == 0) pallet = 1;
			numSerRequired = (int) (qty/pallet);
			divisor.setValue(pallet);
		}
		// The DecimalData quotient keeps the fraction that the int cast above dropped; any
		// positive difference rounds the count up.
		qtyReq.divide(qtyReq, divisor);
		
		if ((qtyReq.getValue() - numSerRequired) > 0)		  
			numSerRequired = numSerRequired + 1;

		// A zero quantity still requires one serial.
		if(numSerRequired == 0)
			numSerRequired = 1;		
        		
        return numSerRequired;
    }
    
    /**
     * Counts serialinventory rows for the exact combination of SKU, storer, lot, ID and location;
     * returns 0 if the query gives no row.
     */
    public static int getNumE2ESerCaptured(String storerKey,String sku,String loc,String id, String lot, DBSession pSession){
    	
    	int numSerCaptured = 0;
    	Connection serConnection = null;
        PreparedStatement serPrepStmt = null;
        ResultSet serResultSet = null;
        
        try{
    		String lotxidSelStmt = 	"SELECT count(*) FROM serialinventory " +
    								"WHERE sku = ? AND storerkey = ? and lot = ? and id = ? and loc = ?";

            serConnection = pSession.getConnection();
        	serPrepStmt = serConnection.prepareStatement(lotxidSelStmt);
        	DBHelper.setValue( serPrepStmt, 1, new TextData(sku) );
        	DBHelper.setValue( serPrepStmt, 2, new TextData(storerKey));
        	DBHelper.setValue( serPrepStmt, 3, new TextData(lot));
        	DBHelper.setValue( serPrepStmt, 4, new TextData(id));
        	DBHelper.setValue( serPrepStmt, 5, new TextData(loc));
        	serResultSet = serPrepStmt.executeQuery();
        	if ( serResultSet.next() )
            {
        		numSerCaptured = DBHelper.getValue( serResultSet,1,numSerCaptured);
            }            	
        } catch ( SQLException serSQLException ){
            throw new DBResourceException( serSQLException );
        } finally {
            pSession.releaseStatement( serPrepStmt );
            pSession.releaseResultSet( serResultSet );
            pSession.releaseConnection( serConnection );
        }

    	return numSerCaptured;
    }
}
