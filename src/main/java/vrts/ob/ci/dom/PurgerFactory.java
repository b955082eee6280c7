package vrts.ob.ci.dom;

/**
 * The classes that purge the object caches; loaded ahead of their first use.
 */
public class PurgerFactory
{
    public static void findAndInitializeClasses()
    {
        try
        {
            Class.forName("vrts.ob.ci.utils.scheduler.CITimer");
        }
        catch(ClassNotFoundException e)
        {
        }
    }
}
