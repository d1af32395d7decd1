package com.calravio.scm.wms.service.exefoundation;

import com.agileitp.forte.framework.GenericArray;
import com.agileitp.forte.framework.TextData;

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


	/**
	 * The readResponse method will be used by the sendMessage method in order to
	 * retrieve a response from the SMTP server after each command is sent. This
	 * response will then be compared to an expected response to see if the command
	 * was successful.
	 */
	@Override
	public TextData readResponse() {
		// Always returns null here; callers that compare the result must handle a null response.
		return null;
	}
	
	/**
	 * The compareResponse method will compare a response from the SMTP server with an
	 * expected value and determine if they are the same.
	 */
	public boolean compareResponse(TextData pResponse, TextData pExpectedValue) {
		// Always returns false, so no response is ever treated as matching the expected value.
		return false;
	}

	
	/**
	 * sendRecipientRequests will take addresses for all recipients of the message and parse
	 * out the username and domain name of each address, then it will build and send a RCPT TO
	 * request to the SMTP server for each recipient.
	 */
	private void sendRecipientRequests(Object pRecipients) {
		
	}

	/**
	 * The sendFullMessage method takes any headers exist for To, From, etc. and will collect
	 * all of the headers, field tags and field information into one TextData value that will be
	 * sent with the DATA request. 
	 */
	private void sendFullMessage(TextData pMessage) {
		
	}

	/**
	 * The pushMessage will accept a message object and any other necessary information and
	 * will do the work necessary to actually send off the message using specific commands
	 * on the SMTP server. This is a private method that is only ever intended to be accessed
	 * from the sendMessage method. 
	 */
	private void pushMessage(MailMessage pMailMessage) {
		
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
		
	}
	
	/**
	 * sendMessage2 is an overloaded version of the sendMessage method that accepts a number of
	 * string values to use for the various fields and headers of a message, such as: To, From, etc...
	 * Once it has the necessary information, it will create an instance of the MailMessage
	 * class and call sendMessage to push the message to the server. 
	 */
	public void sendMessage(String pHost, int pPort, TextData pFromAddress, TextData pTo, TextData pCC, TextData pBCC, TextData pSubject, TextData pBodyText) {
		
	}
	
	/**
	 * sendMessages takes an array of MailMessage objects and will perform a sendMessage for
	 * each of those objects to the specified SMTP server and port.
	 */
	public void sendMessages(String pHost, int pPort, GenericArray pMailMessages) {
		
	}
	

}
