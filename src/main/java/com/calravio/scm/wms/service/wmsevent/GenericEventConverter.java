/*
 * Turns an event into a small XML EVENT document. getEventInfo maps the event's type string to a
 * NAME and TYPE pair, convert joins the unique key values into the ID and adds a DATE, and
 * convertEvent wraps the string in TextData. Unrecognised type strings produce an empty string
 * instead of a document.
 */
package com.calravio.scm.wms.service.wmsevent;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.DateFormat;
import com.agileitp.forte.framework.DateTimeData;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;
import com.agileitp.forte.genericdbms.DBSession;
import com.calravio.scm.wms.service.exefoundation.TypedElement;
import com.calravio.scm.wms.service.exeiface.IEvent;
import com.calravio.scm.wms.service.exeiface.IEventConverter;
import com.calravio.scm.wms.service.exeiface.IUniqueKey;

import java.util.Iterator;

public class GenericEventConverter extends FObject implements IEventConverter
{
  /**
   * The converter's work for the event scanner and message builder: the event's XML document, as
   * TextData (the message builder reads it as such).
   */
  public Object convertEvent(IEvent pEvent, DBSession pSession)
  {
    // pEvent supplies the type string and, passed where an IUniqueKey is expected, the key values;
    // an unrecognised type yields a TextData holding an empty string.
    return new TextData(convert(pEvent.getEventType(), pEvent));
  }

  public String convert(String pEventType, IUniqueKey pKeys)
  {
    TextData eventTypeText = new TextData();
    TextData keyText = new TextData();
    Array uniqueKeys = pKeys.getUniqueKeyValues();
    TextData xmlText = new TextData();
    TextData eventNameText = new TextData();
    // getEventInfo writes into the two TextData objects it receives and returns those same objects
    // in its result.
    GetEventInfoOutputParam eventInfo = getEventInfo(pEventType, eventNameText, eventTypeText);
    eventNameText = eventInfo.pEventName;
    eventTypeText = eventInfo.pEventType;
    // Returning here means no document with an empty NAME and TYPE is built.
    if (!eventInfo.returnValue) {
      return "";
    }

    // The event id is the unique key values joined by "-".
    for (Iterator keyIterator = Array.iterator(uniqueKeys); keyIterator.hasNext(); ) { TypedElement thisKey = (TypedElement)keyIterator.next();
      keyText.concat(thisKey.getDataValue());
      keyText.concat("-");
    }
    // cutRange keeps all but the last character: keys W1 and 42 build "W1-42-" and leave "W1-42".
    keyText.setValue(keyText.cutRange(0, keyText.getActualSize() - 1));

    DateTimeData dateTime = new DateTimeData();
    dateTime.setCurrent(7);
    dateTime.setCurrent(7);
    DateFormat dateTimeTempl = new DateFormat();
    // The template sets the DATE layout, with a literal T between the date and time parts.
    dateTimeTempl.getTemplate().setValue("yyyy-mm-ddThh:mm:ss");
    TextData dateTimeText = new TextData();
    dateTimeText = dateTimeTempl.formatDate(dateTime);

    // Elements are appended in a fixed order, each on its own tab-indented line, and TEXT is
    // always empty. For TASKCREATED with key 42, NAME is CREATED, TYPE is TASK and ID is 42.
    xmlText.concat("<EVENT>\n");
    // replaceParameters puts its first parameter in place of %1; the eight other slots are passed
    // as null.
    xmlText.concat(new TextData().replaceParameters("\t<NAME>%1</NAME>\n", eventNameText, null, null, null, null, null, null, null, null));
    xmlText.concat(new TextData().replaceParameters("\t<DATE>%1</DATE>\n", dateTimeText, null, null, null, null, null, null, null, null));
    xmlText.concat("\t<QUEUE>EXceed</QUEUE>\n");
    xmlText.concat(new TextData().replaceParameters("\t<TYPE>%1</TYPE>\n", eventTypeText, null, null, null, null, null, null, null, null));
    xmlText.concat(new TextData().replaceParameters("\t<ID>%1</ID>\n", keyText, null, null, null, null, null, null, null, null));
    xmlText.concat("\t<TEXT></TEXT>\n");
    xmlText.concat("</EVENT>");

    return xmlText.getValue();
  }

