package vrts.ob.ci.dom;

/**
 * A plug-in the manager loads by class name; it registers its classes with the factories on
 * attach and removes them on detach.
 */
public interface IPlugin
{
    public String getName();

    public void attach(DatabaseManager databaseManager);

    public void detach();
}
