package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.ExternalConnection;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.MemoryStream;
import com.agileitp.forte.framework.TextData;

/**
 * Request and response helper over an ExternalConnection. Every method returns null or 0 and does
 * no I/O.
 */
public class NetworkProtocol extends FObject 
{
	public MemoryStream inStream;
	public MemoryStream outStream;
	public ExternalConnection socket;
	public String requestTerminator;
	public static final boolean D_PARAM_SENDREQUEST_PREQUIRERESPONSE = true;

	public void closeSocket()
	{
	}
	
	public void openSocket(String pHost, int pPort)
	{
	}
	
	public TextData readResponse(double pMinimumBytes)
	{
		return null;
	}
	
	public TextData readResponse(TextData pEndDelimiter)
	{
		return null;
	}
	
	public TextData readResponse()
	{
		return null;
	}
	
	/**
	 * Returns null even when a response is required.
	 */
	public TextData sendRequest(TextData pRequest, boolean pRequireResponse)
	{
		return null;
	}
	
	public int writeRequest(TextData pRequest)
	{
		return 0;
	}
}
