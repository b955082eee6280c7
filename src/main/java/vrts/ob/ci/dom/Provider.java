package vrts.ob.ci.dom;

import vrts.ob.ci.compat30.dom.DBNode;

/**
 * A provider object of the server (type VRTS_Provider): the creator of data objects.
 */
public class Provider extends DBNode
{
}
