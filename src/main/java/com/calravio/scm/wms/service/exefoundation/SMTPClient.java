package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.GenericArray;
import com.agileitp.forte.framework.Task;
import com.agileitp.forte.framework.TextData;

import java.util.Collections;
import java.util.Iterator;

/**
 * The SMTPClient class allows your application to be able to connect, send
 * mail to and retrieve mail from an SMTP server.
 */
public class SMTPClient extends NetworkProtocol {
	
	/**
	 * The default port used by all SMTP servers. You may choose to use another
	 * port if you wish, but in this case you will have to specify the SMTP port
	 * number in the parameters of the sendMessage(s) methods that use one.
	 */
	public static final int DEFAULTSMTPPORT = 25;
    
    /**
     * default value of p_pCC in sendMessage2
     */
    public static final TextData D_PARAM_SENDMESSAGE2_PCC = null;

    /**
     * default value of p_pBCC in sendMessage2
     */
    public static final TextData D_PARAM_SENDMESSAGE2_PBCC = null;

    /**
     * default value of p_pPort in sendMessages
     */
    public static final int D_PARAM_SENDMESSAGES_PPORT = 0;

	public SMTPClient() {
		requestTerminator = "\r\n";
	}

	/**
	 * The readResponse method will be used by the sendMessage method in order to
	 * retrieve a response from the SMTP server after each command is sent. This
	 * response will then be compared to an expected response to see if the command
	 * was successful.
	 */
	@Override
	public TextData readResponse() {
		// A reply of several lines ("250-...", ..., "250 ...") is read to its last line; the lines
		// are returned joined by "\n".
		TextData response = new TextData();
		TextData line;
		do {
			line = super.readResponse();
			if (response.getActualSize() > 0)
				response.concat("\n");
			response.concat(line);
		} while (line.getActualSize() > 3 && line.getValue().charAt(3) == '-');
		return response;
	}
	
	/**
	 * The compareResponse method will compare a response from the SMTP server with an
	 * expected value and determine if they are the same.
	 */
	public boolean compareResponse(TextData pResponse, TextData pExpectedValue) {
		// The reply code is compared: "25" matches both 250 and 251.
		return pResponse != null && pResponse.getValue().startsWith(pExpectedValue.getValue());
	}

	private void _Expect(TextData pResponse, String pExpectedValue) {
		if (!compareResponse(pResponse, new TextData(pExpectedValue)))
			throw new EXEGenericException().setup(new TextData("SMTP server answered \"" + pResponse + "\", expected " + pExpectedValue + "."), 0);
	}

	/** The address inside "<...>" when there is one, else the trimmed text. */
	private static String _Address(Object pAddress) {
		String address = String.valueOf(pAddress).trim();
		int start = address.indexOf('<');
		return start < 0 ? address : address.substring(start + 1, address.indexOf('>', start + 1));
	}

	
	/**
	 * sendRecipientRequests will take addresses for all recipients of the message and parse
	 * out the username and domain name of each address, then it will build and send a RCPT TO
	 * request to the SMTP server for each recipient.
	 */
	private void sendRecipientRequests(Object pRecipients) {
		if (pRecipients == null)
			return;
		Iterator iter = FObject.isA(pRecipients, new ClassType(GenericArray.class))
				? Array.iterator((GenericArray) pRecipients) : Collections.singletonList(pRecipients).iterator();
		while (iter.hasNext()) {
			String address = _Address(iter.next());
			if (address.length() > 0)
				_Expect(sendRequest(new TextData("RCPT TO:<" + address + ">"), true), "25");
		}
	}

	/**
	 * The sendFullMessage method takes any headers exist for To, From, etc. and will collect
	 * all of the headers, field tags and field information into one TextData value that will be
	 * sent with the DATA request. 
	 */
	private void sendFullMessage(TextData pMessage) {
		_Expect(sendRequest(new TextData("DATA"), true), "354");
		// A line starting with "." gets a second one, so the server does not read it as the end.
		for (String line : pMessage.getValue().split("\r?\n"))
			writeRequest(new TextData(line.startsWith(".") ? "." + line : line));
		_Expect(sendRequest(new TextData("."), true), "250");
	}

	/**
	 * The pushMessage will accept a message object and any other necessary information and
	 * will do the work necessary to actually send off the message using specific commands
	 * on the SMTP server. This is a private method that is only ever intended to be accessed
	 * from the sendMessage method. 
	 */
	private void pushMessage(MailMessage pMailMessage) {
		_Expect(readResponse(), "220");
		_Expect(sendRequest(new TextData("HELO ").concat(Task.part.os.getNode()), true), "250");
		_Expect(sendRequest(new TextData("MAIL FROM:<" + _Address(pMailMessage.getHeaderValue("From")) + ">"), true), "250");
		sendRecipientRequests(pMailMessage.getHeaderValue("To"));
		sendRecipientRequests(pMailMessage.getHeaderValue("cc"));
		sendRecipientRequests(pMailMessage.getHeaderValue("bcc"));
		sendFullMessage(pMailMessage.getFullMessage());
		_Expect(sendRequest(new TextData("QUIT"), true), "221");
	}
		
	/**
	 * The sendMessage method accepts a SMTP Host name or address, an optional SMTP access point
	 * and a MailMessage object.  You may create the MailMessage object in any other object
	 * before you pass it into the sendMessage, or if you have the From, To, Carbon Copy (CC),
	 * Blind Carbon Copy (BCC), Subject and Body information as TextData you can use the
	 * sendMessage2 method, which calls this method. 
	 * Once you have a message that is prepared to be sent, sendMessage will check to see what
	 * type of headers the message has, and call the appropriate pushMessage method.  pushMessage
	 * will take care of any sending any necessary commands (such as EHLO and AUTH) to the SMTP
	 * server before sending the actual message. 
	 */
	public void sendMessage(String pHost, int pPort, MailMessage pMailMessage) {
		openSocket(pHost, pPort == 0 ? DEFAULTSMTPPORT : pPort);
		try {
			pushMessage(pMailMessage);
		} finally {
			closeSocket();
		}
	}
	
	/**
	 * sendMessage2 is an overloaded version of the sendMessage method that accepts a number of
	 * string values to use for the various fields and headers of a message, such as: To, From, etc...
	 * Once it has the necessary information, it will create an instance of the MailMessage
	 * class and call sendMessage to push the message to the server. 
	 */
	public void sendMessage(String pHost, int pPort, TextData pFromAddress, TextData pTo, TextData pCC, TextData pBCC, TextData pSubject, TextData pBodyText) {
		MailMessage theMessage = new MailMessage();
		theMessage.setup(pFromAddress, pTo, pCC, pBCC, pSubject, pBodyText);
		sendMessage(pHost, pPort, theMessage);
	}
	
	/**
	 * sendMessages takes an array of MailMessage objects and will perform a sendMessage for
	 * each of those objects to the specified SMTP server and port.
	 */
	public void sendMessages(String pHost, int pPort, GenericArray pMailMessages) {
		for (Iterator iter = Array.iterator(pMailMessages); iter.hasNext();)
			sendMessage(pHost, pPort, (MailMessage) iter.next());
	}
	

}
