/*
 * Decrypts Base64 text with a TripleDES (DESede) key built from a caller-supplied string. The
 * constructor turns the key into a SecretKey once. Each decrypt call then re-initialises the
 * shared cipher for decryption, decodes the Base64 input and returns the plaintext, or null on any
 * failure.
 */
package app.lessons.data;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class TripleDesCipher {

    private KeySpec keySpec;
    private SecretKeyFactory keyFactory;
    private Cipher cipher;

    private String keyString = new ObfuscatedString(new long[]{54233370504433150L, 4898902494104535733L, -5807597149084756791L, 8156855886985688596L}).toString();

    private String algorithm = "DESede";
    byte[] keyBytes;
    SecretKey secretKey;

    public TripleDesCipher(String key) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException {
        keyString = key;

        // DESedeKeySpec uses the first 24 bytes of the UTF-8 key. A key shorter than 24 bytes
        // makes the constructor throw InvalidKeyException.
        keyBytes = keyString.getBytes("UTF8");

        // Create a TripleDES key from the raw key bytes
        keySpec = new DESedeKeySpec(keyBytes);

        // Create a TripleDES secret key factory
        keyFactory = SecretKeyFactory.getInstance(algorithm);
        cipher = Cipher.getInstance(algorithm);
        secretKey = keyFactory.generateSecret(keySpec);

    }

    public String decrypt(String cryptoText) {
        String decryptString ="";
        try {
            // Re-initialising on each call resets the cipher, so every input is decrypted
            // independently of earlier calls.
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] encryptedData = Base64.decode(cryptoText, Base64.DEFAULT);
            byte[] plainText = cipher.doFinal(encryptedData);
            decryptString = new String(plainText);
            return decryptString;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
