/*
 * Keeps objects in first-in, first-out order in a LargeArray whose rows start at 1. add appends at
 * the end, getNext reads row 1 without taking it off, and remove() deletes row 1, so a consumer
 * calls getNext and then remove(). Through add, an object appears at most once.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericArray;
import com.agileitp.forte.framework.LargeArray;

public class GenericQueue extends FObject
{
  private LargeArray _QueueList = new LargeArray(Object.class);

  // An object already queued is moved to the end of the queue.
  public void add(Object pObject)
  {
    int row = 0;

    row = _QueueList.findRowForObject(pObject);

    // A row above 0 means the object was found; when it equals getItems it is already last and is
    // left where it is.
    if (row > 0) {
      if (row != _QueueList.getItems())
      {
        _QueueList.deleteRow(row);
        _QueueList.appendRow(pObject);
      }
    }
    else
      _QueueList.appendRow(pObject);
  }

  public int count()
  {
    return _QueueList.getItems();
  }

  public GenericArray fillArray()
  {
    return (LargeArray)FObject.clone(_QueueList, false);
  }

  public Object getNext()
  {
    Object nextObj = null;
    if (_QueueList.getItems() > 0) {
      nextObj = _QueueList.get(1);
    }

    return nextObj;
  }

  public void remove(Object pObject)
  {
    _QueueList.remove(pObject);
  }

  public void remove()
  {
    _QueueList.deleteRow(1);
  }
}
