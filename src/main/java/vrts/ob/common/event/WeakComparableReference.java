package vrts.ob.common.event;

import java.lang.ref.WeakReference;

/**
 * this is a simple weak reference that knows how to compare itself
 * to another object, according a comparison of the referenced object
 * 
 */
public class WeakComparableReference extends WeakReference {
    
    /**
     * constructor
     */
    public WeakComparableReference(Object referent) {
       super(referent);        
    }


    /**
     * comparison based on the referenced instance
     */
    public boolean equals(Object obj) {
        // Equal when both referents are equal. An object that is not a WeakReference, or a cleared
        // referent, leads to an exception and gives false.
        try {
           if (this == obj) return true;
           
           WeakReference wr = (WeakReference) obj;
           return wr.get().equals(get());
        } catch (Exception e) {
            return false;
        }
        
    }
   

}
