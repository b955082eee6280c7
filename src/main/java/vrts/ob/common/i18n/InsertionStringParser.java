package vrts.ob.common.i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.lang.dom.I18N;
import vrts.ob.ci.lang.dom.I18NFormattedString;
import vrts.ob.ci.utils.CatalogRegistry;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * This class provide utility method for parsing a I18NFormattedString
 * and get a properly formatted string
 *
 */
public class InsertionStringParser {

    /** Local files logger */
    static Logger logger;
    static {
        // One shared logger for all static parsing calls.
        VEALogManager logManager = VEALogManager.getInstance();
        logger = logManager.getLogger("vrts.ob.ci.utils");
    }

    /**
     * Replaces the % insertion markers of the message with their
     * insertion strings.
     *
     */
    private static String parse(I18NFormattedString i18NString,
                                int parseFrom, int parseTo,
                                ResourceBundle rb1, IContainer pContainer,
                                Locale locale, String skin) {

        int platform = 1;

        // The message text is looked up in the formatted string's own catalog; rb1 is used only
        // for insertion strings and is passed down unchanged.
        ResourceBundle rb =
                CatalogRegistry.getInstance().getResourceBundle(pContainer,
                                                                ((I18N) i18NString).
                                                                getCatalogId().toString(),
                                                                locale, skin,
                                                                platform);

        /**
         * In some cases if the catalogId given by user does not correspond to an existing
         * properties file then no need look in the properties.
         * Use the string passed in by user as a default string
         */

        String originalString = null;
        // A null bundle or a missing key both fall back to the string's default message text.
        if (rb != null) {
            try {
                originalString =
                        rb.getString((((I18N) i18NString).getMessageId()).toString());
            } catch (MissingResourceException e1) {
                if (logger.isLoggable(Level.SEVERE)) {
                    logger.log(Level.SEVERE,
                               "I18N: Resource string was not found in the resource bundle" +
                               e1);
                }

                logger.log(Level.FINE,
                           "I18N: Resource string was not found in the resource bundle",
                           e1);

                originalString =
                        ((I18N) i18NString).getMessageString(); //the default string
            }

        } else {
            logger.log(Level.INFO,
                       "Resource bundle is null");
        }

        if (originalString == null) //if there is no entry for the key in property file
            originalString =
                    ((I18N) i18NString).getMessageString(); //the default string

        logger.log(Level.FINE, "originalString=" + originalString);

        // A call from the start of the message parses to its end whatever the argument was; a
        // later call keeps its bound, so the text inside braces is parsed only up to the '}'.
        int originalLength = originalString.length();

        //the parseTo parameter is to restrict parsing within the {}
        //we dont support parsing beyond the {} parse to parameter gives the } endof
        //if outside of it will be out limit
        if (parseFrom == 0)
            parseTo = originalLength;

        /**
         * If parseFrom >= the length of the original String then, it
         * is system error as it has already reached the end of the
         * string and then extra loose brace should not be present
         */
        if (parseFrom >= originalLength) {

            // Ends the recursion once the previous step consumed the last character.
            return ("");

        }

        //Substring from parseFrom to parseTo
        //here we are not allowing parsing beyond parseTo.
        String inputString = originalString.substring(parseFrom, parseTo);

        int firstIndex = inputString.indexOf('%'); //search for '%' char

        String outputString = "";

        //if there is no 1st % then there is nothing to return
        //so return placing it as it is in output string
        if (firstIndex == -1) { //no % found so just return the string
            // Text with no marker is returned unchanged.
            outputString = inputString;
            return (outputString);
        }

        //there is % so from the parsefrom appended by firstIndex-1

        int currentIndex = parseFrom + firstIndex;
        // Text before the '%' is copied as is.
        outputString = originalString.substring(parseFrom, currentIndex);
        currentIndex++;

        // A '%' as the last character has no following marker character.
        if (currentIndex >= originalLength) { // End of the String, its not expected

            logger.log(Level.WARNING,
                       " currentIndex >= originalLength I18N: Parsing error: " +
                       outputString);
            return ("PARSING_ERROR" + outputString);

        }

        char currentChar = originalString.charAt(currentIndex);

        //now currentChar is the first one after %

        if (currentChar == '%') { // it is a pair of %% found. 
            // "%%" yields a literal '%', and parsing resumes after the pair: "50%% done" gives
            // "50% done".
            outputString = outputString + "%";
            currentIndex++;

            outputString = outputString +
                    parse(i18NString, currentIndex, parseTo, rb1, pContainer,
                          locale, skin);
            return (outputString);
        }

        else if (Character.isDigit(currentChar)) { //check if its digits
            // Digits are taken greedily: "%12x" inserts insertion string 12 followed by "x".
            String digitString = "" + currentChar;
            currentIndex++;

            //scan the digits
            if (currentIndex != originalLength) {
                do { //continue if digits found

                    if (Character.isDigit(originalString.charAt(currentIndex))) {
                        digitString = digitString +
                                originalString.charAt(currentIndex);

                    } else {
                        break;
                    }
                } while (++currentIndex != originalLength); //reached  the end  
            }

            int insertionNumber = Integer.parseInt(digitString);
            Property insertionString = null;

            try {
                insertionString =
                        i18NString.getInsertionString(insertionNumber);

            } catch (XError e) {
                logger.log(Level.WARNING,
                           "I18N: Parsing error: " + outputString, e);

                // Failures return a PARSING_ERROR marker plus the text so far, instead of
                // throwing.
                return ("PARSING_ERROR: " + outputString);
            }

            if (insertionString == null) {
                logger.log(Level.WARNING,
                           "I18N: Parsing error: insertionString is null");
                return ("PARSING_ERROR: " + outputString);
            }

            String insertString =
                    getInsertionString(insertionString, rb1, pContainer,
                                       locale, skin);

            outputString = outputString + insertString;

            outputString = outputString +
                    parse(i18NString, currentIndex, parseTo, rb1, pContainer,
                          locale, skin);

            return outputString;
        }

        /**
         *if the current char is curly braces '{' .
         *Then look for the matching '}' if matching '}' not found print
         *whole string as it is in ooutput and and signal string non existence
         *occurence of matching brace also means end of recursive call
         */

        else if (currentChar == '{') {

            // inputString starts at parseFrom, so search from the brace's offset within it
            int closeBraceIndex = inputString.indexOf('}', currentIndex - parseFrom);

            // Form "%{n}": the text between the braces names the insertion string, and parsing
            // resumes after the '}'. For example, "a%{3}b" becomes "a", then insertion 3, then
            // "b".
            String subString = "";

            //if no '}' was found after the curly braces then string is
            //inconsistent.send back whole original string
            //.no parsing in this case

            if (closeBraceIndex == -1) {
                logger.log(Level.WARNING,
                           "I18N: " + "Parsing error: " +
                           "closeBraceIndex == -1");
                return ("PARSING_ERROR" + outputString);

            }
            //we will not take the string from inputString but from originalString
            //because next strings curlybraces numbers also should be considered.
            //so offset one and end output one less(no need to consider this right brace)

            closeBraceIndex += parseFrom;

            // Empty braces "%{}" carry no insertion number.
            if (closeBraceIndex == currentIndex + 1) {
                logger.log(Level.WARNING,
                           "I18N: " + "Parsing error: " +
                           "closeBraceIndex == currentIndex+1");
                return ("PARSING_ERROR" + outputString);

            }

            // Offsets are relative to originalString here, since closeBraceIndex was shifted by
            // parseFrom above.
            subString = originalString.substring(currentIndex + 1,
                                                 closeBraceIndex);

            String parsedString = subString;

            while (parsedString.indexOf('%') != -1) {

                currentIndex = currentIndex + 1;

                parsedString =
                        parse(i18NString, currentIndex, closeBraceIndex, rb1,
                              pContainer, locale, skin);

            } //end of while

            // the parsedString is given to outputString. instead of
            // subString we give parsedString so that recursive parsed
            // substrings will also be considered

            try {
                // The brace text must read as a decimal insertion number.
                int insertionNumber = Integer.parseInt(parsedString);

                Property insertionProperty =
                        i18NString.getInsertionString(insertionNumber);
                if (insertionProperty != null) {
                    String insertString =
                            getInsertionString(insertionProperty, rb1,
                                               pContainer, locale, skin);

                    outputString = outputString + insertString;
                    //now initialize the parsefroma as closing braceindex
                    parseFrom = closeBraceIndex + 1;

                    outputString = outputString +
                            parse(i18NString, parseFrom, parseTo, rb1,
                                  pContainer, locale, skin);

                } else {

                    logger.log(Level.INFO,
                               "I18N: " + "Parsing error: " +
                               "insertionString is null for insertionNumber:-" +
                               insertionNumber);
                    return ("PARSING_ERROR" + outputString);
                }

            } catch (XError e) {
                logger.log(Level.SEVERE, "I18N: " + "Parsing error", e);
                return "PARSING_ERROR";
            }

            //we got outputString already and if there are other more curly braces
            // we will recurse and get those strings

        } else { //the char after % is neither %,{ or a digit
            //hey that can't be
            logger.log(Level.WARNING,
                       "I18N: " + "Parsing error: " + "Invalid following char ");
            return ("PARSING_ERROR: Invalid following char");
        }

        return outputString;

    }

