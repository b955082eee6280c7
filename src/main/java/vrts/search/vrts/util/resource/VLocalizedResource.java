/*
 * Loads a localized resource bundle and reads entries whose values are "|"-separated fields (text,
 * mnemonic, accelerator, column width), optionally wrapped in one pair of quotes. The constructors
 * build the bundle names and call initResourceBundle, which tries the requested locale and then
 * English; resource stays null if both fail. Each getter trims quotes, splits the value and picks
 * its field by position. It returns a fallback when the bundle, key or field is missing, and shows
 * an error dialog only when showResourceErrors is set. The UMI methods combine several text
 * lookups into tagged message strings.
 */
package vrts.search.vrts.util.resource;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.KeyStroke;

import vrts.common.ui.VOptionPane;
import vrts.ob.gui.core.Environment;

public class VLocalizedResource
{
	private Locale locale = Locale.getDefault();
	/**
	 * Locale of the bundle that actually loaded: the requested one, or ENGLISH after fallback; it
	 * stays null when neither loads.
	 */
	private Locale utilized_locale;
	private String pkgName = "vrts.resource.";
	private String baseName =
		"vrts.resource.en.VmResourceBundle";

	private String default_baseName =
		"vrts.resource.en.VmResourceBundle";
	/**
	 * Null when no bundle could be loaded; every getter checks this first and returns its
	 * fallback.
	 */
	private ResourceBundle resource;
	private ClassLoader classloader;
	/**
	 * Decides whether failed lookups pop up an error dialog.
	 */
	private boolean showResourceErrors;
	/**
	 * Shared scratch buffer for error texts, cleared with setLength(0) before each message is
	 * built.
	 */
	StringBuffer sb = new StringBuffer();

	public final static String UMI_POSTFIX = "_UMI";

	/**
	 * Message type codes for getUMIMessage; any other value produces an empty message.
	 */
	public final static int INFO = 0;
	public final static int WARNING = 1;
	public final static int ERROR = 2;

	/**
	 * Example: a French locale and b = "VmResourceBundle" give baseName
	 * "vrts.resource.fr.VmResourceBundle" and default_baseName
	 * "vrts.resource.en.VmResourceBundle"; bundles load through this class's own class loader.
	 */
	public VLocalizedResource(Locale l,String b)
	{
		locale = l;
		baseName = pkgName + locale.getLanguage() + "." + b;
		default_baseName = pkgName + "en." + b;
		classloader = getClass().getClassLoader();
		// Runs only after both names and the class loader are set, because it needs them.
		initResourceBundle();
		// The system properties serve as defaults, so an explicit vrts.showResourceErrors wins;
		// without it, debug mode turns dialogs on and normal mode turns them off.
		Properties sysprops = new Properties(System.getProperties());
		String re = "false";
		if(Environment.getDebug())
		{
			re = sysprops.getProperty("vrts.showResourceErrors","true");
		}
		else
		{
			re = sysprops.getProperty("vrts.showResourceErrors","false");
		}
		// Only "true", in any case, enables the dialogs; any other text disables them.
		showResourceErrors = new Boolean(re).booleanValue();
	}

	/**
	 * Same setup as the other constructor, but bundles are looked up through the given class
	 * loader.
	 */
	public VLocalizedResource(Locale l,String b,ClassLoader cl)
	{
		locale = l;
		baseName = pkgName + locale.getLanguage() + "." + b;
		default_baseName = pkgName + "en." + b;
		classloader = cl;
		initResourceBundle();
		Properties sysprops = new Properties(System.getProperties());
		String re = "false";
		if(Environment.getDebug())
		{
			re = sysprops.getProperty("vrts.showResourceErrors","true");
		}
		else
		{
			re = sysprops.getProperty("vrts.showResourceErrors","false");
		}
		showResourceErrors = new Boolean(re).booleanValue();
	}

	/**
	 *	Returns localized text string
	 */
	public String getText(String key)
	{
		// Returns the first field, e.g. "\"Open|O|ctrl O|40\"" gives "Open"; a missing key, or a
		// value with no tokens, returns the key itself.
		if(resource != null)
		{
			String str = "";
			StringTokenizer tokenizer;
			try
			{
				str = resource.getString(key);
				str = trimQuotes(str);
				tokenizer =
					new StringTokenizer(str, "|", false);
				return tokenizer.nextToken();
			}
			catch(MissingResourceException e)
			{
				if(showResourceErrors)
				{
					sb.setLength(0);
					sb.append("String identified by key: '");
					sb.append(key);
					sb.append("' not found in '");
					sb.append(baseName).append("_");
					sb.append(locale.getLanguage());
					sb.append(".properties").append("'");
					VOptionPane.showMessageDialog(null,
								    sb.toString(),"Error",
								    VOptionPane.ERROR_MESSAGE);
				}
				return key;
			}
			catch(NoSuchElementException nse)
			{
				if(showResourceErrors)
				{
					sb.setLength(0);
					sb.append("String identified by key: '");
					sb.append(key);
					sb.append("' not found in '");
					sb.append(baseName).append("_");
					sb.append(locale.getLanguage());
					sb.append(".properties").append("'");
					VOptionPane.showMessageDialog(null,
								    sb.toString(),"Error",
								    VOptionPane.ERROR_MESSAGE);
				}
				return key;
			}
		}
		else
		{
			return "ERROR Resource not initialized!";
		}
	}

