/*
 * Encrypts and decrypts strings with one AES key per app install, generated on the first
 * getInstance call and reloaded from private preferences after that. encryptString draws a fresh
 * random IV on each call, encrypts the UTF-8 bytes and returns Base64 of the IV followed by the
 * ciphertext. decryptString splits that layout again and returns null instead of throwing for
 * malformed input or input that fails authentication. The single instance holds the key and the
 * SecureRandom that both methods share.
 */
package ch.ubique.libs.net.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts strings with AES-GCM. The key is generated once and kept in the app's private
 * preferences. An encrypted string is Base64 of the 12-byte IV followed by the ciphertext.
 */
public class EncryptionHandler {

    private static final String PREFS_NAME = "ch.ubique.libs.net.auth$encryption";
    private static final String PREF_KEY = "key";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * GCM takes a 12-byte IV directly, and decryptString uses the same length to find where the
     * ciphertext starts.
     */
    private static final int IV_LENGTH = 12;
    /**
     * doFinal appends a 16-byte tag to the ciphertext, so even an empty plain string encrypts to
     * 12 + 16 = 28 bytes before Base64.
     */
    private static final int TAG_LENGTH_BITS = 128;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Created lazily, under the class lock held by getInstance.
     */
    private static EncryptionHandler instance;

    private final SecretKey key;
    private final SecureRandom random = new SecureRandom();

    private EncryptionHandler( final Context context ) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        final String storedKey = prefs.getString(PREF_KEY, null);
        // An existing key must be reused, or strings encrypted in earlier runs could no longer be
        // decrypted.
        if (storedKey != null) {
            key = new SecretKeySpec(Base64.decode(storedKey, Base64.NO_WRAP), "AES");
        } else {
            try {
                final KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
                keyGenerator.init(256);
                key = keyGenerator.generateKey();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            // commit writes synchronously, so the key is stored before the constructor returns and
            // before anything is encrypted with it.
            prefs.edit().putString(PREF_KEY, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit();
        }
    }

    public static synchronized EncryptionHandler getInstance( final Context context ) {
        if (instance == null) {
            // Only the application context is passed on; the constructor uses it for the
            // preferences lookup and does not keep it.
            instance = new EncryptionHandler(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @return the encrypted string, or null for null
     */
    public String encryptString( final String plain ) {
        if (plain == null) {
            return null;
        }
        try {
            final byte[] iv = new byte[IV_LENGTH];
            // GCM needs a distinct IV for every encryption under one key, so the same plain text
            // also encrypts differently on each call.
            random.nextBytes(iv);
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_LENGTH_BITS, iv));
            final byte[] cipherText = cipher.doFinal(plain.getBytes(UTF_8));
            // Layout is the IV in bytes 0 to 11, then the ciphertext with its tag; for example, a
            // 5-byte string gives 12 + 5 + 16 = 33 bytes.
            final byte[] result = new byte[IV_LENGTH + cipherText.length];
            System.arraycopy(iv, 0, result, 0, IV_LENGTH);
            System.arraycopy(cipherText, 0, result, IV_LENGTH, cipherText.length);
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the decrypted string, or null for null, an empty string or a value that cannot be
     *         decrypted with this key
     */
    public String decryptString( final String encrypted ) {
        if (encrypted == null || encrypted.isEmpty()) {
            return null;
        }
        try {
            final byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
            // Data of 12 bytes or less has nothing after the IV. Longer data that is still too
            // short for a tag fails in doFinal and also ends as null.
            if (data.length <= IV_LENGTH) {
                return null;
            }
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The IV is taken from the first 12 bytes. doFinal then checks the tag, so an altered
            // value, or one made with another key, throws a GeneralSecurityException.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_LENGTH_BITS, data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

}
