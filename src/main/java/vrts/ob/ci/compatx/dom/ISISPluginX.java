/*
 * Plugs the ISIS compatibility classes into the framework's factories. attach saves the database
 * manager, then registers one connection class with ConnectionFactory, four data-object classes
 * with DOMObjectFactory and two capability-exchange message classes with MessageObjectFactory,
 * each keyed by one of the integer ids below. detach removes the same ids from the same factories,
 * so attach is expected to run first. Both methods log failures through a logger shared by the
 * class and never throw.
 */
package vrts.ob.ci.compatx.dom;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.DOMObjectFactory;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IPlugin;
import vrts.ob.ci.dom.MessageObjectFactory;
import vrts.ob.ci.net.ConnectionFactory;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

public class ISISPluginX implements IPlugin
{
    public static final int ISIS_INPUT_STREAM = 9999;
    public static final int ISIS_OUTPUT_STREAM = 9998;
    public static final int UCL_SOCKET_CONNECTION = 9997;

    /**
     * These ids, with UCL_SOCKET_CONNECTION, are the keys that attach registers and detach
     * unregisters, so both methods have to use the same constant for each class.
     */
    public static final int ACK_PACKET = 9996;
    public static final int UCL_PACKET = 9995;
    public static final int EXCHANGE_CAPABILITIES_REQUEST = 9994;
    public static final int EXCHANGE_CAPABILITIES_RESPONSE = 9993;
    public static final int CAPABILITIES = 9992;
    public static final int PACKET_DATA = 9991;

    private DatabaseManager m_databaseManager;
    /**
     * Static, so attach and detach on any instance share the one logger built once when the class
     * loads.
     */
    private static Logger m_logger;

    static
    {
        CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
    }
    

    /**
     * Get the plugin interface name
     */
    public String getName()
    {
        return "ISISPluginX";
    }

    
    /**
     * Called when the plugin is first attached to the framework
     */
    public void attach(DatabaseManager databaseManager)
    {
        //
        // Save the database manager, register the plugin classes
        //
        m_databaseManager = databaseManager;

        // All registrations share one try block, so an exception from any call skips the ones
        // after it and leaves the earlier ones registered.
        try
        {
            
            //
            // UCL socket connection class
            //
            ConnectionFactory.registerClass(UCL_SOCKET_CONNECTION, "vrts.ob.ci.compatx.net.UCLSocketConnectionX");
        
            //
            // Packet and capabilities objects
            //
            DOMObjectFactory.registerClass(ACK_PACKET,"vrts.ob.ci.compatx.net.AckPacketX");
            DOMObjectFactory.registerClass(UCL_PACKET,"vrts.ob.ci.compatx.net.UCLPacketX");
            DOMObjectFactory.registerClass(CAPABILITIES,"vrts.isis.compatx.dom.CapabilitiesX");
            DOMObjectFactory.registerClass(PACKET_DATA,"vrts.ob.ci.compatx.dom.PacketDataX");

            //
            // Capabilities exchange messages
            //
            MessageObjectFactory.registerClass(EXCHANGE_CAPABILITIES_REQUEST,"vrts.ob.ci.compatx.dom.ExchangeCapabilitiesRequestX");
            MessageObjectFactory.registerClass(EXCHANGE_CAPABILITIES_RESPONSE,"vrts.ob.ci.compatx.dom.ExchangeCapabilitiesResponseX");
            
        }
        catch (Exception e)
        {
            // The failure is only logged at SEVERE; attach still returns normally and the caller
            // is not told that registration stopped part way.
            if (m_logger.isLoggable(Level.SEVERE)) {
                m_logger.log(Level.SEVERE, "ISIS Plugin attach failed.",e);
            }
        }
        
    }
    
    
    /**
     * Called when the plugin is detached from the framework
     */
    public void detach()
    {
        // Unregistration follows the same order as attach; an exception stops the remaining calls,
        // is logged at SEVERE, and is not rethrown.
        try 
        {
            
            //
            // Unregister the UCL Socket connection class 
            //
            ConnectionFactory.unRegisterClass(UCL_SOCKET_CONNECTION);

            //
            // Unregister the datamodel objects 
            //
            DOMObjectFactory.unRegisterClass(ACK_PACKET);
            DOMObjectFactory.unRegisterClass(UCL_PACKET);
            DOMObjectFactory.unRegisterClass(CAPABILITIES);
            DOMObjectFactory.unRegisterClass(PACKET_DATA);
            
            //
            // Unregister the Msg objects 
            //
            MessageObjectFactory.unRegisterClass(EXCHANGE_CAPABILITIES_REQUEST);
            MessageObjectFactory.unRegisterClass(EXCHANGE_CAPABILITIES_RESPONSE);
        }
        catch (Exception e)
        {
            if (m_logger.isLoggable(Level.SEVERE)) {
                m_logger.log(Level.SEVERE, "ISIS Plugin detach failed.",e);
            }
        }

    }
}
