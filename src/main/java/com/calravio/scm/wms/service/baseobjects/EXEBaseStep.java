/*
 * Gives process steps a shared base: most methods forward to an inventory helper obtained when the
 * step is built, and others create a TMHelper, OutboundHelper or RrDateTime for one call. The
 * event poster and key generator are created on first use and then reused by every later call on
 * the same instance, so any of their methods may be called first. processStep always throws, so a
 * concrete step must override it. convertUTCToLocalDO is the one method with its own logic: it
 * walks every row and column of a data object and converts date-time values in place.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.DataValue;
import com.agileitp.forte.framework.DateTimeNullable;
import com.agileitp.forte.framework.DecimalData;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.framework.TextNullable;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.dutilitymanagement.LotAttributeValidationResult;
import com.calravio.scm.wms.service.dutilitymanagement.OutboundHelper;
import com.calravio.scm.wms.service.baseobjects.TMHelper;
import com.calravio.scm.wms.service.exefoundation.EXEVirtualMethodException;
import com.calravio.scm.wms.service.exeiface.IInventoryHelper;
import com.calravio.scm.wms.service.exeiface.IUniqueKey;
import com.calravio.scm.wms.service.exeprocessmanager.KeyGenSO;

public class EXEBaseStep extends Process
{
	/**
	 * Created by whichever of addEvent or isEventPublishable runs first, then kept for the life of
	 * this step.
	 */
	private EventPoster eventPoster;
	/**
	 * Set once by the constructor through setIHelper; it stays null if that lookup threw, and
	 * every forwarding method below then dereferences it.
	 */
	protected IInventoryHelper iHelper;
	/**
	 * Built through KeyGenWrapper.getSO on the first call to getKey, either getNextKey or
	 * reserveKeys, and shared by all of them afterwards.
	 */
	private KeyGenSO keyGen;
	
	/**
	 * Scratch buffer for stringIsBlank; each call overwrites its value, so it holds only the last
	 * string checked.
	 */
	public TextData tdCheck = new TextData ();
	/**
	 * Fixed default values; each name gives a method and a parameter, such as addRFContext with
	 * retrec 1 and errmsg "No Error", or skuByLocLogic with quantities of 0.
	 */
	public static final int D_PARAM_ADDRFCONTEXT_RETREC = 1;
	public static final java.lang.String D_PARAM_ADDRFCONTEXT_ERRMSG = "No Error";
	public static final int D_PARAM_SKUBYLOCLOGIC_PQTYTOADD = 0;
	public static final int D_PARAM_SKUBYLOCLOGIC_PQTYALLOCATEDTOADD = 0;
	public static final int D_PARAM_SKUBYLOCLOGIC_PQTYPICKEDTOADD = 0;
	public static final TextData D_PARAM_VALIDATEID_STORERKEY = null;
	public static final TextData D_PARAM_VALIDATEID_SKU = null;
	
/**
 * Lazily creates the poster, then hands the event type, target session and keys to it.
 */
public void addEvent(String pEventType, DBSession pTargetDBSession, IUniqueKey pEventKeys) {
	if (eventPoster == null)
	{
		eventPoster = new EventPoster();
	}
	
	eventPoster.addEvent(pEventType, pTargetDBSession, pEventKeys);
}
/**
 * Contructor
 */
public EXEBaseStep() {
	// Resolves the inventory helper at construction so forwarding calls made straight afterwards
	// can use it.
	setIHelper();
}

/**
 * Any exception from building SsaGenericApplication or from asking it for the helper is caught and
 * dropped, so construction never fails here; iHelper just keeps its prior value.
 */
private void setIHelper() {
	try
	{
		SsaGenericApplication ssa = new SsaGenericApplication();
		iHelper = ssa.getInventoryHelpClass();
	}
	catch (Exception e)
	{
		//Do Nothing for now
	}
}
public boolean isMonitorLabor(DBSession session)
{
	return iHelper.isMonitorLabor( session);
}

/**
 * Wraps the code and message in a new RFReturnContext and stores it in the task's application
 * context under "RFRETURNCONTEXT", so a later reader of that key sees only the last call's values;
 * it always returns true.
 */
public boolean addRFContext(int retrec, String errmsg)
{
	RFReturnContext rfContext = new RFReturnContext();
	rfContext.mReturnCode = retrec;
	rfContext.errmsg = errmsg;
	Task.setAppContext( "RFRETURNCONTEXT", rfContext, false);
	return true;
}

