package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.IntegerData;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.framework.TextNullable;
import com.agileitp.forte.genericdbms.DBHelper;
import com.agileitp.forte.genericdbms.DBResourceException;
import com.agileitp.forte.genericdbms.DBSession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Builds, splits and check-digits SGTIN strings. The layout is 1 indicator digit, then 12 digits
 * of company prefix plus item reference, then 1 check digit, then the serial number.
 */
public class SGTINGenerator extends FObject {
	
	public static final int D_PARAM_GETSGTIN_LABELCOUNT = 1;
	public static final java.lang.String APPLICATIONID_GTIN = "01";
	public static final java.lang.String APPLICATIONID_SERIAL = "21";
	
	/**
	 * Holds no logic. It only documents the SGTIN layout and the check digit rule that the methods
	 * below depend on.
	 */
	public void _SGTINReadMe() {
		
		 /*
		 *   SGTIN Format:
		 *   
		 *   <indicator digit><company prefix,UCC Vendor><item ref, (Sku)><check digit><serial number>
		 *   
		 *   - Company Prefix + Item Ref: together they must be 12 digits long.
		 *   - Check Digit:  Calculated over the 13 digits before it:
		 *         
			1. Given the 13 digits: ABCDEFGHIJKLM
			2. Multiply the digits like this: 3 1 3 1 3 1 3 1 3 1 3 1 3
			3. Add up the values.
			4. Calculate difference between next higher multiple of 10.  That is the check digit. 
		 */
	}
	
	/**
	 * Construct a SGTIN from its components: indicator digit, company prefix,
	 *  item reference, the calculated check digit and the serial reference.
	 * 
	 */
	public String constructSGTIN(TextData pCompanyPrefix, 
	     TextData  	      pIndicatorDigit,
	     TextData  	      pItemReference,
	     TextData  	      pSerialReference) {
		
		TextData SGTIN = new TextData();
		TextData checkDigit = new TextData();

		// Only the indicator is checked for emptiness here. Company prefix and item reference are
		// covered by the two checks that follow.
		if (pIndicatorDigit.getActualSize()==0) {
			throw new FulfillSystemException().setup( 3,
								   2,
								   2,
								   428,
								   FObject.NX(this, "No indicator digit is available to create a SGTIN"),
								   FulfillSystemException.D_PARAM_SETUP_PPARAM1,
								   FulfillSystemException.D_PARAM_SETUP_PPARAM2,
								   FulfillSystemException.D_PARAM_SETUP_PPARAM3,
								   FulfillSystemException.D_PARAM_SETUP_PPARAM4,
								   FulfillSystemException.D_PARAM_SETUP_PPARAM5,
								   FulfillSystemException.D_PARAM_SETUP_PPARAM6,
								   FulfillSystemException.D_PARAM_SETUP_PPARAM7,
								   FulfillSystemException.D_PARAM_SETUP_PPARAM8,
								   FulfillSystemException.D_PARAM_SETUP_PPARAM9);						   
											 
		}

		// check that we know "who" wants the SGTIN so we can use their UCC Vendor Number
		if (!this.validateUCCVendor(pCompanyPrefix))  {
			throw new FulfillSystemException().setup( 3,
				   2,
				   2,
				   473,
				   FObject.NX(this, "An invalid UCCVendor number was specified for Storer %1"),
				   new TextData("Unknown"),
				   FulfillSystemException.D_PARAM_SETUP_PPARAM2,
				   FulfillSystemException.D_PARAM_SETUP_PPARAM3,
				   FulfillSystemException.D_PARAM_SETUP_PPARAM4,
				   FulfillSystemException.D_PARAM_SETUP_PPARAM5,
				   FulfillSystemException.D_PARAM_SETUP_PPARAM6,
				   FulfillSystemException.D_PARAM_SETUP_PPARAM7,
				   FulfillSystemException.D_PARAM_SETUP_PPARAM8,
				   FulfillSystemException.D_PARAM_SETUP_PPARAM9);
			   
		}

		//  validate that UCC is padded properly when combined
		if (!this.validateCompanyItemLengths(pCompanyPrefix, pItemReference)) {
			throw new FulfillSystemException().setup( 3,
					   2,
					   2,
					   479,
					   FObject.NX(this, "UCCVendor for Storer %1 and ItemReference for Sku %2 must be a total of 12 digits"),
					   new TextData("Unknown"),
					   new TextData("Unknown"),
					   FulfillSystemException.D_PARAM_SETUP_PPARAM3,
					   FulfillSystemException.D_PARAM_SETUP_PPARAM4,
					   FulfillSystemException.D_PARAM_SETUP_PPARAM5,
					   FulfillSystemException.D_PARAM_SETUP_PPARAM6,
					   FulfillSystemException.D_PARAM_SETUP_PPARAM7,
					   FulfillSystemException.D_PARAM_SETUP_PPARAM8,
					   FulfillSystemException.D_PARAM_SETUP_PPARAM9);
				   
		}
		
		// The order is fixed: indicator, prefix, item. generateCheckDigit weights by position, so
		// reordering changes the check digit.
		SGTIN.concat(pIndicatorDigit);
		SGTIN.concat(pCompanyPrefix);
		SGTIN.concat(pItemReference);
		
		// The check digit is computed over the 13 characters before it, before the serial is
		// appended. Computing it after the serial is added would change the result.
		checkDigit.setValue(this.generateCheckDigit(SGTIN));
		
		SGTIN.concat(checkDigit);
		SGTIN.concat(pSerialReference);
				
		return SGTIN.getValue();
		
	} 
	
