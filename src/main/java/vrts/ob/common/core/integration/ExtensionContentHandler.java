package vrts.ob.common.core.integration;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

import vrts.ob.common.i18n.LocaleUtility;

/**
 * SAX handler that fills the caller's hashtable: each guid text becomes a key whose value is a
 * table of extensionobject attributes and element texts, keyed by element local name.
 */
class ExtensionContentHandler implements ContentHandler
{
    private Locator locator;
    private Map namespaceMappings = new HashMap( );
    
    private Hashtable m_currentStoreHash;
    private Hashtable m_extensionInfoHash;
    private boolean m_isElementVersion;
    private boolean m_isElementGuiId;
    private String m_strcurrentElement = null;
    private boolean m_isElementLocale;
    // the text of the element last started, gathered from all its chunks up to its end tag
    private StringBuffer m_strcurrentText = null;
    
    public ExtensionContentHandler( Hashtable extensionhash )
    {
        m_extensionInfoHash = extensionhash;
        m_currentStoreHash = new Hashtable();
        m_isElementVersion =false;
        m_isElementGuiId = false;
        m_isElementLocale= false;
    }
    
     public void setDocumentLocator( Locator locator ) {
        this.locator = locator;
    }
    
    public void startDocument( ) throws SAXException {
    }
    
    public void endDocument( ) throws SAXException {
    }
    
    public void processingInstruction( String target, String data ) throws SAXException {
    }
    
    public void startPrefixMapping( String prefix, String uri ) {
    }
    
    public void endPrefixMapping( String prefix ) {
    }
    
    public void startElement( String namespaceURI, String localName,
    String qName, Attributes atts ) throws SAXException {
        // The root element is skipped so it never becomes the key used in characters.
        if ( localName.equals( "extensionInfo" ) ){
            return;
        }
        m_strcurrentElement = localName;
        m_strcurrentText = new StringBuffer();
        
        //find out if it is the gui id, version, locale or extension object tag.
        if ( localName.equals("guid") ){
            m_isElementGuiId = true;
        }
        if ( localName.equals("version") ){
            m_isElementVersion = true;
        }
        if ( localName.equals("locale") ){
            m_isElementLocale = true;
        }
        // Attribute local names go into the same table as element texts, so an attribute named
        // like a child element is overwritten by that element's text.
        if ( localName.equals("extensionobject") ){
            for (int i = 0; i < atts.getLength(); i++) {
                m_currentStoreHash.put(atts.getLocalName(i), atts.getValue(i));    
            }
        }
    }
    
    
    /**
     * The element's whole text is stored at its end tag, and each flag is cleared there. Text
     * after an end tag (such as indentation) belongs to no element and is dropped.
     */
    public void endElement( String namespaceURI, String localName, String qName ) throws SAXException {
        if ( m_strcurrentText == null ){
            return;
        }
        String strData = m_strcurrentText.toString();
        m_strcurrentText = null;
        if ( m_isElementGuiId ){
            m_isElementGuiId = false;
            // The table is stored by reference, so entries added after the guid and up to the next
            // version still appear under this guid.
            m_extensionInfoHash.put(strData,m_currentStoreHash );
            return;
        }
        if ( m_isElementLocale ){
            //map the "_" separated locale string to a locale id
            strData = getLocaleIdforStr( strData );
            m_isElementLocale = false;
        }
        // The key is the local name of the most recently started element.
        m_currentStoreHash.put( m_strcurrentElement, strData);
        // version closes a record: its text goes into the current table, then later elements fill
        // a new one.
        if ( m_isElementVersion ){ 
            m_isElementVersion = false;
            //reset the currentStoreHash to a new one
            m_currentStoreHash = new Hashtable();
        }
    }
    
    public void characters( char[] ch, int start, int length ) throws SAXException {
        if ( m_strcurrentText != null ){
            m_strcurrentText.append( ch, start, length );
        }
    }
    
    public void ignorableWhitespace( char[] ch, int start, int length ) throws SAXException {
    }
    
    public void skippedEntity( String name ) throws SAXException {
    }
    
    /*
     * This method takes the locale string and returns the locale id from LocaleUtility
     */
    private String getLocaleIdforStr( String strlocale ){
   
        StringTokenizer strtokeiser = new StringTokenizer( strlocale,"_");
        String strarg1 = strlocale;
        String strarg2 = "" ;
        String strarg3 = "";
        int count = 0 ;
        
        while( strtokeiser.hasMoreTokens() ){
            String token =(String) strtokeiser.nextElement();
            if ( count == 0 ){
                strarg1 = token;
            }
            if ( count == 1 ){
                strarg2 = token;
            }
            if ( count == 2 ){
                strarg3 = token;
            }
            count++;
        }
        java.util.Locale locale = new java.util.Locale(strarg1,strarg2,strarg3);
        return LocaleUtility.getLocaleId(locale);
        
    }       
}
