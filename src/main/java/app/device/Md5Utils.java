/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase
 * hexadecimal characters.
 */
package app.device;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String md5(String str) {
        // Null or empty input, and any failure while hashing, return the input unchanged.
        if (str != null && !str.equals("")) {
            MessageDigest messageDigest;
            char[] toHexChar = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            try {
                messageDigest = MessageDigest.getInstance("MD5");
                byte[] hashArr = messageDigest.digest(str.getBytes("UTF8"));
                StringBuffer buff = new StringBuffer();
                for (int i = 0; i < hashArr.length; i++) {
                    // Each byte gives two hex digits after masking to 0..255: for 171 (0xab),
                    // 171/16 = 10 gives 'a' and 171%16 = 11 gives 'b'.
                    buff.append(toHexChar[(hashArr[i] & 0xff) / 16]);
                    buff.append(toHexChar[(hashArr[i] & 0xff) % 16]);
                }
                str = buff.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str;
    }
}
