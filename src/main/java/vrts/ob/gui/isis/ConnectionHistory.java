package vrts.ob.gui.isis;

/**
 * The hosts connected to since the console started; the skin hands it to ImplicitDisconnect.
 */
public class ConnectionHistory {
}
