/*
 * Swing action that, after a yes/no confirmation, disconnects the connection chosen by
 * setCurrentServer, announces the disconnect and drops the connection from the active list. The
 * skin constructor copies the skin's field references, so the list and the refresh, rescan and
 * disconnect actions are the same objects the skin holds. The prompt's pane and dialog live in
 * static fields so hideConfirmationDialog can close an open prompt. setCurrentServer has to run
 * first, or actionPerformed does nothing.
 */
package vrts.ob.gui.isis.extension;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.skin.DisconnectAction;
import vrts.ob.gui.isis.ConnectionHistory;
import vrts.ob.gui.isis.ISISSkin;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.isis.RefreshAction;
import vrts.ob.gui.isis.RescanAction;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.XErrorHelper;

public class ImplicitDisconnect extends AbstractAction
{
	private ConnectionHistory  m_history;
	private Vector             m_activeConnections;
	private DisconnectAction   m_disconnectAction;
	private RefreshAction      m_refreshAction;
	private RescanAction       m_rescanAction;
	/**
	 * Connection picked by setCurrentServer; while it is null, actionPerformed returns at once.
	 */
	private IConnectionHandler m_candidate;
	/**
	 * Static, so one prompt is shared by all instances; the fields are set while the prompt is
	 * built and cleared once an answer is handled.
	 */
	private static JOptionPane s_pane;
	private static JDialog     s_dialog;

	public ImplicitDisconnect()
	{
		super(ISISUtility.getLocalString("ACTION.IMPLICITDISCONNECT"));
		putValue( SMALL_ICON, ImageLoader.getImageIcon( getClass(), "VIP_srv_disconnected_16.gif") );
	}

	public ImplicitDisconnect(ISISSkin skin)
	{
		this();

		m_history           = skin.m_history;
		m_activeConnections = skin.m_activeConnections;
		m_disconnectAction  = skin.m_disconnectAction;
		m_refreshAction     = skin.m_refreshAction;
		m_rescanAction      = skin.m_rescanAction;
	}

	/**
	 * A null server clears the candidate. Otherwise the candidate becomes the first active
	 * connection whose first VRTS_SystemGroup equals the server. If nothing matches, the candidate
	 * is cleared.
	 */
	public void setCurrentServer(Object server)
	{
		if(server==null)//catching NPE
		{
			m_candidate=null;
			return;
		}
		
		m_candidate=null;
		int items = m_activeConnections.size();
		IData systemNode;

		for(int count = 0; count < items; count++)
		{
			IConnectionHandler ich;

			ich = (IConnectionHandler)m_activeConnections.elementAt(count);

			/* get the system nodes */
			systemNode = null;

			try
			{
				Vector systemNodes = ich.getContainer().getObjects("VRTS_SystemGroup");
				// Only the first system group of each connection is compared. An empty result
				// makes elementAt throw, and the generic catch logs that before the loop moves on.
				systemNode = (IData)systemNodes.elementAt(0);
			}catch (XError error) { //ignore the error
			}catch (Exception e) {
				Debug.write(e); 
			}

			if(systemNode != null && systemNode.equals(server)){
				m_candidate = ich;
				break;
			}
		}
		
	}

	public void actionPerformed(ActionEvent e)
	{
		if(m_candidate==null)
			return;
		
		String serverToDisconnect= DatabaseUtility.getDisplayName( m_candidate );
		// The name is wrapped before it goes into the localized warning: host1 becomes ' host1'
		// with a leading space.
		serverToDisconnect = new StringBuffer().append(" ' ").append(serverToDisconnect).append("'").toString();

		Object [] argument=new Object[1];
		argument[0]=serverToDisconnect;
		String warning=MessageFormat.format(ISISUtility.getLocalString("WARNING.IMPLICITDISCONNECT"),argument);

		// The prompt is parented to the active frame, falling back to the main frame.
		JFrame frame=(JFrame)FrameManager.getInstance().getActiveFrame();
		if(frame == null)
			frame = (JFrame)FrameManager.getInstance().getMainFrame();

		s_pane=new JOptionPane();
		s_pane.setMessage(warning);
		s_pane.setOptionType(JOptionPane.YES_NO_OPTION);
		s_pane.setMessageType(JOptionPane.QUESTION_MESSAGE);

		s_dialog=s_pane.createDialog(frame,ISISUtility.getLocalString("TITLE.DELETE_CATEGORY1"));
		// The dialog is modal, so show blocks until the user answers or the dialog is hidden.
		s_dialog.setModal(true);
		s_dialog.show();

		Object value=s_pane.getValue();
		// A missing button value, as after closing the window or hiding it through
		// hideConfirmationDialog, counts as a refusal.
		if((value==null)||( value instanceof String))
		{
			s_pane = null;
			s_dialog = null;
			return;
		}
		
		int selOption=((Integer)s_pane.getValue()).intValue();

		if(selOption==JOptionPane.NO_OPTION)
		{
			s_pane=null;
			s_dialog=null;
		}
		else if(selOption==JOptionPane.YES_OPTION)
		{
			try
			{
				s_pane=null;
				s_dialog=null;

				// Order matters: the disconnected event and the list removal happen only after
				// disconnect succeeds; if it throws, the connection stays in the list.
				m_candidate.disconnect();

				IData []nodes= m_candidate.getInitialDataNodes();

				EventHelper.fireContainerDisconnected(this,
					m_candidate.getContainer(), nodes, m_candidate);
				m_activeConnections.removeElement( m_candidate);
				//check if anymore connections exists or not
				if(m_activeConnections.size() == 0){
					m_refreshAction.setEnabled(false);
					m_rescanAction.setEnabled(false);
					m_disconnectAction.setEnabled(false);
				}
			}
			catch(XError exp)
			{
				XErrorHelper.processXError(ISISUtility.getLocalString("ERRMSG.IMPLICITDISCONNECT1"),exp);
			}
			catch( Exception exp)
			{
				if( Environment.debug){
					Debug.write("Error disconnecting");
				}
				Debug.write(exp);
			}
		}
		else
		{
			// Any other option value, such as the closed option, just clears the prompt.
			s_dialog=null;
			s_pane=null;
		}
	}

   /**
    * Hiding the modal dialog returns control to actionPerformed, which finds no chosen option and
    * treats it as a refusal.
    */
   public static void hideConfirmationDialog(){
      if(s_dialog!=null)
      	s_dialog.setVisible(false);
   }
}
