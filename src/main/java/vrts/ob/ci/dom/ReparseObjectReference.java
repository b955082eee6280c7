package vrts.ob.ci.dom;

import vrts.ob.ci.lang.dom.VxObjID;

/**
 * An object of one database that stands for an object held by another database.
 */
public class ReparseObjectReference
{
    /**
     * Drops the referring object from the cache of the database that holds it.
     */
    public void deleteReference(Database database, VxObjID objectId)
    {
        database.m_repository.removeObject(objectId);
    }
}
