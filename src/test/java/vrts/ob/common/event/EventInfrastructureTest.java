/*
 * Checks that EventInfrastructure hands each posted event to the handler registered for its type,
 * along with the listeners registered for that type at that moment. Handlers are called on another
 * thread, so the tests wait on the shared Vector that recorder's handler fills and notifies. The
 * infrastructure is a shared instance, so each test uses its own event types.
 */
package vrts.ob.common.event;

import static org.junit.Assert.*;

import java.util.EventListener;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class EventInfrastructureTest {

    /** A handler that records each event's type and number of listeners. */
    private static EventHandler recorder(final Vector handled) {
	// Each entry is the event type followed by the listener count, for example "test.a1". notify
	// wakes the test thread waiting on the same Vector.
	return new EventHandler() {
	    public void processEvent(CommonEventObject event, List listeners) {
		synchronized (handled) {
		    handled.add(event.getEventType() + listeners.size());
		    handled.notify();
		}
	    }
	};
    }

    @Test
    public void postedEventReachesItsHandlerWithTheLiveListeners() throws Exception {
	Vector handled = new Vector();
	EventHandler handler = recorder(handled);
	EventListener kept = new EventListener() {};
	EventListener removed = new EventListener() {};
	EventInfrastructure events = EventInfrastructure.getEventInfrastructure();
	events.registerHandler(handler, "test.a");
	events.registerHandler(handler, "test.none");
	events.addEventListener(kept, "test.a");
	// Adding the same listener twice still counts once, and the removed listener is gone, so
	// "test.a" has one listener.
	events.addEventListener(kept, "test.a");
	events.addEventListener(removed, "test.a");
	events.removeEventListener(removed, "test.a");

	// an event nobody listens to is dropped
	events.postEvent(new CommonEventObject(this, "test.none"));
	events.postEvent(new CommonEventObject(this, "test.a"));
	// Waits up to five seconds, in one-second steps, for the first recorded event.
	synchronized (handled) {
	    long end = System.currentTimeMillis() + 5000;
	    while (handled.isEmpty() && System.currentTimeMillis() < end) handled.wait(1000);
	}
	// Only "test.a" is recorded. "test.none" has a handler but no listener, so it was never
	// handled.
	assertEquals("[test.a1]", handled.toString());
	// Using kept after the wait keeps the listener referenced until the event has been handled.
	assertNotNull(kept);
    }

    @Test
    public void dispatcherOutlivesEventsWithoutHandlerAndListenerChanges() throws Exception {
	Vector handled = new Vector();
	EventHandler handler = recorder(handled);
	EventListener kept = new EventListener() {};
	final EventInfrastructure events = EventInfrastructure.getEventInfrastructure();
	events.registerHandler(handler, "test.busy");
	events.registerHandler(handler, "test.last");
	events.addEventListener(kept, "test.nohandler");
	events.addEventListener(kept, "test.busy");
	events.addEventListener(kept, "test.last");
	// listeners but no handler
	events.postEvent(new CommonEventObject(this, "test.nohandler"));
	// listeners come and go while events of their type are dispatched
	Thread changer = new Thread() {
	    public void run() {
		while (!isInterrupted()) {
		    EventListener passing = new EventListener() {};
		    events.addEventListener(passing, "test.busy");
		    events.removeEventListener(passing, "test.busy");
		}
	    }
	};
	changer.start();
	// Fifty thousand events queue up behind the one without a handler.
	for (int i = 0; i < 50000; i++) events.postEvent(new CommonEventObject(this, "test.busy"));
	events.postEvent(new CommonEventObject(this, "test.last"));
	synchronized (handled) {
	    long end = System.currentTimeMillis() + 10000;
	    while (!handled.contains("test.last1") && System.currentTimeMillis() < end) handled.wait(1000);
	}
	changer.interrupt();
	changer.join();
	assertTrue(handled.contains("test.last1"));
	// 50000 busy events plus "test.last" give 50001 entries, which shows that the event without a
	// handler recorded nothing and stopped nothing.
	assertEquals(50001, handled.size());
	assertNotNull(kept);
    }
}
