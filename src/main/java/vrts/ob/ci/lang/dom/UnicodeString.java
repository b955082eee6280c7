package vrts.ob.ci.lang.dom;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.logging.Logger;

import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * UnicodeString defines a Unicode encoded string of variable size.
 */
public class UnicodeString implements Cloneable, IDataType {
    private static Logger m_logger = null;
    static {
        CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger =
            VEALogManager.getInstance().getLogger(
                "vrts.ob.ci.utils", 
                logPref);
    }
  private String m_stringVersion;

  /**
   * The default encoding for this data type is Unicode Big Endian without
   * a byte order mark.
   */
  public static final String DEFAULT_ENCODING = "UnicodeBigUnmarked";

  /**
   * Default constructor
   */
  public UnicodeString()
  {
  	super();
  	m_stringVersion	= "";
  }
  
  /**
   * Constructor with char array
   * @param	in	the char array to represent this string
   */
  public UnicodeString( char[] in) {
    if ( in != null && in.length != 0) {
      m_stringVersion = new String(in);
    } else {
      m_stringVersion = "";
    }
  }

  /**
   * Constructor with byte array
   * @param	in	the byte array to represent this string
   */
  public UnicodeString( byte[] in) {
    // A null or empty array gives "", so m_stringVersion is never null here. Bytes fall back to
    // the platform charset if the encoding is missing.
    if ( in != null && in.length != 0) {
      try {
        // explicitly require Unicode Big Endian
        m_stringVersion = new String( in, "UnicodeBig");
      } catch ( UnsupportedEncodingException enc) {
        m_stringVersion = new String( in);
      }
    } else {
      m_stringVersion = "";
    }
  }

  /**
   * Constructor with String object
   * @param	in	the String object to represent this string
   */
  public UnicodeString( String in) {
    if ( in != null) {
      m_stringVersion = in;
    } else {
      m_stringVersion= "";
    }
  }

  /**
   * Constructor with byte array, offset and length
   * @param	in		the byte array of encoded unicode string
   * 			offset	the position to start within the byte array
   * 			length	number of bytes to build into this string
   */
  public UnicodeString( byte[] in, int offset, int length) {
    // No guard here. A null array, or an offset and length outside it, makes the String
    // constructor throw.
    try {
      m_stringVersion = new String( in, offset, length, "UnicodeBig");
    } catch ( UnsupportedEncodingException enc) {
        m_stringVersion = new String(in, offset, length);
    }
  }

  /**
   * Writes a UnicodeString to the data stream
   * @param os	The data stream to write
   * @exception IOException.
   */
  public void toOutputStream( DOMOutputStream os) throws IOException {
    byte[] bytes = null;

    // The prefix counts chars, not bytes. "ab" writes length 2 followed by 4 bytes.
    os.writeUint32( new Uint32( m_stringVersion.length()));
    try {
      bytes = m_stringVersion.getBytes( DEFAULT_ENCODING);
    } catch ( UnsupportedEncodingException enc) {}
    os.write( bytes);
  }

  /**
   * Check the equality of the two strings
   * @param ob	Object ref. to compare
   * @return boolean
   */
  public boolean equals(Object ob)
  {
    if(ob == null)
      return false;
    
    if(this == ob)
      return true;
    
    if(!(ob instanceof UnicodeString))
      return false;
    
    UnicodeString compareObj = (UnicodeString)ob;
    if (m_stringVersion == null)
    {
      if (compareObj.m_stringVersion == null)
        return true;
      else
        return false;
    }
    else if (compareObj.m_stringVersion == null)
      return false;
    
    return m_stringVersion.equals(compareObj.m_stringVersion);
  }

  /**
   * @return	The hash code for this string.
   */
  public int hashCode() {
    // All constructors leave m_stringVersion non-null, so this does not throw. It agrees with
    // equals.
    return m_stringVersion.hashCode();
  }

  /**
   * Return the string form of this object
   * @return The string content
   */
  public String toString() {
    return m_stringVersion;
  }
  
  /**
   * This method will create a clone of this object.
   * @return Clone of this object
   */
    public Object clone() throws CloneNotSupportedException
    {
        UnicodeString cloneString = (UnicodeString) super.clone();
        // Strings are immutable, so the clone can share the reference.
        cloneString.m_stringVersion = m_stringVersion;
        return cloneString;
    }
    
    /**
     * This method will return size of the collection
     * @return    size of the collection object
     */
    public final int getSize()
    {
        // Counts UTF-16 chars, not bytes or code points.
        return m_stringVersion.length();
    }
    
    /**
     * Compares with another value; returns 2 for null, 3 for a value that is
     * not a UnicodeString, else the string comparison result.
    */
    public int compareTo(Object value)
    {
        int resultType;
        
        if (value == null) 
            resultType = 2;
        else 
        {
            if (!(value instanceof UnicodeString)) 
            {
                resultType = 3;
            }
            else
            {
                resultType = toString().compareTo(value.toString());
            }
        }
        return resultType;
    }

    /**
     * Returns the string comparison result with the given value
    */
    public int compareTo(UnicodeString value)
    {
        // A null argument throws NullPointerException. An argument typed as UnicodeString selects
        // this overload rather than compareTo(Object).
        return toString().compareTo(value.toString());
    }
   
    /**
     * Returns the type of the instance which implements this interface
     * @return int    Data type 
     */
	public int	getType()
	{
		return 7;
	}
	
    
}
