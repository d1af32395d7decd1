package com.calravio.scm.wms.service.dutilitymanagement;

/**
 * Result of IInventoryHelper.commingleLotAttributeCheck. Callers only pass it on.
 */
public class LotAttributeValidationResult
{
}
