/*
 * Holds the logging settings for the connection interface in a single shared instance, created on
 * the first getInstance call. The settings are one HandlerInfo each for file, console and memory
 * output, plus one for the handler that receives memory output. setLogParams fills the file or
 * memory-target settings using paths from getLogFilePath, while logToConsole and logToMemory fill
 * their own. For each kind, the first call with a level other than OFF fixes the settings and
 * later calls leave them as they are.
 */
package vrts.ob.ci.utils;

import java.io.File;
import java.util.logging.Level;

import vrts.ob.ci.utils.logging.HandlerInfo;
import vrts.ob.ci.utils.logging.ILogPreferences;

/**
 * This is the implemetation of Preferences for Connection Interface logging
 *
 */

public class CILogPreferences implements ILogPreferences
{
	HandlerInfo m_hFileInfo=null;
	HandlerInfo m_hConsoleInfo=null;
	HandlerInfo m_hMemoryInfo=null;
	private static CILogPreferences m_Instance = null;
	/**
	 * Sizes are chosen in setLogParams: Level.FINE gets DETAILED_LOG_FILE_SIZE, and every other
	 * level gets DEFAULT_FILE_SIZE.
	 */
	public static final int DEFAULT_FILE_SIZE=5000;
	public static final int DETAILED_LOG_FILE_SIZE=50000;
	public static final int MEMORY_BUFFER_SIZE = 25;
	HandlerInfo m_hMemoryTargetHandlerInfo = null;


	public static CILogPreferences getInstance()
	{
		if (m_Instance == null)
		{
			m_Instance = new CILogPreferences();			
		}
		return m_Instance;
	}
	
	public  HandlerInfo getFileHandlerInfo()
	{
		return m_hFileInfo;
	}
	public HandlerInfo getConsoleHandlerInfo()
	{
		return m_hConsoleInfo;
	}

	public HandlerInfo getMemoryHandlerInfo()
	{
		return m_hMemoryInfo;
	}

	/**
	 * Builds the full path for a log file and creates any missing directories on the way, one
	 * level per mkdir call. Returns null if user.home or file.separator is unset.
	 */
	private String getLogFilePath(String strFileName)
	{

		String debugFileName	= null;
		String userHomeDirectory = System.getProperty("user.home");
		String fileSeparator = System.getProperty("file.separator");	
		if((userHomeDirectory == null) || (fileSeparator == null))
		{		
			return null;
		}

		String os = System.getProperty("os.name");
		// On Windows the directories are created under "Application Data" in the user's home.
		// Elsewhere, WebDebugLog.txt (matched ignoring case) goes under /var/VRTSobweb/log, and
		// every other name goes under ~/.VRTSob/log.
		if((os.indexOf("Windows") != -1))
		{
			File appDataRoot = new File(userHomeDirectory, "Application Data");
			if(!appDataRoot.exists())
			{
				appDataRoot.mkdir();
			}

            File vrtsRoot = new File(appDataRoot,"Veritas");
            if(!vrtsRoot.exists())
            {
                vrtsRoot.mkdir();
            }

			File vrtsBusRoot = new File(vrtsRoot,"VRTSBus");
			if(!vrtsBusRoot.exists())
			{
				vrtsBusRoot.mkdir();
			}

            File tempDir = new File(vrtsBusRoot,"Temp");
            if(!tempDir.exists())
            {
                tempDir.mkdir();
            }

            File logDir = new File(tempDir,"log");
            if(!logDir.exists())
            {
                logDir.mkdir();
            }

			debugFileName = userHomeDirectory + fileSeparator + 
								"Application Data" + fileSeparator + 
                                "VERITAS" + fileSeparator +
								"VRTSBus" + fileSeparator +
                                "Temp" + fileSeparator + "log" +
								 fileSeparator + strFileName;
		}
		else
		{
			File vrtsObRoot = null;

			if (strFileName.equalsIgnoreCase("WebDebugLog.txt"))
			{
				String webLogRoot = "/var";
				String webLogDir = "VRTSobweb";		
				vrtsObRoot = new File(webLogRoot, webLogDir);
				if (!vrtsObRoot.exists())
				{
					vrtsObRoot.mkdir();
				}				
				File logDir = new File(vrtsObRoot,"log");
				if (!logDir.exists())
				{
					logDir.mkdir();
				}
				debugFileName = webLogRoot + fileSeparator +
							webLogDir + fileSeparator + 
							"log" + fileSeparator + strFileName;
			}
			else
			{
				vrtsObRoot = new File(userHomeDirectory,".VRTSob");
				if(!vrtsObRoot.exists())
				{
					vrtsObRoot.mkdir();
				}				
				File logDir = new File(vrtsObRoot,"log");
				if(!logDir.exists())
				{
					logDir.mkdir();
				}
				debugFileName = userHomeDirectory + fileSeparator +
							".VRTSob" + fileSeparator + "log" +
								 fileSeparator + strFileName;
			}
		}
		return debugFileName;
	}

