// Stand-in for the outside Forte runtime class BinaryData (not available); written from its callers in this project.
// Bytes; only used as a type here. Text form is hexadecimal.
package com.agileitp.forte.framework;

public class BinaryData extends DataValue {
	protected byte[] value = new byte[0];

	@Override
	public TextData getTextValue() {
		StringBuilder b = new StringBuilder();
		for (byte x : value) b.append(String.format("%02X", x));
		return asText(b.toString());
	}

	@Override
	public void setValue(DataValue v) {
		if (takeNull(v)) value = new byte[0];
		else value = v instanceof BinaryData ? ((BinaryData) v).value.clone() : v.getAsString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}
}
