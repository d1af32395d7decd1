// Stand-in for the outside Forte runtime class ErrorDesc (not available); written from its callers in this project.
// An error descriptor; unchecked, so it can be thrown anywhere. Holds the message text (one
// TextData, so callers can move its cursor across calls), severity and message-catalog numbers.
package com.agileitp.forte.framework;

public class ErrorDesc extends RuntimeException {
	public int severity;
	public int setNumber;
	public int msgNumber;
	private final TextData message = new TextData();

	public ErrorDesc() { }
	public ErrorDesc(String text) { message.setValue(text); }
	public ErrorDesc(String text, Throwable cause) { super(cause); message.setValue(text); }

	public ErrorDesc(Throwable cause) {
		super(cause);
		if (cause != null) message.setValue(cause.getMessage() != null ? cause.getMessage() : cause.toString());
	}

	@Override
	public String getMessage() { return message.getValue(); }

	public TextData getErrorMessage() { return message; }

	public void setErrorMessage(TextData text) { message.setValue(text == null ? null : text.getValue()); }

	/** The underlying Java throwable: the wrapped cause if there is one, else this. */
	public Throwable getException() { return getCause() != null ? getCause() : this; }

	public void setWithParams(int pSeverity, TextData text) {
		severity = pSeverity;
		setErrorMessage(text);
	}

	public void setWithParams(int pSeverity, TextData text, DataValue p1, DataValue p2, DataValue p3, DataValue p4,
			DataValue p5, DataValue p6, DataValue p7, DataValue p8, DataValue p9) {
		severity = pSeverity;
		setText(text == null ? null : text.getValue(), p1, p2, p3, p4, p5, p6, p7, p8, p9);
	}

	/** Sets severity and catalog numbers and the catalog text with %1..%9 replaced. */
	public void setWithParams(int pSeverity, MsgCatalog catalog, int pSetNumber, int pMsgNumber, String defaultMsg,
			DataValue p1, DataValue p2, DataValue p3, DataValue p4, DataValue p5, DataValue p6, DataValue p7, DataValue p8, DataValue p9) {
		severity = pSeverity;
		setNumber = pSetNumber;
		msgNumber = pMsgNumber;
		setText(catalog != null ? catalog.getString(pSetNumber, pMsgNumber, defaultMsg) : defaultMsg, p1, p2, p3, p4, p5, p6, p7, p8, p9);
	}

	private void setText(String template, DataValue p1, DataValue p2, DataValue p3, DataValue p4, DataValue p5,
			DataValue p6, DataValue p7, DataValue p8, DataValue p9) {
		message.setValue(template == null ? null : new TextData().replaceParameters(template, p1, p2, p3, p4, p5, p6, p7, p8, p9).getValue());
	}
}
