package vrts.ob.common.profiles;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.common.preferences.ApplicationPreference;

/**
 * 	This class manages the various Wallet objects. It hosts the current 
 * 	wallet object. The wallets are identified by their WalletName attribute. 
 * 	Using the WalletName and password a wallet object is fetched
 * 	This is a singleton class.
 */
public class WalletManager 
{
	
	/** ID for the VEA Common APplication Preferences */
	public static final String VEACOMMON_APP_PREF = "veaCommon";
	/** Session ID for the VEA Calling GUIs */
	public static final String VEA_OBGUI_SESSIONID = "VEA_OBGUI_SESSIONID";
	/** Session ID for the System Wallet */
	public static final String SYSTEMWALLET_SESSIONID = "VEA_SYSTEM_WALLET";
	/** static WalletManager instance */
	private static WalletManager	m_WalletManager;
	private static final String WALLET_FILE = "walletinfo.vea";

	/** Wallet Collection */
	Hashtable m_WalletCollection = new Hashtable();

	Hashtable m_WalletFiles = new Hashtable();

	/**Current Loaded Wallet used by the JAVAGUI */
	Wallet m_CurrentWallet ;
	/** All the sessionwise loaded wallets */
	HashMap m_sessionWalletMap = new HashMap();
	//Default Wallet Name
	private String m_defaultWalletName = null;
		//Direcotry in which the preferences are stored.
	private String m_prefDirectory;
	/** Logger */
	private transient  Logger m_logger = null;
	/**
 	*private constructor.
 	*/
 	private WalletManager()
	{
		//read up the walletinfo.vea file and alll the wallet names.
		String userRoot = "";
		File vrtsBusRoot = null;
		File prefDir = null;
		boolean result=false;
		
		m_WalletFiles = new Hashtable();
		
		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils");
		
		try {
			userRoot = System.getProperty("user.home");
		} catch(Exception e) {
			m_logger.log(Level.SEVERE, "Cannot access permissions", e );
		}
		
		String osname = System.getProperty("os.name");
		if (osname.indexOf("Windows") != -1) {
			File appDataRoot = new File(userRoot, "Application Data");
			if ( !appDataRoot.exists() ) {
				result = appDataRoot.mkdir();
				if (result == false) {
					m_logger.log(Level.SEVERE, "Cannot create "+"Application Data");
				}
			}
			
			File vrtsRoot = new File(appDataRoot, "Veritas");
			if ( !vrtsRoot.exists() ) {
				result = vrtsRoot.mkdir();
				if (result == false) {
					m_logger.log(Level.SEVERE, "Cannot create "+"VERITAS");
				}
			}
			
			vrtsBusRoot = new File(vrtsRoot, "VRTSBus");
			if ( !vrtsBusRoot.exists() ) {
				result = vrtsBusRoot.mkdir();
				if (result == false) {
					m_logger.log(Level.SEVERE, "Cannot create "+"VRTSBus");
				}
			}
		} else {
			vrtsBusRoot = new File(userRoot, ".VRTSob");
			if ( !vrtsBusRoot.exists() ) {
				result = vrtsBusRoot.mkdir();
				if (result == false) {
					m_logger.log(Level.SEVERE, "Cannot create "+".VRTSob");
				}
			}
		}
	
		prefDir = new File(vrtsBusRoot, "wallets");
		if ( !prefDir.exists() ) {
				result = prefDir.mkdir();
				if (result == false) {
					m_logger.log(Level.SEVERE, "Cannot create "+"preference directory");
				}
		}
		m_prefDirectory = prefDir.getAbsolutePath();
		

		try {
				File file = new File(m_prefDirectory, WALLET_FILE);
				BufferedInputStream bufferedInput = new BufferedInputStream(new FileInputStream(file));
				ObjectInputStream objectInput = new ObjectInputStream(bufferedInput);
				m_WalletFiles = (Hashtable) objectInput.readObject();
				bufferedInput.close();
		} catch(FileNotFoundException fnf) {
				m_logger.log(Level.SEVERE,"Couldn't not read the wallet index file "+WALLET_FILE+" ",fnf);
		} catch(ClassNotFoundException fnf) {
				m_logger.log(Level.SEVERE,"Couldn't not read the wallet index file "+WALLET_FILE+" ",fnf);
		} catch(IOException ioe) {
				m_logger.log(Level.SEVERE,"Couldn't not read the wallet index file "+WALLET_FILE+" ",ioe);
		}

		//Get the system wallet, if it contains Profiles, get the profiles ApplicationPreference
		//		from it, read "DefaultWalletName" from it

		Wallet wallet = _getSystemWallet();
		if(wallet.containsApplicationPreference("Profiles"))  {
			ApplicationPreference appPref = wallet.getApplicationPreference("Profiles");
			m_defaultWalletName = (String) appPref.getPreference("DefaultWalletName");
		} 
 	}

