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
 * The encrypted storage: the options, the file that holds the data (preferences, null until
 * initialised), the storage cipher and the factory of the biometric storage cipher.
 */
public class SecureStorage {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    public StorageOptions options;
    public final Context context;
    public SharedPreferences preferences;
    public p2.StorageCipher storageCipher;
    public final p2.BiometricStorageCipherFactory biometricCipherFactory;

    public SecureStorage(Context context) {
        this.context = context;
        biometricCipherFactory = new p2.BiometricStorageCipherFactory(this);
    }

    /** Writes every entry into target, encrypted with cipher and Base64-encoded. */
    public static void encryptAll(Map<String, String> entries, SharedPreferences target, p2.StorageCipher cipher) {
        // One editor and one apply cover all entries, so they are written together.
        SharedPreferences.Editor editor = target.edit();
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            editor.putString(entry.getKey(), Base64.encodeToString(cipher.encrypt(entry.getValue().getBytes(UTF_8)), Base64.DEFAULT));
        }
        editor.apply();
    }

    /** EncryptedSharedPreferences in use without migration: that file encrypts, so values stand as they are. */
    private boolean plain() {
        // With EncryptedSharedPreferences and no migration, values are stored as given. Otherwise
        // each goes through the storage cipher and Base64.
        return options.encryptedSharedPreferences && !options.migrateOnAlgorithmChange;
    }

    public void write(String key, String value) {
        // Needs preferences set, and storageCipher too unless plain. The value is encoded as
        // UTF-8.
        preferences.edit().putString(key, plain() ? value : Base64.encodeToString(storageCipher.encrypt(value.getBytes(UTF_8)), Base64.DEFAULT)).apply();
    }

    /** Every entry under this storage's key prefix, decrypted, keyed without the prefix. */
    public Map<String, String> readAll() {
        // Example: with storage name "FlutterSecureStorage", the key "FlutterSecureStorage_a"
        // comes back as "a". Keys of other storages in the file are skipped.
        String prefix = options.storageName + "_";
        Map<String, String> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                // Every matching value must be a string. One failed decryption makes all of
                // readAll throw.
                String value = (String) entry.getValue();
                all.put(entry.getKey().substring(prefix.length()),
                        plain() ? value : new String(storageCipher.decrypt(Base64.decode(value, Base64.DEFAULT)), UTF_8));
            }
        }
        return all;
    }

    /** Logs the failure and creates the storage cipher again from the stored key; true when that worked. */
    public boolean recreateCipher(String method, String key, Exception e) {
        // The key name is logged, but the value is not.
        Log.w("FlutterSecureStorage", method + " failed for " + key + ", recreating the storage cipher", e);
        try {
            storageCipher = createCipher();
            return true;
        } catch (Exception error) {
            Log.e("FlutterSecureStorage", "Could not recreate the storage cipher", error);
            return false;
        }
    }

    public boolean hasData(SharedPreferences preferences) {
        // True when the file holds any entry, from this storage or another.
        return !preferences.getAll().isEmpty();
    }

    /** The EncryptedSharedPreferences of older versions: a plain file under its own name stands for it. */
    public SharedPreferences getEncryptedPreferences(Context context) {
        return context.getSharedPreferences(options.namespace() + ".encrypted", Context.MODE_PRIVATE);
    }

    /** Creates the storage cipher, then answers the callback. */
    public void initCipher(StorageCipherFactory cipherFactory, p2.StorageCallback callback) {
        try {
            // On failure only onFailure runs, and storageCipher keeps its previous value.
            storageCipher = createCipher();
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
    private p2.StorageCipher createCipher() throws Exception {
        SharedPreferences keys = context.getSharedPreferences(options.keyPreferencesName(), Context.MODE_PRIVATE);
        // Once an OAEP-wrapped key is stored, OAEP is used. Otherwise the first algorithm is used,
        // for a new key as well.
        int index = keys.contains(p2.KeyCipherAlgorithms.keyNames[1]) ? 1 : 0;
        KeyCipher keyCipher = p2.KeyCipherAlgorithms.algorithms[index].factory.create(context, options);
        String wrapped = keys.getString(p2.KeyCipherAlgorithms.keyNames[index], null);
        Key key;
        if (wrapped == null) {
            // 16 random bytes make an AES-128 key.
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            key = new SecretKeySpec(bytes, "AES");
            // The key is stored wrapped, under the name of the algorithm that wrapped it, so the
            // next call finds the same index.
            keys.edit().putString(p2.KeyCipherAlgorithms.keyNames[index], Base64.encodeToString(keyCipher.wrap(key), Base64.DEFAULT)).apply();
        } else {
            key = keyCipher.unwrap(Base64.decode(wrapped, Base64.DEFAULT));
        }
        return new p2.StorageCipher(key);
    }

    public boolean isDeviceSecure() {
        // KeyguardManager.isDeviceSecure needs API level 23.
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceSecure();
    }
}
