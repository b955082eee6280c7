package vrts.search.vrts.util.objects;

import java.lang.reflect.Proxy;

import org.junit.Test;
import static org.junit.Assert.*;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.VxObjID;

public class VISISObjectTest {

    /** an object whose only answer is its id, made anew on each call as the container hands them out */
    private static IData object(final String guid) {
        return (IData) Proxy.newProxyInstance(IData.class.getClassLoader(), new Class[] { IData.class },
            (proxy, method, args) -> new VxObjID(new GUID(guid)));
    }

    @Test
    public void wrappersOfTheSameObjectAreEqual() {
        String id = "{d092496a-1dd1-11b2-be85-080020a6b427}";
        VISISObject a = new VISISObject(object(id));
        VISISObject b = new VISISObject(object(id));
        assertTrue(a.equals(b));
        assertEquals(a.hashCode(), b.hashCode());
        assertFalse(a.equals(new VISISObject(object("{00000000-0000-0000-0000-000000000001}"))));
    }
}
