/*
 * Registers SQL managers under a tag and a connection id as NamedElement rows, where the row name
 * is the tag and the object is an MFNamedSQLMgr. addSQLMgr refuses a second entry with the same
 * tag and connection id. getSQLMgrs returns every manager under a tag in insertion order.
 * removeSQLMgr drops either all managers under a tag or the one with a given connection id.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.NamedElement;
import com.agileitp.forte.framework.TextData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MFNamedSQLMgrMap
  extends FObject
{
  public static final String D_PARAM_REMOVESQLMGR_PCONNID = null;
  private Array namedsqlmgrlist = new Array(NamedElement.class);
  
  /**
   * True when a row has this tag and its manager's connection id equals pConnectionID, with both
   * compared through isEqual with flag true.
   */
  private boolean _existsSQLMgr(String pConnectionID, String pTag)
  {
    TextData tag = new TextData(pTag);
    TextData cid = new TextData();
    Iterator iterator = Array.iterator(this.namedsqlmgrlist);
    while (iterator.hasNext())
    {
      NamedElement n = (NamedElement)iterator.next();
      if (tag.isEqual(n.name, true).getValue())
      {
        cid.setValue(((MFNamedSQLMgr)n.object).connectionId());
        if (cid.isEqual(pConnectionID, true).getValue()) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Returns false and leaves the list unchanged for a duplicate tag and connection id; otherwise
   * it appends a new entry and returns true.
   */
  public boolean addSQLMgr(String pConnectionID, String pTag, EXESQLMgr pSQLMgr)
  {
    if (_existsSQLMgr(pConnectionID, pTag)) {
      return false;
    }
    NamedElement ne = new NamedElement();
    MFNamedSQLMgr nSQLMgr = new MFNamedSQLMgr();
    nSQLMgr.connectionId(pConnectionID);
    nSQLMgr.sqlMgr(pSQLMgr);
    ne.name = new TextData(pTag);
    ne.object = nSQLMgr;
    this.namedsqlmgrlist.appendRow(ne);
    return true;
  }
  
  /**
   * Builds a new array on each call, so an unknown tag yields an empty array rather than null.
   */
  public Array getSQLMgrs(String pTag)
  {
    TextData tag = new TextData(pTag);
    Array smList = new Array(MFNamedSQLMgr.class);
    Iterator iterator = Array.iterator(this.namedsqlmgrlist);
    while (iterator.hasNext())
    {
      NamedElement n = (NamedElement)iterator.next();
      if (tag.isEqual(n.name, true).getValue()) {
        smList.appendRow(n.object);
      }
    }
    return smList;
  }
  
  public void removeSQLMgr(String pTag, String pConnID)
  {
    List toDelete = new ArrayList();
    Iterator iterator = Array.iterator(this.namedsqlmgrlist);
    while (iterator.hasNext())
    {
      NamedElement sm = (NamedElement)iterator.next();
      // Here the tag is compared through isEqual with flag false, unlike the lookups, which use
      // flag true.
      if (sm.name.isEqual(pTag, false).getValue()) {
        // A null or empty connection id marks every entry under the tag. These entries are
        // collected and deleted after the loop, whereas the single-match branch deletes one entry
        // and breaks out at once.
        if ((pConnID == null) || ((pConnID != null) && (pConnID.equals("")))) {
          toDelete.add(sm);
        } else if ((((MFNamedSQLMgr)sm.object).connectionId() != null) && 
          (((MFNamedSQLMgr)sm.object).connectionId().equals(pConnID)))
        {
          this.namedsqlmgrlist.deleteRow(sm);
          break;
        }
      }
    }
    for (int i = 0; i < toDelete.size(); i++) {
      this.namedsqlmgrlist.deleteRow((NamedElement)toDelete.get(i));
    }
  }
}
