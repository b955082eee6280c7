/*
 * Static helpers around the Authenticator security library: obtaining a web credential for a user,
 * reading a credential's fields, and querying the web proxy credential producer. All state is
 * static and shared. setAuthLibHandle fetches the library handle and the Authenticator once, and
 * every method that calls the Authenticator invokes it first. Library errors arrive as
 * VRTSAtException and are turned into XError by throwAtException, which picks a code from the
 * error ID. The proxy helpers instead log failures and return a default.
 */
package vrts.ob.ci.utils;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.IProxyCredentialProducer;
import vrts.ob.ci.dom.ISecurityLibraryLoader;
import vrts.ob.ci.dom.SecurityLoaderFactory;
import vrts.ob.ci.dom.WebCredentialFactory;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.vss.sdk.at.comm.lang.SecurityLevelConstants;
import vrts.vss.sdk.at.comm.struct.AtBrokerInfo;
import vrts.vss.sdk.at.comm.struct.AtCredential;
import vrts.vss.sdk.at.comm.struct.AtDomainInfo;
import vrts.vss.sdk.at.comm.struct.AtRootTrustHandlingInfo;
import vrts.vss.sdk.at.comm.struct.AtUserInfo;
import vrts.vss.sdk.at.exception.VRTSAtException;
import vrts.vss.sdk.at.lib.core.Authenticator;

public class VSSAtUtils {

    /**
     * Valid only once m_authLibHandleObtained is true; passed to every Authenticator call.
     */
    private static long m_authLibHandle;
    private static Authenticator m_authenticator = null;
    /**
     * Set only after both the handle and the Authenticator were obtained, so a failed attempt is
     * retried on the next call.
     */
    private static boolean m_authLibHandleObtained = false;
    /**
     * Keys of the map returned by getCredentialInfo; each maps to one field read from the
     * credential.
     */
    public static final String CAN_ACCEPT_PROXY = "CAN_ACCEPT_PROXY";
    public static final String CAN_PROXY = "CAN_PROXY";
    public static final String EXPIRE_TIME = "EXPIRE_TIME";
    public static final String FRIENDLY_NAME = "FRIENDLY_NAME";
    public static final String GROUPS = "GROUPS";
    public static final String HASH_VALUE = "HASH_VALUE";
    public static final String ISSUED_BY = "ISSUED_BY";
    public static final String ISSUED_TO = "ISSUED_TO";
    public static final String DOMAIN_NAME = "DOMAIN_NAME";
    public static final String DOMAIN_TYPE = "DOMAIN_TYPE";
    public static final String PASSWORD = "PASSWORD";
    public static final String USER_NAME = "USER_NAME";
    public static final String IS_ROOT = "IS_ROOT";
    public static final String IS_WEB_CREDENTIAL = "IS_WEB_CREDENTIAL";

    private static Logger m_logger;

