package vrts.ob.ci.dom;

/**
 * A listener that belongs to a client session; containers are kept apart per session id.
 */
public interface ISessionDatabaseListener extends IDatabaseListener
{
    public String getStringId();
}
