package vrts.ob.common.event;

import static org.junit.Assert.*;

import java.util.EventListener;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class EventInfrastructureTest {

    @Test
    public void postedEventReachesItsHandlerWithTheLiveListeners() throws Exception {
	final Vector handled = new Vector();
	EventHandler handler = new EventHandler() {
	    public void processEvent(CommonEventObject event, List listeners) {
		synchronized (handled) {
		    handled.add(event.getEventType() + listeners.size());
		    handled.notify();
		}
	    }
	};
	EventListener kept = new EventListener() {};
	EventListener removed = new EventListener() {};
	EventInfrastructure events = EventInfrastructure.getEventInfrastructure();
	events.registerHandler(handler, "test.a");
	events.registerHandler(handler, "test.none");
	events.addEventListener(kept, "test.a");
	events.addEventListener(kept, "test.a");
	events.addEventListener(removed, "test.a");
	events.removeEventListener(removed, "test.a");

	// an event nobody listens to is dropped
	events.postEvent(new CommonEventObject(this, "test.none"));
	events.postEvent(new CommonEventObject(this, "test.a"));
	synchronized (handled) {
	    long end = System.currentTimeMillis() + 5000;
	    while (handled.isEmpty() && System.currentTimeMillis() < end) handled.wait(1000);
	}
	assertEquals("[test.a1]", handled.toString());
	assertNotNull(kept);
    }
}