	public String getUMI(String key)
	{
		// Example: facility "ABC", resource id "12" and SAVE_UMI = "100" make getUMI("SAVE")
		// return "V-ABC-12-100"; any missing part shows up as its own key name.
		String fac = getText("UMI_FACILITY_CODE");
		String res = getText("UMI_RESOURCE_ID");
		String str = getText(key + UMI_POSTFIX);
		return "V" + "-" + fac + "-" + res + "-" + str;
	}

	/**
	 *	Returns localized mnemonic letter
	 *	for key.
	 */
	public char getMnemonic(String key)
	{
		// Returns the first character of the second field, e.g. 'O' for "Open|O|ctrl O"; returns '
		// ' when the bundle, the key or the field is missing.
		if(resource != null)
		{
			String str = "";
			StringTokenizer tokenizer;
			try
			{
				str = resource.getString(key);
				str = trimQuotes(str);
				tokenizer =
					new StringTokenizer(str, "|", false);
				tokenizer.nextToken();
				return (tokenizer.nextToken()).charAt(0);
			}
			catch(MissingResourceException e)
			{
				if(showResourceErrors)
				{
					sb.setLength(0);
					sb.append("String identified by key: '");
					sb.append(key).append("' not found in '");
					sb.append(baseName).append("_");
					sb.append(locale.getLanguage());
					sb.append(".properties").append("'");
					VOptionPane.showMessageDialog(null,
								    sb.toString(),"Error",
								    VOptionPane.ERROR_MESSAGE);
				}
				return ' ';
			}
			catch(NoSuchElementException nse)
			{
				if(showResourceErrors)
				{
					sb.setLength(0);
					sb.append("Mnemonic identified by key: '");
					sb.append(key).append("' not found in '");
					sb.append(baseName).append("_");
					sb.append(locale.getLanguage());
					sb.append(".properties").append("'");
					VOptionPane.showMessageDialog(null,
								    sb.toString(),"Error",
								    VOptionPane.ERROR_MESSAGE);
				}
				return ' ';
			}
		}
		else
		{
			return ' ';
		}
	}

