/*
 * Round-trips timesheet DTOs through serialize, which writes XML, and
 * TimesheetDTOBase.deserialize, comparing each field; XML that ends before the record closes comes
 * back as null.
 */
package com.calravio.scm.wms.service.dtaskmanagement.dto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class TimesheetDTOBaseTest
{
	@Test
	void recordsTravelAsXmlAndComeBack()
	{
		UserattendanceDTO attendance = new UserattendanceDTO();
		attendance.setUserAttendanceKey("UA0001");
		attendance.setUser("picker1");
		// GregorianCalendar months count from 0, so these times fall on January 5.
		attendance.setDateTimeIn(new GregorianCalendar(2024, 0, 5, 7, 30));
		attendance.setOriginalDateTimeOut(new GregorianCalendar(2024, 0, 5, 16, 0));
		String xml = attendance.serialize();
		assertTrue(xml.contains("<userAttendanceKey>UA0001</userAttendanceKey>"), xml);

		UserattendanceDTO back = TimesheetDTOBase.deserialize(xml, UserattendanceDTO.class);
		assertEquals("UA0001", back.getUserAttendanceKey());
		assertEquals("picker1", back.getUser());
		assertEquals(attendance.getDateTimeIn().getTimeInMillis(), back.getDateTimeIn().getTimeInMillis());
		assertEquals(attendance.getOriginalDateTimeOut().getTimeInMillis(), back.getOriginalDateTimeOut().getTimeInMillis());
		// A time that was never set stays null after the round trip.
		assertNull(back.getDateTimeOut());

		// In the order the getters below read them back, the arguments are interaction id,
		// attendance key, record id, error text, level, detail flag, sort order and start time;
		// LEVEL_ERROR comes back as "9".
		TimesheetErrorDTO error = new TimesheetErrorDTO("I1", "UA0001", "R7", "Time out before time in", TimesheetErrorDTO.LEVEL_ERROR, "1", 2,
				new GregorianCalendar(2024, 0, 5, 7, 30));
		TimesheetErrorDTO errorBack = TimesheetDTOBase.deserialize(error.serialize(), TimesheetErrorDTO.class);
		assertEquals("I1|UA0001|R7|Time out before time in|9|1|2", String.join("|", errorBack.getInteractionId(), errorBack.getUserattendanceKey(),
				errorBack.getRecordId(), errorBack.getError(), errorBack.getErrorLevel(), errorBack.getIsDetail(), "" + errorBack.getSortOrder()));
		assertEquals(error.getStartTime().getTimeInMillis(), errorBack.getStartTime().getTimeInMillis());
	}

	@Test
	void xmlThatIsNotTheRecordGivesNull()
	{
		assertNull(TimesheetDTOBase.deserialize("<userattendanceDTO><user>x", UserattendanceDTO.class));
	}
}
