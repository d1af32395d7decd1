/*
 * Gives timesheet DTOs a JAXB round trip to and from XML strings, logging any failure and
 * returning null instead. Subclasses hide the static TYPE and ACTION placeholders with their own.
 */
package com.calravio.scm.wms.service.dtaskmanagement.dto;

import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.apache.log4j.Logger;

public abstract class TimesheetDTOBase {
	private static Logger logger = Logger.getLogger(TimesheetDTOBase.class);

	public static enum ACTION {
		;
	}

	public static String TYPE = "DEFINEME";

	public String serialize() {
		try {
			// super.getClass() still yields the runtime subclass, so each call builds a fresh
			// context for the concrete DTO.
			JAXBContext context = JAXBContext.newInstance(super.getClass());
			Marshaller m = context.createMarshaller();
			Writer transport = new StringWriter();
			m.marshal(this, transport);
			return transport.toString();
		} catch (JAXBException e) {
			e.printStackTrace();
			logger.error(e, e);
		}
		// Reached only after a JAXBException, so callers must check for null.
		return null;
	}

	static public <T extends TimesheetDTOBase> T deserialize(String xml, Class<T> z) {
		try {
			JAXBContext context = JAXBContext.newInstance(z);
			Unmarshaller un = context.createUnmarshaller();
			@SuppressWarnings("unchecked")
			T o = (T) un.unmarshal(new StringReader(xml));
			return o;
		} catch (JAXBException e) {
			e.printStackTrace();
			logger.error(e, e);
		}
		return null;
	}

}
