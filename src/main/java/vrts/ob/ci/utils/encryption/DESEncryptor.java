package vrts.ob.ci.utils.encryption;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

import vrts.ob.ci.utils.encryption.des.DESKey;

/**
 * Encrypts and decrypts bytes with DES (ECB, PKCS5 padding). The same input and
 * key always give the same output, so encrypted values can be compared.
 */
public class DESEncryptor {

    /** How many times DES is applied */
    private int m_passes;
    private DESKey m_key;

    /**
     * @param passes how many times DES is applied to the data
     * @param key    the key
     */
    public DESEncryptor(int passes, DESKey key) {
        m_passes = passes;
        m_key = key;
    }

    public byte[] encrypt(byte[] data) {
        return run(Cipher.ENCRYPT_MODE, data);
    }

    /**
     * @exception IllegalArgumentException if the data were not encrypted with this key
     */
    public byte[] decrypt(byte[] data) {
        return run(Cipher.DECRYPT_MODE, data);
    }

    private byte[] run(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, m_key);
            for (int i = 0; i < m_passes; i++) {
                data = cipher.doFinal(data);
            }
            return data;
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e.toString());
        }
    }
}
