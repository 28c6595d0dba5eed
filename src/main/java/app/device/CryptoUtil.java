package app.device;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES text encryption. The 128-bit key is the MD5 digest of the given key string. The output is
 * Base64 text of a random 16-byte IV followed by the AES/CBC/PKCS5Padding cipher text.
 */
public class CryptoUtil {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    public static String encrypt(String aesKey, String plain) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, makeKey(aesKey), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plain.getBytes("UTF-8"));
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * Empty text (nothing stored) decrypts to "". Text not made by encrypt with the same key
     * throws.
     */
    public static String decrypt(String aesKey, String cipherText) throws Exception {
        if (StringUtils.isEmpty(cipherText)) {
            return "";
        }
        byte[] data = Base64.decode(cipherText, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, makeKey(aesKey), new IvParameterSpec(data, 0, IV_LENGTH));
        byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        return new String(plain, "UTF-8");
    }

    private static SecretKeySpec makeKey(String aesKey) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(aesKey.getBytes("UTF-8"));
        return new SecretKeySpec(digest, "AES");
    }
}