 	/**
 	* Static method to get the WalletManager instance.
 	*/
 	public  static WalletManager getWalletManager()
	{
		if(m_WalletManager == null) m_WalletManager = new WalletManager();

 		return m_WalletManager;
 	}

 	/**
 	* Get the Current Wallet
 	*/
 	public Wallet   getCurrentWallet() {
		return m_CurrentWallet;
	}
	/* Get the wallet loaded for the sessionID
	@param String sessionID, in case of javagui will be VEA_OBGUI_SESSIONID
	*/
	public Wallet getLoadedWallet(String sessionID) {
		Wallet w = null;
		w = (Wallet) m_sessionWalletMap.get(sessionID);
		return w;
	}
	/*
	Returns the default wallet name, "" if none is set
	*/
	public  String getDefaultWalletName() {
		if(m_defaultWalletName == null)
			m_defaultWalletName = "";
		return m_defaultWalletName;

	}
	public boolean isValidWalletName(String walletName){
		return m_WalletFiles.containsKey(walletName);
	}
	public Enumeration getWalletNames()
	{
	    Enumeration enumeration = m_WalletFiles.keys();
	    return enumeration;
	}
	/***
	* creates veaWallet as the default Wallet
		SystemWallet  as System Wallet
	*/
	public void _createDefaultWallets() {
      String defaultWalletName = "veaWallet";
      String defaultWalletPasswd = "veaWallet123";
      String defaultWalletForSystem = "SystemWallet";
      String passwdForSystemWallet = "System";
      loadWallet(defaultWalletName, defaultWalletPasswd, true, true, VEA_OBGUI_SESSIONID);
      loadWallet(defaultWalletForSystem, passwdForSystemWallet, true, false, SYSTEMWALLET_SESSIONID);
	  saveWalletInfo();
      _setDefaultWalletName(defaultWalletName);
	}

	//Returns System Wallet...
	public  Wallet _getSystemWallet(){
			Wallet wallet =(Wallet) m_WalletCollection.get("SystemWallet");
			//wallet is null ( means ob is running for the first time)
			if( null == wallet) {
				loadWallet("SystemWallet", "System", true, false,SYSTEMWALLET_SESSIONID);
				
				wallet =(Wallet) m_WalletCollection.get("SystemWallet");

				m_logger.log(java.util.logging.Level.INFO, "Created System Wallet");
			} 
			//default SystemWallet aka Pwd is "System"
			wallet.validatePassword("System");
			
			return wallet; 
	}

	// WalletName can be "" for no walletname handling.
	public void _setDefaultWalletName(String walletName){
			if(	!isValidWalletName(walletName) && (walletName.length()!=0)){
				m_logger.log(Level.WARNING, "_setDefaultWalletName() was passed an invalid wallet name");
				return ;
			}
			m_defaultWalletName = walletName;

			Wallet systemWallet = _getSystemWallet();
			ApplicationPreference appPref= systemWallet.getApplicationPreference("Profiles");
			appPref.setPreference("DefaultWalletName",walletName);
	}

