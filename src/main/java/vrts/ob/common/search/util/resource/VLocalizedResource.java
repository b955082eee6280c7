/*
 * Loads a ResourceBundle for a locale through a class loader, falling back to an English bundle in
 * an "en." subpackage, and reads entries whose values are pipe-separated fields: text, mnemonic,
 * accelerator and column width. The text, mnemonic, accelerator and width getters each strip one
 * pair of surrounding quotes, split on "|" and take one field by position, returning a fixed
 * default when the key or field is absent. getUMI and getUMIMessage build identifiers and prefixed
 * messages from getText lookups. The bundle is loaded once by the constructor; after cleanup every
 * getter returns its default.
 */
package vrts.ob.common.search.util.resource;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.KeyStroke;


/**
 * Class which handles runtime resource change
 * <PRE>
 * When the locale has changed,
 *  1. resource must be initialized
 *
 * </PRE>
 */
public class VLocalizedResource {
    private Locale locale;
    private Locale utilized_locale;
    private String pkgName = "vrts.ob.common.search.resource.";
    private String baseName = "SearchResourceBundle"; // + "_" + <locale.language> eg. .._en || .._jp
    /**
     * Replaced in both constructors by pkgName + "en." + b, so b = "Foo" gives
     * "vrts.ob.common.search.resource.en.Foo".
     */
    private String default_baseName = "SearchResourceBundle_en";
    private ResourceBundle resource;
    private ClassLoader classloader; 
    private boolean showResourceErrors; // should we print resource errors
    StringBuffer sb; // general-purpose string buffer

    /**
     * getUMI appends this to a message key, so "OPEN_FAILED" looks up "OPEN_FAILED_UMI".
     */
    public static final String UMI_POSTFIX = "_UMI"; // appendix to specify the resource entry where the UMI ID for the error resource refererence is listed 
    /**
     * These are the type codes getUMIMessage switches on; any other int yields an empty message.
     */
    public static final int INFO       = 0;
    public static final int WARNING    = 1;
    public static final int ERROR      = 2;
    
    /**
     *  Construct VLR using a custom resourcefile, tied to the application instance's class loader
     */    
    public VLocalizedResource( Locale l, String b) {
        sb = new StringBuffer();
        this.locale = Locale.getDefault(); 
		// The passed locale overrides the default assigned just above, and only it is used for the
		// bundle lookup.
		locale = l;
        baseName = b;
        baseName = pkgName + baseName;
        default_baseName = pkgName + "en." + b;

        classloader = this.getClass().getClassLoader();
			
        // initResourceBundle reads baseName, default_baseName, locale and classloader, so it must
        // run after all four are set.
        initResourceBundle();
        showResourceErrors = Boolean.valueOf("false").booleanValue();
    }
    
    
    /**
     *  Construct VLR using a custom resourcefile, tied to a supplied class loader instance
     */    
    public VLocalizedResource(Locale l, String b, ClassLoader cl) {
        sb = new StringBuffer();
        locale = Locale.getDefault(); 
		locale = l;
        baseName = b;
        baseName = pkgName + baseName;
        default_baseName = pkgName + "en." + b;

        classloader = cl;
			
        initResourceBundle();
        showResourceErrors = Boolean.valueOf("false").booleanValue();
    }
    
     /**
     *  Fetches the resource entry text value
     */
    public String getText(String key){
        if(resource!=null){
        String str ="";
        try{
            // A missing key throws MissingResourceException, which is caught so the caller gets
            // the key itself back as the text.
            str = resource.getString(key);
            str = trimQuotes(str); 
            // StringTokenizer skips empty fields, so "Open||ctrl O" yields only "Open" and "ctrl
            // O"; field positions shift when a field is left blank.
            StringTokenizer tokenizer = new StringTokenizer(str,"|", false);
            // The first field is the display text; a value that is empty or only "|" has no token
            // and also falls back to the key.
            return tokenizer.nextToken();
        }catch(MissingResourceException e){
            return key;
        }catch(NoSuchElementException nse){
            return key;
        }
        
        }
        else
            return("ERROR Resource not initialized!");
        
    }

     /**
     *  Gets a class UMI identifier from the predetermined 
     *  UMI base (using 'UMI_FACILITY_CODE', and 'UMI_RESOURCE_ID')
     *  the appendix is constructed by appending a '_UMI' to the tag key, and
     *  needs to be defined by covention in the resource file
     */
    public String getUMI(String key){
       // Missing entries contribute their own key name, since getText returns the key; with codes
       // "X" and "Y" and entry "Z" the result is "V-X-Y-Z".
       String  fac=getText("UMI_FACILITY_CODE");
       String  res=getText("UMI_RESOURCE_ID");
       String  str=getText(key+UMI_POSTFIX);
       return "V-" + fac + "-" + res + "-" + str;
    }
    
    public char getMnemonic(String key){
        if(resource!=null){
        char mnemonic = ' ';
        try{
            String str = resource.getString(key);
            str = trimQuotes(str); 
            StringTokenizer tokenizer = new StringTokenizer(str,"|", false);
            tokenizer.nextToken();
            // The mnemonic is the first character of the second field, so "Open|O|ctrl O" gives
            // 'O'; a value with no second field gives ' '.
            mnemonic = tokenizer.nextToken().charAt(0);
            return mnemonic;
        }catch(MissingResourceException e){
            return mnemonic;
        }catch(NoSuchElementException nse){
            return mnemonic;
        }
        
        }
        else
            return ' ';
    }
    
