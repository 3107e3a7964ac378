/*
 * Manages one AES key in the Android keystore that works only after user authentication, and
 * builds CBC/PKCS7 ciphers from it for fingerprint CryptoObjects. ensureKey creates the key once
 * under a given alias. createCryptoObject reloads the keystore, fetches the key under a fixed
 * alias and initialises a cipher for encryption or, given an IV, for decryption. Errors are
 * printed and swallowed, so callers only ever see a missing key or a null result.
 */
package com.bellabex.cloudwarehouse.fingerprint;

import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class KeyStoreHelper {
    private KeyStore keyStore;

    KeyStoreHelper() {
        try {
            // AndroidKeyStore takes no input stream; load(null) must run before any entry can be
            // looked up.
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 为 AndroidKeyStore 创建密钥
     */
    private void createKey(String keyName) {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // Because user authentication is required, a cipher built from this key works only
            // once a fingerprint scan has unlocked it.
            KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setUserAuthenticationRequired(true)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7).build();
            keyGenerator.init(keyGenParameterSpec);
            keyGenerator.generateKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建一个 Cipher
     */
    FingerprintManager.CryptoObject createCryptoObject(int mode, byte[] iv) {
        try {
            // Reloading picks up a key that was created or deleted after this helper was
            // constructed.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("com.bellabex.autopartsmaster", null);
            if (key == null) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // Encryption lets the keystore choose a random IV; decryption needs the IV saved at
            // encryption time, and a null iv makes IvParameterSpec throw, which ends in a null
            // return.
            if (mode == Cipher.ENCRYPT_MODE) {
                cipher.init(mode, key);
            } else {
                cipher.init(mode, key, new IvParameterSpec(iv));
            }
            return new FingerprintManager.CryptoObject(cipher);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 确保有 AndroidKeyStore 对应的密钥
     */
    void ensureKey(String keyName) {
        try {
            // Checks the alias first, so an existing key, and any data encrypted with it, is never
            // replaced.
            if (!keyStore.isKeyEntry(keyName)) {
                createKey(keyName);
            }
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }
}
