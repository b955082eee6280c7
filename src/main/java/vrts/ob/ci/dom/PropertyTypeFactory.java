package vrts.ob.ci.dom;

/**
 * The value classes of the property types; loaded ahead of the first packet.
 */
public class PropertyTypeFactory
{
    private static final String[] TYPE_CLASSES = {
        "vrts.ob.ci.lang.dom.Bool", "vrts.ob.ci.lang.dom.Uint32", "vrts.ob.ci.lang.dom.SimpleString",
        "vrts.ob.ci.lang.dom.UnicodeString", "vrts.ob.ci.lang.dom.GUID", "vrts.ob.ci.lang.dom.VxObjID" };

    public static void findAndInitializeClasses()
    {
        for(int i = 0; i < TYPE_CLASSES.length; i++)
        {
            try
            {
                Class.forName(TYPE_CLASSES[i]);
            }
            catch(ClassNotFoundException e)
            {
            }
        }
    }
}