    public KeyStroke getAccelerator(String key){
        if(resource!=null){
        
        try{
            String str = resource.getString(key);
            str = trimQuotes(str); 
            StringTokenizer tokenizer = new StringTokenizer(str,"|", false);
            tokenizer.nextToken();
            tokenizer.nextToken();
            String str_ks = tokenizer.nextToken();
            // The third field is parsed by KeyStroke.getKeyStroke, which returns null for a string
            // it cannot parse, such as "Open||ctrl O" leaving no third field.
            KeyStroke ks = KeyStroke.getKeyStroke(str_ks);
            return ks;
        }catch(MissingResourceException e){
            return null;
        }catch(NoSuchElementException nse){
            return null;
        }
        
        }
        else
            return null;
    }

    public int getColumnWidth(String key){
        if(resource!=null){
                
        try{
            String str = resource.getString(key);
            str = trimQuotes(str); 
            StringTokenizer tokenizer = new StringTokenizer(str,"|", false);
            tokenizer.nextToken();
            tokenizer.nextToken();
            tokenizer.nextToken();
            // The fourth field is the width, so "Name|N|ctrl N|120" gives 120; every failure path,
            // including a non-numeric field, gives 25.
            String str_cw = tokenizer.nextToken();
            try{
                Integer int_cw = Integer.valueOf(str_cw);
                return int_cw.intValue();
            }catch(NumberFormatException nfe){
                return 25;
            }

        }catch(MissingResourceException e){
            return 25;
        }catch(NoSuchElementException nse){
            return 25;
        }
        }
        else
            return 25;
     }
    
    public String getString(String key){
        return getText(key);
    }
    
    private void initResourceBundle(){
        try{
                // ResourceBundle's own lookup already tries parent and default-locale candidates
                // before throwing, so the catch below runs only when none of them exist.
                resource = ResourceBundle.getBundle(baseName,locale,classloader);
		utilized_locale = locale;
	}catch (MissingResourceException e) {
                StringBuffer sb = new StringBuffer();
                sb.setLength(0);
                sb.append("Resource Bundle '").append(baseName);
		sb.append("_").append(locale.getLanguage());
                sb.append(".properties' not found.");
		try{
                    // The fallback always asks for English from the "en." subpackage, regardless
                    // of the requested locale.
                    resource = ResourceBundle.getBundle(default_baseName,Locale.ENGLISH,classloader);
                    utilized_locale = Locale.ENGLISH;
                }catch(MissingResourceException ee){
                    sb.append("Resource Bundle '").append(baseName);
                    sb.append("_en").append(".properties' not found.");
                    // With resource null the getters return their defaults: the error string, ' ',
                    // null and 25, and utilized_locale is left unset.
                    resource = null;
                    System.out.println("missing resouce bundle");

                }
                System.out.println("missing resorce bundle");
	}
    }
    private String trimQuotes(String str){
        String s = str;
        // A quote pair is stripped only when both ends carry the same quote character. Inner
        // quotes are kept, and a lone quote character is no pair.
        if(s.length() > 1 && s.startsWith("\"") && s.endsWith("\""))
            s = s.substring(1, s.length()-1);
        else if(s.length() > 1 && s.startsWith("'") && s.endsWith("'"))
            s = s.substring(1, s.length()-1);
        return s;
    }
    
    /**
     * @return the locale that was actually utilized.
     */
    public Locale getUtilizedLocale() {
        // Returns Locale.ENGLISH after the fallback, and null when neither bundle was found.
        return utilized_locale;
    }

    /**
     * Generates a typical UMI message
     *                  
     */
    
    public String getUMIMessage(String baseid, int type) {
        // The message body is the text entry stored under baseid itself.
        return getUMIMessage(baseid, getText(baseid), type);
    }
    
    public String getUMIMessage(String baseid, String msg, int type) {
    String message = "";
    String umi = getUMI(baseid);
    // Each case prefixes the label from its *_ID entry, giving for example a label, a space,
    // "V-X-Y-Z", a newline and then msg.
    switch (type) {
        case INFO      : {
                            String info = getText("INFO_ID");
                            message = info + " " + umi +"\n"+ msg;
                            } 
                            break;
        case WARNING   : {
                            String warning = getText("WARNING_ID");
                            message = warning + " " + umi +"\n"+ msg;
                            } 
                            break;
        case ERROR     : {
                            String error = getText("ERROR_ID");
                            message = error + " " + umi +"\n"+ msg;
                            } 
                            break;
    }
    return message;
    } 
    
    /**
     * The bundle is not reloaded afterwards, so getText returns the not-initialized string from
     * then on.
     */
    public void cleanup(){
        locale = null;
        baseName = null;
        default_baseName = null;
        resource = null;
        classloader = null;
        sb = null;
    }

    /**
     * Returns null when no bundle could be loaded.
     */
    public ResourceBundle getResourceBundle() {
        return resource;
    }

}
