package vrts.ob.gui.utils;

import java.awt.Toolkit;

/**
 * Settings of the desktop the console runs on.
 */
public class SystemProperties {

    private static SystemProperties m_instance;

    public static SystemProperties getSystemProperties() {
        if (m_instance == null) {
            m_instance = new SystemProperties();
        }
        return m_instance;
    }

    /**
     * True when the Windows high contrast display scheme is on.
     */
    public boolean isHighConstrastFlagSet() {
        Object on = Toolkit.getDefaultToolkit().getDesktopProperty("win.highContrast.on");
        return Boolean.TRUE.equals(on);
    }
}
