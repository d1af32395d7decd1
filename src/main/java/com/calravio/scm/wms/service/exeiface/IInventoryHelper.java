/*
 * Declares the inventory operations that steps reach through EXEBaseStep; this file holds no
 * implementation. Some methods take a full Context and others only a DBSession. Several return
 * holder types nested in EXEBaseStep rather than plain values. The overloads of isLotExpired,
 * uomConversion, backGroundPrn and belongsToSuspendedOrder differ in return type as well as in
 * parameters, so each overload must be changed on its own in every implementation.
 */
package com.calravio.scm.wms.service.exeiface;

import java.util.HashMap;

import com.agileitp.forte.framework.DateTimeNullable;
import com.agileitp.forte.framework.DecimalData;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.framework.TextNullable;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.baseobjects.Context;
import com.calravio.scm.wms.service.baseobjects.EXEBaseStep;
import com.calravio.scm.wms.service.baseobjects.EXEDataObject;
import com.calravio.scm.wms.service.dutilitymanagement.LotAttributeValidationResult;

/**
 * Inventory work the steps forward to through EXEBaseStep. The implementation is loaded by class
 * name (see SsaGenericApplication.getInventoryHelpClass).
 */
public interface IInventoryHelper {
    public boolean isMonitorLabor(DBSession pSession);
    public void commingleCheck(Context pContext);
    public boolean disallowDupIds(DBSession pSession);
    /**
     * Returns the FindUniqueRowOutputParam holder from EXEBaseStep instead of a single value; the
     * quantity here is a double.
     */
    public EXEBaseStep.FindUniqueRowOutputParam findUniqueRow(String pLot, String pFromLoc, String pFromId, double pQty, String pStorerKey, String pSku, String pItrnKey, Context pContext);
    public String getChkDigit(String pLoc);
    public TextNullable getExternalLot(String pLot, Context pContext);
    public String getLogicalLocation(String pLoc, DBSession pSession);
    public void getLotAttributes(Context pContext);
    public boolean getPack(EXEDataObject pDO, Context pContext);
    public TextData getPickAndDropLoc(String pFromLoc, String pToLoc, DBSession pSession);
    public String getPosVerMethod(DBSession pSession, String pLoc);
    public boolean getSku(EXEDataObject pDO, DBSession pSession);
    public boolean getStorerSkuFromLOT(EXEDataObject pDO, Context pContext);
    /**
     * The next overload drops only the trailing base date, and the String and DBSession overload
     * after it returns a plain boolean instead of the output holder.
     */
    public EXEBaseStep.IsLotExpiredOutputParam2 isLotExpired(String pLot, String pSkuRotation, int pShelfLife, DBSession pSession, TextNullable pLottable04Label, DateTimeNullable pBaseDate);
    public EXEBaseStep.IsLotExpiredOutputParam2 isLotExpired(String pLot, String pSkuRotation, int pShelfLife, DBSession pSession, TextNullable pLottable04Label);
    public boolean isLotExpired(String pLot, DBSession pSession);
    public boolean isOverAllocate(String pSku, String pStorerKey, String pLoc, DBSession pSession);
    public void lockInventory(Context pContext);
    public String lotGen(EXEDataObject pDO, Context pContext);
    public EXEBaseStep.LotLookUpOutputParam lotLookUp(EXEDataObject pDO, String pLot, Context pContext);
    public boolean setExternalLot(String pLot, String pExternalLot, Context pContext);
    /**
     * The three quantity arguments are ints named as amounts to add, so a fractional quantity
     * cannot be passed through this method.
     */
    public boolean skuByLocLogic(String pStorerKey, String pSku, String pLoc, DBSession pSession, int pQtyToAdd, int pQtyAllocatedToAdd, int pQtyPickedToAdd);
    public boolean skuCheck(String pSku, String pStorer, Context pContext);
    /**
     * This overload takes and returns a Context, while the next one works on explicit DecimalData
     * and TextData arguments and returns the converted DecimalData.
     */
    public Context uomConversion(Context pContext);
    public DecimalData uomConversion(Context pContext, DecimalData pFromQty, TextData pFromUom, TextData pToUom, TextData pPackKey);
    /**
     * Unlike the five-argument uomConversion, this method takes no target unit of measure.
     */
    public DecimalData uomQtyConversiontoMasterQty(Context pContext, DecimalData pFromQty, TextData pFromUom, TextData pPackKey);
    public boolean validateChkdigitLoc(String pNewLoc, String pActualLoc, String pCheckDigit, String pFromOrTo, Context pContext);
    public boolean validateHoldCode(String pHoldCode, DBSession pSession);
    public boolean validateId(DBSession pSession, String pId, TextData pStorerKey, TextData pSku);
    public boolean validateLocation(String pLoc, DBSession pSession);
    public boolean validateStatus(Context pContext, String pASNKey, String pPOKey);
    public boolean valMovId(Context pContext);
    public boolean valMovIdtoLoc(Context pContext);
    public boolean isZeroPaddingRequired(DBSession pSession);
    /**
     * There are four backGroundPrn overloads. The two taking a Context return nothing. The two
     * taking a DBSession and a user ID return a String and add a copy count, and one of those also
     * takes email address, subject and body.
     */
    public void backGroundPrn(Context pContext, String pReportID, HashMap pParametersAndValues);
    public void backGroundPrn(Context pContext, String pReportID, HashMap pParametersAndValues, String pPrinterId);
    public String backGroundPrn(DBSession pSession, String pUserID, String pReportID, HashMap pParametersAndValues, int pCopies, String pToEmailAddress, String pSubject, String pEmailBody);
    public String backGroundPrn(DBSession pSession, String pUserID, String pReportID, HashMap pParametersAndValues, int pCopies);
    public String getReportServerType(DBSession pSession);
    /**
     * The boolean overload takes a task detail key and a flag passed as a String; the void
     * overload takes only an order key.
     */
    public boolean belongsToSuspendedOrder(Context pContext, String pTaskDetailKey, String pAllowPickingSuspended);
    public void belongsToSuspendedOrder(Context pContext, String pOrderKey);
    public void checkReasonCode(String pReason, String pTolocConfirmed, String pTolocExpected);
    public void moveRemInvToReasonCodeLoc(Context pContext, double pQtyToMove, String pReasonCodeLoc, String pStorerKey, String pSku, String pFromLoc, String pFromID, String pToID, String pLot);
    public void partialQuantityValidation(Context pContext, String pToLocation, String pReason, String pReasonCodeLoc);
    public String getItemReplenishmentLocSort(String pStorerKey, String pSku, DBSession pSession);
    /**
     * Returns a LotAttributeValidationResult, a class that declares no members.
     */
    public LotAttributeValidationResult commingleLotAttributeCheck(Context pContext, String pLot, String pLoc, String pID, String pSku, String pStorerKey, String pType);
}
