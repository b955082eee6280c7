/*
 * Builds the per-user and shared directories that hold downloaded extensions, message catalogs and
 * logs, and publishes their absolute paths through static fields. initializeLocalStore first
 * creates the per-user tree under the user's home. It then asks setExtensionStore for a shared
 * root: the All Users profile on Windows, /var/vx/isis elsewhere. When that returns null, it falls
 * back to the per-user root. Any directory it cannot create ends the process through System.exit
 * after a LocalStoreException is reported. checkUserName reads the same static state and, for a
 * login name holding a reserved character, lets the user pick the extension directory through
 * showDialog, keeping the choice as a user preference.
 */
package vrts.ob.gui.core;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import vrts.common.ui.VTextArea;
import vrts.ob.common.core.integration.LocalStoreException;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.UserPreferenceUtility;
import vrts.ob.gui.utils.XErrorHelper;

/**
 *This class is for getting the environment.
 */
public class LocalStoreEnvironment 
{
	/**
	 * Absolute path of the extensions directory, set by initializeLocalStore and replaced later by
	 * checkUserName or showDialog when a saved or newly chosen download directory applies.
	 */
	public  static String		extensionStoreDir;
	public  static String		msgCatalogStoreDir;
	static  String		logStoreDir;
	public  static String		preferenceStoreDir;
	/**
	 * Cleared just before the process exits when the user home cannot be read or a per-user or
	 * extension directory cannot be made.
	 */
	static  boolean		canWrite;
	public  static boolean		initialized;
	/**
	 * Preference key under which showDialog saves a chosen download directory and from which
	 * checkUserName reads it back.
	 */
	private static final String SPECIAL_DOWNLOAD_DIRECTORY = "Download_Directory";
	/**
	 * Characters that may appear neither in the user name nor in a chosen download directory;
	 * checkUserName and showDialog both test each one with indexOf.
	 */
	private static char[] m_reservedChars = {'!' , '$' , '#' , '%'};
	/**
	 * Input field of the most recent dialog, shared with the browse action so a picked folder can
	 * be written into it; showDialog replaces it on every call.
	 */
	private static JTextField m_dirname;
	/**
	 * Creates the local store directory structure.
	 */
	public  static void initializeLocalStore() 
	{
		String userRoot = ""; 
		// A repeat call leaves the existing directories and static paths as they are.
		if (initialized) 
		{
			Debug.write ("Local store already initialized");
			return;
		}

		// Reading a system property can throw, for example a SecurityException under a security
		// manager; the process then ends with status 3 rather than running without a local store.
		try 
		{
			userRoot =  System.getProperty ("user.home"); 
		} 
		catch (Exception e) 
		{
			canWrite = false;
			Debug.write ("Cannot access permissions");
			Debug.write(e);

			LocalStoreException error = new LocalStoreException(-805437395);
			XErrorHelper.processXError(null, error);
			System.exit(3); 
		}

		File vrtsBusTempRoot = null;
		File vrtsBusRoot = null;

		String os = System.getProperty("os.name");


		// On Windows the per-user tree lives under Application Data in the user home; other
		// systems use a single hidden directory.
		if (os.indexOf("Windows") != -1) 
		{
				File appDataRoot  = new File (userRoot, "Application Data");
				File vrtsRoot = new File(appDataRoot, "Veritas");
				vrtsBusRoot = new File(vrtsRoot, "VRTSBus");
				vrtsBusTempRoot = new File(vrtsBusRoot, "Temp");
			boolean madeDir = false;
			// The chain is checked only when Temp is missing. Each level is made with mkdir rather
			// than mkdirs, so a failure can name the exact directory in the error before the
			// process exits with status 4.
			if (!vrtsBusTempRoot.exists())
			{
				if (!appDataRoot.exists())
				{
					madeDir = appDataRoot.mkdir();
					if (!madeDir) {
						Debug.write ("Cannot create Application Data");
						Vector params = new Vector();
						params.add( "Application Data");
						LocalStoreException error = new LocalStoreException(-805437394, params);
						XErrorHelper.processXError(null, error);
						System.exit(4); 
						return;
					}
				}
				if (!vrtsRoot.exists())
				{
					madeDir = vrtsRoot.mkdir();
					if (!madeDir) {
						Debug.write ("Cannot create Veritas");
						Vector params = new Vector();
						params.add( "Veritas");
						LocalStoreException error = new LocalStoreException( -805437394, params);
						XErrorHelper.processXError(null, error);
						System.exit(4); 
						return;
					}
				}
				if (!vrtsBusRoot.exists())
				{
					madeDir = vrtsBusRoot.mkdir();
					if (!madeDir) 
					{
						Debug.write ("Cannot create VRTSBus");
						Vector params = new Vector();
						params.add( "VRTSBus");
						LocalStoreException error = new LocalStoreException( -805437394   , params);
						XErrorHelper.processXError(null, error);
						System.exit(4); 
						return;
					}	
				}
				if (!vrtsBusTempRoot.exists())
				{
					madeDir = vrtsBusTempRoot.mkdir();
					if (!madeDir) 
					{
						Debug.write ("Cannot create Temp");
						Vector params = new Vector();
						params.add( "Temp");
						LocalStoreException error = new LocalStoreException( -805437394, params);
						XErrorHelper.processXError(null, error);
						System.exit(4); 
						return;
					}	
				}
			}

		} 
		else 
		{
			
			// Here a single directory serves as both the temporary root and the root that later
			// holds preference, so both become home/.VRTSob.
			vrtsBusTempRoot = new File(userRoot, ".VRTSob");
			vrtsBusRoot = vrtsBusTempRoot;
			if (!vrtsBusTempRoot.exists()) 
			{
				boolean madeDir = vrtsBusTempRoot.mkdir();
				if (!madeDir) 
				{
					canWrite = false; 
					Debug.write ("Cannot create .VRTSob");
					Vector params = new Vector();
					params.add( ".VRTSob");
					LocalStoreException error = new LocalStoreException( -805437394, params);
					XErrorHelper.processXError(null, error);
					System.exit(4); 
					return;
				}
			}
		}

		File extensionStore = null;

		// Extensions may go to a shared location; a null result means that location could not be
		// verified or built, and the per-user temp root is used instead.
		File fileCommonTempRoot = setExtensionStore(userRoot);
		/*
		If the common download directory is not created create the
		the extension directory in the users common directory which 
		they will create for these purposes.
		*/
		if(fileCommonTempRoot == null)
		{
			fileCommonTempRoot = vrtsBusTempRoot;
		}
		extensionStore = new File(fileCommonTempRoot, "extensions");

		if (!extensionStore.exists()) 
		{
			boolean madeDir = extensionStore.mkdir();
			if (!madeDir) 
			{
				canWrite = false;
				Debug.write ("Cannot create app directory/extension");
				Vector		params = new Vector();
				params.add( "extensions");
				LocalStoreException error = new LocalStoreException( -805437394, params);
				XErrorHelper.processXError(null, error);
				System.exit(4); 
				return;
			}
		}
		extensionStoreDir = extensionStore.getAbsolutePath();

		// Message catalogs and logs always stay per-user under the temp root, whatever
		// setExtensionStore returned.
		File msgCatalogStore = new File(vrtsBusTempRoot, "msgCatalogs");
		if (!msgCatalogStore.exists()) 
		{
			boolean madeDir = msgCatalogStore.mkdir();
			if (!madeDir) 
			{
				canWrite = false;
				Debug.write ("Cannot create app directory/msgCatalog");
				Vector params = new Vector();
				params.add( "msgCatalogs");
				LocalStoreException error = new LocalStoreException( -805437394, params);
				XErrorHelper.processXError(null, error);
				System.exit(4); 
				return;
			}
		}
		msgCatalogStoreDir = msgCatalogStore.getAbsolutePath();

		File logStore = new File(vrtsBusTempRoot, "log");
		if (!logStore.exists()) 
		{
			boolean madeDir = logStore.mkdir();
			if (!madeDir) 
			{
				canWrite = false;
				Debug.write ("Cannot create app directory/log");
				Vector params = new Vector();
				params.add("log");
				LocalStoreException error = new LocalStoreException(-805437394, params);
				XErrorHelper.processXError(null, error);
				System.exit(4); 
				return;
			}
		}
		logStoreDir = logStore.getAbsolutePath();

		// Only the path is recorded, and the directory is not created here. On Windows it sits
		// beside Temp rather than inside it; elsewhere it is home/.VRTSob/preference.
		File preferenceStore = new File(vrtsBusRoot, "preference");
		preferenceStoreDir = preferenceStore.getAbsolutePath();
		
	} //initializeLocalStore