    /**
     * Property types 17 and 16 are read as I18NFormattedString and I18N values; types 7 and 6
     * insert the value's toString(); any other type yields an empty string.
     */
    private static String getInsertionString(Property insertionString,
                                             ResourceBundle rb,
                                             IContainer pContainer,
                                             Locale locale, String skin) {
        /** Local files logger */
        VEALogManager logManager = VEALogManager.getInstance();
        Logger logger = logManager.getLogger("vrts.ob.ci.utils");

        int propertyType = insertionString.getPropertyType();
        String insertString = "";
        if (17 == propertyType) {

            I18NFormattedString recursiveString =
                    (I18NFormattedString) insertionString.getValue();

            String msgString = recursiveString.getMessageString();

            int length = msgString.length();
            // The nested formatted string is parsed with the same insertion bundle; the end bound
            // passed is reset inside parse.
            insertString =
                    parse(recursiveString, 0, length - 1, rb, pContainer,
                          locale, skin);

        } else if (16 == propertyType) {

            // This value is looked up in its own catalog, not in rb.
            I18N i18nString = (I18N) insertionString.getValue();

            ResourceBundle i18nrb =
                    CatalogRegistry.getInstance().getResourceBundle(pContainer,
                                                                    i18nString.
                                                                    getCatalogId().toString(),
                                                                    locale,
                                                                    skin, 1);

            String messageIdKey = i18nString.getMessageId().toString();
            String defaultString = i18nString.getMessageString();
            //define string varibale in decl stage itself
            String lookUpString;

            // A null bundle (NullPointerException) or a missing key both end in the default
            // message string.
            try {
                lookUpString = i18nrb.getString(messageIdKey);
                if (lookUpString == null)
                    return defaultString;
                else
                    return lookUpString;
            } catch (Exception e) {
                if (logger.isLoggable(Level.SEVERE)) {
                    logger.log(Level.SEVERE,
                               "I18N: Could not lookup string in i18nrb" +
                               e.getMessage());
                }

                logger.log(Level.FINE,
                           "I18N: Could not lookup string in i18nrb", e);
                return defaultString;
            }
        } else if (7 == propertyType) {

            insertString = insertionString.getValue().toString();

        } else if (6 == propertyType) {

            insertString = insertionString.getValue().toString();

        }

        return insertString;

    } //end of getInsertionString

