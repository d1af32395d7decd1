/*
 * Declares an empty subclass of FObject with no members.
 */
package com.calravio.scm.wms.service.dcustomize;

import com.agileitp.forte.framework.FObject;

public class DCustomize_Sacrifice extends FObject {
}
