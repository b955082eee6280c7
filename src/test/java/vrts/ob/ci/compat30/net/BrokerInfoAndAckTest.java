/*
 * Tests two network packets. AckPacket writes one boolean for its result and nothing when built
 * without one. AuthenticationBrokerInfo reads broker entries from a decoded property set,
 * lower-cases broker and friendly names, and matches credentials by friendly name. A set without a
 * port is refused and leaves no entries.
 */
package vrts.ob.ci.compat30.net;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.DomainInfo;

public class BrokerInfoAndAckTest
{
    /**
     * Builds the set as the server sends it: written to a DOMOutputStream and read back into a new
     * PropertySet, so the test sees decoded values. When withPort is false the Port entry is left
     * out.
     */
    private static PropertySet brokerSet(boolean withPort) throws Exception
    {
        PropertySet set = new PropertySet();
        set.insert("DomainName", new UnicodeString("Lab.Example"), 0L);
        set.insert("DomainType", new UnicodeString("unixpwd"), 0L);
        set.insert("BrokerName", new SimpleString("Broker1"), 0L);
        if(withPort)
            set.insert("Port", new Uint32(2821), 0L);
        set.insert("FriendlyName", new UnicodeString("LabDomain"), 0L);
        // as it comes from the server
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DOMOutputStream os = new DOMOutputStream(bytes);
        set.toOutputStream(os);
        os.flush();
        PropertySet received = new PropertySet();
        received.fromInputStream(new DOMInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        return received;
    }

    /**
     * Backed by a Hashtable, so getValue returns null for a key never set, and setValue lets the
     * code under test write entries such as DOMAIN.
     */
    private static class Credentials extends Hashtable implements IAuthorisable
    {
        public String getUserName() { return "root"; }
        public String getPasswd() { return "secret"; }
        public Object getValue(String key) { return get(key); }
        public void setValue(String key, Object value) { put(key, value); }
    }

    @Test
    public void ackPacketWritesItsResult() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new AckPacket(true).toOutputStream(new DOMOutputStream(bytes));
        new AckPacket(false).toOutputStream(new DOMOutputStream(bytes));
        new AckPacket().toOutputStream(new DOMOutputStream(bytes));
        DOMInputStream in = new DOMInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertTrue(in.readBool().booleanValue());
        assertFalse(in.readBool().booleanValue());
        // The packet built without a result wrote nothing, so the stream is empty after the two
        // booleans.
        assertEquals(0, in.available());
    }

    @Test
    public void brokerInfoIsUnmarshalledAndMatchesTheDomain() throws Exception
    {
        AuthenticationBrokerInfo info = new AuthenticationBrokerInfo();
        info.unmarshall(brokerSet(true));

        // The upper-case lookup finds the entry stored for friendly name LabDomain; the broker
        // name comes back lower-cased while the domain name keeps its case.
        BrokerInfo broker = info.getBrokerInfo("LABDOMAIN");
        assertEquals("Lab.Example", broker.getDomainName());
        assertEquals("broker1", broker.getBrokerName());
        assertEquals(2821, broker.getPort());
        Vector list = info.getBrokerInfoList();
        assertEquals(1, list.size());
        assertEquals("labdomain", ((DomainInfo)list.elementAt(0)).getFriendlyName());

        Credentials credentials = new Credentials();
        // Credentials with no FriendlyName, or with a different one, do not match and get no
        // DOMAIN; a matching friendly name copies the broker's domain name into them under DOMAIN.
        assertFalse(info.isDomainMatch(credentials));
        credentials.setValue("FriendlyName", "Other");
        assertFalse(info.isDomainMatch(credentials));
        assertNull(credentials.getValue("DOMAIN"));
        credentials.setValue("FriendlyName", "LabDomain");
        assertTrue(info.isDomainMatch(credentials));
        assertEquals("Lab.Example", credentials.getValue("DOMAIN"));
    }

    @Test
    public void brokerInfoWithoutPortIsRefused() throws Exception
    {
        AuthenticationBrokerInfo info = new AuthenticationBrokerInfo();
        try
        {
            info.unmarshall(brokerSet(false));
            fail("unmarshalled without a port");
        }
        catch(DataMarshallException e)
        {
        }
        // The failed unmarshall leaves no partial entry behind.
        assertNull(info.getBrokerInfo("labdomain"));
        assertTrue(info.getBrokerInfoList().isEmpty());
    }
}
