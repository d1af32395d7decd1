/*
 * Looks up event publishers by event type through the inherited library lookup and casts each
 * result to IEventPublisher, reporting "Publisher" as its section name.
 */
package com.calravio.scm.wms.service.baseobjects;

import com.agileitp.forte.framework.TextData;
import com.calravio.scm.wms.service.exeiface.IEventPublisher;

public class EventPublisherMgr extends EventLibraryMgr
{
	private static final String SECTIONNAME = "Publisher";
	

	/*
	* Find an object based upon a signature.
	*/ 
	public IEventPublisher get( String pEventType ) {
		return ( IEventPublisher )super.getObject( pEventType );
	}



	public TextData getSectionName() {
		return new TextData( SECTIONNAME );
	}
	

}
