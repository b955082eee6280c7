/*
 * Thrown by PrefEventFactory when no handler is registered for the requested preference class.
 */
package vrts.common.preferences;

/*
 * PreferenceTypeNotRegisteredException
 */
public class  PreferenceTypeNotRegisteredException extends PreferenceException {
 public PreferenceTypeNotRegisteredException() {
    super();
 }

 public PreferenceTypeNotRegisteredException(String msg) {
    super(msg);
 }
}