/**
 * A fresh TMHelper is built for each call, so no equipment-profile state carries over between
 * calls.
 */
public boolean checkEquipmentProfile(EXEDataObject theCurrentDO, DBSession aSession){
	TMHelper tmhelper = new TMHelper();
	return tmhelper.checkEquipmentProfile(theCurrentDO, aSession);
}

public boolean checkUserProfileFPA(EXEDataObject theCurrentDO, DBSession aSession, String userid){
	TMHelper tmhelper = new TMHelper();
	
	return tmhelper.checkUserProfileFPA(theCurrentDO, aSession, userid);
}


public void commingleCheck(Context theContext){
	iHelper.commingleCheck(theContext);
}


public boolean disallowDupIds(DBSession pSession){
	return iHelper.disallowDupIds(pSession);
}

/**
 * Holds both the inputs and the helper's results for findUniqueRow; returnValue carries the
 * helper's success flag.
 */
public static class FindUniqueRowOutputParam extends FObject {
	public String	lot;
	public String	fromloc;
	public String	fromid;
	public double	qty;
	public String	storerkey;
	public String	sku;
	public boolean	returnValue;
}

/**
 * The method fills the output object from the arguments first, then overwrites it with the
 * helper's results. The returned lot, fromloc, fromid, qty, storerkey, sku and returnValue all
 * come from the helper.
 */
public FindUniqueRowOutputParam findUniqueRow(String lot
		, String fromloc
		, String fromid
		, double qty
		, String storerkey
		, String sku
		, String itrnkey
		, Context theContext)
{
	FindUniqueRowOutputParam qqFindUniqueRowOutputParam = new FindUniqueRowOutputParam();
	qqFindUniqueRowOutputParam.lot = lot;
	qqFindUniqueRowOutputParam.fromloc = fromloc;
	qqFindUniqueRowOutputParam.fromid = fromid;
	qqFindUniqueRowOutputParam.qty = qty;
	qqFindUniqueRowOutputParam.storerkey = storerkey;
	qqFindUniqueRowOutputParam.sku = sku;
	
	
	// itrnkey and theContext reach only the helper; the output object has no field for them.
	FindUniqueRowOutputParam qqFindUniqueRowOutputParam1 = iHelper.findUniqueRow(lot , fromloc , fromid , qty , storerkey , sku , itrnkey , theContext);
	qqFindUniqueRowOutputParam.lot = qqFindUniqueRowOutputParam1.lot;
	qqFindUniqueRowOutputParam.fromloc = qqFindUniqueRowOutputParam1.fromloc;
	qqFindUniqueRowOutputParam.fromid = qqFindUniqueRowOutputParam1.fromid;
	qqFindUniqueRowOutputParam.qty = qqFindUniqueRowOutputParam1.qty;
	qqFindUniqueRowOutputParam.storerkey = qqFindUniqueRowOutputParam1.storerkey;
	qqFindUniqueRowOutputParam.sku = qqFindUniqueRowOutputParam1.sku;
	
	qqFindUniqueRowOutputParam.returnValue = qqFindUniqueRowOutputParam1.returnValue;
	
	return qqFindUniqueRowOutputParam;
}

/**
 * Uses RrDateTime's own default template constant, so every caller gets the same parse format.
 */
public DateTimeNullable formatDateFromString(DataValue date)
{
	RrDateTime rrDateTime = new RrDateTime();
	return rrDateTime.formatDateFromString(date , RrDateTime.D_PARAM_FORMATDATEFROMSTRING_PTEMPLATE);
}

public String getChkDigit(String pLoc){
	return iHelper.getChkDigit(pLoc);
}

public TextNullable getExternalLot(String pLot, Context pContext){
	return iHelper.getExternalLot(pLot,pContext);
}

/**
 * Passes 3 as the mode argument where getNextKey passes 2, so the two methods ask the key
 * generator for different things and cannot stand in for each other.
 */
public TextData getKey(String keyname, int fieldlength, DBSession aSession)
{
	if (keyGen == null)
		{
			KeyGenWrapper kw = new KeyGenWrapper();
			keyGen = kw.getSO();
		}
		
		return keyGen.getKey(keyname, aSession, 3, fieldlength);
	
}
/**
 * Overload without a field length that returns the key as an int.
 */
