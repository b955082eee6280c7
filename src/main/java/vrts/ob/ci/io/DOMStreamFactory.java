package vrts.ob.ci.io;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes the DOM streams the connections and the UDP clients read and write.
 */
public class DOMStreamFactory
{
    /**
     * The streams and the property classes they read and write; loaded here ahead of the first
     * packet.
     */
    private static final String[] STREAM_CLASSES = {
        "vrts.ob.ci.io.DOMInputStream", "vrts.ob.ci.io.DOMOutputStream",
        "vrts.ob.ci.dom.Property", "vrts.ob.ci.dom.PropertySet" };

    public static DOMInputStream getDefaultDOMInputStream(InputStream in)
    {
        return new DOMInputStream(in);
    }

    public static DOMOutputStream getDefaultDOMOutputStream(OutputStream out)
    {
        return new DOMOutputStream(out);
    }

    public static void findAndInitializeClasses()
    {
        for(int i = 0; i < STREAM_CLASSES.length; i++)
        {
            try
            {
                Class.forName(STREAM_CLASSES[i]);
            }
            catch(ClassNotFoundException e)
            {
            }
        }
    }
}
