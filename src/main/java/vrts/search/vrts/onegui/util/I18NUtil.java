package vrts.search.vrts.onegui.util;

import java.util.Locale;

/**
 * Holds the UI locale given to setLocale and maps it to a numeric code. The checks compare only
 * Locale.getLanguage(), so country and variant are ignored: zh_CN and zh_TW both count as Chinese.
 */
public class I18NUtil {

    private static final int GERMAN = 1031;
    private static final int ENGLISH = 1033;
    private static final int SPANISH = 1034;
    private static final int FRENCH = 1036;
    private static final int ITALIAN = 1040;
    private static final int JAPANESE = 1041;
    private static final int KOREAN = 1042;
    private static final int CHINESE = 4;

    /**
     * Stays null until setLocale is called. Until then every no-argument check returns false.
     */
    private static Locale utilized_locale;

    /**
     * 
     * Set the given Locale as the locale in which the user interface is running.
     * 
     * @param l The Locale representation. 
     * 
     */
    public static void setLocale(Locale l) {

        utilized_locale = l;
    }

    /**
     * 
     * @return a Locale representation that was set previously
     * 
     */
    public static Locale getLocale() {

        return utilized_locale;
    }

    /**
     * 
     * @return a predefined code for the locale currently taken as default.
     * 
     */
    public static int getLocaleCode() {

	// The tested languages never overlap, so the order does not change the result. With no locale
	// set, or with a language not listed, this falls back to ENGLISH.
	if (isEnglishLocale())
	    return ENGLISH;
	else if (isFrenchLocale())
	    return FRENCH;
	else if (isJapaneseLocale())
	    return JAPANESE;
	else if (isChineseLocale())
	    return CHINESE;
	else if (isItalianLocale())
	    return ITALIAN;
	else if (isKoreanLocale())
	    return KOREAN;
	else if (isSpanishLocale())
	    return SPANISH;
	else if (isGermanLocale())
	    return GERMAN;    
	else
	    return ENGLISH;
    }

    /**
     * 
     * Determines if the given locale is English.
     * 
     * @param locale any Locale to test. 
     *
     */
    public static boolean isEnglishLocale(Locale locale) {

	// A null locale yields false rather than an exception.
	if (locale == null)
	    return false;
	String locale_str = locale.getLanguage();
	// The match is exact and case-sensitive on the language code as Locale returns it.
	if (locale_str.equals("en"))
	    return true;
	else
	    return false;
    }

    /**
     * 
     * @param locale any Locale to test.
     * @return true if the given locale represents Japanese, else false.
     */
    public static boolean isJapaneseLocale(Locale locale) {

	if (locale == null)
	    return false;
	String locale_str = locale.getLanguage();		
	if (locale_str.equals("ja"))
	    return true;
	else
	    return false;
    }

    /**
     * 
     * @param locale any Locale to test.
     * @return true if the given locale represents Spanish, else false.
     */
    public static boolean isSpanishLocale(Locale locale) {

	if (locale == null)
	     return false;		
	String locale_str = locale.getLanguage();		
	if (locale_str.equals("es"))
	    return true;
	else
	    return false;
    }

    /**
     * 
     * @param locale any Locale to test. 
     * @return true if the given locale represents Chinese, else false.
     */
    public static boolean isChineseLocale(Locale locale) {

	if (locale == null)
	    return false;
	String locale_str = locale.getLanguage();		
	if (locale_str.equals("zh"))
	    return true;
	else
	    return false;
    }

    /**
     * 
     * @param locale any Locale to test.
     * @return true if the given locale represents Korean, else false.
     */
    public static boolean isKoreanLocale(Locale locale) {

	if (locale == null)
	    return false;
	String locale_str = locale.getLanguage();		
	if (locale_str.equals("ko"))
	    return true;
	else
	    return false;
    }

    /**
     * 
     * @param locale any Locale to test.
     * @return true if the given locale represents French, else false.
     */
    public static boolean isFrenchLocale(Locale locale) {

	if (locale == null)
	    return false;
	String locale_str = locale.getLanguage();		
	if (locale_str.equals("fr"))
	    return true;
	else
	    return false;
    }

    /**
     * 
     * @param locale any Locale to test. 
     * @return true if the given locale represents Italian, else false.
     */
    public static boolean isItalianLocale(Locale locale) {

	if (locale == null)
	    return false;
	String locale_str = locale.getLanguage();		
	if (locale_str.equals("it"))
	    return true;
	else
	    return false;
    }

    /**
     * 
     * @param locale any Locale to test. 
     * @return true if the given locale represents German, else false.
     */
    public static boolean isGermanLocale(Locale locale) {

	if (locale == null)
	    return false;
	String locale_str = locale.getLanguage();		
	if (locale_str.equals("de"))
	    return true;
	else
	    return false;
    }

    /**
     * 
     * @return the default encoding.
     */
    public static String getDefaultEncoding() {
        
        String encoding = null;
        // Under a security manager getProperty can throw SecurityException, a RuntimeException. In
        // that case this returns null, as it does when the property is unset.
        try {
            encoding = System.getProperty("file.encoding");
        } catch (RuntimeException ignore) {
        }
        return encoding;
    }
    
    /**
     * 
     * Determines if the last set of a locale was English.
     * 
     */
    public static boolean isEnglishLocale() {

	return isEnglishLocale(utilized_locale);
    }

    /**
     * 
     * Determines if the last set of a locale was Japanese.
     * 
     */
    public static boolean isJapaneseLocale() {

	return isJapaneseLocale(utilized_locale);
    }

    /**
     * 
     * Determines if the last set of a locale was Chinese.
     * 
     */
    public static boolean isChineseLocale() {

	return isChineseLocale(utilized_locale);
    }

    /**
     * 
     * Determines if the last set of a locale was Korean.
     * 
     */
    public static boolean isKoreanLocale() {

	return isKoreanLocale(utilized_locale);
    }

    /**
     * 
     * Determines if the last set of a locale was French.
     * 
     */
    public static boolean isFrenchLocale() {

	return isFrenchLocale(utilized_locale);
    }

    /**
     * 
     * Determines if the last set of locale was Italian.
     * 
     */
    public static boolean isItalianLocale() {

	return isItalianLocale(utilized_locale);
    }

    /**
     * 
     * Determines if the last set of locale was Spanish.
     * 
     */
    public static boolean isSpanishLocale() {

	return isSpanishLocale(utilized_locale);
    }

    /**
     * 
     * Determines if the last set of locale was German.
     * 
     */
     public static boolean isGermanLocale() {

	return isGermanLocale(utilized_locale);
    }
}
