// Stand-in for the outside Forte runtime class IntervalNullable (not available); written from its callers in this project.
package com.agileitp.forte.framework;

public abstract class IntervalNullable extends IntervalData { }