    static {
        // Initialize the logging system for the package
        CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",
                logPref);
    }

    /**
     * Authenticates the user from authInfo against the broker and domain in domainInfo and returns
     * the credential string that vrtsAtWebAuthenticate produces. Every library failure ends in an
     * XError, so a caller never sees VRTSAtException.
     */
    public static String getCredential(IAuthorisable authInfo,
            DomainInfo domainInfo) throws XError {
        // Throws XError before any field is read when the security library is not loaded.
        setAuthLibHandle();

        String credential = null;
        String userName = authInfo.getUserName();
        String password = authInfo.getPasswd();
        String brokerName = domainInfo.getBrokerName();
        int brokerPort = domainInfo.getPort();
        String domainName = domainInfo.getDomainName();
        String domainType = domainInfo.getDomainType();

        AtDomainInfo atDomainInfo = new AtDomainInfo(domainName, domainType);
        AtBrokerInfo atBrokerInfo = new AtBrokerInfo(brokerName, brokerPort);
        AtUserInfo atUserInfo = new AtUserInfo(atDomainInfo, userName, password);

        try {
            credential = m_authenticator.vrtsAtWebAuthenticate(
                    m_authLibHandle, atUserInfo, atBrokerInfo);
        } catch (VRTSAtException atEx) {
            // This error ID triggers exactly one retry after setupTrust. If the retry fails,
            // throwAtException maps that failure like any other error, and trust setup is not
            // attempted again.
            if (atEx.getErrorId().equals("6007")) { // Trust to Root Broker not
                // setup
                try {
                    setupTrust(atBrokerInfo); // setup Trust to Root Broker
                    // and generate Credential again
                    credential = m_authenticator.vrtsAtWebAuthenticate(
                            m_authLibHandle, atUserInfo, atBrokerInfo);
                } catch (VRTSAtException atException) {
                    throwAtException(atException);
                }
            } else {
                throwAtException(atEx);
            }
        }
        return credential;
    }

    /**
     * Sets up trust with the broker at HIGH_SECURITY_LEVEL. A VRTSAtException becomes an XError.
     * Any other Throwable is only logged and the method returns normally, so getCredential still
     * makes its retry.
     */
    private static void setupTrust(AtBrokerInfo atbrokerInfo) throws XError {
        try {
            // there is no need to pass cid, so no byte array is passed
            byte[][] byteArrayToRead = null;
            AtRootTrustHandlingInfo atRootTrust = new AtRootTrustHandlingInfo(
                    byteArrayToRead, 0, 0);
            try {
                m_authenticator.vrtsAtSetupTrust(m_authLibHandle, atbrokerInfo,
                        SecurityLevelConstants.HIGH_SECURITY_LEVEL, atRootTrust);
            } catch (VRTSAtException atEx) {
                m_logger.info("Exception while Setting Up Trust : "
                        + atEx.getMessage());
                throw new XError(-805371783, false,
                        atEx);

            }
        } catch (XError xe) {
            // Rethrown so that the XError built above is not swallowed by the Throwable catch
            // below.
            throw xe;
        } catch (Throwable ex) {
            m_logger.info("Exception " + ex);

        }
    }

    /**
     * Lazily fills the shared handle and Authenticator, and fails with XError when the library is
     * not loaded or any step throws. The not-loaded XError is itself caught below and wrapped in a
     * new XError with the same code, keeping the first as cause.
     */
    private static void setAuthLibHandle() throws XError {
        try {
            if (!m_authLibHandleObtained) {
                ISecurityLibraryLoader secLoader = SecurityLoaderFactory
                .getDefaultSecurityLoader();
                if (!secLoader.isAuthLibraryLoaded()) {
                    throw new XError(
                            -805371772, false);
                }
                m_authLibHandle = secLoader.getAuthLibHandle();

                m_authenticator = Authenticator.getAuthenticator();
                m_authLibHandleObtained = true;
            }
        } catch (Throwable th) {
            m_logger.log(Level.SEVERE, "Could not VSSat getAuthLib handle", th);
            throw new XError(-805371772, false,
                    th);
        }
    }

    /**
     * Always throws, with the error ID picking the XError code. "600b" and "6011" share one code,
     * "6010" and "605b" each have their own, and any other ID gets the fallback code. Only "605b"
     * is compared ignoring case.
     */
    private static void throwAtException(VRTSAtException atEx) throws XError {
        String errorID = atEx.getErrorId();
        m_logger.info("VSS Error Message :  " + atEx.getErrorMessage()
            + " VSS Error code : " + errorID);

        if ((errorID.equals("600b"))
                || (errorID.equals("6011"))) { // (Authentication failed)

            m_logger.log(Level.INFO, "Authentication failed", atEx);
            throw new XError(-805371776, null,
                    false);
        } else if (errorID.equals("6010")) {//(Failed to create certificate)
            m_logger.log(Level.INFO, "Failed to create certificate", atEx);
            throw new XError(
                    -805371774, null,
                    false);
        } else if (atEx.getErrorId().equalsIgnoreCase("605b")){
            m_logger
                    .log(
                            Level.INFO,
                            "The time on the webserver seems to be out of synch with the time on the broker",
                            atEx);
            throw new XError(
                    -805371755, null,
                    false);
        }else {
            throw new XError(-805371775, null,
                    false);
        }
    }

    /**
     * Extracts the fields of a credential string into a HashMap keyed by the constants above.
     * Returns null when extraction throws an Exception, while an XError from setAuthLibHandle
     * still propagates. IS_ROOT holds isRoot() boxed as an Integer, GROUPS a String[] and
     * HASH_VALUE a byte[].
     */
    public static java.util.HashMap getCredentialInfo(String credential)
    throws XError {
        setAuthLibHandle();

        java.util.HashMap hashmap = null;
        try {
            AtCredential atCredential = m_authenticator
            .vrtsAtExtractCredentialInfo(m_authLibHandle, credential);
            AtUserInfo userInfo = atCredential.getUserInfo();
            AtDomainInfo domainInfo = userInfo.getDomainInfo();
            Boolean canAcceptProxy = atCredential.canAcceptProxy();
            Boolean canProxy = atCredential.canProxy();
            String expireTime = atCredential.getExpireTime();
            String friendlyName = atCredential.getFriendlyName();
            String[] groups = atCredential.getGroups();
            byte[] hashValue = atCredential.getHashValue();
            String issuedBy = atCredential.getIssuedBy();
            String issuedTo = atCredential.getIssuedTo();
            String domainName = domainInfo.getDomainName();
            String domainType = domainInfo.getDomainType();
            String userName = userInfo.getUserName();
            String password = userInfo.getPassword();
            Integer isRoot = new Integer(atCredential.isRoot());
            Boolean isWebCredential = atCredential.isWebCredential();

            hashmap = new java.util.HashMap();

            hashmap.put(CAN_ACCEPT_PROXY, canAcceptProxy);
            hashmap.put(CAN_PROXY, canProxy);
            hashmap.put(EXPIRE_TIME, expireTime);
            hashmap.put(FRIENDLY_NAME, friendlyName);
            hashmap.put(GROUPS, groups);
            hashmap.put(HASH_VALUE, hashValue);
            hashmap.put(ISSUED_BY, issuedBy);
            hashmap.put(ISSUED_TO, issuedTo);
            hashmap.put(DOMAIN_NAME, domainName);
            hashmap.put(DOMAIN_TYPE, domainType);
            hashmap.put(USER_NAME, userName);
            hashmap.put(PASSWORD, password);
            hashmap.put(IS_ROOT, isRoot);
            hashmap.put(IS_WEB_CREDENTIAL, isWebCredential);


        } catch (Exception ex) {
            m_logger.log(Level.INFO, "Exception while getting credential info",
                    ex);
        }

        return hashmap;
    }

    /**
     * Returns the producer's broker list, or null when obtaining it throws.
     */
    public static List getAvailableBrokerList() {
        List availableBrokers = null;
        try {
            IProxyCredentialProducer webcredentproducer = WebCredentialFactory
            .getWebCredentialProducer("Web Proxy Credential Producer");
            availableBrokers = webcredentproducer.getAvailableBrokerList();
        } catch (Exception e) {
            m_logger.log(Level.WARNING, "Could not get available broker list",e);
        }
        return availableBrokers;
    }

    /**
     * True only when the producer returns a non-null proxy credential; any Exception is logged and
     * yields false.
     */
    public static boolean isProxyCredentialAvailable() {
        boolean available = false;
        try {
            IProxyCredentialProducer webcredentproducer = WebCredentialFactory
            .getWebCredentialProducer("Web Proxy Credential Producer");
            available = (webcredentproducer.getProxyCredential() != null);
        } catch (Exception e) {
            m_logger.log(Level.WARNING, "Could not check for availability of proxy credential", e);
        }
        return available;
    }
}