	public boolean changePassword(String walletName,  String oldPassword, String newPassword) {
		Object o = m_WalletCollection.get(walletName);
		boolean b=false;
		if(o == null) {
			b=loadWallet(walletName, oldPassword,false, false, VEA_OBGUI_SESSIONID);
			if(!b) {
				m_logger.log(java.util.logging.Level.SEVERE, "Wallet doesn't exist or Could not load the wallet");
				return false;
			}
			o = m_WalletCollection.get(walletName);
 		}

		if(!(o instanceof Wallet)) return false;
		
		Wallet wallet = (DefaultWallet) o;
		boolean done = wallet.changePassword(oldPassword, newPassword);
 		if(done) done = saveWalletInfo();
		return done;
	}

	public boolean deleteWallet(String walletName, String password) {
		Wallet wallet =(Wallet) m_WalletCollection.get(walletName);
		if(wallet == null) {
			if(!loadWallet(walletName, password, false, false, VEA_OBGUI_SESSIONID)) return false;
			wallet =(Wallet) m_WalletCollection.get(walletName);
		}
		boolean passed = wallet.validatePassword(password) ;
		
		if(!passed) {
			m_logger.log(Level.WARNING,"deleteWallet() : Password validation failed");
			return false;
		}
		//if the password's correct, look up the wallet's file name and delete the file
		
		File deletionFile = new File(m_prefDirectory, (String)m_WalletFiles.get(walletName));
		boolean deleteResult = true;
		try {
			deleteResult = deletionFile.delete();
			if(deleteResult == false) return false;
		} catch(Exception e) {
			return false;
		}
		if (deleteResult) {
			m_WalletFiles.remove(walletName);
			m_WalletCollection.remove(walletName);
			return saveWalletInfo();
		} else {
				return false;
				//Not able to delete the wallet
		}
	}

	public boolean loadWallet(String walletName,String password,boolean bCreateWallet) {
		if(bCreateWallet) 
			return loadWallet(walletName, password, bCreateWallet , true,WalletManager.VEA_OBGUI_SESSIONID);
		else 
			return loadWallet(walletName, password, bCreateWallet , false,WalletManager.VEA_OBGUI_SESSIONID);
	}
	public boolean loadWallet(String walletName,String password,boolean bCreateWallet, String sessionId) {
		if(bCreateWallet) 
			return loadWallet(walletName, password, bCreateWallet , true,sessionId);
		else 
			return loadWallet(walletName, password, bCreateWallet , false,sessionId);
	}
	public boolean loadWallet(String walletName,String password,boolean bCreateWallet,boolean bSetDefault,String sessionID)
	{

		Wallet w = null;
		boolean bException = false;
		String wName=null;
		//Get the pointer to Wallet Object from the Hashtable with WalletName as the key
		w = (Wallet) m_WalletCollection.get(walletName);

		//If there is no wallet in the hashtable, we may
		//	1. Create a wallet if no file
		//	exists with the passed parameter
		//	2.Unmarshel the Wallet from the file with wallet
		//	name passed

		//2. check from all the Wallet files whether a file exists with WalletName
		//		and if so unmarshel the wallet Object

		if(w == null) {
			try {
					Enumeration enumeration = m_WalletFiles.keys();
					while(enumeration.hasMoreElements()) {
							wName =  (String)enumeration.nextElement();
							if(wName.equals(walletName)) {
									String walletFileName = (String)m_WalletFiles.get(walletName);
									File walletFile = new File(m_prefDirectory, walletFileName);
									BufferedInputStream buffInput = new BufferedInputStream(new FileInputStream(walletFile));
									ObjectInputStream objInput = new ObjectInputStream(buffInput);
									w = (DefaultWallet) objInput.readObject();
									//Add the Wallet Object to the hash table
					        m_WalletCollection.put(w.getWalletName(), w);
									buffInput.close();
									break;
							}
					}
			}
			catch(FileNotFoundException fnf) {
					m_logger.log(java.util.logging.Level.SEVERE,"Loading of Wallet "+walletName+" failed : ", fnf);
					bException = true;
			}
			catch(ClassNotFoundException fnf) {
					m_logger.log(java.util.logging.Level.SEVERE,"Loading of Wallet "+walletName+" failed : ", fnf);
					bException = true;
			}
			catch(IOException ioe) {
					m_logger.log(java.util.logging.Level.SEVERE,"Loading of Wallet "+walletName+" failed : ", ioe);
					bException = true;
			}
	}

	//1. Create a wallet if no file exists with the passed parameter
	
	if(((w  == null)||(bException)) && bCreateWallet) {
		w = new DefaultWallet(walletName, password);

		/* Add the new wallet to the collection*/
		addWallet(w);
		String walletFileName = w.getWalletName()+ ".wallet";
		/** If a new Wallet that is established, that has to be
			added to WalletFiles */

		m_WalletFiles.put(w.getWalletName(), walletFileName);

		
		if(bSetDefault )  {
			m_CurrentWallet = w;
			m_sessionWalletMap.put(sessionID, w);
		}
		saveWalletInfo();		
	}

	if((w == null) && (!bCreateWallet)) {
		m_logger.log(java.util.logging.Level.INFO,"Trying to load Wallet which does not exist and bCreate flag is false");
		return false;
	}

	if((w != null) && (w.validatePassword(password))) {
		if(bSetDefault) {
			m_CurrentWallet = w;
			m_sessionWalletMap.put(sessionID, w);
		}
		
		return true;
	} else {
		m_logger.log(java.util.logging.Level.INFO,"Trying to load wallet with a invalid password");
		return false;
	}
	}
	
