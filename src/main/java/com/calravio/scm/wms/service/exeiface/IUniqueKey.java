/*
 * Contract for objects that report the values of their unique key.
 */
package com.calravio.scm.wms.service.exeiface;

import com.agileitp.forte.framework.Array;

public interface IUniqueKey {
    public Array getUniqueKeyValues();
}
