/*
 * Keeps a last-in, first-out stack in an Array whose row 1 is the top. push inserts at row 1, pop
 * reads and deletes row 1, and peek only reads it. On an empty stack, peek and pop return null.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.calravio.scm.wms.service.exefoundation.EXEObject;

public class GenericStack extends EXEObject
{
  public Array stackList;

  public GenericStack()
  {
    this.stackList = new Array(Object.class);
  }

  public void clear()
  {
    this.stackList.clear();
  }

  public int getSize()
  {
    if (this.stackList != null)
    {
      return this.stackList.getItems();
    }

    return 0;
  }

  // The top of the stack is row 1.
  public Object peek()
  {
    Object theObj = null;

    if (this.stackList.getItems() > 0) {
      theObj = this.stackList.get(1);
    }

    return theObj;
  }

  public Object pop()
  {
    Object theObj = null;

    if (this.stackList.getItems() > 0) {
      theObj = this.stackList.get(1);
      this.stackList.deleteRow(1);
    }

    return theObj;
  }

  public void push(Object pObject)
  {
    this.stackList.insertRow(1, pObject);
  }
}