public int getNextKey(String keyname, DBSession aSession)
{

		if (keyGen == null)
		{
			KeyGenWrapper kw = new KeyGenWrapper();			
			keyGen = kw.getSO();
		}
		
		return (keyGen.getKey(keyname, aSession, 2));
	
}

public String getLogicalLocation(String pLoc, DBSession pSession){
	return iHelper.getLogicalLocation(pLoc, pSession);
}

public void getLotAttributes(Context theContext){
	iHelper.getLotAttributes(theContext);
}

/**
 * Same mode 2 as the int overload, but with a field length and a TextData result.
 */
public TextData getNextKey(String keyname, int fieldlength, DBSession aSession)
{
	if (keyGen == null)
	{
		KeyGenWrapper kw = new KeyGenWrapper();
		keyGen = kw.getSO();
	}
	
	return (keyGen.getKey(keyname, aSession, 2, fieldlength));
}

public boolean getPack(EXEDataObject pDO, Context theContext){
	return iHelper.getPack(pDO, theContext);
}
	
public TextData getPickAndDropLoc(String pFromLoc, String pToLoc, DBSession aSession){
	return iHelper.getPickAndDropLoc(pFromLoc, pToLoc, aSession);
}

public String getPosVerMethod(DBSession pSession, String pLoc){
	return iHelper.getPosVerMethod(pSession, pLoc);
}
/*
 *returnValue :String
 *pReplenishmentoverride: double
 */
public static class GetReplenishmentPriorityOutputParam extends FObject {
	public double	pReplenishmentoverride;
	public String returnValue;
}

/**
 * As with findUniqueRow, the helper's pReplenishmentoverride is copied into the returned object.
 * The returned pReplenishmentoverride and returnValue both come from TMHelper.
 */
public GetReplenishmentPriorityOutputParam getReplenishmentPriority(double pcasecnt
		, double pqty
		, double pQtyOrders
		, double pQtyAllocated
		, double pQtyPicked
		, double plocationlimit
		, double pReplenishmentoverride
		, double pQtyExpected
		, double pQtyPickinProcess
		, double pLocationminimum
		, double pReplenishmentQty
		, boolean pOverAllocate
		, String pLocationtype)
{
		GetReplenishmentPriorityOutputParam qqGetReplenishmentPriorityOutputParam = new GetReplenishmentPriorityOutputParam();

		qqGetReplenishmentPriorityOutputParam.pReplenishmentoverride = pReplenishmentoverride;

		// A new TMHelper per call; all thirteen arguments are passed through in the same order.
		TMHelper tmHelper = new TMHelper();

		TMHelper.GetReplenishmentPriorityOutputParam qqGetReplenishmentPriorityOutputParam1 =
	                tmHelper.getReplenishmentPriority(pcasecnt , pqty , pQtyOrders , pQtyAllocated , pQtyPicked 
	                		, plocationlimit , pReplenishmentoverride , pQtyExpected , pQtyPickinProcess 
	                		, pLocationminimum , pReplenishmentQty , pOverAllocate
	                		, pLocationtype);

		qqGetReplenishmentPriorityOutputParam.pReplenishmentoverride = qqGetReplenishmentPriorityOutputParam1.pReplenishmentoverride;

		qqGetReplenishmentPriorityOutputParam.returnValue = qqGetReplenishmentPriorityOutputParam1.returnValue;

        return qqGetReplenishmentPriorityOutputParam;
}
public boolean getSku(EXEDataObject theInboundDO, DBSession aSession){
	return iHelper.getSku(theInboundDO, aSession);
}

public boolean getStorerSkuFromLOT(EXEDataObject pDO, Context theContext){
	return iHelper.getStorerSkuFromLOT(pDO, theContext);
}

/**
 * Shares the lazily created poster with addEvent, so checking first and posting afterwards reuses
 * one instance.
 */
public boolean isEventPublishable(String pEventType) {
	if (eventPoster == null)
	{
		eventPoster = new EventPoster();
	}
	
	return eventPoster.isEventPublishable(pEventType);
}



/**
 * Result holder for the lot-expiry checks, with the label and the expired flag.
 */
public static class IsLotExpiredOutputParam2 extends FObject {
	public TextNullable	pLottable04Label;
	public boolean	returnValue;
}
/**
 *
 *
 * @param pLot	:java.lang.String
 * @param pSkuRotation	:java.lang.String
 * @param pShelfLife	:int
 * @param pSession	:DBSession
 * @param pLottable04Label	:TextNullable
 * @param baseDate	:DateTimeNullable
 *
 * @return :IsLotExpiredOutputParam2
 */