    //If the Provider is there
    public static String getFormattedString(I18NFormattedString inputString,
                                            Provider provider, Locale locale,
                                            String skin) {

        // Insertion strings use the provider's message catalog, while the message itself still
        // uses its own catalog id inside parse.
        IContainer pContainer = provider.getParentContainer();

        String message = inputString.getMessageString();

        int length = message.length();

        CatalogRegistry catReg = CatalogRegistry.getInstance();

        ResourceBundle rb =
                catReg.getResourceBundle(pContainer,
                                         provider.getMessageCatalogId(),
                                         locale, skin, 1);

        String outputString =
                parse(inputString, 0, length, rb, pContainer, locale, skin);

        return (outputString);
    } //end of getFormattedString (Provider)

    /** If there is no provider exists for GUI Classes */

    public static String getFormattedString(I18NFormattedString inputString,
                                            IContainer pContainer,
                                            Locale locale, String skin) {

        String message = inputString.getMessageString();
        int length = message.length();

        // Without a provider, insertion strings use the formatted string's own catalog.
        ResourceBundle i18nrb =
                CatalogRegistry.getInstance().getResourceBundle(pContainer,
                                                                ((I18N) inputString).
                                                                getCatalogId().toString(),
                                                                locale, skin,
                                                                1);
        String outputString =
                parse(inputString, 0, length, i18nrb, pContainer, locale, skin);

        return (outputString);
    } //end of getFormattedString (Container)

    public static String getFormattedString(I18NFormattedString inputString,
                                            IData dataObject, Locale locale,
                                            String skin) {

        // Delegates through the data object's parent container.
        IContainer pContainer = dataObject.getParentContainer();
        String outputString =
                getFormattedString(inputString, pContainer, locale, skin);

        return (outputString);
    }
}
