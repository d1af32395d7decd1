/*
 * Contract for running a stored procedure by name with untyped arguments, and for getting an
 * IProcess from initial data and an init function name.
 */
package com.calravio.scm.wms.service.exeiface;

import com.agileitp.forte.framework.TextData;

public interface IStoredProcedureMap {
    public Object executeStoredProcedure(TextData pStoredProcedureName, Object pStoredProcedureArgs);
    public IProcess getProcessGraph(Object pInitData, String pInitFunction);
}
