package vrts.common;

/**
 * Simple base class for exceptions thrown from the VERITAS code
 */

public class VRuntimeException extends RuntimeException {
    /**
     * @serial
     */
    String	i18nMsg;
    /**
     * @serial
     */
    String	noI18nMsg;

    public VRuntimeException() {
        super();
    }

    /**
     * Construct a <CODE>VRuntimeException</CODE> with the specified detail
     * message.
     */
    public VRuntimeException(String msg){
        super(msg);
        // This is the unchecked variant. The detail message is also kept in i18nMsg, and the
        // no-argument constructor leaves both fields null.
        this.i18nMsg = msg;
    }
}
