/*
 * Carries the result of a fetch: data objects, type objects and providers, plus the container id,
 * a result code and a version. The three lists start empty, so every count is zero until a setter
 * replaces a list.
 */
package vrts.ob.ci.dom;

import java.util.HashMap;
import java.util.Vector;

import vrts.ob.ci.lang.dom.GUID;

/**
 * Response to a FetchRequest
 * @see FetchRequest
 */

public class FetchResponse {

    protected int                m_version;
    /**
     * Getters hand out these Vectors themselves, so a caller's changes affect the response.
     */
    private Vector               m_objects = new Vector<>();
    private Vector               m_typeObjects = new Vector<>();
    private Vector               m_providers = new Vector<>();
    private GUID                 m_dbId;
    private int                  m_result;

    public int getObjectCount() {
        return m_objects.size();
    }

    public int getTypeObjectCount() {
        return m_typeObjects.size();
    }

    public int getProviderCount() {
        return m_providers.size();
    }


    public Vector getObjects() {
        return m_objects;
    }


    /**
     * Stores the given Vector by reference without copying it; a null argument would make
     * getObjectCount throw.
     */
    protected void setObjects(Vector objects) {
        m_objects = objects;
    }

    public Vector getTypeObjects() {
        return m_typeObjects;
    }


    protected void setTypeObjects(Vector typeObjects) {
        m_typeObjects = typeObjects;
    }


    public Vector getProviders() {
        return m_providers;
    }

    protected void setProviders(Vector providers) {
        m_providers = providers;
    }


    public HashMap getReparseMap() {
        // Not implemented; always null
        return null;
    }


    public HashMap getObjectMap() {
        // Not implemented; always null
        return null;
    }


    /**
     * Zero until setResult is called.
     */
    public int getResult() {
        return m_result;
    }


    protected void setResult(int result) {
        m_result = result;
    }


    protected void setContainerId(GUID id) {
        m_dbId = id;
    }


    public GUID getContainerId() {
        return m_dbId;
    }

    public void setVersion(int version){
        m_version = version;
    }

    public int getVersion(){
        return m_version;
    }

}
