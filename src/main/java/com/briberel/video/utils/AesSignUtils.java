/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, using a fixed key built
 * from the raw bytes of the password constant, and carries Base64 text on the encrypted side. des
 * is the public entry point: its mode argument chooses the direction, and failures come back as
 * null. The private helpers offer other ways to turn the same password into a key, either a
 * SHA1PRNG seeded with it or InsecureSHA1PRNGKeyDerivator, plus java.util.Base64 conversions.
 */
package com.briberel.video.utils;

import android.os.Build;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesSignUtils {

    /**
     * ECB encrypts each 16-byte block on its own with no IV, so the same plaintext and key always
     * give the same ciphertext; PKCS5Padding pads the input up to a whole block, so a 5-byte input
     * becomes one 16-byte block.
     */
    private static final String ALGORITHMSTR = "AES/ECB/PKCS5Padding";
    private final static String SHA1_PRNG = "SHA1PRNG";

    /**
     * Key length in bytes requested from the derivator; 16 bytes make a 128-bit AES key.
     */
    private final static int KEY_SIZE = 16;
    /**
     * Used as raw key bytes in des and as the seed in the other key builders; AES accepts only 16,
     * 24 or 32 key bytes, and any other length makes cipher.init throw InvalidKeyException, which
     * des turns into null.
     */
    private static final String password = "YOUR_AES_KEY_16B";


    /**
     * Marker annotation with no members and no retention or IntDef constraint, so it documents the
     * mode parameter but does not restrict its values at compile time.
     */
    @interface AESType {
    }

    public static String des(String content, @AESType int mode) {

        // Null or empty content returns null before any cipher work is done.
        if (TextUtils.isEmpty(content)) return null;

        try {
            // The key bytes come from getBytes() with the platform default charset, not from any
            // of the private key builders below.
            SecretKeySpec keySpec = new SecretKeySpec(password.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance(ALGORITHMSTR);
            cipher.init(mode, keySpec);

            // Only ENCRYPT_MODE takes this branch; every other mode that init accepts is treated
            // as decryption of Base64 text.
            if (mode == Cipher.ENCRYPT_MODE) {
                // The ciphertext is binary, so it is Base64-encoded before being returned as a
                // String.
                return Base64Encoder.encode(cipher.doFinal(content.getBytes()));

            } else {
                byte[] base64Data = Base64Decoder.decodeToBytes(content);
                // The decrypted bytes are turned back into text with the platform default charset.
                return new String(cipher.doFinal(base64Data));
            }

        } catch (NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | InvalidKeyException | NoSuchPaddingException e) {
            // Only the listed checked crypto exceptions are caught; a padding failure from a wrong
            // key or corrupted input also ends here and yields null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 用以密码为种子的 SHA1PRNG 生成 AES 密钥
     *
     * @return 返回生成的key
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     */
    private static SecretKeySpec fixSmallVersion() throws NoSuchAlgorithmException, NoSuchProviderException {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr;
        // API 24 (N) and up use the locally defined CryptoProvider; older releases look up a
        // registered provider named "Crypto".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sr = SecureRandom.getInstance(SHA1_PRNG, new CryptoProvider());
        } else {
            sr = SecureRandom.getInstance(SHA1_PRNG, "Crypto");
        }
        // Seeding before the generator has produced any output makes the key depend on the
        // password bytes, so the same password gives the same key from the same SHA1PRNG
        // implementation.
        sr.setSeed(password.getBytes());
        // 128 bits gives a 16-byte key.
        kgen.init(128, sr);

        byte[] raw = kgen.generateKey().getEncoded();
        return new SecretKeySpec(raw, "AES");
    }

    /**
     * Provider subclass named Crypto that registers a SHA1PRNG SecureRandom service by
     * implementation class name.
     */
    private final static class CryptoProvider extends Provider {
        /**
         * Creates a Provider and puts parameters
         *
         */
        CryptoProvider() {
            super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
            // Maps the SecureRandom.SHA1PRNG service to this class name, so getInstance(SHA1_PRNG,
            // provider) instantiates it; if the class is absent at run time, getInstance throws
            // NoSuchAlgorithmException.
            put("SecureRandom.SHA1PRNG",
                    "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }

    /**
     * 使用 InsecureSHA1PRNGKeyDerivator 来处理补位处理
     */

    private static SecretKeySpec deriveKeyInsecurely() {
        // Unlike des, this path encodes the password explicitly as UTF-8 and asks the derivator
        // for KEY_SIZE (16) bytes.
        byte[] passwordBytes = password.getBytes(StandardCharsets.UTF_8);
        byte[] derivedKey = InsecureSHA1PRNGKeyDerivator.deriveInsecureKey(passwordBytes, KEY_SIZE);
        return new SecretKeySpec(derivedKey, "AES");

    }


    /**
     * 将byte[]转为base64
     */
    private static String parseByte2Base64Str(byte[] b) {
        // Base64编码
        return Base64.getEncoder().encodeToString(b);
    }


    /**
     * 将base64转为byte[]
     */
    private static byte[] parseBase64Str2Byte(String b) {
        // Base64解码
        return Base64.getDecoder().decode(b);
    }

}
