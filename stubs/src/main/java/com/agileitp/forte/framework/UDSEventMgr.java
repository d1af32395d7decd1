// Stand-in for the outside Forte runtime class UDSEventMgr (not available); written from its callers in this project.
// Event handling per thread: beginEventHandling opens a handler, registerEvent adds (event class,
// source) pairs numbered from 1, startListening makes the handler receive posted events, and
// getNextEvent blocks for the next one. Events posted while nobody listens are dropped.
package com.agileitp.forte.framework;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class UDSEventMgr {
	private static final class Handler {
		final List<Object[]> registrations = new ArrayList<>();
		final BlockingQueue<UDSReceivedEvent> queue = new LinkedBlockingQueue<>();
	}

	private static final List<Handler> listening = new CopyOnWriteArrayList<>();
	private static final ThreadLocal<Deque<Handler>> handlers = ThreadLocal.withInitial(ArrayDeque::new);

	public static void beginEventHandling(Object listener) { handlers.get().push(new Handler()); }

	public static void registerEvent(Object unused, Class<?> eventClass, Object source) {
		handlers.get().peek().registrations.add(new Object[] { eventClass, source });
	}

	public static void startListening() { listening.add(handlers.get().peek()); }

	public static UDSReceivedEvent getNextEvent() {
		try {
			return handlers.get().peek().queue.take();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return new UDSReceivedEvent(null, 0);
		}
	}

	public static void endEventHandling() {
		Handler h = handlers.get().poll();
		if (h != null) listening.remove(h);
	}

	static void post(UDSEvent event) {
		for (Handler h : listening) {
			List<Object[]> regs = h.registrations;
			for (int i = 0; i < regs.size(); i++) {
				if (((Class<?>) regs.get(i)[0]).isInstance(event) && regs.get(i)[1] == event.qqSource) {
					h.queue.add(new UDSReceivedEvent(event, i + 1));
					break;
				}
			}
		}
	}
}
