/*
 * A FulfillLogicException subtype with no members of its own, so handlers can catch it apart from
 * its parent.
 */
package com.calravio.scm.wms.service.baseobjects;

public class SsaDeadLockException extends FulfillLogicException {
}
