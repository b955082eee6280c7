package vrts.ob.ci.dom;

/**
 * Context of a request sent through a database.
 */
public class RequestContext
{
}
