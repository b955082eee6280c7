/*
 * Reads a server's capabilities as its superclass does, then also reads its mode number.
 */
package vrts.ob.ci.compat30.dom;

import vrts.ob.ci.dom.Capabilities;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.Uint32;

/**
 * Capabilities of a server that also tells its mode ("ServerMode").
 */
public class Capabilities30 extends Capabilities
{
    private int m_serverMode;

    public void unmarshall(PropertySet propertySet)
    {
        super.unmarshall(propertySet);
        Property mode = propertySet.getProperty("ServerMode");
        // A property set without "ServerMode" gives mode 0 instead of failing.
        m_serverMode = (mode == null) ? 0 : ((Uint32)mode.getValue()).intValue();
    }

    public int getServerMode()
    {
        return m_serverMode;
    }
}