	/**
	 * Returns the shared extensions root, or null whenever that root cannot be written or built,
	 * leaving the fallback to the caller; unlike initializeLocalStore, it never exits the process.
	 */
	private static File setExtensionStore(String strUserRoot)
	{
		File vrtsBusTempRoot = null;
		File vrtsBusRoot = null;
		String os = System.getProperty("os.name");

	if (os.indexOf("Windows") != -1) 
	{
		/*
		This is windows specific code and This should be typically in the
		All users dir structure and not in the current user dir structure.
		*/
		int lastidx = strUserRoot.lastIndexOf(File.separatorChar);
		StringBuffer  strdir = new StringBuffer(strUserRoot.substring(0,lastidx+1));
		strdir.append("All Users").append(File.separatorChar);
		String strAllUsers = strdir.toString();
		/*
		We should verify whether we have permissions to write in that
		directory. So though the structure is not there we should 
		verify whether we can make the entire directory structure 
		in that user structure. This is necessary because in some of
		the windows Systems, though All Users directory is present so
		can not write in that directory.
		*/
		strdir.append("Application Data");

		File parentdir = new File(strdir.toString()); 
		File tempfile = null;
		try
		{
			Debug.write("parentdir " + strdir.toString());
			// A real file is written as a probe, because an existing folder is not proof that it
			// is writable; deleteOnExit backs up the explicit delete below.
			tempfile = File.createTempFile("isis","txt",parentdir);

			tempfile.deleteOnExit();
			if(!tempfile.canWrite())
			{
				Debug.write("Can not write to the dir " + strdir.toString());
				return null;
			}
			// The tree moves to All Users only after a successful probe; if createTempFile throws,
			// strUserRoot stays the user home and the same tree is built there.
			strUserRoot = strAllUsers;

			tempfile.delete();
		}
		catch(IOException exx)
		{
			//file cannot be created due to IO problems to the parent dir
			Debug.write("All Users dir not writable");
			Debug.write(exx);
			try
			{
				tempfile.delete();
			}
			catch(Exception e)
			{
				Debug.write("Exception while deleting the temporary file");
				Debug.write(e);
				
			}
			//Use the same struct under user home dir
		}
			Debug.write("strUserRoot : " + strUserRoot);
			File appDataRoot  = new File (strUserRoot, "Application Data");
			File vrtsRoot = new File(appDataRoot, "Veritas");
			vrtsBusRoot = new File(vrtsRoot, "VRTSBus");
			vrtsBusTempRoot = new File(vrtsBusRoot, "Temp");
			boolean madeDir = false;
			// Creation goes one level at a time, as in the per-user tree, but each failure returns
			// null instead of exiting.
			if (!vrtsBusTempRoot.exists())
			{
				if (!appDataRoot.exists())
				{
					madeDir = appDataRoot.mkdir();
					if (!madeDir) 
					{
						Debug.write ("Cannot create Application Data in the common download directory structure");
						return null;
					}
				}
				if (!vrtsRoot.exists())
				{
					madeDir = vrtsRoot.mkdir();
					if (!madeDir) 
					{
						Debug.write ("Cannot create Veritas in the common download directory structure");
						return null;
					}
				}
				if (!vrtsBusRoot.exists())
				{
					madeDir = vrtsBusRoot.mkdir();
					if (!madeDir) 
					{
						Debug.write ("Cannot create VRTSBus in the common download directory structure");
						return null;
					}	
				}
				if (!vrtsBusTempRoot.exists())
				{
					madeDir = vrtsBusTempRoot.mkdir();
					if (!madeDir) 
					{
						Debug.write ("Cannot create Temp in the common download directory structure");							return null;
					}	
				}
			}
			return vrtsBusTempRoot;
		}
		else
		{
			// The shared root on non-Windows systems is /var/vx/isis.
			File vardir = new File("/var");
			File vxdir = new File(vardir, "vx");
			File isisdir = new File(vxdir, "isis");
			//check whether the var directory is writable
			if(vardir.exists())
			{
				// The write probe runs only when /var exists; any failure to create or write the
				// probe file returns null.
				File tempfile = null;
				try
				{
					tempfile = File.createTempFile("isis","txt",vardir);

					if(!tempfile.canWrite())
					{
						Debug.write("Can not write to the dir //var ");
						return null;
					}
					tempfile.delete();
				}
				catch(IOException exx)
				{
					Debug.write(exx); 
					Debug.write("Could not create the temporary file in the dir /var ");
					try
					{
						tempfile.delete();
						return null;
					}
					catch(Exception e)
					{
						Debug.write("Exception while deleting the temporary file");
						Debug.write(e);
						return null;
					}
				}
			}

			// If /var is absent, the chain below tries to create it as well, starting from the
			// filesystem root.
			if (!isisdir.exists()) 
			{
				boolean madeDir = false;

				if (!vardir.exists())
				{
					madeDir = vardir.mkdir();
					if (!madeDir) 
					{
						Debug.write ("Cannot create /var in the common download directory structure");
						return null;
					}
				}
				if (!vxdir.exists())
				{
					madeDir = vxdir.mkdir();
					if (!madeDir) 
					{
						Debug.write ("Cannot create Veritas in the common download directory structure");
						return null;
					}
				}
				if (!isisdir.exists())
				{
					madeDir = isisdir.mkdir();
					if (!madeDir) 
					{
						Debug.write ("Cannot create VRTSBus in the common download directory structure");
						return null;
					}	
				}
			}
			return isisdir;
		}
	}