	/**
	 * Deconstruct a SGTIN into specific data elements.
	 */
	public DeconstructSGTINOutputParam deconstructSGTIN(DBSession pSession,
										TextData pSGTIN, TextData pStorerKey, 
										TextData pIndicatorDigit, TextData pCompanyPrefix, TextData pItemReference, 
										TextData pSerialNumber, TextData pCheckDigit) {
										
		
		TextData          companyPrefix = new TextData();
		int               prefixLength  = 0;
		
		// These fresh objects replace the arguments, so the caller's own TextData objects are
		// never filled. Results reach the caller only through the returned object.
		pIndicatorDigit = new TextData();
		pCompanyPrefix  = new TextData();
		pItemReference  = new TextData();
		pSerialNumber   = new TextData();
		pCheckDigit     = new TextData();
		
		// get the indicator digit
		pIndicatorDigit.concat(pSGTIN.copyRange(0,1));
		
		// get the check digit
		pCheckDigit.concat(pSGTIN.copyRange(13,14));

		// get the serial number (actually, get all the remaining digits and express them as the serial number)
		pSerialNumber.concat(pSGTIN.copyRange(14,pSGTIN.getActualSize()));

		// get the company vendor number
		
		int storerRowCount=0;
		Connection storerResources=null;
		PreparedStatement storerStatement=null;
		ResultSet storerSelectCursor=null;
		try{
 			storerResources=pSession.getConnection();
 			storerStatement=storerResources.prepareStatement( " SELECT UCCVendorNumber FROM STORER WHERE storerkey = ? and type = '1' " );
			DBHelper.setValue(storerStatement, 1, pStorerKey );
			storerSelectCursor=storerStatement.executeQuery();
			// Only the first matching storer row is read. If no row matches, companyPrefix stays
			// empty.
			while(storerSelectCursor.next()){
				companyPrefix=DBHelper.getValue(storerSelectCursor, 1, companyPrefix);
				storerRowCount++;
				break;
			}
		}catch(SQLException storerSqlException){
				throw new DBResourceException( storerSqlException);
		}finally{
				pSession.releaseStatement(storerStatement);
				pSession.releaseResultSet(storerSelectCursor);
				pSession.releaseConnection(storerResources);
		}
		
		// The split point comes from the storer's stored UCCVendorNumber length, not from the
		// SGTIN itself. The length is taken after the same trimming that getSGTIN applies.
		// With an empty prefix, the length is 0 and the item reference covers indexes 1 to 12.
		companyPrefix.trimLeading().trimTrailing();
		prefixLength = companyPrefix.getActualSize();
		pCompanyPrefix.concat(pSGTIN.copyRange(1,1+prefixLength));
 		
		
		// ...the remainder of the SGTIN code contains the item reference.  Strip it off.
		pItemReference.concat(pSGTIN.copyRange(1+prefixLength,13));
		
		
		DeconstructSGTINOutputParam outputParam = new  DeconstructSGTINOutputParam();

		outputParam.pIndicatorDigit = pIndicatorDigit;
		outputParam.pCompanyPrefix = pCompanyPrefix;
		outputParam.pItemReference = pItemReference;
		outputParam.pSerialNumber = pSerialNumber;
		outputParam.pCheckDigit = pCheckDigit;
		
		return outputParam;
		
	}
	
	
	/**
	 * Generate the check digit.  Methodology:
		1.  Take the first 13 digits of the SGTIN:  A B C D E F G H I J K L M
		2.  Multiply like this: 3 1 3 1 3 1 3 1 3 1 3 1 3
		3.  Add up the values.
		4.  The check digit is the difference to the next higher multiple of 10 (0 if the sum already is one).
	 * 
	 */
	
