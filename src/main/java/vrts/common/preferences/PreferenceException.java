/*
 * Checked exception for failures in the preference framework.
 */
package vrts.common.preferences;

/*
 * PreferenceException
 */
public class  PreferenceException extends Exception {
 public PreferenceException() {
    super();
 }

 public PreferenceException(String msg) {
    super(msg);
 }
}
