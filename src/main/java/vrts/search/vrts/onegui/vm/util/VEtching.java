package vrts.search.vrts.onegui.vm.util;

import java.io.Serializable;

/**
 * Type-safe enumeration with exactly two instances, OUT and IN. The constructor is private, so
 * instances can be compared by identity.
 */
public class VEtching implements Serializable {

  // Declare the only possible instances of this type-safe enumeration 
  // (class) here.  REMEMBER that the static initializers are executed
  // in the order they are declared in the class!  Put the declaration
  // of the static initializers before the private constructor.
  public static final VEtching OUT = new VEtching();
  public static final VEtching IN = new VEtching();

  // Override toString() so that the symbolic name of the
  // instance is printed.  The visibility of this method is "public"
  // so that it can be accessed by unrelated classes.
  public String toString()
  {
    // Any instance other than OUT prints as IN.
    if(this == VEtching.OUT)
      return getClass().getName() + "=OUT";
    else
      return getClass().getName() + "=IN";
  }

  // Place private constructors here and place all static initializers
  // for the instances of this class BEFORE these constructors.
  private VEtching()
  {
  }
} 
// end of VEtching
