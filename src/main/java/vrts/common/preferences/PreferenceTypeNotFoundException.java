/*
 * Subclass of PreferenceException signalling that a preference type could not be found.
 */
package vrts.common.preferences;

/*
 * PreferenceTypeNotFoundException
 */
public class  PreferenceTypeNotFoundException extends PreferenceException {
 public PreferenceTypeNotFoundException() {
    super();
 }

 public PreferenceTypeNotFoundException(String msg) {
    super(msg);
 }
}
