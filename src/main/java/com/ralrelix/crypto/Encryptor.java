/*
 * Derives the key once in the constructor. encrypt can then run many times; each call builds its
 * own Cipher, while all calls share one SecureRandom.
 */
package com.ralrelix.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with a key that is the SHA-256 of the given text (the application instance identifier).
 * Each text gets a random IV; the result is Base64(IV + ciphertext).
 */
public class Encryptor {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final SecretKeySpec key;

    public Encryptor(String key) throws GeneralSecurityException {
        if (key == null) {
            throw new IllegalArgumentException("No key");
        }
        // SHA-256 gives 32 bytes, so the cipher runs AES with a 256-bit key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        this.key = new SecretKeySpec(digest, "AES");
    }

    public String encrypt(String text) throws GeneralSecurityException {
        // 16 bytes is the AES block size, which CBC needs for its IV.
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] cipherText = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // copyOf pads the IV with zeros to the full length, and the ciphertext then overwrites the
        // tail. For example, a 5-byte text pads to one 16-byte block, so out is 32 bytes and
        // encodes to 44 Base64 characters.
        byte[] out = Arrays.copyOf(iv, iv.length + cipherText.length);
        System.arraycopy(cipherText, 0, out, iv.length, cipherText.length);
        return Base64.getEncoder().encodeToString(out);
    }
}
