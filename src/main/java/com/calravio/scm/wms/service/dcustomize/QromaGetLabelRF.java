package com.calravio.scm.wms.service.dcustomize;

import com.calravio.scm.wms.service.baseobjects.Context;
import com.calravio.scm.wms.service.baseobjects.EXEBaseStep;
import com.calravio.scm.wms.service.baseobjects.EXEDataObject;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * QromaGetLabelRF is the Forte Step which parses the barcode scan string.
 * QromaGetLabelRF parses the barcode and it's contents
 * which are important for the receipt and the inventory.
 */
public class QromaGetLabelRF extends EXEBaseStep{
	
	/**
	 * Fixed layout: SKU is characters 0 to 9 and quantity characters 10 to 11. For
	 * "ABCDEFGHIJ05LOT77" this gives SKU "ABCDEFGHIJ", quantity "05" and lot "LOT77".
	 */
	int LENGTH_SKU=10;
	int LENGTH_QUANTITY=2;
	/**
	 * The minimum and maximum lengths are only logged and are never checked against the scan.
	 */
	int MIN_LENGTH_LOT=5;
	int MIN_LENGTH_QRLABEL=17;
	int MAX_LENGTH_QRLABEL=19;

//	Data object from which input is taken
	EXEDataObject theInboundDO= null; 
//	Data object from which output is given to following Forte flow steps
	EXEDataObject theOutDO = null;
//	Object which contains list of contents of the labels
	ArrayList<String> arrayCodesQRLabel = null;
	
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(QromaGetLabelRF.class);
			
		public Object processStep(Object pObject)
		{        	
			
			logger.info("QromaGetLabelRF::processStep() Entered... ");
			Context theContext = (Context) pObject;
//			theInboundDO is assigned the contents of the incoming data object
			theInboundDO = ((EXEDataObject)theContext.theEXEDataObjectStack.stackList.get(1));
			
//			Get the barcode scanned string
			String barcodeScanStr = getParamsFromRFScreen();
			
			logger.info("processStep::Parsing data ...");
//			parse the barcode string
			arrayCodesQRLabel= parseBarcode(barcodeScanStr);
			
			logger.info("processStep::Parsing data ...");
//			store the content of the arrayCodesQRLabel into the respective fields as specified in the middleware data structure (field names)
			setOutputCodesQRLabel();
			
			logger.info("processStep::Filling data... ");
//			push the contents to the output
			theContext.theEXEDataObjectStack.push(theOutDO);
			//			return the context
			return theContext;
		}
		
		/**
		 * Get the value for barcodescanstr from the Data Object
		 * 
		 */
		private String getParamsFromRFScreen()
		{
			logger.info("QromaGetLabelRF::getParamsFromRFScreen");		
			String barcodeScanStr="";
			
			//Get the scanned barcode string
			logger.info("getParamsFromRFScreen::Getting data for barcodeScanStr ");
			// The scan is read from the field "barcodescanstr".
			barcodeScanStr = theInboundDO.getString("barcodescanstr");
			logger.info("getParamsFromRFScreen::barcodescanstr: "+ barcodeScanStr);
			
			
			return barcodeScanStr;
		}
		
		/**
		 * assign the respective value to their respective fields in the output data object
		 * 
		 */
		private void setOutputCodesQRLabel()
		{
			logger.info("QromaGetLabelRF::setOutputCodesQRLabel");
			try
			{
				//theOutDO is object of EXEDataObject class
				theOutDO = new EXEDataObject();
				//clearDO empties the object
				theOutDO.clearDO();
//				assign arrayCodesQRLabel(0) to SKU
				theOutDO.setAttribValue("SKU", arrayCodesQRLabel.get(0));
//				assign arrayCodesQRLabel(1) to quantity
				theOutDO.setAttribValue("quantity",arrayCodesQRLabel.get(1));
//				assign arrayCodesQRLabel(2) to lot
				theOutDO.setAttribValue("lot",arrayCodesQRLabel.get(2));
//				assign an empty errorMessage
				theOutDO.setAttribValue("errorMessage","");
				
				
				logger.info("setOutputCodesQRLabel::SKU: " + arrayCodesQRLabel.get(0));
				logger.info("setOutputCodesQRLabel::quantity: " + arrayCodesQRLabel.get(1));
				logger.info("setOutputCodesQRLabel::lot: " + arrayCodesQRLabel.get(2));
				
				
			}
			catch(Exception e)
			{
				// If parsing failed the list is empty and the gets above throw.
				logger.error("setOutputCodesQRLabel:: " + e);
			}			
		}
		
		/**
		 * Manually parse the barcode string with combination of "substring" and index of each value
		 * 
		 * @param barcodeScanStr Barcode string
		 * @return lstParamsResult
		 */
		private ArrayList<String> parseBarcode(String barcodeScanStr)
		{
			logger.info("QromaGetLabelRF::parseBarcode() Entered in method .......... ");
			ArrayList<String> lstParamsResult = new ArrayList<String>();
			try
			{
				logger.info("QromaGetLabelRF::parseBarcode() decoding label ..");
				
				logger.info("QromaGetLabelRF::MIN_LENGTH_QRLABEL=" + MIN_LENGTH_QRLABEL);
				logger.info("QromaGetLabelRF::LENGTH_SKU=" + LENGTH_SKU);
				
				logger.info("QromaGetLabelRF::parseBarcode() length is valid ...");
				
//				thestring is the barcode string
				String thestring=barcodeScanStr;
				
				
//				Start of the string is 0.		
				logger.info("QromaGetLabelRF: decoding sku");
//				SKU has number of characters= LENGTH_SKU
//				Value from 0 to LENGTH_SKU is taken out from the string
				String sku = thestring.substring(0,LENGTH_SKU);
				logger.info("QromaGetLabelRF: sku=" + sku);

//				start of string is LENGTH_SKU (10)
//				quantity is of two characters
//				starting at LENGTH_SKU & adding LENGTH_QUANTITY (10+2=12)
				logger.info("QromaGetLabelRF: decoding quantity");
				// A scan shorter than 12 characters makes substring throw; the catch below then
				// returns an empty list.
				String quantity = thestring.substring(LENGTH_SKU,LENGTH_SKU+LENGTH_QUANTITY);
				logger.info("QromaGetLabelRF: quantity=" + quantity);

                //lot
				//start of the lot would depend on till where the previous values have been extracted(LENGTH_SKU+LENGTH_QUANTITY)
				logger.info("QromaGetLabelRF: decoding lot");
				// The lot is everything after position 12, so its length depends on the scan.
				String lot = thestring.substring(LENGTH_SKU+LENGTH_QUANTITY);
				logger.info("QromaGetLabelRF: lot=" + lot);

//				lstParamsResult consists of following list of attributes
				logger.info("QromaGetLabelRF::parseBarcode() Preparing data to return");
				
				lstParamsResult.add(sku);
				lstParamsResult.add(quantity);
				lstParamsResult.add(lot);
			}				
			catch(Exception e)
			{
				logger.error("QromaGetLabelRF::parseBarcode() Error:" + e + " " + e.toString());
				e.printStackTrace();
			}
			
			return lstParamsResult;
		}
}
