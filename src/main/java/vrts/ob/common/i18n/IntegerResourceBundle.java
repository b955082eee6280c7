package vrts.ob.common.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.PropertyResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * This class is derived from PropertyResourceBundle
 * It maintains and facilitates lookups with integer based ResourceBundle.
 * The keys are of hexadecimal format. After getting the keys as integers it yields
 * a corresponding string description which is taken as the value for that key.
 *
 */
public class IntegerResourceBundle extends PropertyResourceBundle {

    /**
     * Maps lower-case hex of each decoded key to its text, so that lookUp can go by int.
     */
    private Hashtable m_intHashTable = null;
    private Logger m_logger;

    /**
     * Constructor for the IntegerResourceBundle class.
     * InputStream of the properties file is passed to this constructor.
     */
    public IntegerResourceBundle(InputStream propfile) throws IOException {
        super(propfile);

        VEALogManager logManager = VEALogManager.getInstance();
        m_logger = logManager.getLogger("vrts.ob.ci.utils");

        //A sanity check just in case
        if (m_logger == null) {
            System.out.println("I18N: logger is null");
        }

        //to store the converted keys and their correspondent descriptions
        m_intHashTable = new Hashtable();

        /*
          a call to getKeys on PropertyResourceBundle
          gets all the keys in the properties file at an one go.
        */
        Enumeration enumKeys = getKeys();

        // Keys that fail to decode are logged and left out of the int table; they remain reachable
        // through getString.
        while (enumKeys.hasMoreElements()) {
            String keytoConvert = (String) enumKeys.nextElement();

            // decoded as a long so keys beyond the int range are accepted
            Long tempLong = null;

            try {
                // Long.decode accepts decimal, "0x"/"0X"/"#" hex, and octal with a leading "0",
                // with an optional sign.
                tempLong = Long.decode(keytoConvert);
            } catch (Exception e) {

                if (m_logger.isLoggable(Level.SEVERE)) {
                    m_logger.log(Level.SEVERE,
                                 "Exception while conversion in IntegerResourceBundle",
                                 e);
                }

            }

            if (tempLong != null) {
                Integer keyintegertoConvert = null;

                // narrowed to an int, as lookUp takes int keys
                long lValue = tempLong.longValue();
                // Narrowing keeps the low 32 bits: "0x1FFFFFFFF" and "-1" both become -1, stored
                // as "ffffffff". When several keys map to the same int, the one enumerated last
                // overwrites the others.
                int intValue = (int) lValue;
                keyintegertoConvert = new Integer(intValue);

                /*
                    The hex form is stored in lower case, as lookUp uses the same form.
                  */
                String storeString =
                        Integer.toHexString(keyintegertoConvert.intValue());
                // Stored in the same lower-case form that lookUp builds, so "0X00FF" and
                // lookUp(255) meet at "ff".
                storeString = storeString.toLowerCase();

                //Get the corresponding description for that key using PropertyResourceBundle.getString
                String descrip = getString(keytoConvert);

                //put the key-description pair into a convinience lookup table
                m_intHashTable.put(storeString, descrip);

            }

        }

    }

    /**
     * This funcition takes the key as an integer and returns its corresponding description.
     */
    public String lookUp(int key) {
        // Negative keys use their two's-complement hex, matching how the constructor stored them.
        String lookupString = Integer.toHexString(key);
        lookupString = lookupString.toLowerCase();
        String info = (String) m_intHashTable.get(lookupString);

        // Null when no decoded key maps to this value.
        return info;
    }

}