public IsLotExpiredOutputParam2 isLotExpired(String pLot, String pSkuRotation, int pShelfLife, DBSession pSession, TextNullable pLottable04Label, DateTimeNullable baseDate){
	// Builds a new result object; its returnValue is taken from the helper's result after the
	// call.
	IsLotExpiredOutputParam2 qqIsLotExpiredOutputParam2 = new IsLotExpiredOutputParam2();
	qqIsLotExpiredOutputParam2.pLottable04Label = pLottable04Label;

	IsLotExpiredOutputParam2 qqIsLotExpiredOutputParam21 =
        iHelper.isLotExpired(pLot,pSkuRotation,pShelfLife,pSession,pLottable04Label,baseDate);

	pLottable04Label = qqIsLotExpiredOutputParam21.pLottable04Label;

	qqIsLotExpiredOutputParam2.returnValue = qqIsLotExpiredOutputParam21.returnValue;

    return qqIsLotExpiredOutputParam2;
}

/**
 * Simplest overload: no rotation, shelf life or label, and the helper's flag is returned directly.
 */
public boolean isLotExpired(String pLot, DBSession pSession){	
	return iHelper.isLotExpired(pLot, pSession);
}

/**
 * Same flow as the six-argument overload, but without a base date.
 */
public IsLotExpiredOutputParam2 isLotExpired(String pLot, String pSkuRotation, int pShelfLife, DBSession pSession, TextNullable pLottable04Label){
	IsLotExpiredOutputParam2 qqIsLotExpiredOutputParam2 = new IsLotExpiredOutputParam2();
	qqIsLotExpiredOutputParam2.pLottable04Label = pLottable04Label;

	IsLotExpiredOutputParam2 qqIsLotExpiredOutputParam21 =
        iHelper.isLotExpired(pLot,pSkuRotation,pShelfLife,pSession,pLottable04Label);

	pLottable04Label = qqIsLotExpiredOutputParam21.pLottable04Label;

	qqIsLotExpiredOutputParam2.returnValue = qqIsLotExpiredOutputParam21.returnValue;

    return qqIsLotExpiredOutputParam2;

}
public boolean isOverAllocate(String pSKU, String pStorerKey, String pLOC, DBSession pSession){
	return iHelper.isOverAllocate(pSKU, pStorerKey, pLOC, pSession);
}

/**
 * The argument must be a Context; any other object makes the cast throw ClassCastException before
 * the helper is reached.
 */
public void lockInventory(Object pObject){
	Context theContext = (Context)pObject;
	iHelper.lockInventory(theContext);	
}

/**
 * Result holder for lotLookUp: the lot found and whether the lookup succeeded.
 */
public static class LotLookUpOutputParam extends FObject {
	public String	lot;
	public boolean	returnValue;
}
/**
 *  Just forwarding it on the Inventory Helper class.
 */
public String lotGen(EXEDataObject pDO, Context theContext){
	return iHelper.lotGen(pDO, theContext);
}

public LotLookUpOutputParam lotLookUp(EXEDataObject pDO, String lot, Context theContext)
{
	// Returns a fresh object whose lot and returnValue are both copied from the helper's result;
	// the lot argument itself is only passed in.
	LotLookUpOutputParam qqLotLookUpOutputParam = new LotLookUpOutputParam();
	
    LotLookUpOutputParam qqLotLookUpOutputParam1 =
        iHelper.lotLookUp(pDO, lot, theContext);

    qqLotLookUpOutputParam.lot = qqLotLookUpOutputParam1.lot;

	qqLotLookUpOutputParam.returnValue = qqLotLookUpOutputParam1.returnValue;

    return qqLotLookUpOutputParam;
}

public boolean postPickValidation(Object pObject){
	// The initial true is always replaced by OutboundHelper's answer.
	boolean retValue = true;
	OutboundHelper outboundHelper = new OutboundHelper();
	
	retValue = outboundHelper.postPickValidation(pObject);
	
	return retValue;
}


/**
 * Any failure shows up only through what OutboundHelper does, because this method returns nothing.
 */
public void preShipValidation(Object pObject){
	OutboundHelper outboundHelper = new OutboundHelper();
	
	outboundHelper.preShipValidation(pObject);
}

@Override
public Object processStep(Object pObject){
	// Always throws; the exception carries this object's class name and the signature text, which
	// shows which subclass has not overridden processStep.
	throw new EXEVirtualMethodException().setup(FObject.getClassName(this), FObject.NX(this, "ProcessStep(pObject:Object) : Object"));
}

