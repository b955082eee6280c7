/*
 * Parses size strings such as "10", "2.5 M" or "1 Mbytes" into a block count for a given number of
 * bytes per block, and offers an even-number test. sizeToLong splits the text into a number and a
 * unit, maps whole or shortened unit words onto a unit letter, and accepts the default locale's
 * decimal separator. K, M, G and T scale the number by powers of 1024 and then divide by bpb; B, S
 * or no unit keep the number as blocks.
 */
package vrts.search.vrts.onegui.util;

import java.text.DecimalFormatSymbols;

public class NumUtil
{

public static final byte BLOCKS =0;
public static final byte KILOS =1;
public static final byte MEGAS =2;
public static final byte GIGAS =3;
public static final byte TERAS =4;
public static final byte BEST =5;
public static byte defaultunits = MEGAS; // 2

public static String SSTRING = " Sectors";
public static String KSTRING = " Kbytes";
public static String MSTRING = " Mbytes";
public static String GSTRING = " Gbytes";
public static String TSTRING = " Tbytes";


 public static long KILO = 1024;
 public static long MEGA = 1024*KILO;
 public static long GIGA = 1024*MEGA;
 public static long TERA = 1024*GIGA;

 /**
  * Characters allowed in the number part; sizeToLong adds the locale's decimal separator to them.
  */
 public static String VCHARS = "1234567890 ";

/**
 * Converts string size specification into long blocks.
 * @param sizein A string representation of a numeric size. Can
 *               use suffix for B, S, K, M, G, & T. Suffix is case
 *               insensitive. If no suffix, blocks are assumed.
 *               A value of -1 returns -1 with no error
 *               checking.
 * @param bpb The number of bytes per block, used for the
 *               block calculation.
 *@return long
 * @exception NumberFormatException Thrown if string is an invalid size value.
 */

public final static long sizeToLong(String sizein, int bpb)
    throws NumberFormatException {

      // The separator comes from the default locale, so "1,5" parses as 1.5 where the comma is the
      // decimal mark.
      DecimalFormatSymbols ds = new DecimalFormatSymbols();
      char decimalSeparator=ds.getDecimalSeparator();
      String decimalSeparatorString= (new StringBuffer()).append(decimalSeparator).toString();
  
      String VALIDCHARS = VCHARS+decimalSeparatorString;

      if(sizein == null)
          return 0 ;

      // Null or blank input gives 0, and "-1" is returned as -1 before any parsing.
      String size = sizein.trim();
      
      if(size.length() <= 0)
          return 0 ;

      if(size.equals("-1"))
          return -1 ;
       //get unit

        String uStr="";
        String sizeStr="";

        // search for first occurrence of space 
        char unitChar = size.charAt(size.length()-1);
        int space_idx = size.indexOf(' ');
        // Without a space, the number ends at the first character outside VALIDCHARS, so "10K"
        // splits into "10" and "K". With a space, everything after the first space is the unit.
        if (space_idx == -1) {
            int i=0;
            for(i=0; (i < size.length()); i++) {
                if ( VALIDCHARS.indexOf(size.charAt(i)) == -1 ) {
                    break;
                }
            }
            uStr = size.substring(i).trim();
            sizeStr = size.substring(0,i).trim();
        } else {
            uStr = size.substring(space_idx).trim();
            sizeStr = size.substring(0,space_idx).trim();
        }
        if (sizeStr.length() == 0) {
            throw new NumberFormatException("Invalid size - " + sizein );
        }
        // A unit longer than one character must be a prefix of a trimmed label, checked in the
        // order T, G, M, K, S. "Mb" and "Mbytes" both mean M. The match is case-sensitive, so
        // "mbytes" and "MB" throw.
        if (uStr.length() >1) {
            if( TSTRING.trim().startsWith(uStr)) {
                unitChar='T';
            } else if (GSTRING.trim().startsWith(uStr)) {
                unitChar='G';
            } else if(MSTRING.trim().startsWith(uStr)) {
                unitChar='M';
            } else if( KSTRING.trim().startsWith(uStr))  {
                unitChar='K';
            } else if( SSTRING.trim().startsWith(uStr))  {
                unitChar='S';
            } else {
                throw  new NumberFormatException("Invalid size - " + sizein );
            }
        }
        // A trailing separator is dropped, so "10." counts as 10.
        if (sizeStr.charAt(sizeStr.length() - 1 )== decimalSeparator) {
            sizeStr = sizeStr.substring(0,sizeStr.length() - 1);
        }
        // uStr=="" no units
        size=sizeStr;

      if(size.length() == 0)
         throw new NumberFormatException("Invalid size - " + sizein);

      byte unit = BLOCKS;

      // Single-letter units are case-insensitive. Any other last character must be a digit, a
      // space or the separator to mean blocks.
      switch(unitChar)
      {
         case 'b' :
         case 'B' :
         case 's' :
         case 'S' : unit = BLOCKS;
                    break;

         case 'k' :
         case 'K' : unit = KILOS;
                    break;

         case 'm' :
         case 'M' : unit = MEGAS;
                    break;

         case 'g' :
         case 'G' : unit = GIGAS;
                    break;

         case 't' :
         case 'T' : unit = TERAS;
                    break;

         default: if(VALIDCHARS.indexOf(unitChar) != -1)
                     unit = BLOCKS;
                  else
                     throw new NumberFormatException("Invalid size " + sizein);
                  break;
      }

      if(size.equals( decimalSeparatorString  ))
         return 0;

      double number;
      try
      {
        // The locale separator is replaced by '.' because Double.valueOf accepts only a period.
        size = size.replace(decimalSeparator, '.');
	number = (Double.valueOf(size)).doubleValue();
      }
      catch (Exception e)
      {
         throw new NumberFormatException("Illegal Size: "+size);
      }

      long result = (long) number;

      // Scaled units are converted to bytes, divided by bpb and truncated: "1.5 K" with bpb 512
      // gives 1.5*1024/512 = 3. Plain numbers are just truncated, so "7.9" gives 7. A bpb of 0
      // makes scaled results Long.MAX_VALUE through the double-to-long cast.
      switch(unit)
      {
         case KILOS:
               result = (long)((number * KILO)/bpb);
               break;

         case MEGAS:
               result = (long)((number * MEGA)/bpb);
               break;

         case GIGAS:
               result = (long)((number * GIGA)/bpb);
               break;

         case TERAS:   
               result = (long)((number * TERA)/bpb);
               break;

         default:  result = (long)number;
      }
      return result;
}
/**
 * Determines if the value passed is even.
 * @param i the value to be tested
 * @return boolean 
 */

public static boolean isEven(int i) {
    // Compares the value with twice the ceiling of its half: 5 gives ceil(2.5)*2 = 6, so false; -4
    // gives -4, so true.
    double orig = (double) i;
    
    if(orig == (Math.ceil(orig/2)*2)) {
        return true;
    }
    else {
        return false;
    }
}
}
