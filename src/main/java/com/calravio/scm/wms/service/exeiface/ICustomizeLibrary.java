/*
 * Contract for looking up a customization object by name, returned untyped.
 */
package com.calravio.scm.wms.service.exeiface;

public interface ICustomizeLibrary {
    public Object findCustomizeObject(String pObjectName);
}