/**
 * Same lazy key-generator setup as the key getters; the number to reserve, transaction type and
 * field length go to the generator unchanged.
 */
public TextData reserveKeys(String pKeyName, int pNumberToReserve, DBSession pSession, int pTransactionType, int pFieldLength){
	if (keyGen == null)
	{
		KeyGenWrapper kw = new KeyGenWrapper();
		keyGen = kw.getSO();
	}
	
	return keyGen.reserveKeys(pKeyName, pNumberToReserve, pSession, pTransactionType, pFieldLength);
}


public boolean setExternalLot(String pLot, String pExternalLot, Context pContext)
{
	return iHelper.setExternalLot(pLot, pExternalLot, pContext);
}

public Array setValidationRoutineArray(String pCallingRoutine
		, String pStorerKey
		, String pConsigneeKey
		, String pSku
		, String pCalledFrom
		, Context theContext)
{
	OutboundHelper outboundHelper = new OutboundHelper();
	// The array is built entirely by a new OutboundHelper for each call.
	Array setValidationRoutineArray = outboundHelper.setValidationRoutineArray(pCallingRoutine, pStorerKey, pConsigneeKey, pSku, pCalledFrom, theContext);

	return setValidationRoutineArray;
}

public boolean skuByLocLogic(String pStorerKey, String pSku, String pLoc, DBSession aSession, int pQtyToAdd, int pQtyAllocatedToAdd, int pQtyPickedToAdd)
{
	return iHelper.skuByLocLogic(pStorerKey, pSku, pLoc, aSession, pQtyToAdd, pQtyAllocatedToAdd, pQtyPickedToAdd);
}


public boolean skuCheck(String pSKU, String pStorer, Context pContext)
{
	return iHelper.skuCheck(pSKU, pStorer, pContext);
}


/**
 * Trims both ends before measuring, so "   " gives length 0 and returns true, while " a " trims to
 * "a" and returns false.
 */
public boolean stringIsBlank(String pStr)
{
	tdCheck.setValue(pStr);
	tdCheck.trimLeading().trimTrailing();
	if (tdCheck.lengthToEnd() == 0)
	{
		return true;
	}
	
	return false;
	
}

/**
 * Context-only overload returns whatever Context the helper gives back.
 */
public Context uomConversion(Context theContext)
{
	return iHelper.uomConversion(theContext);
}

/**
 * Explicit overload: converts fromqty from fromuom to touom using the pack given by packkey.
 */
public DecimalData uomConversion(Context theContext, DecimalData fromqty, TextData fromuom, TextData touom, TextData packkey)
{
	return iHelper.uomConversion(theContext, fromqty, fromuom, touom, packkey);
}
public DecimalData uomQtyConversiontoMasterQty(Context theContext 
		, DecimalData fromqty
		, TextData fromuom
		, TextData packkey)
{
	return iHelper.uomQtyConversiontoMasterQty(theContext, fromqty, fromuom, packkey);
}
public boolean validateChkdigitLoc(String newLoc
		, String actualLoc
		, String checkDigit
		, String fromorTO
		, Context theContext)
{
	return iHelper.validateChkdigitLoc(newLoc, actualLoc, checkDigit, fromorTO, theContext);
}


public boolean validateHoldCode(String holdCode, DBSession pSession){
	return iHelper.validateHoldCode(holdCode, pSession);
}

public boolean validateId(DBSession pSession, String id, TextData storerKey, TextData SKU)
{	
	return iHelper.validateId(pSession, id, storerKey, SKU);
}
public boolean validateLocation(String validateloc, DBSession aSession)
{
	return iHelper.validateLocation( validateloc, aSession);
}

public boolean validateStatus(Context theContext, String pASNKey, String pPOKey){
	return iHelper.validateStatus(theContext, pASNKey, pPOKey);
}

public boolean valMovId(Context theContext){
	return iHelper.valMovId(theContext);
}
public boolean isZeroPaddingRequired(DBSession session){
	return iHelper.isZeroPaddingRequired(session);
}
public boolean valMovIdtoLoc(Context theContext){
	return iHelper.valMovIdtoLoc(theContext);
}

/**
 * Four overloads of backGroundPrn follow; the Context forms return nothing, while the DBSession
 * forms take a user, a copy count and optionally email details, and return the helper's String.
 */
