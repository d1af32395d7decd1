package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.ExternalConnection;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.MemoryStream;
import com.agileitp.forte.framework.SystemResourceException;
import com.agileitp.forte.framework.TextData;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Request and response helper over a TCP connection: a request is written with requestTerminator
 * after it, a response is read up to a delimiter (requestTerminator unless one is given).
 * readResponse(double) reads nothing and returns null.
 */
public class NetworkProtocol extends FObject 
{
	public MemoryStream inStream;
	public MemoryStream outStream;
	public ExternalConnection socket;
	public String requestTerminator;
	public static final boolean D_PARAM_SENDREQUEST_PREQUIRERESPONSE = true;
	private Socket _Connection;

	public void closeSocket()
	{
		try
		{
			if (_Connection != null)
				_Connection.close();
		}
		catch (IOException e)
		{
			throw new SystemResourceException("Cannot close the connection", e);
		}
		finally
		{
			_Connection = null;
		}
	}
	
	public void openSocket(String pHost, int pPort)
	{
		try
		{
			_Connection = new Socket(pHost, pPort);
		}
		catch (IOException e)
		{
			throw new SystemResourceException("Cannot connect to " + pHost + ":" + pPort, e);
		}
	}
	
	public TextData readResponse(double pMinimumBytes)
	{
		return null;
	}
	
	/**
	 * Reads up to pEndDelimiter or the end of the connection; the delimiter is not returned.
	 */
	public TextData readResponse(TextData pEndDelimiter)
	{
		StringBuilder response = new StringBuilder();
		try
		{
			int theByte;
			while (!response.toString().endsWith(pEndDelimiter.getValue()) && (theByte = _Connection.getInputStream().read()) >= 0)
				response.append((char) theByte);
		}
		catch (IOException e)
		{
			throw new SystemResourceException("Cannot read from the connection", e);
		}
		if (response.toString().endsWith(pEndDelimiter.getValue()))
			response.setLength(response.length() - pEndDelimiter.getActualSize());
		return new TextData(response.toString());
	}
	
	public TextData readResponse()
	{
		return readResponse(new TextData(requestTerminator));
	}
	
	/**
	 * Returns the response when one is required, else null.
	 */
	public TextData sendRequest(TextData pRequest, boolean pRequireResponse)
	{
		writeRequest(pRequest);
		return pRequireResponse ? readResponse() : null;
	}
	
	/**
	 * Returns the number of bytes written.
	 */
	public int writeRequest(TextData pRequest)
	{
		byte[] request = (pRequest.getValue() + (requestTerminator == null ? "" : requestTerminator)).getBytes(StandardCharsets.UTF_8);
		try
		{
			_Connection.getOutputStream().write(request);
			_Connection.getOutputStream().flush();
		}
		catch (IOException e)
		{
			throw new SystemResourceException("Cannot write to the connection", e);
		}
		return request.length;
	}
}
