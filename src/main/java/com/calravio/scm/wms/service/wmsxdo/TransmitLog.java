package com.calravio.scm.wms.service.wmsxdo;

import com.agileitp.forte.framework.Array;
import com.agileitp.forte.framework.ClassType;
import com.agileitp.forte.framework.DateTimeData;
import com.agileitp.forte.framework.FObject;
import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.baseobjects.KeyList;
import com.calravio.scm.wms.service.exeiface.IEvent;

/**
 * One row of the TransmitLog table. The event type is kept in tableName; the keys key1..key5 that
 * are set (an event with n keys fills key1..keyn) are the event's unique key values.
 */
public class TransmitLog extends FObject implements IEvent
{
	public String tableName;
	public String addWho;
	public String editWho;
	public String eventCategory;
	public String key1;
	public String key2;
	public String key3;
	public String key4;
	public String key5;
	public String transmitlogkey;
	public String transmitbatch;
	public String transmitflag;
	public DateTimeData addDate = new DateTimeData();
	public DateTimeData editDate = new DateTimeData();
	public int eventFailureCount;
	public int eventStatus;

	public DateTimeData getEventTime()
	{
		// The event time is the row's add date, not its edit date.
		return addDate;
	}

	public String getEventCategory()
	{
		return eventCategory;
	}

	public String getEventType()
	{
		return tableName;
	}

	public Array getUniqueKeyValues()
	{
		KeyList keys = new KeyList();
		String[] values = { key1, key2, key3, key4, key5 };
		// Collection stops at the first null, so later keys are lost: key1 "A", key2 null, key3
		// "C" gives only "A". At most five keys are ever returned.
		for (int i = 0; i < values.length && values[i] != null; i++)
		{
			keys.addKey("key" + (i + 1), new TextData(values[i]), new ClassType(TextData.class));
		}
		return keys.getUniqueKeyValues();
	}
}