	/**
	 * Deletes strFileName + ".0", and deletes strFileName + ".1" only when the ".0" file existed.
	 */
	public static void deleteFileIfExists(String strFileName)
	{
		File f=new File(strFileName+".0");
		if(f.exists())
		{
			f.delete();
			f=new File(strFileName+".1");
			if(f.exists())
			{
				f.delete();
			}
		}
	}


	// Handler types: 1 = file, 2 = console, 3 = memory
	public void setLogParams(int nHandlerType,Level nLogLevel,String strFileName)
	{  
		
		HandlerInfo handlerInfo=null;
		String strDebugFile =null;
		// A call with OFF records nothing, so a later call with another level can still set up
		// this handler.
		if(nLogLevel==Level.OFF)
		{
			return;
		}
		// Handler types used here: 1 is file, 2 is console, 3 is memory.
		handlerInfo=new HandlerInfo(1,true);		
		if(nHandlerType==1)
		{
			if(m_hFileInfo==null)
			{ 
				if(strFileName==null)
				{
					// With no name given, the file handler writes to DebugLog.txt in the log
					// directory.
					strDebugFile = getLogFilePath("DebugLog.txt");
				}
				else
				{
					strDebugFile = getLogFilePath(strFileName);
				}
			}
			else
			{
				// The file settings of the first call are kept, as for the console and memory.
				return;
			}
		}
		else if(nHandlerType==3)
		{
			// the memory target handler is given a full path already
			strDebugFile = strFileName;
		}
		strFileName=strDebugFile;
		deleteFileIfExists(strFileName);
		if(nLogLevel== Level.FINE)
		{
			handlerInfo.setSize(DETAILED_LOG_FILE_SIZE);
		}
		else
		{
			handlerInfo.setSize(DEFAULT_FILE_SIZE);
		}
	
		handlerInfo.setFileName(strFileName);
		handlerInfo.setLevel(nLogLevel);
		
		if(nHandlerType==1)
		{
			m_hFileInfo=handlerInfo;
		}
		else if(nHandlerType==3)
		{
			m_hMemoryTargetHandlerInfo=handlerInfo;
		}
	}
	
	public void logToConsole(Level nLogLevel)
	{

		if((m_hConsoleInfo==null)&&(nLogLevel!=Level.OFF))
		{
		
			m_hConsoleInfo=new HandlerInfo(2,true);	
			m_hConsoleInfo.setLevel(nLogLevel);
		}
	}
	/**
	 * Sets up memory logging with a buffer of MEMORY_BUFFER_SIZE entries and file type 1 as its
	 * target. It then records the target's settings through setMemoryTargetHandlerInfo.
	 */
	public void logToMemory(Level nLogLevel)
	{
		
		if((m_hMemoryInfo==null)&&(nLogLevel!=Level.OFF))
		{
			m_hMemoryInfo=new HandlerInfo(3,true);
			m_hMemoryInfo.setLevel(nLogLevel);
			m_hMemoryInfo.setSize(MEMORY_BUFFER_SIZE);
			m_hMemoryInfo.setTargetHandler(1);
			setMemoryTargetHandlerInfo(1);
		}
	}

	private void setMemoryTargetHandlerInfo(int nHandlerType) 
	{
		
		if (nHandlerType == 1)
		{
			// The path is resolved here because setLogParams uses a type-3 file name exactly as
			// given.
			String strDebugFilePath = getLogFilePath("MDebugLog.txt");
			setLogParams(3,Level.INFO, strDebugFilePath);		
		}
		else if (nHandlerType == 2)
		{
			// A console target gets its HandlerInfo directly, with no file name or size.
			m_hMemoryTargetHandlerInfo = new HandlerInfo(2, true);
			m_hMemoryTargetHandlerInfo.setLevel(Level.INFO);			
		}
	}

	public HandlerInfo getMemoryTargetHandlerInfo()
	{
		return m_hMemoryTargetHandlerInfo;
	}
}
