/*
 * Sets a keyboard mnemonic on a JLabel or on another component that is an AbstractButton. When
 * I18NUtil reports a Japanese, Chinese or Korean locale, the mnemonic letter is also written into
 * the text as "(X)", placed before a "..." if the text has one. For other locales only the
 * mnemonic property is set. The int overload turns a key code into its KeyEvent text and continues
 * only when that text is exactly one character; from there it follows the same steps as the char
 * overload.
 */
package vrts.search.vrts.onegui.util;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

public class MnemonicUtil {
    
 /**
  * Method to set mnemonic on the passed control.
  * @param mnemonic Character value of the key
  * @param c Control that is either a JButton or JLabel
  */
   public static void setMnemonicToControl(char mnemonic,Component c) {

      // The locale is I18NUtil's static setting, so setLocale must run first for this branch to
      // apply; a null locale goes to the else branch.
      if((I18NUtil.isJapaneseLocale()) || (I18NUtil.isChineseLocale()) || (I18NUtil.isKoreanLocale())) {
         String sNew = "";
         String sText = "";
         int i;
         String sDots = "...";
       
         // Any component that is not a JLabel is cast to AbstractButton, so another component type
         // throws ClassCastException.
         if(c instanceof JLabel) {
            sText = ((JLabel)c).getText();
         }
         else {
           sText = ((AbstractButton)c).getText();
         }
         // Only the first "..." counts, and any text after it is dropped: "Open...now" with 'O'
         // becomes "Open(O)...".
         i = sText.indexOf(sDots); 
         String sMnemonic = new StringBuffer("(").append(mnemonic).append(")").toString();
         if(i > -1) {
            String textBefore = sText.substring(0,i);
            sNew = new StringBuffer(textBefore).append(sMnemonic).append(sDots).toString();
         }
         else {
           // Without dots the marker is appended, so "File" with 'F' becomes "File(F)". A second
           // call on the same control appends again, giving "File(F)(F)".
           sNew = new StringBuffer(sText).append(sMnemonic).toString();      
         }
  
         if(c instanceof JLabel) {
            ((JLabel)c).setText(sNew);
            ((JLabel)c).setDisplayedMnemonic(mnemonic);
         }
         else {
           ((AbstractButton)c).setText(sNew);
           ((AbstractButton)c).setMnemonic(mnemonic);
         } 
      }
      else {
        if(c instanceof JLabel) {
           ((JLabel)c).setDisplayedMnemonic(mnemonic);
        }
        else {
          ((AbstractButton)c).setMnemonic(mnemonic);
        }     
      }
           
   }
   /**
    * Method to set mnemonic on the passed control.
    * @param key Integer value of the key
    * @param c Control that is either a JButton or JLabel
    */
   public static void setMnemonicToControl(int key,Component c) {
      // getKeyText returns names such as "Enter" for keys that are not letters or digits; those
      // longer texts and empty text are skipped, and the control is left unchanged.
      String sKey = KeyEvent.getKeyText(key);
      if(!((sKey == null) || (sKey.length() == 0) || (sKey.length() > 1))) {
         char mnemonic = sKey.charAt(0);
         if((I18NUtil.isJapaneseLocale()) || (I18NUtil.isChineseLocale()) || (I18NUtil.isKoreanLocale())) {
            String sNew = "";
            String sText = "";
            int i;
            String sDots = "...";
          
            if(c instanceof JLabel) {
               sText = ((JLabel)c).getText();
            }
            else {
              sText = ((AbstractButton)c).getText();
            }
            i = sText.indexOf(sDots); 
            String sMnemonic = new StringBuffer("(").append(mnemonic).append(")").toString();
            if(i > -1) {
               String textBefore = sText.substring(0,i);
               sNew = new StringBuffer(textBefore).append(sMnemonic).append(sDots).toString();
            }
            else {
              sNew = new StringBuffer(sText).append(sMnemonic).toString();      
            }
     
            if(c instanceof JLabel) {
               ((JLabel)c).setText(sNew);
               ((JLabel)c).setDisplayedMnemonic(mnemonic);
            }
            else {
              ((AbstractButton)c).setText(sNew);
              ((AbstractButton)c).setMnemonic(mnemonic);
            } 
         }
         else {
           if(c instanceof JLabel) {
              ((JLabel)c).setDisplayedMnemonic(mnemonic);
           }
           else {
             ((AbstractButton)c).setMnemonic(mnemonic);
           }     
         }
      }
   }
   
   
}
