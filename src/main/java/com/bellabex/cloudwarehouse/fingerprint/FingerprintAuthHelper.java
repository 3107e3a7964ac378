/*
 * Wraps fingerprint authentication around an AES cipher, so a secret is encrypted after one scan
 * and decrypted after a later one. The caller sets the mode, user type, listener and plain or
 * encrypted text, then calls startAuthentication. That method builds a CryptoObject through
 * KeyStoreHelper and passes it to FingerprintManager, with this object as the callback. On success
 * the unlocked cipher either encrypts the plain text and saves the cipher text and IV in
 * SessionCache, or decrypts the stored cipher text with the stored IV, and the listener gets the
 * result or a failure. Mode, user type and texts are shared fields, so set them before
 * startAuthentication and leave them unchanged until the callback fires.
 */
package com.bellabex.cloudwarehouse.fingerprint;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.util.Base64;

import com.bellabex.cloudwarehouse.util.UserManager;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

/**
 * The object is its own authentication callback, so the callback methods read the mode, user type
 * and texts set on this same instance.
 */
public class FingerprintAuthHelper extends FingerprintManager.AuthenticationCallback {
    private Context context;
    private FingerprintManager fingerprintManager;
    private CancellationSignal cancellationSignal;
    private KeyStoreHelper keyHelper;
    private SessionCache storage;
    private FingerprintListener listener;
    /**
     * Created lazily; getInstance keeps the Context from the first call and ignores the Context
     * passed on any later call.
     */
    private static FingerprintAuthHelper instance;
    /**
     * Starts in encrypt mode and startEncrypt sets it back; decryption needs
     * setMode(Cipher.DECRYPT_MODE) before startAuthentication.
     */
    private int mode = Cipher.ENCRYPT_MODE;
    private String plainText;
    private int userType;
    /**
     * Empty rather than null by default; for user type 111 it is the lookup key for both the
     * stored IV and the account cipher text when decrypting.
     */
    private String encryptedText = "";

    public FingerprintAuthHelper(Context context) {
        this.context = context;
        fingerprintManager = context.getSystemService(FingerprintManager.class);
        storage = SessionCache.getInstance();
        keyHelper = new KeyStoreHelper();
    }

