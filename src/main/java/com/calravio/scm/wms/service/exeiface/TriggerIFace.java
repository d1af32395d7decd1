/*
 * Contract for a trigger that has pre and post hooks for insert, update and delete. Each hook is
 * paired with an is...Fire query, and there is a separate useInsertedDeleted flag. Every hook
 * takes the affected data object and returns a boolean.
 */
package com.calravio.scm.wms.service.exeiface;

public interface TriggerIFace {
    public boolean isPreInsertFire();
    public boolean preInsertFire(final Object pExceedDataObject);

    public boolean isPreUpdateFire();
    public boolean preUpdateFire(final Object pExceedDataObject);

    public boolean isPreDeleteFire();
    public boolean preDeleteFire(final Object pExceedDataObject);

    public boolean useInsertedDeleted();

    public boolean isPostInsertFire();
    public boolean postInsertFire(final Object pExceedDataObject);

    public boolean isPostUpdateFire();
    public boolean postUpdateFire(final Object pExceedDataObject);

    public boolean isPostDeleteFire();
    public boolean postDeleteFire(final Object pExceedDataObject);
}
