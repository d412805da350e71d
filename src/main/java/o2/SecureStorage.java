package o2;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encrypted storage: a_3 the options, c the file that holds the data (null until initialised),
 * d the storage cipher, e the factory of the biometric storage cipher.
 */
public class SecureStorage {
    public static final Charset f = StandardCharsets.UTF_8;

    public StorageOptions a_3;
    public final Context b;
    public SharedPreferences c;
    public p2.StorageCipher d;
    public final p2.BiometricStorageCipherFactory e;

    public SecureStorage(Context context) {
        b = context;
        e = new p2.BiometricStorageCipherFactory(this);
    }

    /** Writes every entry into target, encrypted with cipher and Base64-encoded. */
    public static void f(Map<String, String> entries, SharedPreferences target, p2.StorageCipher cipher) {
        SharedPreferences.Editor editor = target.edit();
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            editor.putString(entry.getKey(), Base64.encodeToString(cipher.encrypt(entry.getValue().getBytes(f)), 0));
        }
        editor.apply();
    }

    /** EncryptedSharedPreferences in use without migration: that file encrypts, so values stand as they are. */
    private boolean plain() {
        return a_3.encryptedSharedPreferences && !a_3.migrateOnAlgorithmChange;
    }

    public void C(String key, String value) {
        c.edit().putString(key, plain() ? value : Base64.encodeToString(d.encrypt(value.getBytes(f)), 0)).apply();
    }

    /** Every entry under this storage's key prefix, decrypted, keyed without the prefix. */
    public Map<String, String> z() {
        String prefix = a_3.storageName + "_";
        Map<String, String> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : c.getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                String value = (String) entry.getValue();
                all.put(entry.getKey().substring(prefix.length()),
                        plain() ? value : new String(d.decrypt(Base64.decode(value, 0)), f));
            }
        }
        return all;
    }

    /** Logs the failure and creates the storage cipher again from the stored key; true when that worked. */
    public boolean i(String method, String key, Exception e) {
        Log.w("FlutterSecureStorage", method + " failed for " + key + ", recreating the storage cipher", e);
        try {
            d = a();
            return true;
        } catch (Exception error) {
            Log.e("FlutterSecureStorage", "Could not recreate the storage cipher", error);
            return false;
        }
    }

    public boolean k(SharedPreferences preferences) {
        return !preferences.getAll().isEmpty();
    }

    /** The EncryptedSharedPreferences of older versions: a plain file under its own name stands for it. */
    public SharedPreferences m(Context context) {
        return context.getSharedPreferences(a_3.namespace() + ".encrypted", 0);
    }

    /** Creates the storage cipher, then answers the callback. */
    public void n(StorageCipherFactory cipherFactory, p2.StorageCallback callback) {
        try {
            d = a();
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(null);
    }

    /**
     * The storage cipher over the AES key that stands wrapped in the options' key file, under the
     * name of the algorithm that wrapped it. On first use a new key is wrapped with the first algorithm.
     */
    private p2.StorageCipher a() throws Exception {
        SharedPreferences keys = b.getSharedPreferences(a_3.keyPreferencesName(), 0);
        int index = keys.contains(p2.KeyCipherAlgorithms.keyNames[1]) ? 1 : 0;
        KeyCipher keyCipher = p2.KeyCipherAlgorithms.algorithms[index].factory.create(b, a_3);
        String wrapped = keys.getString(p2.KeyCipherAlgorithms.keyNames[index], null);
        Key key;
        if (wrapped == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            key = new SecretKeySpec(bytes, "AES");
            keys.edit().putString(p2.KeyCipherAlgorithms.keyNames[index], Base64.encodeToString(keyCipher.wrap(key), 0)).apply();
        } else {
            key = keyCipher.unwrap(Base64.decode(wrapped, 0));
        }
        return new p2.StorageCipher(key);
    }

    public boolean o() {
        return ((KeyguardManager) b.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceSecure();
    }
}
