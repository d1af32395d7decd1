/*
 * Contract for one processing step that takes untyped input and returns untyped output.
 */
package com.calravio.scm.wms.service.exeiface;

public interface IProcess {
    public Object processStep(Object pStepData);
}