	public String generateCheckDigit(TextData pSGTINRaw)  {
		
		IntegerData checkDigit = new IntegerData();		
		// Digits are stored from index 1, so position i in the weighting loop is the i-th
		// character.
		Array              digits     = new Array(TextData.class);
		
		int loopLimit = pSGTINRaw.getActualSize();
		
		// Each pass reads the character at the argument's current offset and then calls moveNext.
		// This advances the argument's own offset as a side effect, and reading assumes that
		// offset starts at the first character.
		for(int i=1; i<= loopLimit; i++) {
		
			digits.set(i, new TextData());
		    ((TextData) digits.get(i)).setValue(pSGTINRaw.copyRange(pSGTINRaw.getOffset(), pSGTINRaw.getOffset()+1));
			pSGTINRaw.moveNext();
			
		}
		
		int odd=0;
		int even=0;
		int weightedSum=0;
		
		// Only positions 1 to 13 are weighted, whatever the input length. Odd positions get weight
		// 3 and even positions weight 1. Callers pass 1 indicator plus 12 prefix/item digits,
		// which is exactly 13.
		for (int i=1;i<=13;i++) {
			
			if (i % 2==1) {
				odd+=((TextData)digits.get(i)).getIntegerValue();  // odd digit
			}
			else 
				even+=((TextData)digits.get(i)).getIntegerValue();  // even
			
		}
		
		// Example: for digits 0123456789012, the odd positions sum to 22 and the even positions to
		// 26, so 3*22+26 = 92.
		weightedSum=(3*odd)+even;
		
		// Continuing the example, (10 - 92%10)%10 = 8. The outer %10 makes a sum that is already a
		// multiple of 10, such as 90, give 0 instead of 10.
		checkDigit.setValue((10-weightedSum%10)%10);

		return checkDigit.getTextValue().getValue();

	}
 
	
	/**
	 * Returns a series of SGTIN numbers for a particular Storer and SKU,
	 * starting at the SKU's next serial number, and stores the new next
	 * serial number on the SKU.
	 * 
	 */
	public Array getSGTIN(DBSession pSession, String storerKey,
			               String sku, String indicatorDigit,
			               int labelCount) {
 
		// out Array
		Array SGTINList = null;

		// internal use
		TextNullable          SGTIN = new TextNullable();
		TextNullable          companyPrefix = new TextNullable();
		TextNullable          itemReference = new TextNullable();
		TextNullable          serialNumberStart = new TextNullable();
		TextNullable          serialNumberNext = new TextNullable();
		TextNullable          serialNumberEnd = new TextNullable();
		TextNullable          checkDigit = new TextNullable();

	    SGTINList = new Array(TextData.class);
		
		// Only an empty string is rejected here. A null indicatorDigit passes this check.
		if (indicatorDigit!=null && (indicatorDigit.equals(""))) {
			throw new FulfillSystemException().setup( 3,
								   2,
								   2,
								   428,
								   FObject.NX(this, "No indicator digit is available to create a SGTIN"),
								   FulfillSystemException.D_PARAM_SETUP_PPARAM1,
								   FulfillSystemException.D_PARAM_SETUP_PPARAM2,
								   FulfillSystemException.D_PARAM_SETUP_PPARAM3,
								   FulfillSystemException.D_PARAM_SETUP_PPARAM4,
								   FulfillSystemException.D_PARAM_SETUP_PPARAM5,
								   FulfillSystemException.D_PARAM_SETUP_PPARAM6,
								   FulfillSystemException.D_PARAM_SETUP_PPARAM7,
								   FulfillSystemException.D_PARAM_SETUP_PPARAM8,
								   FulfillSystemException.D_PARAM_SETUP_PPARAM9);
											 
		}
		
		// get company UCC Vendor Number
		
		int storerRowCount=0;
		Connection storerResources=null;
		PreparedStatement storerStatement=null;
		ResultSet storerSelectCursor=null;
		try{
 			storerResources=pSession.getConnection();
 			storerStatement=storerResources.prepareStatement( " SELECT UCCVendorNumber FROM STORER WHERE storerkey = ? and type = '1' " );
			DBHelper.setValue(storerStatement, 1, storerKey );
			storerSelectCursor=storerStatement.executeQuery();
			// Only the first storer row is used. If none is found, the empty prefix is rejected by
			// validateUCCVendor below.
			while(storerSelectCursor.next()){
				companyPrefix=DBHelper.getValue(storerSelectCursor, 1, companyPrefix);
				storerRowCount++;
				break;
			}
		}catch(SQLException storerSqlException){
				throw new DBResourceException( storerSqlException);
		}finally{
				pSession.releaseStatement(storerStatement);
				pSession.releaseResultSet(storerSelectCursor);
				pSession.releaseConnection(storerResources);
		}
		
		// Trimming must happen before validation so padding in the column does not count toward
		// the 12-digit total.
		companyPrefix.trimLeading().trimTrailing();
		
		// check that we know "who" wants the SGTIN so we can use their UCC Vendor Number
		if (!this.validateUCCVendor(companyPrefix))  {
			throw new FulfillSystemException().setup( 3,
				   2,
				   2,
				   473,
				   FObject.NX(this, "An invalid UCCVendor number was specified for Storer %1"),
				   new TextData(storerKey),
				   FulfillSystemException.D_PARAM_SETUP_PPARAM2,
				   FulfillSystemException.D_PARAM_SETUP_PPARAM3,
				   FulfillSystemException.D_PARAM_SETUP_PPARAM4,
				   FulfillSystemException.D_PARAM_SETUP_PPARAM5,
				   FulfillSystemException.D_PARAM_SETUP_PPARAM6,
				   FulfillSystemException.D_PARAM_SETUP_PPARAM7,
				   FulfillSystemException.D_PARAM_SETUP_PPARAM8,
				   FulfillSystemException.D_PARAM_SETUP_PPARAM9);
			   
		}
		 
		// get various other items from sku profile
		
		int skuRowCount=0;
		Connection skuResources=null;
		PreparedStatement skuStatement=null;
		ResultSet skuSelectCursor=null;
		try{
 			skuResources=pSession.getConnection();
 			skuStatement=skuResources.prepareStatement( " SELECT ItemReference, SerialNumberStart, SerialNumberNext, SerialNumberEnd FROM Sku WHERE Storerkey = ? AND Sku = ?");
			DBHelper.setValue(skuStatement, 1, storerKey );
			DBHelper.setValue(skuStatement, 2, sku );
		
			skuSelectCursor=skuStatement.executeQuery();
			// Only the first Sku row is read. Without a row, the serial fields stay null and the
			// null check below raises error 478.
			while(skuSelectCursor.next()){
				itemReference=DBHelper.getValue(skuSelectCursor, 1, itemReference);
				serialNumberStart=DBHelper.getValue(skuSelectCursor, 2, serialNumberStart);
				serialNumberNext=DBHelper.getValue(skuSelectCursor, 3, serialNumberNext);
				serialNumberEnd=DBHelper.getValue(skuSelectCursor, 4, serialNumberEnd);
				skuRowCount++;
				break;
			}
		}catch(SQLException skuSqlException){
				throw new DBResourceException( skuSqlException);
		}finally{
				pSession.releaseStatement(skuStatement);
				pSession.releaseResultSet(skuSelectCursor);
				pSession.releaseConnection(skuResources);
		}
		
		// The item reference is trimmed for the same reason as the prefix: only significant digits
		// count toward the total of 12.
		itemReference.trimLeading().trimTrailing();
		
		//  validate that UCC is padded properly when combined
		if (!this.validateCompanyItemLengths(companyPrefix, itemReference)) {
			throw new FulfillSystemException().setup( 3,
					   2,
					   2,
					   479,
					   FObject.NX(this, "UCCVendor for Storer %1 and ItemReference for Sku %2 must be a total of 12 digits"),
					   new TextData(storerKey),
					   new TextData(sku),
					   FulfillSystemException.D_PARAM_SETUP_PPARAM3,
					   FulfillSystemException.D_PARAM_SETUP_PPARAM4,
					   FulfillSystemException.D_PARAM_SETUP_PPARAM5,
					   FulfillSystemException.D_PARAM_SETUP_PPARAM6,
					   FulfillSystemException.D_PARAM_SETUP_PPARAM7,
					   FulfillSystemException.D_PARAM_SETUP_PPARAM8,
					   FulfillSystemException.D_PARAM_SETUP_PPARAM9);
				   
		}
		
		//  validate starting serial numbers
		if (serialNumberStart.getNull() || serialNumberNext.getNull() || serialNumberEnd.getNull()) {
			// The null check runs before trimming, because trimming cannot tell a missing value
			// from an empty one.
			throw new FulfillSystemException().setup( 3,
					   2,
					   2,
					   478,
					   FObject.NX(this, "Invalid serial numbers were specified for Storer %1 Sku %2"),
					   new TextData(storerKey),
					   new TextData(sku),
					   FulfillSystemException.D_PARAM_SETUP_PPARAM3,
					   FulfillSystemException.D_PARAM_SETUP_PPARAM4,
					   FulfillSystemException.D_PARAM_SETUP_PPARAM5,
					   FulfillSystemException.D_PARAM_SETUP_PPARAM6,
					   FulfillSystemException.D_PARAM_SETUP_PPARAM7,
					   FulfillSystemException.D_PARAM_SETUP_PPARAM8,
					   FulfillSystemException.D_PARAM_SETUP_PPARAM9);
		}
		
		// trim the serial numbers
		serialNumberStart.trimLeading().trimTrailing();
		serialNumberNext.trimLeading().trimTrailing();
		serialNumberEnd.trimLeading().trimTrailing();
		
		// create the desired number of labels
		for(int i=1;i<=labelCount;i++) {
			
				// each label starts from an empty SGTIN
				SGTIN = new TextNullable();
				
				SGTIN.concat(indicatorDigit);
				SGTIN.concat(companyPrefix);
				SGTIN.concat(itemReference);
				
				checkDigit.setValue(this.generateCheckDigit(SGTIN));
				
				SGTIN.concat(checkDigit);
				SGTIN.concat(serialNumberNext);
		
				// A clone is appended, so later changes to SGTIN do not alter rows already in the
				// list.
				SGTINList.appendRow((TextNullable)FObject.clone(SGTIN,false));
				
				// The serial is incremented as a number through getDoubleValue and written back as
				// text. The next label and the final UPDATE both use this new value.
				serialNumberNext.setValue(Long.toString((long) serialNumberNext.getDoubleValue()+1));
				
				// The limit is end+1, so the serial equal to SerialNumberEnd is still issued.
				// Example: with end 500, issuing 500 leaves next at 501, which is allowed. Issuing
				// 501 leaves next at 502 and throws. The throw comes before the UPDATE, so
				// SerialNumberNext in the database is not advanced by this call.
				if (serialNumberNext.getDoubleValue()> serialNumberEnd.getDoubleValue() + 1) {

					throw new FulfillLogicException().setup(
							2,
							5,
							2,
							700,
							FObject.NX(this, "ERROR: This Storer, Sku: %1, %2 has run out of valid SGTIN serial numbers"),
							new TextData(storerKey), new TextData(sku),
							FulfillException.D_PARAM_SETUP_PPARAM3,
							FulfillException.D_PARAM_SETUP_PPARAM4,
							FulfillException.D_PARAM_SETUP_PPARAM5,
							FulfillException.D_PARAM_SETUP_PPARAM6,
							FulfillException.D_PARAM_SETUP_PPARAM7,
							FulfillException.D_PARAM_SETUP_PPARAM8,
							FulfillException.D_PARAM_SETUP_PPARAM9);
				}

		}


		// store the next serial number on the sku so the count stays synchronized
		
		int updateRowCount=0;
		Connection updateResources=null;
		PreparedStatement updateStatement=null;
		try{
			updateResources=pSession.getConnection();
			// This runs only after every label was built, so the stored value is the serial that
			// follows the last label returned.
			updateStatement=updateResources.prepareStatement("UPDATE Sku SET SerialNumberNext = ? "+
					                                          "WHERE StorerKey = ? AND Sku = ?");
			DBHelper.setValue(updateStatement, 1, serialNumberNext ) ;
			DBHelper.setValue(updateStatement, 2, storerKey ) ;
			DBHelper.setValue(updateStatement, 3, sku ) ;
	
			updateRowCount=updateStatement.executeUpdate();
	
		}catch(SQLException updateSqlException){
				throw new DBResourceException( updateSqlException);
		}finally{
				pSession.releaseStatement(updateStatement);
				pSession.releaseConnection(updateResources);
		}


		return SGTINList;
		
		
	}

	// validate UCC
	public boolean validateUCCVendor(TextData pVendor)  {
		
		 // Rejects null, empty, and a vendor number whose integer value is 0, such as all zeros.
		 if (pVendor==null) return false;		
		 
		 if (pVendor.getActualSize()==0) return false;
		 
		 if (pVendor.getIntegerValue()==0) return false;
		 
		 return true;
	
	}
	
	
	// validate UCC Vendor Length and Gtin Length combined
	public boolean validateCompanyItemLengths(TextData pCompany, TextData pItem)  {
		
		 int company = pCompany.getActualSize();
		 int item = pItem.getActualSize(); 
		
		 // The 12 prefix and item digits plus the 1 indicator digit give the 13 digits that the
		 // check digit is computed over.
		 if (company + item != 12) {
			 return false;
		 }

		 return true;
	
	}
	
	
	/**
	 * Output class
	 *
	 */
	public static class DeconstructSGTINOutputParam extends FObject {
		
		public TextData        pIndicatorDigit;
		public TextData        pCompanyPrefix;
		public TextData        pItemReference;
		public TextData        pSerialNumber;
		public TextData        pCheckDigit;
		
	}
 	
}
