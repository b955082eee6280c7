/*
 * Registers listeners in an EventTreeModel on dot-separated event ids with "*" wildcards, then
 * checks which listeners getListenersFor returns. It also checks the static eventMatch against
 * single-token stars, prefixes, case and subtypes. The container m_db is used for its typeIsA
 * answers, in which VRTS_Disk counts as a VRTS_Object.
 */
package vrts.ob.ci.dom.notify;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.ManagerAgentDatabase;

public class EventTreeModelTest
{
    /**
     * A container where VRTS_Disk is a sub type of VRTS_Object.
     */
    private static ManagerAgentDatabase m_db = new ManagerAgentDatabase("localhost")
    {
        public boolean typeIsA(String type, String superType)
        {
            // Every type is itself, and VRTS_Disk is also a VRTS_Object.
            return type.equals(superType) || (type.equals("VRTS_Disk") && superType.equals("VRTS_Object"));
        }
    };

    /**
     * Does nothing; only the listener's identity is compared.
     */
    private static class Listener implements IDatabaseListener
    {
        public void onChange(ChangeNotification notification) {}
        public void onEvent(EventNotification notification) {}
        public void onConnectionBreak(IContainer container) {}
    }

    private static final String CREATED = "event.vrts.dom.object.VRTS_Disk.created";

    @Test
    public void listenersMatchByTokenStarTrailingStarAndSubtype()
    {
        EventTreeModel model = new EventTreeModel(m_db);
        Listener star = new Listener(), trailing = new Listener(), subtype = new Listener();
        Listener all = new Listener(), other = new Listener(), exact = new Listener();
        model.registerListenerFor("event.vrts.dom.object.*.created", star);
        model.registerListenerFor("event.vrts.dom.*", trailing);
        model.registerListenerFor("event.vrts.dom.object.VRTS_Object.created", subtype);
        model.registerListenerFor("*", all);
        model.registerListenerFor("event.vrts.dom.object.VRTS_Disk.deleted", other);
        model.registerListenerFor(CREATED, exact);
        // registered twice along matching paths, still told once
        model.registerListenerFor("event.vrts.*", star);

        // Matching CREATED: star through "*.created", trailing through "dom.*", subtype through
        // VRTS_Object, all through "*", and exact; other wants deleted, so 5 in all.
        Vector listeners = model.getListenersFor(CREATED);
        assertEquals(5, listeners.size());
        assertTrue(listeners.contains(star) && listeners.contains(trailing) && listeners.contains(subtype)
                   && listeners.contains(all) && listeners.contains(exact));
        // The listener on a bare "*" comes last.
        assertEquals(all, listeners.lastElement());

        // Only star, through "event.vrts.*", and all match a misc event; "event.vrts.dom.*" does
        // not.
        Vector misc = model.getListenersFor("event.vrts.misc.connection.break");
        assertEquals(2, misc.size());
        assertTrue(misc.contains(star) && misc.contains(all));

        model.unregisterListenerFor(CREATED, exact);
        model.unregisterListenerFor("event.vrts.dom.*", trailing);
        // Unregistering from a path never used neither throws nor removes all from "*", leaving
        // star, subtype and all.
        model.unregisterListenerFor("event.no.such.path", all);
        assertEquals(3, model.getListenersFor(CREATED).size());
    }

    @Test
    public void eventMatchTakesStarPrefixAndSubtypeOfDomEventsOnly()
    {
        assertTrue(EventTreeModel.eventMatch(m_db, CREATED, "event.vrts.dom.object.*.created"));
        // A pattern that is a shorter prefix matches without a star.
        assertTrue(EventTreeModel.eventMatch(m_db, CREATED, "event.vrts.dom"));
        // Tokens compare without case, and the subtype rule lets VRTS_Disk match VRTS_Object.
        assertTrue(EventTreeModel.eventMatch(m_db, CREATED, "event.vrts.dom.object.VRTS_Object.CREATED"));
        assertFalse(EventTreeModel.eventMatch(m_db, CREATED, "event.vrts.dom.object.VRTS_Object.deleted"));
        // A pattern longer than the event does not match.
        assertFalse(EventTreeModel.eventMatch(m_db, "event.vrts.dom", CREATED));
        // The subtype rule applies only to event.vrts.dom ids, not to the same token position in
        // other ids.
        assertFalse(EventTreeModel.eventMatch(m_db, "event.x.y.z.VRTS_Disk", "event.x.y.z.VRTS_Object"));
        // A null container or a null pattern gives false rather than an exception.
        assertFalse(EventTreeModel.eventMatch(null, CREATED, CREATED));
        assertFalse(EventTreeModel.eventMatch(m_db, CREATED, null));
    }
}
