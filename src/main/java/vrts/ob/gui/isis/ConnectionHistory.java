package vrts.ob.gui.isis;

/**
 * The console's connection history, declared here only: the skin hands it to ImplicitDisconnect.
 */
public class ConnectionHistory {
}
