package vrts.search.vrts.onegui.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.text.Collator;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.common.util.StringVector;

/** 
 *  utility class for doing string operations
 */
public final class VoStringUtil {
  /**
   * compare two strings alphabetically
   * @param s1 a string
   * @param s2 a string
   * @return -1 if s1 should come before s2, 0 if equal, or 1 if s1 is
   *    alphabetically after s2
   */
  public static int collate( String s1, String s2 ) {	
    Locale locale = Locale.getDefault();
    Collator collator = Collator.getInstance( locale );
    // Uses the default locale's collator; callers should test only the sign of the result.
    return collator.compare( s1, s2 );
  }
  /** 
   * compare two strings for equality including handling for nulls
   * @param s1 a string
   * @param s2 a string
   * @return returns true if strings are identical
   */
  public static boolean equals( String s1, String s2 ) {
    // Two nulls are treated as equal, and one null as different.
    if( s1 == null && s2 == null ) {
      return true;
    }
    if( s1 == null || s2 == null ) {
      return false;
    }
    return s1.equals( s2 );
  }
  /**
   * take a string and return a string vector where each element is a line of the string
   * @param s string with newlines embedded
   * @return a string vector where each element is a line of text from the string
   */
  public static StringVector splitStringLines( String s ) {
    return splitStringOnChar( s, "\n" );
  }
  /** 
   * take a string and break it into seperate elements in a string vector wherever the character
   * </I>seperator</I> appears
   *  @param a string
   *  @param seperator char that seperates the item at which to split
   */
  public static StringVector splitStringOnChar( String s, String seperator ) {
    StringVector v = new StringVector();
    // Each character of seperator is a delimiter, and empty tokens between adjacent delimiters are
    // dropped.
    StringTokenizer st = new StringTokenizer( s, seperator );
    while( st.hasMoreTokens() ) {
      v.addElement( st.nextToken() );
    }
    return( v );
  }
  /**
   * Split a string (or column of text) at whitespace boundaries into 
   * specified lengths and never breaking a word.  Numbers with decimal places
   * are not be broken.
   * @param s string to split
   * @param charsPerLine number of characters allowed on each line
   * @return String split into appropriate length lines
   */
  public static String splitString( String s, int charsPerLine ) {
    String ns = "";
    int len = 0;
    Reader r = new StringReader( s );
    StreamTokenizer st = new StreamTokenizer( r );
    // Newlines in the input are returned as TT_EOL so they are kept as forced line breaks that
    // reset the running length.
    st.eolIsSignificant( true );
    // Quotes and the slash are copied like other punctuation, so quoted phrases, paths and dates
    // are kept instead of being read as quoted strings or comments.
    st.ordinaryChar( '"' );
    st.ordinaryChar( '\'' );
    st.ordinaryChar( '/' );
    
    while( true ) {
      int token;
      try {
        token = st.nextToken();
      } catch( IOException e ) {
        // A read failure ends the loop and returns the text built so far.
        break;
      }
      String word = null;
      switch( token ) {
        case StreamTokenizer.TT_NUMBER:
          Double d = new Double( st.nval );
          String ds = d.toString();
        	// Whole numbers are printed without a fraction, so 42.0 becomes "42" while 3.5 stays
        	// "3.5".
        	int trunc = d.intValue();
          if( st.nval-trunc == 0 ) {
            Integer i = new Integer( (int)st.nval );
            ds = i.toString();
          }
          // The break is placed before the token when the total would reach charsPerLine, so a
          // line holds at most charsPerLine-1 counted characters.
          if( len+ds.length() >= charsPerLine ) {
            ns += "\n";
            len = 0;
          }
          // Like a word, a number is followed by a space that is not counted.
          ns += ds+" ";
          len += ds.length();
          break;
        case StreamTokenizer.TT_EOF:
          return ns;
        case StreamTokenizer.TT_EOL:
          ns += "\n";
          len = 0;
          break;
        case StreamTokenizer.TT_WORD:
          word = st.sval;
          if( len+word.length() >= charsPerLine ) {
            ns += "\n";
            len = 0;
          }
          // The trailing space after a word is not added to len, so lines can run past
          // charsPerLine by the number of words on them.
          ns += word+" ";
          len += word.length();
          break; 
        default:
          char[] ca = { (char)token };
        	String sca = new String( ca );
          if( len+1 >= charsPerLine ) {
            ns += "\n";
            len = 0;
          }
          // Any other single-character token is copied as is and counted as one character.
          ns += (char)token;
          len += 1;
          break;
      }
    }
    return ns;
  }
  /**
   * join elements of string vector into a single string with each element
   * seperated by a newline character
   * @param v Vector of strings ie. Strings in java.lang
   * @return one large string with elements of string vector seperated by newline
   */
  public static String joinStringVector( Vector v ) {
    return joinStringVector( v, "\n" );
  }
  /**
   * take a String vector and join elements into a single string with each element
   * seperated by a newline character
   * @param v string vector
   * @return one large string with elements of string vector seperated by newline
   */
  public static String joinStringVector( StringVector v ) {
    return joinStringVector( v, "\n" );
  }
  /**
   * join the elements of a vector into a string with an arbitrary seperator
   * @param v vector containing string elements
   * @param seperator string to insert between elements
   * @return one large string with seperator strings inside
   */
  public static String joinStringVector( Vector v, String seperator ) {
    String s = "";
    if( v == null ) {
      // A null vector yields the separator itself, not an empty string.
      return seperator;
    }
    for( int i = 0; i < v.size(); i++ ) {
      // Elements that are not Strings are skipped silently.
      if( v.elementAt( i ) instanceof String ) {
        s += (String)v.elementAt( i ) + seperator;
      }
    }
    // Every kept element was followed by the separator, so dropping the last one gives ["a","b"]
    // with "," -> "a,b".
    int last = s.lastIndexOf( seperator );
    if( last == -1 ) {
      return s;
    }
    return s.substring( 0, last );
  }
  /**
   * join elements of string vector into a single string with each element
   * seperated by a specific seperator string
   * @param sv string vector 
   * @param seperator string to place between the elements
   * @return one large string with elements of string vector seperated by seperator
   * string
   */
  public static String joinStringVector( StringVector v, String seperator ) {
    String s = "";
    if( v == null ) {
      // A null vector yields the separator itself, not an empty string.
      return seperator;
    }
    for( int i = 0; i < v.size(); i++ ) {
      if( v.elementAt( i ) instanceof String ) {
        s += v.elementAt( i ) + seperator;
      }
    }
    // Every kept element was followed by the separator, so dropping the last one gives ["a","b"]
    // with "," -> "a,b".
    int last = s.lastIndexOf( seperator );
    if( last == -1 ) {
      return s;
    }
    return s.substring( 0, last );
  }
  /**
   * determines if a string can be converted to a long
   * @param s string to test
   * @return true if it can be parsed into a long
   */
  public static boolean isLong( String s )
  {
    try  {
      // Any failure counts as false, including null, extra characters, or values outside the long
      // range.
      long t =  Long.parseLong( s );
    } catch ( Exception e )  {
      return false;
    }
    return true;
  }
  /**
   * strip away all leading white space
   * @param s string that might have leading whitespace delimited by characters for which 
   * Character.isWhitespace(c) returns true
   * @return string from which leading whitespace is stripped
   */
  public static String stripLeadingWhite( String s ) {
    if( s == null ) {
      return null;
    }
      
    // An all-whitespace string gives "" rather than null.
    for( int i = 0; i < s.length(); i++ ) {
      if( Character.isWhitespace( s.charAt( i ) ) ) {
        continue;
      } 
      return s.substring( i, s.length() );
    }
    return "";
  }
  /**
   * strip away all trailing white space
   * @param s string that might have trailing whitespace delimited by characters for which 
   * Character.isWhitespace(c) returns true
   * @return string from which trailing whitespace is stripped
   */
  public static String stripTrailingWhite( String s ) {
    if( s == null ) {
      return null;
    }
    // The scan counts down from the end and keeps everything up to the last non-whitespace char.
    for( int i = s.length(); i > 0; i-- ) {
      if( Character.isWhitespace( s.charAt( i-1 ) ) ) {
        continue;
      }
      return s.substring( 0, i );
    }    
    return "";
  }
  /**
   * strip away all leading and trailing white space
   * @param s string that might have leading whitespace delimited by characters for which 
   * Character.isWhitespace(c) returns true
   * @return string from which leading and trailing whitespace is removed
   */
  public static String stripWhite( String s ) {
    if( s == null ) {
      return null;
    }
    return s.trim();
  }
  /** 
   * strip all trailing instances of a character
   * @param s string 
   * @param strip character to find 
   * @return string with all trailing instances of character removed
   */
  public static String stripTrailingCharacter( String s, char strip ) {
    if( s == null ) {
      return null;
    }
    for( int i = s.length(); i > 0; i-- ) {
      // Only an exact match with strip is removed; an all-strip string gives "".
      if( s.charAt( i-1 ) == strip ) {
        continue;
      }
      return s.substring( 0, i );
    }    
    return "";
  }
  /**
   * strip all leading instances of a character
   * @param s string 
   * @param strip character to find 
   * @return string with all leading instances of character removed
   */
  public static String stripLeadingCharacter( String s, char strip ) {
    if( s == null ) {
      return null;
    }
    for( int i = 0; i < s.length(); i++ ) {
      if( s.charAt( i ) == strip ) {
        continue;
      } 
      return s.substring( i, s.length() );
    }
    return "";
  }
  /**
   * strip the characters of one string from the start of another
   * @param s string 
   * @param strip string to remove from the start
   * @return string without the leading strip string, or null if s does not start with it
   */
  public static String stripLeadingString( String s, String strip ) {
    if( s == null || strip == null ) {
    	return null;
    }
    int index = s.indexOf( strip );
    // Non-zero covers both "not found" and "found later", so s must start with strip.
    if( index != 0 ) {
      return null;
    } 
    if( s.length() == strip.length() ) {
      return "";
    }
    return s.substring( strip.length() );
  }
  /**
   * strip the characters of one string from the end of another (use lastIndexOf)
   * @param s string 
   * @param strip string to find 
   * @return string up to the last occurrence of strip, or null if strip is not found
   */
  public static String stripTrailingString( String s, String strip ) {
    if( s == null || strip == null ) {
    	return null;
    }
    // This cuts at the last occurrence anywhere in s, not only at the end, so "a.b.c" with "."
    // gives "a.b".
    int index = s.lastIndexOf( strip );
    if( index == -1 ) {
      return null;
    } 
    // Found and of equal length means s equals strip.
    if( s.length() == strip.length() ) {
      return "";
    }
    return s.substring( 0, index );
  }
  /**
   * strip both with trailing instances of a character
   * @param s string 
   * @param strip character to find 
   * @return string with all leading and trailing instances of character removed
   */
  public static String stripCharacter( String s, char strip ) {
    if( s == null ) {
      return null;
    }
    // Leading copies are removed first, then trailing, so "xxaxx" with 'x' gives "a".
    String tmpS = stripLeadingCharacter( s, strip );
    s = stripTrailingCharacter( tmpS, strip );
    return s;
  }
  /** 
   * find index of first white space in a string
   * @param s string to search
   * @return index of first whitespace char in string
   */
  public static int indexOfWhite( String s ) {
    if( s == null ) {
      return -1;
    }
    for( int nw = 0; nw < s.length(); nw++ ) {
      if( Character.isWhitespace( s.charAt( nw ) ) ) {
        return nw;
      }
    }
    return -1;
  }
  /** 
   *  count number of lines (delimited by '\n' == 0x0A)
   *  @param s string to scan for newline characters
   * @return the number of non-empty lines in a string
   */
  public static int numLines( String s ) {
    if( s == null ) {
      return 0;
    }
    // Consecutive newlines form one delimiter, so "a\n\nb" counts as 2 lines.
    StringTokenizer st = new StringTokenizer( s, "\n" );
    return st.countTokens();
  }
  /** 
   *  return a string filtered through basename which works like basename in unix
   * essentially splits out the last path component. Recognizes UNIX style file
   * names
   * @param s string containing a file name
   * @return the part of the string after the last '/'
   */
  public static String basename( String s ) {
    if( s == null ) {
      return null;
    }
    // Without a '/' the index is -1 and the whole string is returned; a trailing '/' yields "".
    int ind = s.lastIndexOf( "/" );
    if( ind == 0 && s.length() == 1 ) {
      return "";
    }
    return s.substring( ind+1 );
  }
  /**
   * counts the number of occurrences of ch
   * in the string specified by text
   *
   * @param text the string to look for ch in 
   * @param ch   the character to look for
   * @return the number of times ch occurs in text
   */
  public static int countCharactersInString( String text, int ch ) {
    int index = 0;
    int count = 0;
    while( true ) {
      // The search resumes one past each match, so every occurrence counts once; a null text
      // throws NullPointerException.
      index = text.indexOf( ch, index );
      if( index == -1 ) {
        return count;
      }
      index++;
      count++;
    }
  }  
  /**
   * strip a string of the first y lines of text in a string
   * @param s string to parse for lines
   * @param numLines nubmer of lines to return
   * @return numLines lines of found text from a string ending each line in a newline char
   */
  public static String getLines( String s, int numLines ) {
    if( s == null || numLines <= 0 ) {
      return null;
    }
    String line, ret = "";
    // StringTokenizer merges consecutive newlines, so empty lines are skipped and not counted
    // against numLines.
    StringTokenizer st = new StringTokenizer( s, "\n" );
    for( int count=0; count<numLines && st.hasMoreTokens(); count++ ) {
      line = st.nextToken();
      // Every returned line ends in a newline, including the last.
      ret += line + "\n";
    }
    return ret;
  }
  /**
   * read arbitrary file into a string
   * @param name of file
   * @return a string with file contents
   */
  public static String readFile( String sfile ) throws IOException {
    File file = new File( sfile );
    String out=null;
    FileInputStream fis = null;
    if( file.exists() && file.canRead() == true ) {
      if( file.isDirectory() ) {
        String[] files;
        files = file.list();
        // For a directory the result is the entry names joined with no separator between them.
        out = "";
        for( int i=0; i<files.length; i++ ) {
        	out += files[i];
        }
      } else {
        try {
          fis = new FileInputStream( file );
          // The buffer is sized from available(), and the bytes are decoded with the platform
          // default charset.
          byte[] data = new byte[ fis.available() ];
          fis.read( data );
          out = new String( data );
        } catch( IOException e ) {
          // The stream is closed before the failure is reported as a new IOException.
          if( fis != null ) {
            fis.close();
          }
        	throw new IOException( sfile + " Disappeared" );
        }
      }
      if( fis != null ) {
        fis.close();
      }
    } else {
    	throw new IOException( "Cannot read file " + sfile );
    }
    return out;
  }
  /**
   * strip all trailing numbers from an AD device name
   * @param da_name device name from which slice (trailing numbers) is stripped
   * @return truncated string
   */
  public static String stripSlice( String da_name ) {
    if( da_name == null ) {
      return null;
    }
    // Only the last 's' counts, and everything after it must be digits, so "d1s12" gives "d1"
    // while "d1s2x" is returned unchanged.
    int loc = da_name.lastIndexOf( 's' );
    // A leading 's' or a trailing 's' with no digits after it leaves the name as is.
    if( loc == -1 || loc == 0 || loc == da_name.length()-1  ) {
      return da_name;
    }
    for( int i=loc+1; i<da_name.length(); i++ ) {
      try {
        if( Character.isDigit( da_name.charAt(i) ) == false ) {
          return da_name;
        }
      } catch( IndexOutOfBoundsException e ) {
        return da_name;
      }
    }
    da_name = da_name.substring( 0, loc );
    return da_name;
  }
  /**
   * strip consecutive slashes in device name path
   * @param str device name path from which slash is stripped
   * @return truncated string
   */
  public static String stripExtraSeparators( String str ) {
		if( str == null ) {
			return null;
		}
		// Returning here when there is no separator guarantees buf is non-empty at the trailing
		// check below.
		int loc = str.indexOf( File.separator );
		if ( loc == -1 ) {
			return str;
		} 

		char separator = File.separator.charAt( 0 );
		int len = str.length();
		int i = 0;
		
		StringBuffer buf = new StringBuffer();
		// Runs of separators collapse to one, so on UNIX "//a///b/" becomes "/a/b".
		while( i < len ) {
			char c = str.charAt(i);
			if ( c == separator) {
				int j = i + 1;
				buf.append( c );
				for( ; j < len; j++ ) {
					if( str.charAt(j) != separator ) {
						break;
					}
				}
				i = j;
			} else {
				buf.append( c );
				i++;
			}
		}
		len = buf.length();
		// Only one trailing separator can remain after collapsing, so a single removal is enough.
		if ( buf.charAt(len-1) == separator ) {
			buf.setLength( len-1 );
		}
		return buf.toString();
  }
  /**
   * retrieves the nth word from the input string
   * @param s the string to search in
   * @param n the nth position to find
   * @param delimiter the delimiter to use (uses white space if null)
   * @return null if all the white space is exhausted, otherwise return the nth entry
   */
  public static String getColumn( String s, int n, String delimiter ) {
  	StringTokenizer st;
  	if( delimiter != null ) {
  		st = new StringTokenizer( s, delimiter );
  	} else {
  		// The default delimiters are space, tab, newline, carriage return and form feed.
  		st = new StringTokenizer( s );
  	}
  	while( st.hasMoreTokens() ) {
  		String token = st.nextToken();
  		// n is zero-based; null is returned when there are fewer than n+1 tokens.
  		if( n == 0 ) {
  			return token;
  		}
  		n--;
  	}
  	return null;
  }
  