    /**
     * 获取单例对象
     */
    public static FingerprintAuthHelper getInstance(Context context) {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both passed the outer test from building two
        // instances.
        if (instance == null) {
            synchronized (FingerprintAuthHelper.class) {
                if (instance == null) {
                    instance = new FingerprintAuthHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * 设置开启指纹验证 ENCRYPT_MODE
     */
    public void startEncrypt() {
        // Creates the AES key only if it is missing, under the same alias that
        // KeyStoreHelper.createCryptoObject reads, so repeated calls keep the existing key.
        keyHelper.ensureKey("com.bellabex.autopartsmaster");
        setMode(Cipher.ENCRYPT_MODE);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setListener(FingerprintListener listener) {
        this.listener = listener;
    }

    public void setPlainText(String text) {
        // Null becomes empty so that the encrypt branch of onAuthenticationSucceeded can call
        // getBytes without a null check.
        this.plainText = (text != null) ? text : "";
    }

    public void setUserType(int type){
        this.userType = type;
    }

    public void setEncryptedText(String text) {
        this.encryptedText =  (text != null) ? text : "" ;
    }

    public boolean startAuthentication() {
        // isAvailable also clears the session cache when hardware exists but the lock screen or
        // enrolment is missing, so a false return here may follow a wipe.
        if (!isAvailable()) {
            return false;
        }
        try {
            FingerprintManager.CryptoObject cryptoObject;
            if (mode == Cipher.DECRYPT_MODE) {
                String iv = null;
                // The IV lookup key depends on the user type: 111 uses encryptedText and 222 uses
                // the current phone; any other type leaves iv null, and the method returns false.
                if(userType == 111){
                    iv = storage.getIv(userType+"",encryptedText);
                }else if(userType == 222){
                    String phone = UserManager.getPhone();
                    iv = storage.getIv(userType+"",phone);
                }

                // With no IV stored there is nothing to decrypt with, as with a missing key.
                cryptoObject = iv == null ? null : keyHelper.createCryptoObject(mode, Base64.decode(iv, Base64.URL_SAFE));
                // createCryptoObject also returns null when the keystore has no key or when
                // setting up the cipher throws, so decryption never starts without a usable
                // cipher.
                if (cryptoObject == null) {
                    return false;
                }
            } else {
                // No IV is passed for encryption; the keystore cipher picks a fresh one, which is
                // read back with getIV after the scan.
                cryptoObject = keyHelper.createCryptoObject(Cipher.ENCRYPT_MODE, null);
            }

            // A new signal for each attempt lets cancelAuthentication stop only the scan that is
            // currently running.
            cancellationSignal = new CancellationSignal();
            // The call returns at once; the outcome arrives later through this object's callback
            // methods, after startAuthentication has already returned true.
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean isAvailable() {
        if (fingerprintManager.isHardwareDetected()) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager.isKeyguardSecure() && fingerprintManager.hasEnrolledFingerprints()) {
                return true;
            } else {
                // Hardware is present but there is no secure lock screen or no enrolled finger, so
                // the cache is cleared before returning false.
                resetStorage();
            }
        }
        return false;
    }

    public void resetStorage() {
        storage.clear();
    }

    public void resetKey() {
        // Clears only the account cipher text stored for the last phone, the one the login screen
        // offers fingerprint login for (no user is signed in there).
        String phone = UserManager.getLastPhone();
        storage.saveAccountCipherText(phone,null);
    }

    public void cancelAuthentication() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
        // With the listener dropped, any late error or success callback from the cancelled scan
        // does nothing, because both callbacks check for null first.
        listener = null;
    }

    /**
     * Lockout, cancellation and timeout errors all reach the listener as a plain failure, with no
     * code or message.
     */
    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        if (listener != null) {
            listener.onFailed();
        }
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {

        if (listener == null) {
            return;
        }
        // Without a CryptoObject there is no unlocked cipher, so nothing can be encrypted or
        // decrypted.
        if (result.getCryptoObject() == null) {
            listener.onFailed();
            return;
        }
        Cipher cipher = result.getCryptoObject().getCipher();
        try {
            String plainToBase64Text;
            if (mode == Cipher.DECRYPT_MODE) {
                String cipherText = null;
                if (userType == 111){
                    // For user type 111 the account cipher text is looked up by encryptedText, the
                    // same key used for its IV in startAuthentication.
                    cipherText = storage.getAccountCipherText(encryptedText);
                }else if(userType == 222){
                    String phone = UserManager.getPhone();
                    cipherText = storage.getPhoneCipherText(phone);
                }

                // The stored text is base64 with the URL_SAFE flag, matching the encoding used in
                // the encrypt branch below.
                byte[] bytes = cipher.doFinal(Base64.decode(cipherText, Base64.URL_SAFE));
                // No base64 step here: the decrypted bytes become the original string through the
                // default charset, mirroring getBytes in the encrypt branch.
                plainToBase64Text = new String(bytes);
                listener.onSucceeded(plainToBase64Text);
                return;
            }
            // Encrypt mode
            byte[] bytes = cipher.doFinal(plainText.getBytes());
            // The IV must be read from the cipher because the keystore chose it; without it the
            // cipher text cannot be decrypted later.
            byte[] iv = cipher.getIV();
            plainToBase64Text = Base64.encodeToString(bytes, Base64.URL_SAFE);
            String ivBase64Text = Base64.encodeToString(iv, Base64.URL_SAFE);
            boolean saved = false;
            // Both user types store the cipher text under the current phone; any other type leaves
            // saved false and ends in onFailed.
            if (userType == 111){
                String phone = UserManager.getPhone();
                saved = storage.saveAccountCipherText(phone, plainToBase64Text);
            }else if (userType == 222){
                String phone = UserManager.getPhone();
                saved = storage.savePhoneCipherText(phone, plainToBase64Text);
            }
            // the IV is only stored once the cipher text has been saved
            if (saved && storage.saveIv(userType+"", ivBase64Text)) {
                listener.onSucceeded(plainToBase64Text);
                return;
            }
            // Reached when the cipher text or IV was not saved, or when the user type is neither
            // 111 nor 222.
            listener.onFailed();
        } catch (BadPaddingException | IllegalBlockSizeException e) {
            // With PKCS7 padding, a mismatched IV or cipher text usually shows up as
            // BadPaddingException during decryption.
            e.printStackTrace();
            listener.onFailed();
        }
    }

    /**
     * A single unrecognised finger is ignored here; the system keeps scanning until a success or
     * an error arrives.
     */
    @Override
    public void onAuthenticationFailed() {

    }

    /**
     * Receives the outcome of one scan: the base64 cipher text after encrypting, or the plain text
     * after decrypting.
     */
    public interface FingerprintListener {

        void onSucceeded(String text);

        void onFailed();
    }

}
