/*
 * Gives the converter object for an event type. It uses the cached, INI-driven lookup in
 * EventLibraryMgr under the Converter section and casts the result to IEventConverter.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exeiface.IEventConverter;

/**********************************************************************************
  Provides the event converter objects by event type.
 *********************************************************************************/
public class EventConverterMgr extends EventLibraryMgr
{

private static final String SECTIONNAME = "Converter";

public IEventConverter get (String pEventType)
{
	return (IEventConverter) super.getObject( pEventType );
}

/**
 * This override is required, because the base constructor calls it to choose the INI section and
 * the base version throws.
 */
public TextData getSectionName ()
{
	return new TextData( SECTIONNAME );
}

} // end EventConverterMgr