	/**
	 * Scans the user.name property for each reserved character. If a download directory has been
	 * saved, that directory becomes extensionStoreDir. Otherwise the dialog is shown until
	 * showDialog returns true, and the scan stops there.
	 */
	static void checkUserName()
	{
		boolean problemUserName = false;
		String struser = System.getProperty("user.name");
		int size = m_reservedChars.length;
		for(int i=0; i<size; i++)
		{
			int res = struser.indexOf(m_reservedChars[i]);
			if(res >=0)
			{
				String downloaddir = (String)UserPreferenceUtility.getUserPreference(SPECIAL_DOWNLOAD_DIRECTORY);
				if(downloaddir == null)
				{
					problemUserName = true;
					// keep asking until a usable download directory is chosen
					while(!showDialog() == true);
					return;
				}
				extensionStoreDir = downloaddir;
			}
		}
	}

	/**
	 * Shows one modal OK/Cancel prompt. Returns true only when the entered path has no reserved
	 * character and names an existing writable directory; that path then becomes extensionStoreDir
	 * and the saved preference.
	 */
	private static boolean  showDialog() 
	{
		boolean retValue = false;

		PreferenceManager pm = PreferenceManager.getPreferenceManager(); 
		Object[] message = new Object[2];
		JTextArea msgLabel = new VTextArea(I18NUtility.getLocalString("NEWFOLDER_MSG"));
		msgLabel.setRows(3); 
		msgLabel.setEditable(false);	
		msgLabel.setOpaque(false);	
		msgLabel.setFont(pm.getSystemFont());
		msgLabel.setDisabledTextColor(pm.getForegroundColor());
		msgLabel.setBackground(pm.getBackgroundColor());

		message[0] = msgLabel;
		
		// InsetPanel takes left, top, bottom, right, so (3,1,1,2) below means 3 left, 1 top, 1
		// bottom and 2 right.
		JPanel mainpanel = new InsetPanel(2,2,2,2); 
		mainpanel.setLayout(new BorderLayout());	
		JPanel centerpanel = new InsetPanel(3,1,1,2); 
		centerpanel.setLayout(new BorderLayout());	
		JLabel direcLabel = new JLabel(I18NUtility.getLocalString("NEWFOLDER_DIR"));
		direcLabel.setFont(pm.getSystemFont());
		direcLabel.setBackground(pm.getBackgroundColor());
		centerpanel.add(direcLabel,BorderLayout.WEST);
		m_dirname = new JTextField(20);
		// Empty zero-inset panels fill the north and south slots around the field inside this
		// BorderLayout.
		JPanel temppanel = new InsetPanel(0,0,0,0);
		temppanel.setLayout(new BorderLayout());	
		temppanel.add(new InsetPanel(0,0,0,0),BorderLayout.SOUTH);	
		temppanel.add(m_dirname,BorderLayout.CENTER);	
		temppanel.add(new InsetPanel(0,0,0,0),BorderLayout.NORTH);	
		centerpanel.add(temppanel,BorderLayout.CENTER);
		mainpanel.add(centerpanel,BorderLayout.CENTER);
		JButton browse = new JButton (I18NUtility.getLocalString("NEWFOLDER_BROWSE"));
		Action act = new AbstractAction() 
		{
			// A directory-only chooser; only an approved selection overwrites the text field, so
			// cancelling the chooser keeps whatever was typed.
			public void actionPerformed(ActionEvent e) 
			{
				JFileChooser fc = new JFileChooser();
				fc.setApproveButtonText(I18NUtility.getLocalString("NEWFOLDER_OK"));
				fc.setFileSelectionMode(JFileChooser.  DIRECTORIES_ONLY);
				int result = fc.showOpenDialog(Environment.getParentFrame());
				if (result == JFileChooser.APPROVE_OPTION) 
				{
					if(Environment.debug) Debug.write(fc.getSelectedFile().getPath());
					m_dirname.setText(fc.getSelectedFile().getPath());
				}
			} //End of actionPerformed method of the action;
		};
		
		browse.addActionListener(act);
		// Insets of 5 on the left, top and bottom, with none on the right.
		JPanel eastpanel = new InsetPanel(5,5,5,0);
		eastpanel.add(browse); 
		mainpanel.add(eastpanel,BorderLayout.EAST);
		message[1] = mainpanel;

		// With null options, the buttons come from OK_CANCEL_OPTION, and the two-element message
		// array stacks the text area above the input panel.
		int result = JOptionPane.showOptionDialog(Environment.getParentFrame(),
				message,
				I18NUtility.getLocalString("NEWFLDER_TITLE"),
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.ERROR_MESSAGE,
				null,
				null,
				null);
		if(result == JOptionPane.OK_OPTION)
		{
			// Any reserved character in the entered path rejects it at once, before the file
			// system is touched; a path containing # returns false.
			String strDirec = m_dirname.getText();
			int size = m_reservedChars.length;
			boolean problemDir = false;
			for(int i=0; i<size; i++)
			{
				int res = strDirec.indexOf(m_reservedChars[i]);
				if(res >=0)
				{
					problemDir = true;
					break;
				}
			}
			if(problemDir)
			{
				return false;
			}
			// A path that names a plain file or nothing at all fails isDirectory and returns
			// false.
			File direcFile = new File(strDirec);
			if(direcFile.isDirectory() == true)
			{
				// Only a writable directory is applied and saved.
				if(direcFile.canWrite() == true)
				{
					extensionStoreDir = strDirec;
					UserPreferenceUtility.setUserPreference(SPECIAL_DOWNLOAD_DIRECTORY,strDirec);
					retValue = true;
				}
				else
				{
					retValue = false;
				}
			}
			else
			{
				retValue = false;
			}
		}
		else if ((result == JOptionPane.CANCEL_OPTION) || (result == JOptionPane.CLOSED_OPTION))
		{
			// cancelled or closed: shut the application down
			boolean shutdownOk = Controller.getController().shutdown(0);
			// Closing counts as cancelling. Either one requests shutdown, the frame is disposed
			// only if shutdown succeeds, and false is returned in both cases.
			if(shutdownOk)
			{
				Environment.getParentFrame().dispose();
			}
		}
		// retValue starts false, so cancel, close and every rejected entry return false.
		return retValue;
	}
}
/*Class Ends here*/
