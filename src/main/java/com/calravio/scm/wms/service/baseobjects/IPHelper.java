/*
 * Converts between dotted four-octet address text and its numeric value. getAddressType checks the
 * octets, getDoubleValue folds them into one base-256 number, and getIP unfolds a number back into
 * dotted text. getHost accepts either form and reports the resulting text with its type. Parse
 * failures in getAddressType and getHost are caught and the task's error manager cleared, so bad
 * input gives type 1 instead of an exception.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.DoubleData;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericException;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;

public class IPHelper extends FObject
{
  public static final String OCTETSEPARATOR = ".";

  // Returns 4 for a dotted address of four octets in 0..255, otherwise 1.
  public int getAddressType(TextData pAddress)
  {
    TextData address = pAddress.getTextValue();

    int octets = 0;

    int iVal = 0;

    boolean allOctets = true;

    address.setOffset(0);

    // Each pass cuts off and parses the text before the next dot, then moveNext and a second
    // cutRange take off the dot, so the next octet starts at offset 0. An unparsable or
    // out-of-range octet ends the loop with allOctets false.
    while (address.moveToString(".", false, false)) {
      try
      {
        iVal = address.cutRange(0, address.getOffset()).getIntegerValue();
        if (iVal < 256 && iVal >= 0) {
          octets++;
          address.moveNext();
          address.cutRange(0, address.getOffset());
          continue;
        }
        allOctets = false;
      }
      catch (Throwable caught)
      {
        GenericException e = null;

        if (FObject.isA(caught, new ClassType(GenericException.class))) {
          e = (GenericException)caught;
        }
        else {
          e = new GenericException(caught);
        }
        Task.getErrorMgr().clear();
        allOctets = false;
      }
      break;
    }

    if (allOctets) {
      try
      {
        iVal = address.getIntegerValue();

        if (iVal >= 256 || iVal < 0) {
          allOctets = false;
        } else {
          octets++;
        }
      }
      catch (Throwable caught)
      {
        GenericException e = null;

        if (FObject.isA(caught, new ClassType(GenericException.class))) {
          e = (GenericException)caught;
        }
        else {
          e = new GenericException(caught);
        }
        Task.getErrorMgr().clear();
        allOctets = false;
      }
    }

    // The exact count also rejects longer text such as "1.2.3.4.5", which reaches 5.
    if ((allOctets) && (octets == 4)) {
      return 4;
    }

    return 1;
  }

  public double getDoubleValue(TextData pDotAddress)
  {
    double dblVal = 0.0D;
    TextData workAddress = pDotAddress.getTextValue();
    int octet = 0;

    if (getAddressType(pDotAddress) == 4) {
      for (int i = 3; i >= 0; i--) {
        if (i > 0) {
          workAddress.moveToString(".", false, false);
          octet = workAddress.cutRange(0, workAddress.getOffset()).getIntegerValue();
          // The octet was already cut off above, so this drops the dot that led the remaining
          // text.
          workAddress.cutRange(0, 1);
        } else {
          octet = workAddress.getIntegerValue();
        }
        dblVal += octet * new DoubleData().power(256.0D, i).getValue();
      }
      return dblVal;
    }

    return -1.0D;
  }

  public GetHostOutputParam getHost(TextData pHost, int pType)
  {
    double dblVal = 0.0D;
    try
    {
      // Numeric input is turned into dotted text by getIP; non-numeric input throws, is swallowed,
      // and pHost is kept as given.
      dblVal = pHost.getDoubleValue();
      pHost = getIP(dblVal);
    }
    catch (Throwable caught)
    {
      GenericException e = null;

      if (FObject.isA(caught, new ClassType(GenericException.class))) {
        e = (GenericException)caught;
      }
      else {
        e = new GenericException(caught);
      }
      Task.getErrorMgr().clear();
    }

    pType = getAddressType(pHost);
    GetHostOutputParam outputParam = new GetHostOutputParam();
    outputParam.pType = pType;
    outputParam.returnValue = pHost;
    return outputParam;
  }

  public TextData getIP(double pDblVal)
  {
    TextData curHostName = new TextData();
    TextData origText = new TextData();
    origText.setValue(pDblVal);
    TextData pOrigTextVal = origText;
    int octet = 0;

    double term = 0.0D;

    for (int i = 3; i >= 0; i--) {
      term = new DoubleData().power(256.0D, i).getValue();
      // Takes octets from the most significant down: 167772167 / 16777216 truncates to 10, leaving
      // 7, which yields 0, 0 and then 7.
      octet = (int)(new DoubleData(pDblVal / term).getValue());
      pDblVal -= octet * term;
      curHostName.concat(octet).concat(".");
    }
    // Removes the trailing dot the loop leaves after the last octet.
    curHostName.cutRange(curHostName.getActualSize() - 1, curHostName.getActualSize());

    // Not a valid dotted address: fall back to the number as text.
    if (getAddressType(curHostName) != 4)
    {
      // For example, 4294967296 divides to a first octet of 256, which getAddressType rejects.
      curHostName = pOrigTextVal;
    }

    return curHostName;
  }

  /**
   * Carries getHost's two results: the address type and the host text.
   */
  public static class GetHostOutputParam extends FObject
  {
    public int pType;
    public TextData returnValue;
  }
}
