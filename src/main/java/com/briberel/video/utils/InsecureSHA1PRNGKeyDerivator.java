package com.briberel.video.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Derives a key from a seed the way a SHA1PRNG seeded before its first use does: the state is the
 * SHA-1 of the seed, each output block is the SHA-1 of the state, and the state then grows by the
 * block plus one. Weak by design; only for keys made that way in the past.
 */
public class InsecureSHA1PRNGKeyDerivator {

    public static byte[] deriveInsecureKey(byte[] seed, int keySizeInBytes) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] state = sha1.digest(seed);
            byte[] key = new byte[keySizeInBytes];
            for (int done = 0; done < keySizeInBytes; ) {
                byte[] block = sha1.digest(state);
                int carry = 1;
                for (int i = 0; i < state.length; i++) {
                    int sum = (state[i] & 0xff) + (block[i] & 0xff) + carry;
                    state[i] = (byte) sum;
                    carry = sum >> 8;
                }
                int n = Math.min(block.length, keySizeInBytes - done);
                System.arraycopy(block, 0, key, done, n);
                done += n;
            }
            return key;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
