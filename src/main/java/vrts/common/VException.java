package vrts.common;

/**
 * Simple base class for exceptions thrown from the VERITAS code
 */

public class VException extends Exception {
    /**
     * @serial
     */
    String	i18nMsg;
    /**
     * @serial
     */
    String	noI18nMsg;

    public VException() {
        super();
    }

    /**
     * Construct a <CODE>VException</CODE> with the specified detail
     * message.
     */
    public VException(String msg){
        super(msg);
        // The detail message is also kept in i18nMsg. The no-argument constructor leaves both
        // i18nMsg and noI18nMsg null.
        this.i18nMsg = msg;
    }
}
