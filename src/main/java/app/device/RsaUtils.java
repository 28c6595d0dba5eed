/*
 * Provides RSA key generation, SHA1withRSA signing and verification, and block-wise RSA encryption
 * and decryption, with keys and signatures passed as Base64 text. Public keys use X.509 encoding
 * and private keys use PKCS#8. getKeyFactory and getKeyPairGenerator choose the provider by
 * Android version. rsaCrypt splits data into blocks sized for a 1024-bit key, the size that
 * generateRsaKeyMap uses.
 */
package app.device;

import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class RsaUtils {
    /**
     * Modes for rsaCrypt: 0 and 1 load a public key, 2 and 3 load a private key; 0 and 2 encrypt,
     * 1 and 3 decrypt.
     */
    public static final int PUBLIC_ENCRYPT = 0;
    public static final int PUBLIC_DECRYPT = 1;
    public static final int PRIVATE_ENCRYPT = 2;
    public static final int PRIVATE_DECRYPT = 3;

    /**
     * Reads the key under the same map names that generateRsaKeyMap writes. Base64.DEFAULT output
     * is wrapped with line breaks and ends with a newline.
     */
    public static String getKeyString(Map<String, Object> keyMap, boolean publicKey) {
        Key key;
        if (publicKey) {
            key = (Key) keyMap.get("RSAPublicKey");
        } else {
            key = (Key) keyMap.get("RSAPrivateKey");
        }
        return new String(Base64.encode(key.getEncoded(), Base64.DEFAULT));
    }

    /**
     * Decodes the Base64 PKCS#8 private key, signs data with SHA1withRSA and returns the signature
     * as Base64 text. Any key or provider error is thrown to the caller.
     */
    public static String sign(byte[] data, String privateKeyBase64) throws Exception {
        byte[] keyBytes = Base64.decode(privateKeyBase64.getBytes(), Base64.DEFAULT);
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = getKeyFactory();
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8EncodedKeySpec);
        Signature signature = Signature.getInstance("SHA1WithRSA");
        signature.initSign(privateKey);
        signature.update(data);
        return new String(Base64.encode(signature.sign(), Base64.DEFAULT));
    }

    public static Map<String, Object> generateRsaKeyMap() throws Exception {
        KeyPairGenerator keyPairGenerator = getKeyPairGenerator();
        // 1024-bit keys give 128-byte RSA blocks, the block size that rsaCrypt assumes.
        keyPairGenerator.initialize(1024);
        KeyPair keyPair = keyPairGenerator.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        Map<String, Object> keyMap = new HashMap<>(2);
        keyMap.put("RSAPublicKey", publicKey);
        keyMap.put("RSAPrivateKey", privateKey);
        return keyMap;
    }

    /**
     * Returns true only if the decoded signature matches data under the decoded X.509 public key.
     */
    public static boolean verify(byte[] data, String publicKeyBase64, String sign) throws Exception {
        byte[] keyBytes = Base64.decode(publicKeyBase64.getBytes(), Base64.DEFAULT);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = getKeyFactory();
        PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);
        Signature signature = Signature.getInstance("SHA1WithRSA");
        signature.initVerify(publicKey);
        signature.update(data);
        return signature.verify(Base64.decode(sign.getBytes(), Base64.DEFAULT));
    }

    public static byte[] rsaCrypt(byte[] data, String key, int mode) throws Exception {
        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
        KeyFactory keyFactory = getKeyFactory();
        Key keyInstance;
        // Public modes parse the key as X.509 and private modes parse it as PKCS#8, so the key
        // string must match the mode.
        if (mode == PUBLIC_ENCRYPT || mode == PUBLIC_DECRYPT) {
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
            keyInstance = keyFactory.generatePublic(x509KeySpec);
        } else {
            PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
            keyInstance = keyFactory.generatePrivate(pkcs8KeySpec);
        }
        // PKCS#1 v1.5 padding is named, as the provider's default may be none. It takes 11 bytes
        // of each 128-byte block, which leaves the 117-byte chunks.
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm() + "/ECB/PKCS1Padding");
        int inputLength = data.length;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Encryption feeds at most 117 bytes to each doFinal call and decryption at most 128, and
        // each output block is appended in order. Example with a 1024-bit key: 300 bytes encrypt
        // as chunks of 117, 117 and 66, giving 3 x 128 = 384 bytes. Decrypting those 384 bytes
        // reads three 128-byte blocks and gives back 300 bytes.
        if (mode == PUBLIC_ENCRYPT || mode == PRIVATE_ENCRYPT) {
            cipher.init(Cipher.ENCRYPT_MODE, keyInstance);
            int offSet = 0;
            int i = 0;
            while (inputLength - offSet > 0) {
                byte[] chunk;
                if (inputLength - offSet > 117) {
                    chunk = cipher.doFinal(data, offSet, 117);
                } else {
                    chunk = cipher.doFinal(data, offSet, inputLength - offSet);
                }
                byteArrayOutputStream.write(chunk, 0, chunk.length);
                byteArrayOutputStream.flush();
                i++;
                // The offset is recomputed from the block count instead of being added to, which
                // gives the same value: after the second block it is 2 * 117 = 234.
                offSet = i * 117;
            }
        } else {
            cipher.init(Cipher.DECRYPT_MODE, keyInstance);
            int offSet = 0;
            int i = 0;
            while (inputLength - offSet > 0) {
                byte[] chunk;
                if (inputLength - offSet > 128) {
                    chunk = cipher.doFinal(data, offSet, 128);
                    // A block read while more than 128 bytes remain, if it decrypts to fewer than
                    // 117 bytes, is left-padded with zeros to 117 bytes before it is appended.
                    if (chunk.length < 117) {
                        byte[] padded = new byte[117];
                        System.arraycopy(chunk, 0, padded, 117 - chunk.length, chunk.length);
                        chunk = padded;
                    }
                } else {
                    chunk = cipher.doFinal(data, offSet, inputLength - offSet);
                }
                byteArrayOutputStream.write(chunk, 0, chunk.length);
                byteArrayOutputStream.flush();
                i++;
                offSet = i * 128;
            }
        }
        byte[] result = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return result;
    }

    /**
     * Android P and later use the default RSA provider. Earlier versions name the "BC" provider
     * explicitly, which throws NoSuchProviderException if that provider is not installed.
     */
    private static KeyFactory getKeyFactory() throws NoSuchAlgorithmException, NoSuchProviderException {
        KeyFactory keyFactory;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            keyFactory = KeyFactory.getInstance("RSA");
        } else {
            keyFactory = KeyFactory.getInstance("RSA","BC");
        }
        return keyFactory;
    }

    /**
     * Like getKeyFactory, this uses the default provider from Android P onward. From JELLY_BEAN
     * up to P, "BC" is named explicitly.
     */
    private static KeyPairGenerator getKeyPairGenerator() throws NoSuchProviderException, NoSuchAlgorithmException {
        KeyPairGenerator keyPairGenerator;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            keyPairGenerator = KeyPairGenerator.getInstance("RSA","BC");
        } else {
            keyPairGenerator = KeyPairGenerator.getInstance("RSA");
        }
        return keyPairGenerator;
    }

}