	/**
	 *	Returns localized accelerator
	 */
	public KeyStroke getAccelerator(String key)
	{
		// The third field is handed to KeyStroke.getKeyStroke, which returns null for a string it
		// cannot parse, just as the missing cases here do.
		if(resource != null)
		{
			String str = "";
			StringTokenizer tokenizer;
			try
			{
				str = resource.getString(key);
				str = trimQuotes(str);
				tokenizer =
					new StringTokenizer(str, "|", false);
				// skip first two tokens
				tokenizer.nextToken();
				tokenizer.nextToken();
				// grab third token
				String str_ks = tokenizer.nextToken();
				return KeyStroke.getKeyStroke(str_ks);
			}
			catch(MissingResourceException e)
			{
				if(showResourceErrors)
				{
					sb.setLength(0);
					sb.append("String identified by key: '");
					sb.append(key).append("' not found in '");
					sb.append(baseName).append("_");
					sb.append(locale.getLanguage());
					sb.append(".properties").append("'");
					VOptionPane.showMessageDialog(null,
								    sb.toString(),"Error",
								    VOptionPane.ERROR_MESSAGE);
				}
				return null;
			}
			catch(NoSuchElementException nse)
			{
				if(showResourceErrors)
				{
					sb.setLength(0);
					sb.append("Accelerator identified by key: '");
					sb.append(key).append("' not found in '");
					sb.append(baseName).append("_");
					sb.append(locale.getLanguage());
					sb.append(".properties").append("'");
					VOptionPane.showMessageDialog(null,
								    sb.toString(),"Error",
								    VOptionPane.ERROR_MESSAGE);
				}
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 *	Returns column width for key.
	 */
	public int getColumnWidth(String key)
	{
		// StringTokenizer skips empty fields, so "Name||ctrl N|120" has only three tokens and
		// yields 25. "Name|N|ctrl N|120" yields 120.
		if(resource != null)
		{
			String str = "";
			StringTokenizer tokenizer;
			try
			{
				str = resource.getString(key);
				str = trimQuotes(str);
				tokenizer = new StringTokenizer(str, "|", false);
				tokenizer.nextToken();
				tokenizer.nextToken();
				tokenizer.nextToken();
				String str_cw = tokenizer.nextToken();
				Integer int_cw;
				try
				{
					int_cw = new Integer(str_cw);
					return int_cw.intValue();
				}
				catch(NumberFormatException e)
				{
					// A fourth field that is not a number also falls back to the default width of
					// 25.
					return 25;
				}
			}
			catch(MissingResourceException e)
			{
				if(showResourceErrors)
				{
					sb.setLength(0);
					sb.append("String identified by key: '");
					sb.append(key).append("' not found in '");
					sb.append(baseName).append("_");
					sb.append(locale.getLanguage());
					sb.append(".properties").append("'");
					VOptionPane.showMessageDialog(null,
								    sb.toString(),"Error",
								    VOptionPane.ERROR_MESSAGE);
				}
				return 25;
			}
			catch(NoSuchElementException nse)
			{
				if(showResourceErrors)
				{
					sb.setLength(0);
					sb.append("Column width identified by key: '");
					sb.append(key).append("' not found in '");
					sb.append(baseName).append("_");
					sb.append(locale.getLanguage());
					sb.append(".properties").append("'");
					VOptionPane.showMessageDialog(null,
								    sb.toString(),"Error",
								    VOptionPane.ERROR_MESSAGE);
				}
				return 25;
			}
		}
		else
		{
			return 25;
		}
	}

	/**
	 *	Same as getText
	 */
	public String getString(String key)
	{
		return getText(key);
	}

	/**
	 * Tries baseName for the requested locale first, then default_baseName in English; if both
	 * fail, resource is set to null.
	 */
	private void initResourceBundle()
	{
			try
			{
				resource = ResourceBundle.getBundle(baseName, locale, classloader);
				utilized_locale = locale;
			}
			catch(MissingResourceException e)
			{
				StringBuffer sb =
					new StringBuffer();
				sb.setLength(0);
				sb.append("Resource Bundle ").append("'").
					append(baseName).append("_").
					append(locale.getLanguage()).append(".properties").
					append("'").append(" not found.");
				try
				{
					resource = ResourceBundle.getBundle(
						default_baseName, Locale.ENGLISH, classloader);
					utilized_locale = Locale.ENGLISH;
				}
				catch(MissingResourceException ee)
				{
					sb.append("Resource Bundle ").append("'").
						append(baseName).append("_en").
						append(".properties").
						append("'").append(" not found.");
					if(showResourceErrors)
					{
						VOptionPane.showMessageDialog(null,
						    sb.toString(),"Error",
						    VOptionPane.ERROR_MESSAGE);
					}
					resource = null;
				}
			}
	}

	/**
	 * Example: "\"a|b\"" becomes "a|b", while "'x" is returned unchanged.
	 */
	private String trimQuotes(String str)
	{
		// Only a matching pair of outer quotes is removed, before splitting on "|"; a lone quote
		// character is no pair.
		if(str.length() > 1 && str.startsWith("\"") && str.endsWith("\""))
		{
			str = str.substring(1, str.length() - 1);
		}
		else
			if(str.length() > 1 && str.startsWith("'") && str.endsWith("'"))
		{
			str = str.substring(1, str.length() - 1);
		}
		return str;
	}

	public Locale getUtilizedLocale()
	{
		return utilized_locale;
	}

	/**
	 * The message body is the localized text stored under baseid itself.
	 */
	public String getUMIMessage(String baseid, int type)
	{
		return getUMIMessage(baseid,getText(baseid),type);
	}

	/**
	 * Format is "<type label> <umi>\n<msg>", e.g. ERROR with ERROR_ID "Error" gives "Error
	 * V-ABC-12-100\nDisk full". getUMI runs even when an unknown type leads to an empty result.
	 */
	public String getUMIMessage(String baseid, String msg, int type)
	{
		String message = "";
		String umi = getUMI(baseid);
		switch(type)
		{
			case INFO:
				String info = getText("INFO_ID");
				message = info + " " + umi + "\n" + msg;
			break;
			case WARNING:
				String warning = getText("WARNING_ID");
				message = warning + " " + umi + "\n" + msg;
			break;
			case ERROR:
				String error = getText("ERROR_ID");
				message = error + " " + umi + "\n" + msg;
			break;
		}
		return message;
	}

	/**
	 * Drops all references; afterwards resource is null, so the getters return their
	 * not-initialized fallbacks and nothing reloads the bundle.
	 */
	public void cleanup()
	{
	        locale = null;
	        pkgName = null;
	        baseName = null;
		default_baseName = null;
	        resource = null;
	        classloader = null;
	        sb = null;
	}
}
