// Stand-in for the outside Forte runtime class ServiceObject (not available); marker interface of the project's service-object facades.
package com.agileitp.forte.framework;

public interface ServiceObject { }