public void backGroundPrn(Context pContext, String reportID, java.util.HashMap parametersAndValues){
	iHelper.backGroundPrn(pContext, reportID, parametersAndValues);
}

public void backGroundPrn(Context pContext, String reportID, java.util.HashMap parametersAndValues, String printerId){
	iHelper.backGroundPrn(pContext, reportID, parametersAndValues, printerId);
}

public String getReportServerType(DBSession dbSession){
	return iHelper.getReportServerType(dbSession);
}

public String backGroundPrn(DBSession dbSession, String userID, String reportID, java.util.HashMap parametersAndValues, int copies, String toEmailAddress, String subject, String emailBody){
	return iHelper.backGroundPrn(dbSession, userID, reportID, parametersAndValues, copies, toEmailAddress, subject, emailBody);
}

public String backGroundPrn(DBSession dbSession, String userID, String reportID, java.util.HashMap parametersAndValues, int copies){
	return iHelper.backGroundPrn(dbSession, userID, reportID, parametersAndValues, copies);
}

/**
 * Two belongsToSuspendedOrder overloads: this one answers for a task detail, and the Orderkey form
 * returns nothing.
 */
public boolean belongsToSuspendedOrder(Context theContext, String taskdetailkey, String allowPickingSuspended){
	return iHelper.belongsToSuspendedOrder(theContext, taskdetailkey,allowPickingSuspended);
}

public void belongsToSuspendedOrder(Context theContext, String Orderkey){
	iHelper.belongsToSuspendedOrder(theContext, Orderkey);
}

public void checkReasonCode(String reason, String tolocConfirmed, String tolocExpected){
	iHelper.checkReasonCode(reason, tolocConfirmed, tolocExpected);
}

public void moveRemInvToReasonCodeLoc(Context theContext, double qtyToMove, String reasonCodeLoc, String storerKey, String sku, String fromLoc,String fromID, String toID, String lot){
	iHelper.moveRemInvToReasonCodeLoc(theContext, qtyToMove, reasonCodeLoc, storerKey, sku, fromLoc,fromID, toID, lot);
}

public void partialQuantityValidation(Context theContext, String toLocation, String reason, String reasonCodeLoc){
	iHelper.partialQuantityValidation(theContext, toLocation, reason, reasonCodeLoc);
}

public String getItemReplenishmentLocSort(String storerKey, String sku, DBSession theDBSession){
	return iHelper.getItemReplenishmentLocSort(storerKey, sku, theDBSession);
}

/**
 * Converts every RrDateTime cell of every row from UTC to local time, in place. For example, 3
 * rows by 4 columns means 12 cells are checked.
 */
public void convertUTCToLocalDO(EXEDataObject pDO)
{
	boolean rowfound = true;
	DataValue dv = null;
	String attribname = null;

	// An empty object is left untouched, including its current row.
	if (pDO.getRowCount() == 0)
	{
		return;
	}

	//Iterate through all rows of DO.
	int columncount = pDO.getColumnCount();
	// Rows and columns are 1-based; the loop starts at the first row and stops once getNextRow
	// reports there are no more rows.
	pDO.setRow(1);
	while (rowfound)
	{
		//Iterate through all columns in a row.
		for (int i = 1; i <= columncount; i++)
		{
			attribname = pDO.getAttribute(i).name;
			
			dv = pDO.getAttribValue(i);

			//If the column is of DateTime type then try to convert that into Localtime
			if (FObject.isA(dv, new ClassType(RrDateTime.class)))
			{
				// The conversion changes the RrDateTime object itself; the setAttribValue call
				// then writes that same object back under the column's name.
				RrDateTime.convertUTCToLocalWrapper((RrDateTime)dv);

				pDO.setAttribValue(new TextData(attribname), dv);
			}
		}

		rowfound = (pDO.getNextRow());
	}

	// Puts the cursor back on the first row so the caller does not start reading past the last
	// row.
	pDO.setRow(1);
}

/**
 * The result object is built entirely by the helper and comes back unchanged.
 */
public LotAttributeValidationResult commingleLotAttributeCheck(Context theContext,String lot,String loc,String ID,String sku,String storerKey,String type)
{
	LotAttributeValidationResult lotAttrValidationResult;
	lotAttrValidationResult = iHelper.commingleLotAttributeCheck(theContext, lot, loc, ID, sku, storerKey, type);
	
	return lotAttrValidationResult;
}

}
