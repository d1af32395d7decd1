/*
 * Converts between text such as a=1;b=2 and an array of NamedElement name/value pairs. The caller
 * supplies both the delimiter between pairs and the one between a name and its value. buildString
 * joins elements into text, and parseToArray splits text back into elements through TextParser.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.DataValue;
import com.agileitp.forte.framework.GenericArray;
import com.agileitp.forte.framework.NamedElement;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exefoundation.TextParser;

import java.util.Iterator;

public class NameValueParser
  extends TextParser
{
  public TextData buildString(GenericArray pElements, TextData pInterPairDelimiter, TextData pIntraPairDelimiter)
  {
    TextData namedList = new TextData();
    for (Iterator iterator = Array.iterator(pElements); iterator.hasNext();)
    {
      NamedElement thisElement = (NamedElement)iterator.next();
      namedList.concat(thisElement.name).concat(pIntraPairDelimiter).concat((DataValue)thisElement.object).concat(pInterPairDelimiter);
    }
    // Drops the pair delimiter appended after the last element, so with ; the text a=1;b=2;
    // becomes a=1;b=2.
    namedList.cutRange(namedList.getActualSize() - pInterPairDelimiter.getActualSize(), namedList.getActualSize());
    return namedList;
  }
  
  public GenericArray parseToArray(TextData pSource, TextData pInterPairDelimiter, TextData pIntraPairDelimiter)
  {
    Array itemList = TextParser.parseToArray(pSource, pInterPairDelimiter, true);
    int itemCount = itemList.getItems();
    NamedElement thisElement = null;
    Array elements = new Array(NamedElement.class);
    // When both delimiters are the same, as with a comma in a,1,b,2, the split items alternate
    // name and value and are taken two at a time.
    if (pInterPairDelimiter.isEqual(pIntraPairDelimiter, false).getValue()) {
      for (int i = 1; i <= itemCount; i += 2)
      {
        thisElement = new NamedElement();
        thisElement.name = ((TextData)itemList.get(i));
        thisElement.object = ((TextData)itemList.get(i + 1));
        elements.appendRow(thisElement);
      }
    } else {
      for (Iterator iterator = Array.iterator(itemList); iterator.hasNext();)
      {
        TextData thisItem = (TextData)iterator.next();
        thisElement = new NamedElement();
        // Moves the offset to the first name/value delimiter in the item. The text before it
        // becomes the name and the text after it the value, so qty=5 gives qty and 5.
        thisItem.moveToString(pIntraPairDelimiter, false, false);
        thisElement.name = thisItem.copyRange(0, thisItem.getOffset());
        thisElement.object = thisItem.copyRange(thisItem.getOffset() + 
          pIntraPairDelimiter.getActualSize(), thisItem.getActualSize());
        
        elements.appendRow(thisElement);
      }
    }
    return elements;
  }
}