	public boolean unLoadWallet(String sessionId) { 
		Wallet w = (Wallet)m_sessionWalletMap.remove(sessionId);
		if( w == null) {
			return  false;
		}
		return true;
	}
	
	public boolean saveWalletInfo() {
		Object obj = null;
		try {
			File walletFile = new File(m_prefDirectory, WALLET_FILE);
			BufferedOutputStream buffOutput = new BufferedOutputStream(new FileOutputStream(walletFile));
			ObjectOutputStream objOutput = new ObjectOutputStream(buffOutput);
			objOutput.writeObject(m_WalletFiles);
			objOutput.close();
			buffOutput.close();

			String s;

			Enumeration enumeration = m_WalletCollection.keys();
			while( enumeration.hasMoreElements() ) {
				s = (String)enumeration.nextElement();
				//do cast into WalletName as key
				Wallet wallet =(Wallet)m_WalletCollection.get(s);
				//get the fileName from walletName Key
				
				String walletFileName = (String)m_WalletFiles.get(s);
				
				File sFile = new File(m_prefDirectory, walletFileName);
				
				BufferedOutputStream bufferedOutput =  new BufferedOutputStream(new FileOutputStream(sFile));
				ObjectOutputStream objectOutput = new ObjectOutputStream(bufferedOutput);
				objectOutput.writeObject(wallet);
				objectOutput.close();
			}
		} catch(IOException ioe) {
				m_logger.log(java.util.logging.Level.SEVERE, "Error while saveWalletInfo : ", ioe);
				return false;
		}
		return true;
	}

	public String toString() {
		StringBuffer strBuffer = new StringBuffer(1000);
		Enumeration enumeration = m_WalletCollection.elements();
		while( enumeration.hasMoreElements() ) {
			Wallet w = (Wallet)enumeration.nextElement();
			strBuffer.append(w);
		}
		return strBuffer.toString();
	}
	private void addWallet(Wallet w) {
		//put the wallet into the hash table with key = WalletName
		m_WalletCollection.put(w.getWalletName(), w);
	}

}
