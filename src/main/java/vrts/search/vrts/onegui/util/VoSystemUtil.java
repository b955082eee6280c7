package vrts.search.vrts.onegui.util;

import vrts.ob.gui.utils.OS;

/**
 * Facts about the system the client runs on, shared by all widgets.
 */
public class VoSystemUtil
{
    /* UI styles: 0 on Windows, 1 on the other (Motif-styled) systems */
    private static final int WINDOWS_STYLE = 0;
    private static final int MOTIF_STYLE = 1;

    private static VoSystemUtil systemUtil = null;

    private int uistyle;

    private VoSystemUtil()
    {
	uistyle = OS.isWindows() ? WINDOWS_STYLE : MOTIF_STYLE;
    }

    /**
     *  returns the one instance, made on first use.
     */
    public static synchronized VoSystemUtil getSystemUtil()
    {
	if (systemUtil == null)
	    systemUtil = new VoSystemUtil();
	return systemUtil;
    }

    /**
     *  returns the UI style of this system.
     */
    public int getUIStyle()
    {
	return uistyle;
    }
}
