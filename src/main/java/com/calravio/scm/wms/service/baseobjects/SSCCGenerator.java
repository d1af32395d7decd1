/*
 * Builds, splits and allocates 18-character SSCC codes from storer settings. constructSSCC joins
 * an extension digit, company prefix and serial reference, then appends a check digit from
 * generateCheckDigit. deconstructSSCC reads the storer's UCCVendorNumber to learn where the prefix
 * ends, then slices a given SSCC back into its parts. getSSCC allocates codes: inside a
 * transaction it locks the storer row, reads the LPN counter settings, builds one SSCC per label
 * and writes the advanced counter back. Both building paths require the prefix and serial part to
 * total 16 characters, so with the leading digit and the check digit a code has 18.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.DoubleData;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.genericdbms.DBHelper;
import com.agileitp.forte.genericdbms.DBResourceException;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.exefoundation.SSADBSession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class SSCCGenerator extends FObject
{
	public static final int D_PARAM_GETSSCC_LABELCOUNT = 1;
	
    private static Logger logger = Logger.getLogger(SSCCGenerator.class);
    /**
     * Throws FulfillSystemException 479 when validateCompanySerialLengths rejects the pair.
     * Otherwise it returns extension + prefix + serial + check digit, and the check digit covers
     * only the first 17 characters of that concatenation.
     */
    public String constructSSCC(
        TextData pExtensionDigit,
        TextData pCompanyPrefix,
        TextData pSerialReference
        )
    {
        TextData SSCC = new TextData();

        // validate that lengths are correct
        if (!validateCompanySerialLengths(pCompanyPrefix, pSerialReference))
            throw new FulfillSystemException().setup(
                3,
                2,
                2,
                479,
                NX(this, "UCCVendor for Storer %1 and ItemReference for Sku %2 must be a total of 12 digits"),
                new TextData("Unknown"),
                new TextData("Unknown"),
                FulfillSystemException.D_PARAM_SETUP_PPARAM3,
                FulfillSystemException.D_PARAM_SETUP_PPARAM4,
                FulfillSystemException.D_PARAM_SETUP_PPARAM5,
                FulfillSystemException.D_PARAM_SETUP_PPARAM6,
                FulfillSystemException.D_PARAM_SETUP_PPARAM7,
                FulfillSystemException.D_PARAM_SETUP_PPARAM8,
                FulfillSystemException.D_PARAM_SETUP_PPARAM9
                );

        // build base SSCC from constructor
        SSCC.concat(pExtensionDigit);
        SSCC.concat(pCompanyPrefix);
        SSCC.concat(pSerialReference);

        // create check digit and append to SSCC
        SSCC.concat(generateCheckDigit(SSCC));

        return SSCC.getValue();
    }

    /**
     * The incoming pCompanyPrefix, pSerialReference and pCheckDigit are replaced by new objects,
     * so those results come back only through the returned holder. pExtensionDigit is instead
     * appended to in place, so the caller's own object receives the first character of pSSCC.
     */
    public DeconstructSSCCOutputParam deconstructSSCC(
        DBSession pSession,
        TextData pSSCC,
        TextData pStorerKey,
        TextData pExtensionDigit,
        TextData pCompanyPrefix,
        TextData pSerialReference,
        TextData pCheckDigit
        )
    {
    	
		TextData pUCCVendor = new TextData();
		int pUCCVendorLength = 0;
		pCompanyPrefix = new TextData();
		pSerialReference = new TextData();
		pCheckDigit = new TextData();
		
        int row = 0;
        Connection dbcConn = null;
        PreparedStatement dbsPrepStmt = null;
        ResultSet dbrsRes = null;

        try
        {
            dbcConn = pSession.getConnection();

            dbsPrepStmt = dbcConn.prepareStatement(
            		" SELECT UCCVendorNumber " + 
					" FROM STORER " +
					" WHERE storerkey = ? and type = '1' ");

            // :< set input host variables
            DBHelper.setValue(dbsPrepStmt, 1, pStorerKey); 

            // :< perform SQL
            dbrsRes = dbsPrepStmt.executeQuery();

            // :< retrieve the first result row and assign retreived values to
            // host variables
            if (dbrsRes.next()) {
            	pUCCVendor = DBHelper.getValue(dbrsRes, 1,
            			pUCCVendor);	
    			row ++;
            }
        
        } catch (SQLException sqle) {
            throw new DBResourceException(sqle);
        } finally {
            pSession.releaseStatement(dbsPrepStmt);
            pSession.releaseResultSet(dbrsRes);
            pSession.releaseConnection(dbcConn);
        }
        
        // The trimmed vendor length decides the split point. If no storer row matched, the length
        // is 0, the company prefix comes out empty and the serial reference takes everything
        // between the first character and the check digit.
        pUCCVendor.trimLeading().trimTrailing();
        pUCCVendorLength = pUCCVendor.getActualSize();
		
        // deconstruct SSCC into company prefix, reference and check digit
        pCompanyPrefix.concat(pSSCC.copyRange(
                1,
                1 + pUCCVendorLength // skip the leading sscc1stDigit
                ));


        // With a 7-character vendor number, the prefix is copyRange(1, 8) and the serial reference
        // is copyRange(8, 17). That leaves offset 0 for the extension digit and offset 17 for the
        // check digit.
        pSerialReference.concat(pSSCC.copyRange(
        		1 + pUCCVendorLength,
                17
                ));

		pExtensionDigit.concat(pSSCC.copyRange(
				0, 
				1
				));

        pCheckDigit.setValue(pSSCC.copyRange(
                17,
                18
                ));

        DeconstructSSCCOutputParam a_output = new DeconstructSSCCOutputParam();
        a_output.pCompanyPrefix = pCompanyPrefix;
        a_output.pSerialReference = pSerialReference;
        a_output.pCheckDigit = pCheckDigit;

        return a_output;
    }

    /**
     * Needs at least 17 digit characters, because positions 1 to 17 are always read and any later
     * characters are ignored. Splitting the input advances pSSCCRaw's offset once per character,
     * which changes the state of the caller's object.
     */
    public String generateCheckDigit(TextData pSSCCRaw)
    {
        TextData checkDigit= new TextData();

		// split the SSCC into single digits, moving the offset of pSSCCRaw along
		Array aDigits = new Array(TextData.class);
		int digitCount = pSSCCRaw.getActualSize();
		// The array is 1-based: slot i holds the i-th character, so odd and even below mean
		// positions counted from 1.
		for (int i = 1; i <= digitCount; i++)
		{
			aDigits.set(i, new TextData());
			((TextData)(aDigits.get(i))).setValue(pSSCCRaw.copyRange(pSSCCRaw.getOffset(), pSSCCRaw.getOffset() + 1));
			pSSCCRaw.moveNext();
		}
		
        int odd = 0;
        int even = 0;
        int checkd = 0;
        int i = 0;
        double weightedSum = 0;

        for (i = 1; i <= 17 ; i++)
            if (i % 2 == 1) // an odd numbered digit in the SSCC array
                odd += ((TextData) aDigits.get(i)).getIntegerValue();
            else
                even += ((TextData) aDigits.get(i)).getIntegerValue();

        // Odd positions carry weight 3 and even positions weight 1.
        weightedSum = odd*3 + even;

        // check digit is completion of the next multiple of 10
        DoubleData quotient = new DoubleData();
        quotient.setValue(weightedSum/10);

        // Rounds the tenth of the sum up to a whole number. A sum of 47 gives 4.7, rounded to 5,
        // and a check digit of 50 - 47 = 3. A sum of 20 stays at 2, giving a check digit of 0, so
        // the result is always one digit from 0 to 9.
        if (quotient.getIntegerValue() < quotient.getDoubleValue())
            quotient.setValue(quotient.getIntegerValue() + 1);

        checkd = (int)((quotient.getIntegerValue() * 10 ) - weightedSum);
        checkDigit.setValue(checkd);

        return checkDigit.getValue();
    }

    
    /**
     * synchronized only serialises calls on this instance, while the storer row lock taken below
     * also holds off other sessions. Returns one TextData code per label in counter order. A
     * labelCount of 0 or less returns an empty array, but both updates still run.
     */
    synchronized public Array getSSCC(DBSession pSession, String storerKey, int labelCount)
    {
    	logger.debug("[SSCCGenerator]::getSSCC() entered  Thread = " + Thread.currentThread().getName());
    	logger.debug("[SSCCGenerator]::getSSCC()storerKey = " + storerKey);
    	int rowCount = 0;    

        TextData uccVendorNumber = new TextData();
        TextData nextLPNNumber = new TextData();
        TextData lpnRollBackNumber = new TextData();
        TextData lpnStartNumber = new TextData();

        TextData lpnNumber = new TextData();
        TextData sscc1stDigit = new TextData();
        TextData checkDigit = new TextData();
        TextData lpnNextTemp = new TextData();
        int lpnLength = 0;
        Array ssccList;
			
        ssccList=new Array(TextData.class);
        TextData sscc1stDigit2= new TextData();
        RrDateTime currentDate = new  RrDateTime();
		
        Connection dbcConn = null;
        Connection dbcConn1 = null;
        boolean pushed = false;
        PreparedStatement dbsPrepStmt1 = null;
        
		// start a transaction only when none is active yet
		if(!((SSADBSession) pSession).isActive()) {
			
        	logger.debug("[SSCCGenerator]::getSSCC() Transaction started = ");
			((SSADBSession) pSession).transactionBegin();
			// pushed marks that this call owns the transaction. Only then does it commit or abort;
			// inside an outer transaction the caller decides the outcome.
			pushed = true;
		}
        
        try
        {
            try
            {
                dbcConn1 = pSession.getConnection();

                // touch the storer row first so it is locked before reading the counters
                dbsPrepStmt1 = dbcConn1.prepareStatement(
                		"UPDATE STORER SET editdate = ? " +
                		"WHERE StorerKey = ? AND Type = '1' ");
					
                DBHelper.setValue(dbsPrepStmt1, 1, currentDate); 
                DBHelper.setValue(dbsPrepStmt1, 2, storerKey); 
            
		    
                rowCount += dbsPrepStmt1.executeUpdate();	
            		
            } catch (SQLException sqle1) {
                throw new DBResourceException(sqle1);
            } finally {
                pSession.releaseStatement(dbsPrepStmt1);
                pSession.releaseConnection(dbcConn1);
            }

            logger.debug("[SSCCGenerator]::getSSCC()currentDate = "+ currentDate );
		
            int row = 0;
            Connection dbcConn2 = null;
            PreparedStatement dbsPrepStmt = null;
            ResultSet dbrsRes = null;

            try
            {
                dbcConn2 = pSession.getConnection();

                dbsPrepStmt = dbcConn2.prepareStatement(
                		" SELECT SSCC1stDigit, UCCVendorNumber, NextLPNNumber, LPNRollBackNumber, " +
                		" LPNStartNumber, LPNLength" + 
    					" FROM STORER " +
    					" WHERE storerkey = ? and type = '1' ");

                // :< set input host variables
                DBHelper.setValue(dbsPrepStmt, 1, storerKey); 

                // :< perform SQL
                dbrsRes = dbsPrepStmt.executeQuery();

                // :< retrieve the first result row and assign retreived values to
                // host variables
                if (dbrsRes.next()) {
                	sscc1stDigit = DBHelper.getValue(dbrsRes, 1,
                			sscc1stDigit);
                	uccVendorNumber = DBHelper.getValue(dbrsRes, 2,
                			uccVendorNumber);
                	nextLPNNumber = DBHelper.getValue(dbrsRes, 3,
                			nextLPNNumber);
                	lpnRollBackNumber = DBHelper.getValue(dbrsRes, 4,
                			lpnRollBackNumber);
                	lpnStartNumber = DBHelper.getValue(dbrsRes, 5,
                			lpnStartNumber);
                	// An LPNLength of 0 or null-read leaves lpnLength at 0, which turns off
                	// zero-padding in the loop.
                	lpnLength = DBHelper.getValue(dbrsRes, 6,
                			lpnLength);
    		
        			row ++;
                }
        
            } catch (SQLException sqle) {
                throw new DBResourceException(sqle);
            } finally {
                pSession.releaseStatement(dbsPrepStmt);
                pSession.releaseResultSet(dbrsRes);
                pSession.releaseConnection(dbcConn2);
            }
        
            logger.debug("[SSCCGenerator]::getSSCC()nextLPNNumber before update= " + nextLPNNumber);
        
            // Only these three values are trimmed. lpnRollBackNumber and lpnStartNumber are used
            // as read.
            sscc1stDigit.trimLeading().trimTrailing();
            uccVendorNumber.trimLeading().trimTrailing();
            nextLPNNumber.trimLeading().trimTrailing();
            lpnNumber = new TextData();

            // A copy is kept because concat at the build step appends to sscc1stDigit itself.
            // Restoring it at the top of each pass stops the codes from growing digits label after
            // label.
            sscc1stDigit2 .setValue(sscc1stDigit);

            // A missing storer row leaves uccVendorNumber empty, so this check fails with error
            // 473 before any code is built.
            if (!validateUCCVendor(uccVendorNumber))
                throw new FulfillSystemException().setup(
                    3,
                    2,
                    2,
                    473,
                    NX(this, "An invalid UCCVendor number was specified for Storer %1"),
                    new TextData(storerKey),
                    FulfillSystemException.D_PARAM_SETUP_PPARAM2,
                    FulfillSystemException.D_PARAM_SETUP_PPARAM3,
                    FulfillSystemException.D_PARAM_SETUP_PPARAM4,
                    FulfillSystemException.D_PARAM_SETUP_PPARAM5,
                    FulfillSystemException.D_PARAM_SETUP_PPARAM6,
                    FulfillSystemException.D_PARAM_SETUP_PPARAM7,
                    FulfillSystemException.D_PARAM_SETUP_PPARAM8,
                    FulfillSystemException.D_PARAM_SETUP_PPARAM9
                    );

            for(int labelNum=1;labelNum<=labelCount;labelNum++)
            {
                sscc1stDigit.setValue(sscc1stDigit2);

                // Rechecked on every pass because the rollback reset and the padding can change
                // the length of nextLPNNumber between labels.
                if (!validateCompanySerialLengths( uccVendorNumber,nextLPNNumber))
                    throw new FulfillSystemException().setup(
                        3,
                        2,
                        2,
                        481,
                        NX(this, "UCCVendor for Storer %1 and the LPNLength must be a total of 16 digits"),
                        new TextData(storerKey),
                        FulfillSystemException.D_PARAM_SETUP_PPARAM2,
                        FulfillSystemException.D_PARAM_SETUP_PPARAM3,
                        FulfillSystemException.D_PARAM_SETUP_PPARAM4,
                        FulfillSystemException.D_PARAM_SETUP_PPARAM5,
                        FulfillSystemException.D_PARAM_SETUP_PPARAM6,
                        FulfillSystemException.D_PARAM_SETUP_PPARAM7,
                        FulfillSystemException.D_PARAM_SETUP_PPARAM8,
                        FulfillSystemException.D_PARAM_SETUP_PPARAM9
                        );

                lpnNumber.setValue(sscc1stDigit.concat(uccVendorNumber).concat(nextLPNNumber));
                checkDigit.setValue(generateCheckDigit(lpnNumber));
                lpnNumber.concat(checkDigit);
                // A clone is stored because lpnNumber is reused and overwritten on the next pass.
                ssccList.appendRow((TextData)FObject.clone(lpnNumber, false));

                nextLPNNumber.setValue(nextLPNNumber.getIntegerValue()+1);
	 
                lpnNextTemp= new TextData();
                // The rollback applies only when a rollback number is configured. If the
                // incremented counter equals it, numbering restarts at LPNStartNumber. For
                // example, with a rollback of 1000 and a start of 1, counter 999 yields its code
                // and the next label uses 1.
                if (lpnRollBackNumber.getActualSize() > 0
                        && nextLPNNumber.getIntegerValue() == lpnRollBackNumber.getIntegerValue())
                    nextLPNNumber.setValue(lpnStartNumber);

                // left-pad the next LPN number with zeros up to LPNLength
                for (int zeroCount = nextLPNNumber.getActualSize() + 1; zeroCount <= lpnLength; zeroCount++)
                    lpnNextTemp.concat("0");

                lpnNextTemp.concat(nextLPNNumber);
                nextLPNNumber.setValue(lpnNextTemp.getValue());
            }
        
            logger.debug("[SSCCGenerator]::getSSCC()nextLPNNumber after update= " + lpnNextTemp);		

            rowCount = 0;
            dbcConn = null;
            dbsPrepStmt = null;
		
            try
            {
                dbcConn = pSession.getConnection();

                dbsPrepStmt = dbcConn.prepareStatement(
                		"UPDATE STORER SET NextLPNNumber = ? " +
                		"WHERE StorerKey = ? AND Type = '1' ");
			
                // nextLPNNumber holds the padded next number from the last loop pass. When labelCount is
                // 0 or less the loop never runs, so this writes back the value that was read.
                DBHelper.setValue(dbsPrepStmt, 1, nextLPNNumber);
                DBHelper.setValue(dbsPrepStmt, 2, storerKey); 
            
                rowCount += dbsPrepStmt.executeUpdate();			

            } catch (SQLException sqle1) {
                throw new DBResourceException(sqle1);
            } finally {
                pSession.releaseStatement(dbsPrepStmt);
                pSession.releaseConnection(dbcConn);
            }
        
            // Commit happens only after the counter update succeeds, so the issued codes and the
            // stored next number are kept together.
            if (pushed)
            {
            		((SSADBSession) pSession).transactionCommit();
            		logger.debug("[SSCCGenerator]::getSSCC() Transaction committed  ");
            }
        }
        catch (RuntimeException e)
        {
            // A transaction begun here is rolled back, which also releases the storer row lock.
            if (pushed)
                ((SSADBSession) pSession).transactionAbort();
            throw e;
        }
        
        return ssccList;
    }

    /**
     * Traces to a check digit of 3. Position 16 holds 1 (weight 1) and position 17 holds 2 (weight
     * 3), giving a sum of 7, which rounds up to 10.
     */
    public void test() {
        String sscc = "00000000000000012";

        generateCheckDigit(new TextData(sscc));
    }

    /**
     * For example, a 7-character prefix with a 9-character serial passes, and 7 with 8 fails. Only
     * lengths are checked, not whether the characters are digits.
     */
    public boolean validateCompanySerialLengths(TextData pCompany,TextData pSerial)
    {
		int company = pCompany.getActualSize();
		int serial= pSerial.getActualSize();
        // validate company prefix and serial lengths are 16 digits
        if(company+serial!=16)
            return false;

        return true;
    }


    // The UCC Vendor number code must be non null, length greater than zero
    // and have a non-zero numeric value
    public boolean validateUCCVendor(TextData pVendor)
    {
        if (pVendor == null)
            return false;

        if (pVendor.getActualSize() == 0)
            return false;

        // A vendor of all zeros such as "0000000" has integer value 0, so it is rejected even
        // though it is not empty.
        if (pVendor.getIntegerValue() == 0)
            return false;

        return true;
    }

    /**
     * Holds the results of deconstructSSCC. The extension digit is not carried here; it returns
     * only through the caller's pExtensionDigit object.
     */
    public static class DeconstructSSCCOutputParam extends FObject
    {
        public TextData pCompanyPrefix;
        public TextData pSerialReference;
        public TextData pCheckDigit;
    }
}