  public GetEventInfoOutputParam getEventInfo(String pEventFullName, TextData pEventName, TextData pEventType)
  {
    TextData eventFNameText = new TextData();
    eventFNameText.setValue(pEventFullName);
    // Matching uses this upper-cased copy, so "taskCreated" matches TASKCREATED.
    eventFNameText.toUpper();
    // Each branch is an exact match on one upper-cased name, and no name repeats, so branch order
    // does not change the result.
    if ((eventFNameText.isEqual("DEPOSIT", false).getValue()) || (eventFNameText.isEqual("MOVE", false).getValue()) || (eventFNameText.isEqual("ADJUSTMENT", false).getValue()) || (eventFNameText.isEqual("WITHDRAWAL", false).getValue()))
    {
      pEventType.setValue("INVENTORY TRANSACTION");
      // Inventory events keep the caller's own spelling as NAME: "Move" gives NAME Move with TYPE
      // INVENTORY TRANSACTION.
      pEventName.setValue(pEventFullName);
      GetEventInfoOutputParam result = new GetEventInfoOutputParam();
      result.pEventName = pEventName;
      result.pEventType = pEventType;
      result.returnValue = true;
      return result;
    }
    // TASK and PICK events share the names CREATED and COMPLETED and differ only in TYPE.
    if (eventFNameText.isEqual("TASKCREATED", false).getValue())
    {
      pEventName.setValue("CREATED");
      pEventType.setValue("TASK");
      GetEventInfoOutputParam result = new GetEventInfoOutputParam();
      result.pEventName = pEventName;
      result.pEventType = pEventType;
      result.returnValue = true;
      return result;
    }
    if (eventFNameText.isEqual("TASKCOMPLETED", false).getValue())
    {
      pEventName.setValue("COMPLETED");
      pEventType.setValue("TASK");
      GetEventInfoOutputParam result = new GetEventInfoOutputParam();
      result.pEventName = pEventName;
      result.pEventType = pEventType;
      result.returnValue = true;
      return result;
    }
    if (eventFNameText.isEqual("PICKCREATED", false).getValue())
    {
      pEventName.setValue("CREATED");
      pEventType.setValue("PICK");
      GetEventInfoOutputParam result = new GetEventInfoOutputParam();
      result.pEventName = pEventName;
      result.pEventType = pEventType;
      result.returnValue = true;
      return result;
    }
    if (eventFNameText.isEqual("PICKCOMPLETED", false).getValue())
    {
      pEventName.setValue("COMPLETED");
      pEventType.setValue("PICK");
      GetEventInfoOutputParam result = new GetEventInfoOutputParam();
      result.pEventName = pEventName;
      result.pEventType = pEventType;
      result.returnValue = true;
      return result;
    }
    // Four events map to SHIPPED and are told apart by TYPE: PICK, PARTIAL ORDER, ORDER LINE and
    // ORDER.
    if (eventFNameText.isEqual("PICKSHIPPED", false).getValue())
    {
      pEventName.setValue("SHIPPED");
      pEventType.setValue("PICK");
      GetEventInfoOutputParam result = new GetEventInfoOutputParam();
      result.pEventName = pEventName;
      result.pEventType = pEventType;
      result.returnValue = true;
      return result;
    }
    if (eventFNameText.isEqual("PARTIALSHIPMENT", false).getValue())
    {
      pEventName.setValue("SHIPPED");
      pEventType.setValue("PARTIAL ORDER");
      GetEventInfoOutputParam result = new GetEventInfoOutputParam();
      result.pEventName = pEventName;
      result.pEventType = pEventType;
      result.returnValue = true;
      return result;
    }
    if (eventFNameText.isEqual("LINEITEMSHIPPED", false).getValue())
    {
      pEventName.setValue("SHIPPED");
      pEventType.setValue("ORDER LINE");
      GetEventInfoOutputParam result = new GetEventInfoOutputParam();
      result.pEventName = pEventName;
      result.pEventType = pEventType;
      result.returnValue = true;
      return result;
    }
    if (eventFNameText.isEqual("ORDERSHIPPED", false).getValue())
    {
      pEventName.setValue("SHIPPED");
      pEventType.setValue("ORDER");
      GetEventInfoOutputParam result = new GetEventInfoOutputParam();
      result.pEventName = pEventName;
      result.pEventType = pEventType;
      result.returnValue = true;
      return result;
    }
    if (eventFNameText.isEqual("POCOMPLETED", false).getValue())
    {
      pEventName.setValue("COMPLETED");
      pEventType.setValue("PURCHASE ORDER");
      GetEventInfoOutputParam result = new GetEventInfoOutputParam();
      result.pEventName = pEventName;
      result.pEventType = pEventType;
      result.returnValue = true;
      return result;
    }
    // ASNCOMPLETED reports TYPE RECEIPT.
    if (eventFNameText.isEqual("ASNCOMPLETED", false).getValue())
    {
      pEventName.setValue("COMPLETED");
      pEventType.setValue("RECEIPT");
      GetEventInfoOutputParam result = new GetEventInfoOutputParam();
      result.pEventName = pEventName;
      result.pEventType = pEventType;
      result.returnValue = true;
      return result;
    }
    if (eventFNameText.isEqual("RECEIPTLINECOMPLETED", false).getValue())
    {
      pEventName.setValue("COMPLETED");
      pEventType.setValue("RECEIPT LINE");
      GetEventInfoOutputParam result = new GetEventInfoOutputParam();
      result.pEventName = pEventName;
      result.pEventType = pEventType;
      result.returnValue = true;
      return result;
    }
    if (eventFNameText.isEqual("TRANSFERFINALIZED", false).getValue())
    {
      pEventName.setValue("FINALIZED");
      pEventType.setValue("TRANSFER");
      GetEventInfoOutputParam result = new GetEventInfoOutputParam();
      result.pEventName = pEventName;
      result.pEventType = pEventType;
      result.returnValue = true;
      return result;
    }

    // Unknown event: nothing is published.
    pEventName.setValue("");
    pEventType.setValue("");
    GetEventInfoOutputParam result = new GetEventInfoOutputParam();
    result.pEventName = pEventName;
    result.pEventType = pEventType;
    // A false returnValue is what makes convert return an empty string.
    result.returnValue = false;
    return result;
  }

  /**
   * Carries getEventInfo's results: the caller's own NAME and TYPE TextData objects and whether
   * the name was recognised.
   */
  public static class GetEventInfoOutputParam extends FObject
  {
    public TextData pEventName;
    public TextData pEventType;
    public boolean returnValue;
  }
}