  /**
   * determines if a string is a. Ascii string or not
   * @param s string to check
   * @return true if it is a ascii string, false otherwise
   */
  public static boolean isASCIIString( String s ) {
    if( s == null ) {
      // A null string counts as ASCII.
      return true;
    }
    for( int i=0; i< s.length(); i++ ) {
      char c = s.charAt( i );
      if( c < 0 || c > 0x7F ) {
        return false;
      }
    }
    return true;
  }
  /**
   * determines if a string includes only printable ASCII
   * characters.
   *
   * @param string to check
   * @return true if it is a ascii string, false otherwise
   */
  public static boolean isPrintableASCIIString( String s ) {
    if( s == null || s.length() == 0 ) {
      return false;
    }
    for( int i=0; i< s.length(); i++ ) {
      char c = s.charAt( i );
      // The range 33..126 excludes the space character; null and empty strings give false.
      if( c < 33 || c > 126 ) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * compose a vector of strings by splitting the original string into in
   * individiaul tokens
   *
	@param str - a string delimited by space
   * @return a vector of strings representing the original string split into
   * into individual tokens
   */
  public static Vector parseString( String str ) {	
	StringTokenizer tokens = new StringTokenizer( str );
	Vector vt = new Vector();
	while( tokens.hasMoreTokens() ) {
		vt.add( tokens.nextToken() );
	}
    return vt;
  }
  
  /**
   * read a UTF encoded string as a stream of bytes and convert it to a 
   * unicode string
   *
   * @param byte array of bytes of utf8 encoding 
   * @return unicode string
   */
	public static String UTF2Unicode( byte[] b ) {
		StringBuffer buf = new StringBuffer();
		ByteArrayInputStream is = new ByteArrayInputStream(b);
		
        InputStreamReader reader;
		try {
			int ch;
    		reader = new InputStreamReader( is, "UTF8" );
    		// Each decoded char is appended until read returns -1 at end of input.
    		while ((ch = reader.read()) > -1 ) {
        		buf.append( (char)ch );
    		}
    		reader.close();
		} catch (Exception e) {
			// On failure the characters decoded before it are still returned.
			e.printStackTrace();
		}
		return buf.toString();
	}
  
  /**
   * converts vector <String> to VStringVector
   * @param v entries to convert to StringVector
   * @return converted StringVector, or null if v is null
   * @throws IllegalArgumentException if an element is not a String
   */
  public static StringVector vectorToStringVector( Vector v ) {
  	return convertVectorToStringVector( v );
  }
  
  /**
   * converts vector <String> to VStringVector
   * @param v entries to convert to StringVector
   * @return converted StringVector, or null if v is null
   * @throws IllegalArgumentException if an element is not a String
   */
  public static StringVector convertVectorToStringVector( Vector v ) {
    if( v == null ) {
      return null;
    }
    int sz = v.size();
    StringVector sv = new StringVector();
    // An empty vector gives an empty StringVector, while null gives null.
    if( sz <= 0 ) {
      return sv;
    }
    for( int i=0; i<sz; i++ ) {
      // Unlike joinStringVector, which skips non-Strings, this fails on the first one.
      if( v.elementAt( i ) instanceof String == false ) {
        throw new IllegalArgumentException( "Vector element is not of type String" );
      } 
      sv.addElement( (String)v.elementAt( i ) );
    }
    return sv;
  }
  
  /**
   * Checks to see if the specified character can appear in english text.
   *
   * @param c The character
   * @return true if the character can appear in english text and
   *	false otherwise.
   */
  public static boolean isEnglishCharacter( char c ) {
  	// Only non-ASCII characters that can appear in Java identifiers are rejected; other characters
  	// above 127 still pass.
  	if ( Character.isJavaIdentifierPart( c ) && (int)c > 127 ) {
  		return false;
  	} else  {
  		return true;
  	}
  }
  /**
   * remove the "grouping separator" character from a string containing a number.
   *
   * @param in String representing a number, possibly with "," grouping characters.
   * If the default locale is Locale.US, the grouping character is considered to
   * be "," (comma).
   *
   * @return String with the grouping separator character removed.
   */
  public static String removeGroupChars( String in ) {
    //Support for localized strings
    DecimalFormatSymbols dfs = new DecimalFormatSymbols();
    // The separator comes from the default locale, so in Locale.US "1,234,567" becomes "1234567".
    char gs = dfs.getGroupingSeparator();
    String newStr = "";
    char[] ca = in.toCharArray();
    int len = ca.length;
    for( int i=0; i<ca.length; i++ ) {
      if( ca[i] != gs ) {
        newStr = newStr + ca[i];
      }
    }
    return(newStr);
  }
  /**
   * remove the "decimal separator" character and everything after it from a
   * string containing a number.
   *
   * @param in String representing a number, possibly with "." decimal character.
   * If the default locale is Locale.US, the decimal separator character is considered to
   * be "." (dot).
   *
   * @return String up to the first decimal separator character.
   */
  public static String removeDecimals( String in ) {
    //Support for localized strings
    DecimalFormatSymbols dfs = new DecimalFormatSymbols();
    char ds = dfs.getDecimalSeparator();
    // Everything from the first decimal separator on is dropped without rounding, so "12.99" gives
    // "12" in Locale.US.
    int dot = in.indexOf( ds );
    if( dot != -1 ) {
      return( in.substring( 0, dot ) );
    } else {
      return in;
    }
  }
}
