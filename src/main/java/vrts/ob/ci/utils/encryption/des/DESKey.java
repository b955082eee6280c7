package vrts.ob.ci.utils.encryption.des;

import javax.crypto.spec.SecretKeySpec;

/**
 * A DES key made from a pass phrase: its first 8 bytes, padded with zeros.
 */
public class DESKey extends SecretKeySpec {

    public DESKey(String passPhrase) {
        super(java.util.Arrays.copyOf(passPhrase.getBytes(), 8), "DES");
    }
}
