/*
 * Combines many unrelated roles in one class. The kind field and three untyped slots, primary,
 * secondary and tertiary, select the role. The roles include an Android Keystore RSA wrapper for
 * AES keys, setup and method-call handling for secure storage with key recovery and
 * EncryptedSharedPreferences migration, a SharedPreferences backend, builders for AES and HMAC key
 * objects with output prefixes, styled-attribute and font lookup, key-event routing, in-app URL
 * opening, ViewModel lookup and window-layout tracking. Each constructor sets kind and fills the
 * slots, and each method casts the slots back to the types it expects, so calling a method on an
 * instance of another kind generally ends in a ClassCastException. onSuccess() and onFailure()
 * switch on kind: kind 16 picks the storage backend and passes a kind-17 instance to initCipher,
 * and that instance's onSuccess() installs the preferences and then notifies the original
 * callback.
 */
package secure.storage

import secure.storage.LoaderSettings
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_STRONG
import android.hardware.biometrics.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.text.InputType
import android.text.Selection
import android.util.AttributeSet
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.LegacySavedStateHandleController
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelFactory
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.RecyclerView
import c.PostedCall
import g2.OutputPrefix
import g2.ValuePair
import h2.HmacKey
import i.KeyResponderCallback
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugins.urllauncher.WebViewActivity
import io.flutter.view.AccessibilityBridge
import j0.InputContentInfoCompatImpl
import java.io.IOException
import java.io.Serializable
import java.math.BigInteger
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.Key
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.spec.AlgorithmParameterSpec
import java.util.Calendar
import java.util.Locale
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.security.auth.x500.X500Principal
import l3.SharedPreferencesApi
import l3.SharedPreferencesOptions
import l3.PreferencesBackend
import l3.PreferenceValues
import l3.PreferenceValueCollector
import n.DrawableManager
import n.FontCallback
import o2.KeyCipher
import org.xmlpull.v1.XmlPullParserException
import v2.KeyEmbedderResponder
import v2.PerEventCallbackBuilder
import v2.KeyResponder
import v2.ViewDelegate
import y1.AesGcmKey
import y1.AesGcmParameters
import y1.AesGcmSivParameters

/**
 * Every instance carries kind and three untyped slots. Constructors assign them and each role's
 * methods cast them back, so the slot contents must match the methods being called. The interface
 * methods are also split by role: the SharedPreferencesApi methods need a Context in secondary and
 * an a0.ListEncoder in tertiary, wrap(), unwrap() and deleteKey() need the key alias in primary,
 * and the content-info getters read a ClipDescription and two Uris.
 */
open class SecureStorageHelper : InputContentInfoCompatImpl, SharedPreferencesApi, Flow<Any?>, m3.UrlLauncherApi, KeyCipher, p2.StorageCallback {

    /** Selects which of the merged roles this instance plays. */
    @JvmField
    var kind: Int = 0

    /**
     * Its type depends on kind. Examples are the key alias String for kind 21, the parameters for
     * the key builders, the SimplePool for kind 2, the SecureStorage for method-call handling, and
     * the upstream Flow for collect().
     */
    @JvmField
    var primary: Any? = null

    /**
     * Its type depends on kind. Examples are the Context for kinds 12 and 21, the key material for
     * the key builders, the TypedArray for kind 15, and the callback to notify for kinds 16 and
     * 17.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * For the key builders, null means the key has no ID requirement, and an Int is the key ID
     * passed both to the output-prefix functions and to the key constructor.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * Sets only kind and leaves every slot null until the caller fills it. getInstance() fills the
     * slots this way for kind 23, and setKeySize() and setTagSize() fill primary and secondary for
     * buildAesCmacParameters().
     */
    constructor(kindVal: Int) {
        this.kind = kindVal
    }

    /**
     * Takes the slots in the order primary, secondary, tertiary.
     */
    constructor(first: Any?, second: Any?, third: Any?, kindVal: Int) {
        kind = kindVal
        primary = first
        secondary = second
        tertiary = third
    }

    /**
     * The unused flag only selects this overload. Its first argument goes to tertiary, so callers
     * pass the values as tertiary, primary, secondary. Kind 17 in onSuccess() is built this way.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(third: Any?, first: Any?, second: Any?, kindVal: Int, reordered: Boolean) {
        kind = kindVal
        tertiary = third
        primary = first
        secondary = second
    }

    /**
     * Sets kind 0 and fills in defaults for null arguments. For example, (null, null, dir) stores
     * "libapp.so", "flutter_assets" and dir. The library directory has no default and may stay
     * null.
     */
    constructor(appLibraryName: String?, assetsDirectory: String?, libraryDirectory: String?) {
        kind = 0
        primary = appLibraryName ?: "libapp.so"
        secondary = assetsDirectory ?: "flutter_assets"
        tertiary = libraryDirectory
    }

    /** Creates the RSA key pair under the alias unless a usable one is already stored. */
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        UnrecoverableKeyException::class,
        CertificateException::class
    )
    constructor(context: Context, options: o2.StorageOptions) {
        kind = 21
        // secondary and tertiary must be set before getKeyAlias(), because it reads both. primary
        // then holds the alias that wrap(), unwrap(), buildKeyGenSpec() and deleteKey() all use.
        secondary = context
        tertiary = options
        val alias = getKeyAlias()
        primary = alias
        // The AndroidKeyStore provider is loaded with a null parameter, since it takes no stream
        // or password.
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        // getKey yields null when nothing is stored under the alias. Together with a missing
        // certificate, that leads to createKeys() below.
        val key = keyStore.getKey(alias, null)
        // Only a PrivateKey can unwrap in unwrap(), so any other entry under the alias is deleted and a
        // new pair is created. Keys wrapped for the old entry cannot be unwrapped afterwards.
        if (key != null && key !is PrivateKey) {
            Log.w(
                "RSACipher18",
                "Alias " + alias + " holds a " + key.javaClass.simpleName +
                    ", not a PrivateKey, replacing it with a fresh RSA key pair"
            )
            keyStore.deleteEntry(alias)
            // createKeys() goes through setLocale(), which reads secondary as a Context. For this
            // reason the context has to be stored before this call.
            createKeys(context)
        } else {
            val certificate = keyStore.getCertificate(alias)
            // wrap() reads the public key from the certificate and unwrap() needs the private key, so a
            // pair missing either one is regenerated.
            if (key == null || certificate == null) {
                createKeys(context)
            }
        }
    }

    /**
     * Kind 1 backs getViewModel(). primary is the store that caches models by key, secondary the
     * factory that creates them, and tertiary the default extras copied into each creation
     * request.
     */
    constructor(store: ViewModelStore, factory: ViewModelFactory, defaultCreationExtras: x0.CreationExtras) {
        kind = 1
        primary = store
        secondary = factory
        tertiary = defaultCreationExtras
    }

    /**
     * Uses x0.EmptyCreationExtras.instance as the creation extras.
     */
    constructor(store: ViewModelStore, factory: ViewModelFactory) : this(store, factory, x0.EmptyCreationExtras.instance)

    /**
     * Kind 3 keeps the holder in primary. getChildAt() and getChildCount() read its target as a
     * RecyclerView. secondary is a new c1.Bucket and tertiary an empty list, and toString()
     * reports both.
     */
    constructor(callback: a0.HandlerHolder) {
        kind = 3
        primary = callback
        secondary = c1.Bucket()
        tertiary = ArrayList<Any?>()
    }

    /**
     * Kind 14 keeps the context in primary and an f3.ContextHelper built from the same context in
     * secondary.
     */
    constructor(context: Context) {
        kind = 14
        primary = context
        secondary = f3.ContextHelper(context)
    }

    /**
     * Kind 15 backs the styled-attribute getters. The TypedArray in secondary stays owned by this
     * instance until recycle(). tertiary starts null, and getFont() fills it on first use.
     */
    constructor(context: Context, array: TypedArray) {
        kind = 15
        primary = context
        secondary = array
    }

    /**
     * Kind 10 keeps the context and LocationManager, with a new i.TwilightState in tertiary.
     */
    constructor(context: Context, locationManager: LocationManager) {
        kind = 10
        tertiary = i.TwilightState()
        primary = context
        secondary = locationManager
    }

    /**
     * Kind 2 pairs a pool with room for 30 objects, which recycleAndClear() returns operations to,
     * with two empty lists. adjustPosition() reads the list in tertiary.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(callback: a0.ListEncoder) {
        kind = 2
        primary = e0.SimplePool(30)
        secondary = ArrayList<Any?>()
        tertiary = ArrayList<Any?>()
        a0.ListEncoder(8, this)
    }

    /**
     * Kind 5 listens on the "flutter/accessibility" channel with the standard message codec. The
     * handler is created with this instance and attached after the channel is stored in primary.
     * secondary keeps the FlutterJNI that both dispatchSemanticsAction() overloads forward to.
     */
    constructor(dartExecutor: l.DartExecutor, flutterJni: FlutterJNI) {
        kind = 5
        val handler = a0.HandlerHolder(7, this)
        val channel = f3.BasicMessageChannel(dartExecutor, "flutter/accessibility", g3.StandardMessageCodec.instance, null)
        primary = channel
        channel.setMessageHandler(handler)
        secondary = flutterJni
    }

    /**
     * Kind 24 routes key events. secondary holds the events currently being redispatched, and
     * tertiary holds the view. primary holds a KeyEmbedderResponder and an o2.StorageCipherFactory
     * over a key event channel, both on the view's binary messenger, and handleKeyEvent() calls
     * them in that order. The view is cast to v2.FlutterView without a check.
     */
    constructor(view: ViewDelegate) {
        kind = 24
        secondary = HashSet<KeyEvent>()
        tertiary = view
        val flutterView = view as v2.FlutterView
        primary = arrayOf<KeyResponder>(
            KeyEmbedderResponder(flutterView.binaryMessenger),
            o2.StorageCipherFactory(f3.KeyEventChannel(flutterView.binaryMessenger))
        )
        a0.HandlerHolder(flutterView.binaryMessenger).target = this
    }

    /**
     * Kind 6 holds only a concurrent queue in primary.
     */
    constructor() {
        kind = 6
        primary = ConcurrentLinkedQueue<Any?>()
    }

    /**
     * Kind 12 is the SharedPreferences backend. secondary is the Context used by getPreferences(),
     * and tertiary is the list encoder used by the list, double and getAll() methods. Registration
     * on the "shared_preferences" channel makes this instance the handler for those calls.
     */
    constructor(messenger: g3.BinaryMessenger, context: Context, listEncoder: a0.ListEncoder) {
        kind = 12
        primary = messenger
        secondary = context
        tertiary = listEncoder
        // A setup failure is logged and swallowed, so the object is still constructed even when
        // the channel handlers were not registered.
        try {
            l3.SharedPreferencesApiSetup.setUp(messenger, this, "shared_preferences")
        } catch (e: Exception) {
            Log.e("SharedPreferencesPlugin", "Received exception while setting up SharedPreferencesBackend", e)
        }
    }

    /**
     * Kind 22 tracks window layouts. primary holds the listener source, secondary the lock, and
     * tertiary a WeakHashMap from activity to last layout, so an entry does not hold its activity
     * in memory.
     */
    constructor(tracker: i3.ContentHolder) {
        kind = 22
        primary = tracker
        secondary = ReentrantLock()
        tertiary = WeakHashMap<Activity, q1.WindowLayoutInfo>()
    }

    companion object {
        @JvmField
        var sharedInstance: SecureStorageHelper? = null

        /**
         * Holds the result of getInstance(). It is null until the first call.
         */
        @JvmField
        var injectorInstance: SecureStorageHelper? = null

        /**
         * Copies each entry as a String extra. Keys and values are cast, so a value that is not a
         * String, such as an Int, throws ClassCastException. For example, {"Accept": "text/html"}
         * gives a Bundle with one string under "Accept".
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun toBundle(map: Map<*, *>): Bundle {
            val bundle = Bundle()
            for (key in map.keys as Set<String>) {
                bundle.putString(key, map[key] as String?)
            }
            return bundle
        }

        /** Returns the lazily built shared instance holding the loader, its helper and the executor. */
        @JvmStatic
        fun getInstance(): SecureStorageHelper {
            // Builds the object only on the first call, and later calls return the same one. The
            // loader receives a new FlutterJNI and a cached thread pool whose threads come from a
            // u2.WorkerThreadFactory starting at thread id 0. The same executor is also kept in
            // tertiary, next to the loader in primary and the deferred helper in secondary.
            if (injectorInstance == null) {
                val deferredHelper = o0.DeferredComponentHolder(15)
                val threadFactory = u2.WorkerThreadFactory()
                threadFactory.threadId = 0
                val executorService = Executors.newCachedThreadPool(threadFactory)
                val flutterJni = FlutterJNI()
                val loader = LoaderSettings()
                loader.a_3 = false
                loader.b = false
                loader.flutterJni = flutterJni
                loader.executorService = executorService
                val injector = SecureStorageHelper(23)
                injector.primary = loader
                injector.secondary = deferredHelper
                injector.tertiary = executorService
                injectorInstance = injector
            }
            return injectorInstance!!
        }

        @JvmStatic
        fun obtainStyledAttributes(
            context: Context,
            set: AttributeSet?,
            attrs: IntArray,
            defStyleAttr: Int
        ): SecureStorageHelper {
            // Passes 0 as defStyleRes, so defaults come only from the attribute set and
            // defStyleAttr. The returned kind-15 instance owns the TypedArray, and recycle()
            // releases it.
            return SecureStorageHelper(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0))
        }
    }

    /**
     * All matching keys are removed in one editor and written with a single apply(). A null allow
     * list is passed to PreferenceValues.isStorable as null.
     */
    override fun clear(allowList: List<String>?, options: SharedPreferencesOptions) {
        val preferences = getPreferences(options)
        val editor = preferences.edit()
        val all = preferences.all
        val keysToRemove = ArrayList<String>()
        for (key in all.keys) {
            // PreferenceValues.isStorable tests each key with its current value and the allow list
            // as a set. Only the keys it accepts are removed, so entries it rejects survive the
            // clear.
            if (PreferenceValues.isStorable(key, all[key], allowList?.toSet())) {
                keysToRemove.add(key)
            }
        }
        val iterator = keysToRemove.iterator()
        while (iterator.hasNext()) {
            editor.remove(iterator.next())
        }
        editor.apply()
    }

    /** Builds the AES-SIV key from the set parameters, key material and ID requirement. */
    @Throws(GeneralSecurityException::class)
    fun buildAesSivKey(): d2.AesSivKey {
        // primary holds the parameters, secondary the key material whose content is an n2.Bytes,
        // and tertiary the optional Int ID. The checks run in order: missing inputs, key size, ID
        // rules, variant.
        val parametersVal = primary as d2.AesSivParameters?
        val keyMaterialVal = secondary as i3.ContentHolder?
        if (parametersVal == null || keyMaterialVal == null) {
            throw IllegalArgumentException("Cannot build without parameters and/or key material")
        }
        // The material length must equal the size declared in the parameters. For example,
        // parameters declaring 64 bytes with 32 bytes of material stop here with "Key size
        // mismatch".
        val keySize = (keyMaterialVal.content as n2.Bytes).data.size
        if (parametersVal.keySizeBytes != keySize) {
            throw GeneralSecurityException("Key size mismatch")
        }
        // A key cannot be created if "parameters have ID requirements but this object does not", or
        // if "this object has an id requirement, but the parameters do not have ID requirement".
        if (parametersVal.hasIdRequirement() && tertiary == null) {
            throw GeneralSecurityException(
                "Cannot create key without ID requirement with parameters with ID requirement"
            )
        }
        if (!parametersVal.hasIdRequirement() && tertiary != null) {
            throw GeneralSecurityException(
                "Cannot create key with ID requirement with parameters without ID requirement"
            )
        }

        // One variant yields OutputPrefix.emptyPrefix with no value, one passes the ID to
        // OutputPrefix.getLegacyOutputPrefix, and one passes it to OutputPrefix.getTinkOutputPrefix.
        // Any other variant is rejected.
        val prefixType: n2.Bytes =
            when (parametersVal.variant) {
                d2.AesSivVariant.NO_PREFIX -> OutputPrefix.emptyPrefix
                d2.AesSivVariant.CRUNCHY -> OutputPrefix.getLegacyOutputPrefix(tertiary as Int?)
                d2.AesSivVariant.TINK -> OutputPrefix.getTinkOutputPrefix(tertiary as Int?)
                else -> throw IllegalStateException(
                    "Unknown AesSivParameters.Variant: " + parametersVal.variant
                )
            }
        // The key receives the same ID as the prefix, which is null when the parameters have no ID
        // requirement.
        return d2.AesSivKey(
            parametersVal,
            keyMaterialVal,
            prefixType,
            tertiary as Int?
        )
    }

    /** Builds the AES-CMAC key from the set parameters, key material and ID requirement. */
    @Throws(GeneralSecurityException::class)
    fun buildAesCmacKey(): h2.AesCmacKey {
        // Takes its inputs from the same slots as the other builders: parameters from primary,
        // material from secondary, ID from tertiary. Both checks, size and ID, must pass before a
        // prefix is chosen.
        val parametersVal = primary as h2.AesCmacParameters?
        val keyMaterialVal = secondary as i3.ContentHolder?
        if (parametersVal == null || keyMaterialVal == null) {
            throw GeneralSecurityException("Cannot build without parameters and/or key material")
        }
        // For example, parameters created through setKeySize(32) reject 16 bytes of material here.
        val keySize = (keyMaterialVal.content as n2.Bytes).data.size
        if (parametersVal.keySizeBytes != keySize) {
            throw GeneralSecurityException("Key size mismatch")
        }
        // A key cannot be created if "parameters have ID requirements but this object does not", or
        // if "this object has an id requirement, but the parameters do not have ID requirement".
        if (parametersVal.hasIdRequirement() && tertiary == null) {
            throw GeneralSecurityException(
                "Cannot create key without ID requirement with parameters with ID requirement"
            )
        }
        if (!parametersVal.hasIdRequirement() && tertiary != null) {
            throw GeneralSecurityException(
                "Cannot create key with ID requirement with parameters without ID requirement"
            )
        }

        // NO_PREFIX gives the empty prefix, TINK passes the ID to getTinkOutputPrefix, and any
        // variant not listed throws IllegalStateException.
        val prefixType: n2.Bytes =
            when (parametersVal.variant) {
                h2.AesCmacVariant.NO_PREFIX -> OutputPrefix.emptyPrefix
                // Two variants share the OutputPrefix.getLegacyOutputPrefix(id) mapping.
                h2.AesCmacVariant.CRUNCHY, h2.AesCmacVariant.LEGACY -> OutputPrefix.getLegacyOutputPrefix(tertiary as Int?)
                h2.AesCmacVariant.TINK -> OutputPrefix.getTinkOutputPrefix(tertiary as Int?)
                else -> throw IllegalStateException(
                    "Unknown AesCmacParametersParameters.Variant: " + parametersVal.variant
                )
            }
        // The ID from tertiary is stored in the key alongside the prefix derived from it.
        return h2.AesCmacKey(
            parametersVal,
            keyMaterialVal,
            prefixType,
            tertiary as Int?
        )
    }

    /** Builds the AES-CMAC parameters from key size, tag size and variant. */
    @Throws(GeneralSecurityException::class)
    fun buildAesCmacParameters(): h2.AesCmacParameters {
        // Reads the key size that setKeySize() put in primary, the tag size that setTagSize() put
        // in secondary, and the variant from tertiary. Each missing value raises its own
        // GeneralSecurityException, checked in that order, so with nothing set the error names the
        // key size.
        val keySizeBytes =
            primary as Int? ?: throw GeneralSecurityException("key size not set")
        val cryptographicTagSizeBytes = secondary as Int?
        if (cryptographicTagSizeBytes == null) {
            throw GeneralSecurityException("tag size not set")
        }
        val variant = tertiary as h2.AesCmacVariant?
        if (variant == null) {
            throw GeneralSecurityException("variant not set")
        }
        // Because both setters validate, the only sizes that reach here through them are 16 or 32
        // bytes for the key and 10 to 16 bytes for the tag.
        return h2.AesCmacParameters(keySizeBytes, cryptographicTagSizeBytes, variant)
    }

    /** Builds the HMAC key from the set parameters, key material and ID requirement. */
    @Throws(GeneralSecurityException::class)
    fun buildHmacKey(): HmacKey {
        // HmacParameters come from primary and key material from secondary. As in the AES
        // builders, the material length is compared with keySizeBytes before the ID rules are
        // checked.
        val parametersVal = primary as h2.HmacParameters?
        val keyMaterialVal = secondary as i3.ContentHolder?
        if (parametersVal == null || keyMaterialVal == null) {
            throw GeneralSecurityException("Cannot build without parameters and/or key material")
        }
        // For example, parameters of 32 bytes with 20 bytes of material fail here before the ID
        // rules are looked at.
        val keySize = (keyMaterialVal.content as n2.Bytes).data.size
        if (parametersVal.keySizeBytes != keySize) {
            throw GeneralSecurityException("Key size mismatch")
        }
        // A key cannot be created if "parameters have ID requirements but this object does not", or
        // if "this object has an id requirement, but the parameters do not have ID requirement".
        if (parametersVal.hasIdRequirement() && tertiary == null) {
            throw GeneralSecurityException(
                "Cannot create key without ID requirement with parameters with ID requirement")
        }
        if (!parametersVal.hasIdRequirement() && tertiary != null) {
            throw GeneralSecurityException(
                "Cannot create key with ID requirement with parameters without ID requirement")
        }

        // NO_PREFIX maps to the empty prefix and TINK sends the ID to getTinkOutputPrefix. An
        // unlisted variant throws IllegalStateException rather than GeneralSecurityException.
        val prefixType: n2.Bytes =
            when (parametersVal.variant) {
                h2.HmacVariant.NO_PREFIX -> OutputPrefix.emptyPrefix
                // Two variants share the OutputPrefix.getLegacyOutputPrefix(id) mapping.
                h2.HmacVariant.CRUNCHY, h2.HmacVariant.LEGACY -> OutputPrefix.getLegacyOutputPrefix(tertiary as Int?)
                h2.HmacVariant.TINK -> OutputPrefix.getTinkOutputPrefix(tertiary as Int?)
                else ->
                    throw IllegalStateException(
                        "Unknown HmacParameters.Variant: " + parametersVal.variant)
            }
        // The prefix and the ID both come from tertiary, so the key's ID and its output prefix
        // agree.
        return HmacKey(parametersVal, keyMaterialVal, prefixType, tertiary as Int?)
    }

    /** Builds the AES-EAX key from the set parameters, key material and ID requirement. */
    @Throws(GeneralSecurityException::class)
    fun buildAesEaxKey(): y1.AesEaxKey {
        // Reads AES-EAX parameters from primary and key material from secondary. The optional ID
        // in tertiary decides between the ID-requirement errors below.
        val parametersVal = primary as y1.AesEaxParameters?
        val keyMaterialVal = secondary as i3.ContentHolder?
        if (parametersVal == null || keyMaterialVal == null) {
            throw GeneralSecurityException("Cannot build without parameters and/or key material")
        }
        // The declared size must equal the material length. For example, 16-byte parameters with
        // 32 bytes of material are rejected.
        val keySize = (keyMaterialVal.content as n2.Bytes).data.size
        if (parametersVal.keySizeBytes != keySize) {
            throw GeneralSecurityException("Key size mismatch")
        }
        // A key cannot be created if "parameters have ID requirements but this object does not", or
        // if "this object has an id requirement, but the parameters do not have ID requirement".
        if (parametersVal.hasIdRequirement() && tertiary == null) {
            throw GeneralSecurityException(
                "Cannot create key without ID requirement with parameters with ID requirement"
            )
        }
        if (!parametersVal.hasIdRequirement() && tertiary != null) {
            throw GeneralSecurityException(
                "Cannot create key with ID requirement with parameters without ID requirement"
            )
        }

        // This builder maps three EAX_ variants: no prefix, the legacy prefix, and the TINK
        // prefix.
        val prefixType: n2.Bytes =
            when (parametersVal.variant) {
                y1.AesVariant.EAX_NO_PREFIX -> OutputPrefix.emptyPrefix
                y1.AesVariant.EAX_CRUNCHY -> OutputPrefix.getLegacyOutputPrefix(tertiary as Int?)
                y1.AesVariant.EAX_TINK -> OutputPrefix.getTinkOutputPrefix(tertiary as Int?)
                else -> throw IllegalStateException(
                    "Unknown AesEaxParameters.Variant: " + parametersVal.variant
                )
            }
        // The new key combines the parameters, material, derived prefix and ID.
        return y1.AesEaxKey(
            parametersVal,
            keyMaterialVal,
            prefixType,
            tertiary as Int?
        )
    }

    /** Builds the AES-GCM key from the set parameters, key material and ID requirement. */
    @Throws(GeneralSecurityException::class)
    fun buildAesGcmKey(): AesGcmKey {
        // Reads AES-GCM parameters from primary and key material from secondary. A missing input
        // is reported before any size or ID check.
        val parametersVal = primary as AesGcmParameters?
        val keyMaterialVal = secondary as i3.ContentHolder?
        if (parametersVal == null || keyMaterialVal == null) {
            throw GeneralSecurityException("Cannot build without parameters and/or key material")
        }
        // For example, 32-byte parameters built for 32-byte material pass, while 24 bytes of
        // material fail with "Key size mismatch".
        val keySize = (keyMaterialVal.content as n2.Bytes).data.size
        if (parametersVal.keySizeBytes != keySize) {
            throw GeneralSecurityException("Key size mismatch")
        }
        // A key cannot be created if "parameters have ID requirements but this object does not", or
        // if "this object has an id requirement, but the parameters do not have ID requirement".
        if (parametersVal.hasIdRequirement() && tertiary == null) {
            throw GeneralSecurityException(
                "Cannot create key without ID requirement with parameters with ID requirement")
        }
        if (!parametersVal.hasIdRequirement() && tertiary != null) {
            throw GeneralSecurityException(
                "Cannot create key with ID requirement with parameters without ID requirement")
        }

        // Only the three GCM_ variants are mapped. Any other AesVariant, including those of the
        // other AES builders, ends in IllegalStateException.
        val prefixType: n2.Bytes =
            when (parametersVal.variant) {
                y1.AesVariant.GCM_NO_PREFIX -> {
                    OutputPrefix.emptyPrefix
                }
                y1.AesVariant.GCM_CRUNCHY -> {
                    OutputPrefix.getLegacyOutputPrefix(tertiary as Int?)
                }
                y1.AesVariant.GCM_TINK -> {
                    OutputPrefix.getTinkOutputPrefix(tertiary as Int?)
                }
                else ->
                    throw IllegalStateException(
                        "Unknown AesGcmParameters.Variant: " + parametersVal.variant)
            }

        // The ID from tertiary goes into the key with its prefix, and stays null when the
        // parameters need none.
        return AesGcmKey(
            parametersVal, keyMaterialVal, prefixType, tertiary as Int?)
    }

    /** Builds the AES-GCM-SIV key from the set parameters, key material and ID requirement. */
    @Throws(GeneralSecurityException::class)
    fun buildAesGcmSivKey(): y1.AesGcmSivKey {
        // Reads AES-GCM-SIV parameters from primary and key material from secondary, in the same
        // order of checks as the other builders.
        val parametersVal = primary as AesGcmSivParameters?
        val keyMaterialVal = secondary as i3.ContentHolder?
        if (parametersVal == null || keyMaterialVal == null) {
            throw GeneralSecurityException("Cannot build without parameters and/or key material")
        }
        // For example, 16-byte parameters combined with 32 bytes of material stop here.
        val keySize = (keyMaterialVal.content as n2.Bytes).data.size
        if (parametersVal.keySizeBytes != keySize) {
            throw GeneralSecurityException("Key size mismatch")
        }
        // A key cannot be created if "parameters have ID requirements but this object does not", or
        // if "this object has an id requirement, but the parameters do not have ID requirement".
        if (parametersVal.hasIdRequirement() && tertiary == null) {
            throw GeneralSecurityException(
                "Cannot create key without ID requirement with parameters with ID requirement")
        }
        if (!parametersVal.hasIdRequirement() && tertiary != null) {
            throw GeneralSecurityException(
                "Cannot create key with ID requirement with parameters without ID requirement")
        }

        // The three GCM_SIV_ variants map to no prefix, the legacy prefix and the TINK prefix, and
        // any other variant throws.
        val prefixType: n2.Bytes =
            when (parametersVal.variant) {
                y1.AesVariant.GCM_SIV_NO_PREFIX -> OutputPrefix.emptyPrefix
                y1.AesVariant.GCM_SIV_CRUNCHY -> OutputPrefix.getLegacyOutputPrefix(tertiary as Int?)
                y1.AesVariant.GCM_SIV_TINK -> OutputPrefix.getTinkOutputPrefix(tertiary as Int?)
                else -> throw IllegalStateException(
                    "Unknown AesGcmSivParameters.Variant: " + parametersVal.variant)
            }
        // The result carries the same ID that selected the prefix.
        return y1.AesGcmSivKey(
            parametersVal, keyMaterialVal, prefixType, tertiary as Int?)
    }

    /**
     * The alias is the package name, a fixed suffix and options.keyAliasSuffix(). For example,
     * "com.example.app" gives "com.example.app.FlutterSecureStoragePluginKey" followed by that
     * value. A different alias finds no key, and the constructor then creates a new pair, so
     * existing wrapped keys become unreadable.
     */
    fun getKeyAlias(): String =
        (secondary as Context).packageName + ".FlutterSecureStoragePluginKey" + (tertiary as o2.StorageOptions).keyAliasSuffix()

    /** Generates the RSA key pair with the default locale switched to English meanwhile. */
    @Suppress("UNUSED_PARAMETER")
    @Throws(
        InvalidAlgorithmParameterException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class
    )
    fun createKeys(context: Context) {
        // The current default is captured first, so the finally block can restore it even when key
        // generation throws.
        val locale = Locale.getDefault()
        try {
            setLocale(Locale.ENGLISH)
            val start = Calendar.getInstance()
            val end = Calendar.getInstance()
            // The certificate is valid from now until 25 years later: a pair created in year N
            // expires in year N+25.
            end.add(Calendar.YEAR, 25)
            // Generating under the AndroidKeyStore provider stores the pair under the alias from
            // buildKeyGenSpec(). The returned KeyPair is discarded because wrap() and unwrap()
            // look the entries up again.
            val generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
            generator.initialize(buildKeyGenSpec(start, end))
            generator.generateKeyPair()
        } finally {
            setLocale(locale)
        }
    }

    /**
     * Opens the preferences in private mode from the Context in secondary. Without a file name it
     * falls back to "<package>_preferences", for example "com.example.app_preferences" for the
     * package "com.example.app".
     */
    fun getPreferences(options: SharedPreferencesOptions): SharedPreferences {
        val context = secondary as Context
        val preferenceName = options.fileName
        return if (preferenceName == null) {
            context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)
        } else {
            context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
        }
    }

    /**
     * Forwards to the FlutterJNI in secondary, so it needs a kind-5 instance. The overload below
     * also passes the serializable arguments.
     */
    fun dispatchSemanticsAction(nodeId: Int, action: AccessibilityBridge.Action) {
        (secondary as FlutterJNI).dispatchSemanticsAction(nodeId, action)
    }

    fun dispatchSemanticsAction(nodeId: Int, action: AccessibilityBridge.Action, args: Serializable?) {
        (secondary as FlutterJNI).dispatchSemanticsAction(nodeId, action, args)
    }

    fun adjustPosition(position: Int, firstIndex: Int): Int {
        val postponed = tertiary as ArrayList<*>
        val size = postponed.size
        for (index in firstIndex until size) {
            postponed[index] as c1.UpdateOp
        }
        return position
    }

    /**
     * Returns the cached model when the store entry under key is already an instance of
     * modelClass. Otherwise it creates one through the factory, and the new model replaces and
     * clears whatever was stored under that key. For example, asking for class A under a key
     * holding a B creates an A and clears the B.
     */
    fun getViewModel(modelClass: Class<*>, key: String): androidx.lifecycle.ViewModel {
        val factory = secondary as ViewModelFactory
        val store = primary as ViewModelStore
        val viewModels = store.map
        val existing = viewModels[key] as androidx.lifecycle.ViewModel?
        if (modelClass.isInstance(existing)) {
            val requeryFactory: SavedStateViewModelFactory? = if (factory is SavedStateViewModelFactory) factory else null
            if (requeryFactory != null) {
                val lifecycle = requeryFactory.lifecycle
                if (lifecycle != null) {
                    val registry = requeryFactory.savedStateRegistry!!
                    LegacySavedStateHandleController.attachHandleIfNeeded(existing!!, registry, lifecycle)
                }
            }
            return existing as androidx.lifecycle.ViewModel
        }
        // The default extras in tertiary are copied, so adding the key does not change them for
        // later calls.
        val extras = x0.MutableCreationExtras(tertiary as x0.CreationExtras)
        // The key is placed in the extras under ViewModelProvider.viewModelKey so the factory can read it.
        extras.map[ViewModelProvider.viewModelKey] = key
        // An AbstractMethodError means the factory class lacks the two-argument create, so the
        // one-argument version is used without the extras.
        val viewModel: androidx.lifecycle.ViewModel = try {
            factory.create(modelClass, extras)
        } catch (e: AbstractMethodError) {
            factory.create(modelClass)
        }
        // The earlier model under the key is cleared only after the new one is stored.
        val previous = viewModels.put(key, viewModel) as androidx.lifecycle.ViewModel?
        previous?.clear()
        return viewModel
    }

    /**
     * wrap() and unwrap() both pass this value to Cipher.init, so a subclass that overrides it
     * changes both directions together. Here the value is null.
     */
    open fun getAlgorithmParameterSpec(): AlgorithmParameterSpec? {
        return null
    }

    /**
     * Prefers the resource referenced at index, loaded through r4.ResourcesCompat with the context
     * in primary.
     */
    fun getColorStateList(index: Int): ColorStateList? {
        val array = secondary as TypedArray
        if (array.hasValue(index)) {
            val resourceId = array.getResourceId(index, 0)
            if (resourceId != 0) {
                // Falls back to the TypedArray's own value when there is no resource id or getColorStateList
                // returns null.
                val list = r4.ResourcesCompat.getColorStateList(primary as Context, resourceId)
                if (list != null) {
                    return list
                }
            }
        }
        return array.getColorStateList(index)
    }

    /**
     * The resource path goes through r4.ResourcesCompat with the context in primary. An index with
     * no value, or a value with no resource id, is resolved by the TypedArray itself.
     */
    fun getDrawable(index: Int): Drawable? {
        val array = secondary as TypedArray
        if (array.hasValue(index)) {
            val resourceId = array.getResourceId(index, 0)
            if (resourceId != 0) {
                // With a resource id, getDrawable's result is returned even when it is null.
                return r4.ResourcesCompat.getDrawable(primary as Context, resourceId)
            }
        }
        return array.getDrawable(index)
    }

    /**
     * Returns null when the index has no value or no resource id, with no fallback to the array.
     * The lookup runs while holding the DrawableManager's monitor.
     */
    fun getDrawableIfKnown(index: Int): Drawable? {
        if ((secondary as TypedArray).hasValue(index)) {
            val resourceId = (secondary as TypedArray).getResourceId(index, 0)
            if (resourceId != 0) {
                val drawableManager = DrawableManager.get()
                val context = primary as Context
                return synchronized(drawableManager) {
                    drawableManager.resourceManager.getDrawable(context, resourceId, true)
                }
            }
        }
        return null
    }

    /** Loads the font resource, from the cache when possible, and reports the result to the callback. */
    fun getFont(index: Int, style: Int, callback: FontCallback): Typeface? {
        // A missing resource id, which reads as 0, returns null without calling the callback.
        val resourceId = (secondary as TypedArray).getResourceId(index, 0)
        var typeface: Typeface? = null
        if (resourceId != 0) {
            // One TypedValue is created on first use, kept in tertiary and reused by later calls.
            // That overwrites whatever tertiary held, which for kind 15 is null.
            if (tertiary as TypedValue? == null) {
                tertiary = TypedValue()
            }
            val context = primary as Context
            val value = tertiary as TypedValue
            // A restricted context also returns null without calling the callback.
            if (!context.isRestricted) {
                val resources = context.resources
                resources.getValue(resourceId, value, true)
                val string = value.string
                // A resource without a string path is not a font file and throws
                // Resources.NotFoundException naming the resource and its id in hex.
                if (string == null) {
                    throw Resources.NotFoundException(
                        "Resource \"" + resources.getResourceName(resourceId) + "\" (" +
                            Integer.toHexString(resourceId) + ") is not a Font: " + value
                    )
                }
                val file = string.toString()
                // Only paths under "res/" are loaded. Anything else reports failure through
                // callback.onFontRetrievalFailed() and returns null.
                if (!file.startsWith("res/")) {
                    callback.onFontRetrievalFailed()
                } else {
                    val assetCookie = value.assetCookie
                    val fontCache = a0.TypefaceLoader.typefaceCache
                    // The cache key combines the resources, id, path, asset cookie and style, so
                    // the same font requested in another style is loaded separately.
                    val cached = fontCache.get(a0.TypefaceLoader.createResourceUid(resources, resourceId, file, assetCookie, style)) as Typeface?
                    if (cached != null) {
                        // A cache hit still reports to the callback, through a post to the main
                        // looper, and is also returned directly.
                        Handler(Looper.getMainLooper()).post(PostedCall(3, callback, cached))
                        typeface = cached
                    } else {
                        try {
                            // XML files describe font families. Parsing and loading them are
                            // delegated, and that call's result and callback handling are used as
                            // they are.
                            if (file.lowercase(Locale.getDefault()).endsWith(".xml")) {
                                val family = z.FontResourcesParser.parse(resources.getXml(resourceId), resources)
                                if (family == null) {
                                    Log.e("ResourcesCompat", "Failed to find font-family tag")
                                    callback.onFontRetrievalFailed()
                                    return typeface
                                }
                                return a0.TypefaceLoader.createFromResourcesFamilyXml(
                                    context, family, resources, resourceId, file, value.assetCookie, style, callback
                                )
                            }
                            val fileAssetCookie = value.assetCookie
                            // Only a font that actually loaded is cached, so a failed load is
                            // tried again on the next call.
                            val loaded = a0.TypefaceLoader.typefaceCompatImpl.createFromResourcesFontFile(context, resources, resourceId, file, style)
                            if (loaded != null) {
                                fontCache.put(a0.TypefaceLoader.createResourceUid(resources, resourceId, file, fileAssetCookie, style), loaded)
                            }
                            if (loaded != null) {
                                Handler(Looper.getMainLooper()).post(PostedCall(3, callback, loaded))
                            } else {
                                callback.onFontRetrievalFailed()
                            }
                            return loaded
                        } catch (e: XmlPullParserException) {
                            // Parse and read failures are logged, and then failure is reported and
                            // null returned below.
                            Log.e("ResourcesCompat", "Failed to parse xml resource $file", e)
                        } catch (e: IOException) {
                            Log.e("ResourcesCompat", "Failed to read xml resource $file", e)
                        }
                        callback.onFontRetrievalFailed()
                    }
                }
                return typeface
            }
        }
        return null
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchProviderException::class, NoSuchPaddingException::class)
    open fun getRsaCipher(): Cipher {
        // Uses the ECB mode and PKCS1 padding that buildKeyGenSpec() authorizes for the key pair,
        // through the provider named "AndroidKeyStoreBCWorkaround".
        return Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidKeyStoreBCWorkaround")
    }

    fun getChildAt(index: Int): View? {
        // Needs a kind-3 instance: the holder's target is cast to RecyclerView on every call.
        return ((primary as a0.HandlerHolder).target as RecyclerView).getChildAt(index)
    }

    fun getChildCount(): Int {
        return ((primary as a0.HandlerHolder).target as RecyclerView).childCount
    }

    /** Passes the event to the responders, or handles it directly when there are none. */
    @Suppress("UNCHECKED_CAST")
    fun handleKeyEvent(event: KeyEvent): Boolean {
        val responders = primary as Array<KeyResponder>
        // An event found in secondary was put there by onUnhandledKeyEvent() before it was
        // redispatched. Removing it and returning false keeps the event from going through the
        // responders a second time.
        val removed = (secondary as HashSet<KeyEvent>).remove(event)
        if (removed) {
            return false
        }
        if (responders.isNotEmpty()) {
            // All responders share one PerEventCallbackBuilder for this event. true is returned
            // right after the calls, whatever each responder later decides.
            val callback = PerEventCallbackBuilder(this, event)
            for (responder in responders) {
                responder.handleEvent(event, KeyResponderCallback(callback))
            }
            return true
        }
        onUnhandledKeyEvent(event)
        return true
    }

    override fun setString(key: String, value: String, options: SharedPreferencesOptions) {
        // Uses apply(), so the change is visible in memory at once and saved to disk
        // asynchronously. The other setters below work the same way.
        getPreferences(options).edit().putString(key, value).apply()
    }

    fun buildKeyGenSpec(start: Calendar, end: Calendar): KeyGenParameterSpec {
        // The spec's alias comes from primary, so the generated pair lands under the alias the
        // constructor computed. Purposes, digest, block mode and padding match the
        // "RSA/ECB/PKCS1Padding" cipher from getRsaCipher().
        val alias = primary as String
        // The certificate subject is "CN=" plus the alias, with serial number 1.
        return KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setCertificateSubject(X500Principal("CN=" + alias)).setDigests("SHA-256").setBlockModes("ECB")
            .setEncryptionPaddings("PKCS1Padding").setCertificateSerialNumber(BigInteger.valueOf(1L))
            .setCertificateNotBefore(start.time).setCertificateNotAfter(end.time).build()
    }

    /**
     * The list is encoded by the a0.ListEncoder in tertiary and stored as a single string.
     */
    override fun setStringList(key: String, value: List<String>, options: SharedPreferencesOptions) {
        // Written with the bare list prefix, so getPlatformEncodedStringList() reports it as PLATFORM_ENCODED.
        val encoded = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu" + (tertiary as a0.ListEncoder).encode(value)
        getPreferences(options).edit().putString(key, encoded).apply()
    }

    override fun getKeys(allowList: List<String>?, options: SharedPreferencesOptions): List<String> {
        // Returns every key that PreferenceValues.isStorable accepts for its value and the allow
        // list, in the order getAll() yielded them.
        val all = getPreferences(options).all
        val filtered = LinkedHashMap<String, Any?>()
        for (entry in all.entries) {
            val key = entry.key
            if (PreferenceValues.isStorable(key, entry.value, allowList?.toSet())) {
                filtered[entry.key] = entry.value
            }
        }
        return filtered.keys.toList()
    }

    /** Sends the event to the text input connection, or redispatches it to the view hierarchy. */
    @Suppress("UNCHECKED_CAST")
    fun onUnhandledKeyEvent(event: KeyEvent) {
        val redispatched = secondary as HashSet<KeyEvent>
        // Nothing happens when the view in tertiary is null.
        val view = tertiary as ViewDelegate?
        if (view != null) {
            val textInput = (view as v2.FlutterView).textInputPlugin
            // The text input is used only while the input method manager reports that it accepts
            // text. Otherwise the event goes straight to the redispatch below.
            val acceptingText = textInput.inputMethodManager.isAcceptingText
            var handled = false
            if (acceptingText) {
                val connection = textInput.lastInputConnection
                if (connection != null) {
                    // Only an InputConnectionAdaptor gets the local editing logic. Any other
                    // connection receives the raw event through sendKeyEvent().
                    if (connection is io.flutter.plugin.editing.InputConnectionAdaptor) {
                        val editable = connection.editableText
                        // Only key-down events are handled locally. DPAD left and right call one
                        // method, and up and down another, with opposite direction flags.
                        if (event.action == KeyEvent.ACTION_DOWN) {
                            if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                handled = connection.handleHorizontalMovement(true, event.isShiftPressed)
                            } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                handled = connection.handleHorizontalMovement(false, event.isShiftPressed)
                            } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                handled = connection.handleVerticalMovement(true, event.isShiftPressed)
                            } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                handled = connection.handleVerticalMovement(false, event.isShiftPressed)
                            } else {
                                val editorInfo: EditorInfo = connection.editorInfo
                                // Enter or numpad Enter performs the editor action unless the
                                // input type is multi-line. imeOptions are masked to keep only
                                // the action.
                                if ((event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) &&
                                    (editorInfo.inputType and InputType.TYPE_TEXT_FLAG_MULTI_LINE) == 0
                                ) {
                                    connection.performEditorAction(editorInfo.imeOptions and EditorInfo.IME_MASK_ACTION)
                                    handled = true
                                } else {
                                    val selectionStart = Selection.getSelectionStart(editable)
                                    val selectionEnd = Selection.getSelectionEnd(editable)
                                    val unicodeChar = event.unicodeChar
                                    // A typed character replaces the selection. For example, a
                                    // selection from 5 to 2 with 'x' deletes 2..5, inserts "x" at
                                    // 2 and puts the cursor at 3. A zero unicodeChar or a missing
                                    // selection leaves the event unhandled.
                                    if (selectionStart >= 0 && selectionEnd >= 0 && unicodeChar != 0) {
                                        val min = Math.min(selectionStart, selectionEnd)
                                        val max = Math.max(selectionStart, selectionEnd)
                                        // Wrapping the delete, insert and selection in one batch
                                        // edit makes them reach the connection as one change.
                                        connection.beginBatchEdit()
                                        if (min != max) {
                                            editable.delete(min, max)
                                        }
                                        editable.insert(min, unicodeChar.toChar().toString())
                                        val cursor = min + 1
                                        connection.setSelection(cursor, cursor)
                                        connection.endBatchEdit()
                                        handled = true
                                    }
                                }
                            }
                        }
                    } else {
                        handled = connection.sendKeyEvent(event)
                    }
                }
            }
            if (!handled) {
                // The event is marked before dispatch so that, when it comes back through
                // handleKeyEvent(), it is removed from the set and reported unhandled there.
                redispatched.add(event)
                (view as v2.FlutterView).rootView.dispatchKeyEvent(event)
                // If the event is still in the set after dispatch, it never came back through
                // handleKeyEvent(). It is removed so the set does not keep it.
                if (redispatched.remove(event)) {
                    Log.w("KeyboardManager", "A redispatched key event was consumed before reaching KeyboardManager")
                }
            }
        }
    }

    @Throws(Exception::class)
    override fun wrap(key: Key): ByteArray {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        val alias = primary as String
        // A missing certificate, or a certificate without a public key, raises an exception naming
        // the alias. No new pair is created here.
        val certificate = keyStore.getCertificate(alias)
            ?: throw Exception("No certificate found under alias: " + alias)
        val publicKey = certificate.publicKey
            ?: throw Exception("No key found under alias: " + alias)
        val cipher = getRsaCipher()
        // Only the public key from the certificate is used.
        cipher.init(Cipher.WRAP_MODE, publicKey, getAlgorithmParameterSpec())
        // The result is the key wrapped with RSA and PKCS1 padding. unwrap() reverses it with the
        // private key under the same alias.
        return cipher.wrap(key)
    }

    /** Stores the new layout info for the activity and notifies its listeners when it changed. */
    @Suppress("UNCHECKED_CAST")
    fun updateLayoutInfo(activity: Activity, layoutInfo: q1.WindowLayoutInfo) {
        // Uses the WeakHashMap in tertiary and the lock in secondary. Only the map update happens
        // under the lock, and listeners are called after it is released.
        val layouts = tertiary as WeakHashMap<Activity, q1.WindowLayoutInfo>
        val lock = secondary as ReentrantLock
        lock.lock()
        try {
            // An equal layout for the same activity returns early, so listeners hear only about
            // changes. The first layout for an activity always differs from the missing entry.
            if (layoutInfo == layouts[activity]) {
                return
            }
            layouts[activity] = layoutInfo
        } finally {
            lock.unlock()
        }
        // Only listeners registered for this activity are updated. Each stores the info as its
        // last one before its callback runs.
        for (listener in ((primary as i3.ContentHolder).content as t1.ListenerHolder).windowLayoutChangeCallbacks as CopyOnWriteArrayList<t1.LayoutListener>) {
            if (listener.activity != activity) {
                continue
            }
            listener.lastInfo = layoutInfo
            listener.callback.accept(layoutInfo)
        }
    }

    /**
     * Results go into a HashMap, so, unlike getKeys(), no order is kept. Keys are filtered by
     * PreferenceValues.isStorable against the allow list, the same way.
     */
    override fun getAll(allowList: List<String>?, options: SharedPreferencesOptions): Map<String, Any> {
        val all = getPreferences(options).all
        val result = HashMap<String, Any>()
        for (entry in all.entries) {
            if (PreferenceValues.isStorable(entry.key, entry.value, allowList?.toSet())) {
                val value = entry.value
                // Null values are skipped, and the others are decoded through PreferenceValues.decode with the list
                // encoder.
                if (value != null) {
                    result[entry.key] = PreferenceValues.decode(value, tertiary as a0.ListEncoder) as Any
                }
            }
        }
        return result
    }

    /** Opens the URL in a custom tab when allowed, otherwise in the web view activity. */
    @Suppress("UNCHECKED_CAST")
    fun openUrlInApp(
        url: String,
        allowCustomTab: Boolean,
        webViewOptions: m3.WebViewOptions,
        browserOptions: m3.BrowserOptions
    ): Boolean {
        val headersValue = webViewOptions.headers
        // Without an activity this throws m3.NoActivityException before anything is opened.
        if (tertiary as Activity? == null) {
            throw m3.NoActivityException()
        }

        // The headers are converted once and attached to whichever intent is finally used.
        val headersAsBundleValue = toBundle(headersValue)
        if (allowCustomTab) {
            // Custom tabs only forward CORS-safelisted headers.
            var onlySafeHeaders = true
            // The check is case-insensitive. For example, "Content-Type" passes, while an
            // "Authorization" header forces the web view.
            for (headerName in headersValue.keys as Set<String>) {
                when (headerName.lowercase(Locale.US)) {
                    "accept", "content-language", "content-type", "accept-language" -> continue
                    else -> {
                        onlySafeHeaders = false
                        break
                    }
                }
            }
            if (onlySafeHeaders) {
                val uri = Uri.parse(url)
                val context: Context = tertiary as Activity
                val builder = r.CustomTabsIntent()
                // The title visibility extra is 1 when browserOptions.showTitle is set and 0
                // otherwise.
                val titleVisibility = if (browserOptions.showTitle) 1 else 0
                builder.intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", titleVisibility)
                val customTabsIntent = builder.build()
                val intent = customTabsIntent.intent
                intent.putExtra("com.android.browser.headers", headersAsBundleValue)
                // If no activity handles the custom tab, the exception is ignored and the web view
                // below is tried.
                try {
                    intent.data = uri
                    context.startActivity(intent, customTabsIntent.startAnimationBundle)
                    return true
                } catch (ignoredException: ActivityNotFoundException) {
                }
            }
        }
        val activity = tertiary as Activity
        val enableJavaScriptValue: Boolean = webViewOptions.enableJavaScript
        val enableDomStorageValue: Boolean = webViewOptions.enableDomStorage

        // The web view activity receives the URL, both toggles and the headers bundle as extras.
        val intentValue = Intent(activity, WebViewActivity::class.java).putExtra("url", url)
            .putExtra("enableJavaScript", enableJavaScriptValue)
            .putExtra("enableDomStorage", enableDomStorageValue)
            .putExtra("com.android.browser.headers", headersAsBundleValue)

        // false is returned only when no activity handles the web view intent.
        try {
            activity.startActivity(intentValue)
        } catch (ignoredException: ActivityNotFoundException) {
            return false
        }

        return true
    }

    override fun getStringList(key: String, options: SharedPreferencesOptions): List<String>? {
        val preferences = getPreferences(options)
        if (preferences.contains(key)) {
            // contains() was already checked, so the value comes from the stored entry and not
            // from the "" default.
            val value = preferences.getString(key, "")!!
            // Only the bare list prefix written by setStringList() is decoded here. A value whose
            // prefix is followed by "!" is a different encoding (see getPlatformEncodedStringList()),
            // so it yields null rather than being misread.
            if (value.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu") &&
                !value.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu!")
            ) {
                val decoded = PreferenceValues.decode(preferences.getString(key, ""), tertiary as a0.ListEncoder) as List<*>?
                if (decoded != null) {
                    val list = ArrayList<String>()
                    // Items that are not Strings are dropped. For example, a decoded ["a", 1, "b"]
                    // gives ["a", "b"].
                    for (item in decoded) {
                        if (item is String) {
                            list.add(item)
                        }
                    }
                    return list
                }
            }
        }
        return null
    }

    /**
     * The TypedArray in secondary must not be read after this call, because getColorStateList(),
     * getDrawable() and getFont() would use it.
     */
    fun recycle() {
        (secondary as TypedArray).recycle()
    }

    override fun setBool(key: String, value: Boolean, options: SharedPreferencesOptions) {
        getPreferences(options).edit().putBoolean(key, value).apply()
    }

    /** Returns each operation of the list to the pool, then clears the list. */
    @Suppress("UNCHECKED_CAST")
    fun recycleAndClear(operations: ArrayList<*>) {
        // Each operation goes back into the kind-2 pool in primary. Putting an operation in twice
        // throws IllegalStateException, and because the list is cleared only at the end, a throw
        // leaves it intact.
        val size = operations.size
        for (index in 0 until size) {
            val operation = operations[index] as c1.UpdateOp
            val pool = primary as e0.SimplePool
            val pooled = pool.pool as Array<Any?>
            val poolSize = pool.poolSize
            for (slot in 0 until poolSize) {
                // Pool entries are compared by identity, not equals(), across the filled slots
                // 0..poolSize-1.
                if (pooled[slot] === operation) {
                    throw IllegalStateException("Already in the pool!")
                }
            }
            var nextSize = pool.poolSize
            // Once the pool is full, for example 30 of 30 slots used, further operations are
            // dropped rather than stored.
            if (nextSize < pooled.size) {
                pooled[nextSize] = operation
                nextSize++
                pool.poolSize = nextSize
            }
        }
        operations.clear()
    }

    /**
     * For the content-info role, secondary holds the ClipDescription, primary the content Uri and
     * tertiary the link Uri.
     */
    override fun getDescription(): ClipDescription {
        return secondary as ClipDescription
    }

    /** Sets the AES key size in bytes. */
    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySize(keySize: Int) {
        // The size is in bytes, so only 16 or 32 are accepted. For example, 24 throws with
        // "Invalid key size 192", the size converted to bits.
        val validKeySize = keySize == 128 / 8 || keySize == 256 / 8
        if (!validKeySize) {
            throw InvalidAlgorithmParameterException(
                String.format(
                    "Invalid key size %d; only 128-bit and 256-bit AES keys are supported",
                    keySize * 8
                )
            )
        }
        this.primary = keySize
    }

    override fun getInputContentInfo(): Any? {
        return null
    }

    /**
     * Sets the default locale and the locale of the Configuration object returned by secondary's
     * resources. createKeys() calls it before and after key generation.
     */
    fun setLocale(locale: Locale) {

        Locale.setDefault(locale)

        val context = secondary as Context
        val config: Configuration = context.resources.configuration
        config.setLocale(locale)
        context.createConfigurationContext(config)

    }

    override fun getCipher(context: Context): Cipher? {
        return null
    }

    /** Sets the tag size in bytes; only 10 to 16 bytes are accepted. */
    @Throws(GeneralSecurityException::class)
    fun setTagSize(hmacTagSizeBytes: Int) {
        // The bounds are inclusive: 10 and 16 are stored, while 9 or 17 throws with the given size
        // in the message.
        val notInRange: Boolean = hmacTagSizeBytes < 10 || 16 < hmacTagSizeBytes
        if (notInRange) {
            throw GeneralSecurityException(
                "Invalid tag size for AesCmacParameters: " + hmacTagSizeBytes
            )
        }
        this.secondary = hmacTagSizeBytes
    }

    override fun getContentUri(): Uri {
        return primary as Uri
    }

    override fun onSuccess(result: Any?) {
        // Chooses the continuation by kind: 16 sets up storage, 17 installs the chosen
        // preferences, 18 stores a relocated biometric key, 19 finishes a biometric migration, and
        // any other kind runs a storage method call.
        when (kind) {
            16 -> {
                // Moves a wrapped key left under the other namespace, then picks the storage backend.
                val storage = tertiary as o2.SecureStorage
                // Kind 16 expects the StorageOptions in primary, the caller's callback in
                // secondary and the SecureStorage in tertiary.
                val options = primary as o2.StorageOptions
                val optionsMap = options.map
                val callback = secondary as SecureStorageHelper
                val context = storage.context
                val preferencesName = options.namespace()
                val migrateOnAlgorithmChange = options.migrateOnAlgorithmChange
                val encryptedSharedPreferences = options.encryptedSharedPreferences
                // This is the data file named by the options' namespace, used by both the
                // migration and the custom-cipher setup below.
                val sharedPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
                val cipherFactory = o2.StorageCipherFactory(context, options.namespace())
                // The two algorithms in p2.KeyCipherAlgorithms.algorithms are tried in index
                // order, each paired with the context.
                val cipherCandidates = arrayOfNulls<ValuePair>(2)
                for (index in 0 until 2) {
                    val algorithm = p2.KeyCipherAlgorithms.algorithms[index]
                    cipherCandidates[index] = ValuePair(algorithm, context)
                }
                val namespace = options.namespace()
                val storageName = options.storageName
                // For the namespace "ns", these are "FlutterSecureKeyStorage" and
                // "FlutterSecureKeyStorage:ns" before the swap below.
                var targetKeyPreferences = context.getSharedPreferences("FlutterSecureKeyStorage", Context.MODE_PRIVATE)
                var sourceKeyPreferences = context.getSharedPreferences("FlutterSecureKeyStorage:$namespace", Context.MODE_PRIVATE)
                val legacyOptions: o2.StorageOptions
                // The key is moved toward the namespace that is not in use. When options.hasNamespace() is
                // true, the namespaced file is the target and the shared file is the source, and
                // the legacy options drop "storageNamespace". Otherwise the direction is reversed
                // and the legacy options add it. In both cases the legacy options describe where
                // the source key was wrapped.
                if (options.hasNamespace()) {
                    val map = HashMap(optionsMap)
                    map.remove("storageNamespace")
                    legacyOptions = o2.StorageOptions(map)
                    val preferences = targetKeyPreferences
                    targetKeyPreferences = sourceKeyPreferences
                    sourceKeyPreferences = preferences
                } else {
                    val map = HashMap(optionsMap)
                    map["storageNamespace"] = namespace
                    legacyOptions = o2.StorageOptions(map)
                }
                // The target counts as already holding a key if it contains any of the three names
                // in p2.KeyCipherAlgorithms.keyNames.
                var keyAlreadyPresent = false
                for (index in 0 until 3) {
                    if (targetKeyPreferences.contains(p2.KeyCipherAlgorithms.keyNames[index])) {
                        keyAlreadyPresent = true
                        break
                    }
                }
                // Recovery runs only when the target holds none of the three key names and
                // p2.KeyCipherAlgorithms.storedCiphertext reports data for this namespace and
                // storage name. An existing key in the target is therefore never overwritten.
                if (!keyAlreadyPresent && p2.KeyCipherAlgorithms.storedCiphertext(context, namespace, storageName) != null) {
                    val keyNames = p2.KeyCipherAlgorithms.keyNames
                    // For each key name in the source, each candidate unwraps with the legacy
                    // options, checks the key, rewraps it with the same algorithm under the
                    // current options and stores it in the target. The first success ends all
                    // recovery. Each failure is logged and the next candidate is tried.
                    recovery@ for (keyIndex in 0 until 3) {
                        val keyName = keyNames[keyIndex]
                        if (sourceKeyPreferences.contains(keyName)) {
                            var candidate = 0
                            while (candidate < 2) {
                                val cipherCandidate = cipherCandidates[candidate]!!
                                try {
                                    val wrappedKey = Base64.decode(sourceKeyPreferences.getString(keyName, null), Base64.DEFAULT)
                                    val legacyAlgorithm = cipherCandidate.first as p2.KeyCipherAlgorithm
                                    val legacyContext = cipherCandidate.second as Context
                                    val key = legacyAlgorithm.factory.create(legacyContext, legacyOptions).unwrap(wrappedKey)
                                    val encoded: ByteArray? = key.encoded
                                    // Only a 16-byte encoded key is accepted, and
                                    // p2.KeyCipherAlgorithms.decrypts must confirm it opens this
                                    // instance's stored data before anything is written.
                                    if (encoded != null && encoded.size == 16) {
                                        if (!p2.KeyCipherAlgorithms.decrypts(context, namespace, storageName, encoded)) {
                                            throw Exception("Unwrapped key does not decrypt this instance's own data; likely a different instance's key under the same preference name")
                                        }
                                        val currentAlgorithm = cipherCandidate.first as p2.KeyCipherAlgorithm
                                        val currentContext = cipherCandidate.second as Context
                                        val rewrapped = currentAlgorithm.factory.create(currentContext, options).wrap(key)
                                        targetKeyPreferences.edit()
                                            .putString(keyName, Base64.encodeToString(rewrapped, Base64.DEFAULT)).apply()
                                        Log.i(
                                            "LegacyNamespaceKeyRecovery",
                                            "Moved wrapped key for namespace '$namespace'"
                                        )
                                        break@recovery
                                    }
                                    // For example, a 32-byte result gives "Unwrapped key is not
                                    // AES-key-shaped (32 bytes); likely the wrong RSA algorithm",
                                    // which the catch below logs.
                                    val builder = StringBuilder("Unwrapped key is not AES-key-shaped (")
                                    val sizeText: String = if (encoded == null) {
                                        "null"
                                    } else {
                                        encoded.size.toString() + " bytes"
                                    }
                                    val message = builder.append(sizeText)
                                        .append("); likely the wrong RSA algorithm").toString()
                                    throw Exception(message)
                                } catch (e: Throwable) {
                                    // A VirtualMachineError, such as OutOfMemoryError, is
                                    // rethrown. Every other Throwable moves on to the next
                                    // candidate.
                                    if (e is VirtualMachineError) {
                                        throw e
                                    }
                                    Log.w(
                                        "LegacyNamespaceKeyRecovery",
                                        "Could not move wrapped key for namespace '$namespace'", e
                                    )
                                    candidate++
                                }
                            }
                        }
                    }
                }
                val migrationPreferences = cipherFactory.preferences as SharedPreferences
                // The migrated flag is read from cipherFactory.preferences when it has the entry there, and
                // otherwise from cipherFactory.legacyPreferences. A missing flag in both counts as not migrated.
                val alreadyMigrated = if (migrationPreferences.contains("ENCRYPTED_PREFERENCES_MIGRATED")) {
                    migrationPreferences.getBoolean("ENCRYPTED_PREFERENCES_MIGRATED", false)
                } else {
                    (cipherFactory.legacyPreferences as SharedPreferences).getBoolean("ENCRYPTED_PREFERENCES_MIGRATED", false)
                }
                // The EncryptedSharedPreferences check is skipped when biometrics are enforced or
                // the migrated flag is set.
                if (!alreadyMigrated && !options.enforceBiometrics) {
                    try {
                        val encryptedPreferences = storage.getEncryptedPreferences(context)
                        if (!storage.hasData(encryptedPreferences)) {
                            Log.d("FlutterSecureStorage", "No data found in EncryptedSharedPreferences.")
                            // With no encrypted data, EncryptedSharedPreferences stays in use only
                            // when it is requested and migration is off. Otherwise setup goes on
                            // to the custom ciphers below.
                            if (encryptedSharedPreferences && !migrateOnAlgorithmChange) {
                                Log.w(
                                    "FlutterSecureStorage",
                                    "Using EncryptedSharedPreferences (deprecated). Consider migrating to custom ciphers."
                                )
                                storage.preferences = encryptedPreferences
                                callback.onSuccess(null)
                                return
                            }
                        } else {
                            Log.w("FlutterSecureStorage", "Found data in EncryptedSharedPreferences (deprecated)")
                            Log.w(
                                "FlutterSecureStorage",
                                "EncryptedSharedPreferences is DEPRECATED and will be removed in a later version"
                            )
                            Log.w("FlutterSecureStorage", "The Jetpack Security library has been deprecated by Google.")
                            // With encrypted data and migration off, that data is used only when
                            // encryptedSharedPreferences is set. Otherwise the callback fails and
                            // no backend is chosen.
                            if (!migrateOnAlgorithmChange) {
                                Log.w(
                                    "FlutterSecureStorage",
                                    "Data found in EncryptedSharedPreferences, but migrateOnAlgorithmChange is set to false."
                                )
                                Log.w(
                                    "FlutterSecureStorage",
                                    "Set migrateOnAlgorithmChange=true to migrate to custom cipher storage."
                                )
                                if (encryptedSharedPreferences) {
                                    Log.i("FlutterSecureStorage", "Using EncryptedSharedPreferences (migration disabled).")
                                    storage.preferences = encryptedPreferences
                                    callback.onSuccess(null)
                                    return
                                }
                                Log.e(
                                    "FlutterSecureStorage",
                                    "Data exists in EncryptedSharedPreferences but encryptedSharedPreferences=false and migrateOnAlgorithmChange=false."
                                )
                                Log.e(
                                    "FlutterSecureStorage",
                                    "Either set encryptedSharedPreferences=true to use the old data, or set migrateOnAlgorithmChange=true to migrate it."
                                )
                                callback.onFailure(Exception("EncryptedSharedPreferences data found but migration is disabled. Set migrateOnAlgorithmChange=true to migrate."))
                                return
                            }
                            Log.i(
                                "FlutterSecureStorage",
                                "Migrating data from EncryptedSharedPreferences to custom cipher storage..."
                            )
                            if (encryptedSharedPreferences) {
                                Log.w(
                                    "FlutterSecureStorage",
                                    "Your data will be automatically migrated. You can safely remove encryptedSharedPreferences from your config after migration."
                                )
                            }
                            Log.i(
                                "FlutterSecureStorage",
                                "Migrating data from EncryptedSharedPreferences to selected custom cipher storage..."
                            )
                            // Migration finishes asynchronously through o2.PreferencesMigration, which takes the
                            // callback, so this path returns without reaching the custom-cipher
                            // setup below.
                            storage.initCipher(
                                cipherFactory,
                                o2.PreferencesMigration(storage, encryptedPreferences, sharedPreferences, cipherFactory, callback)
                            )
                            return
                        }
                    } catch (e: Exception) {
                        // Any exception from opening, inspecting or starting migration of
                        // EncryptedSharedPreferences is logged, and setup falls through to the
                        // custom ciphers.
                        Log.e(
                            "FlutterSecureStorage",
                            "EncryptedSharedPreferences initialization failed. Falling back to custom ciphers.",
                            e
                        )
                    }
                }
                // initCipher runs only when no earlier branch has set storage.preferences.
                if (storage.preferences == null) {
                    if (encryptedSharedPreferences && alreadyMigrated) {
                        Log.i(
                            "FlutterSecureStorage",
                            "Data already migrated, encryptedSharedPreferences ignored and can be safely removed."
                        )
                    }
                    // Argument order is tertiary, primary, secondary: storage, preferences,
                    // callback. This matches what kind 17 reads in onSuccess().
                    storage.initCipher(cipherFactory, SecureStorageHelper(storage, sharedPreferences, callback, 17, false))
                }
            }
            // Runs after initCipher succeeds. It installs the SharedPreferences from primary on
            // the storage in tertiary first, so the storage is ready before the callback in
            // secondary hears of success.
            17 -> {
                (tertiary as o2.SecureStorage).preferences = primary as SharedPreferences
                (secondary as SecureStorageHelper).onSuccess(null)
            }
            // Kind 18 expects the Cipher unlocked by authentication in primary, the raw app key in
            // secondary, and in tertiary the relocation record holding storage, options and
            // callback.
            18 -> {
                l1.Intrinsics.checkNotNullParameter(result)
                val relocation = tertiary as f3.BasicMessageChannel
                val callback = relocation.callback as SecureStorageHelper
                try {
                    val context = (relocation.storage as o2.SecureStorage).context
                    val options = relocation.options as o2.StorageOptions
                    val cipher = primary as Cipher
                    val appKey = secondary as ByteArray
                    val preferences = context.getSharedPreferences(options.keyPreferencesName(), Context.MODE_PRIVATE)
                    // The app key is encrypted with the cipher unlocked by authentication and
                    // stored under the fixed preference name in the file named by options.keyPreferencesName().
                    // Both success and failure are reported to the relocation's callback.
                    val encrypted = cipher.doFinal(appKey)
                    preferences.edit()
                        .putString(
                            "BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK",
                            Base64.encodeToString(encrypted, Base64.DEFAULT)
                        ).apply()
                    Log.i("FlutterSecureStorage", "Biometric app key relocated for the new storage namespace.")
                    callback.onSuccess(null)
                } catch (e: Exception) {
                    Log.e("FlutterSecureStorage", "Failed to store relocated biometric app key", e)
                    callback.onFailure(e)
                }
            }
            19 -> {
                l1.Intrinsics.checkNotNullParameter(result)
                val migration = tertiary as o2.BiometricMigration
                val migrationResult = migration.callback
                try {
                    Log.d("FlutterSecureStorage", "Step 6/7: Initializing current biometric cipher...")
                    // primary is the authenticated Cipher and secondary the map of decrypted
                    // entries, which are re-encrypted into migration.target.
                    val storage = migration.storage
                    // storage.storageCipher is replaced only after every entry has been re-encrypted, so a
                    // failure leaves the previous cipher in place.
                    val storageCipher = storage.biometricCipherFactory.create(storage.context, primary as Cipher)
                    Log.d("FlutterSecureStorage", "Step 7/7: Encrypting all data with current biometric cipher...")
                    @Suppress("UNCHECKED_CAST")
                    o2.SecureStorage.encryptAll(secondary as HashMap<String, String>, migration.target, storageCipher)
                    storage.storageCipher = storageCipher
                    Log.i(
                        "FlutterSecureStorage",
                        "Biometric\u2192Biometric migration completed! Data now uses new biometric cipher."
                    )
                    // Success is reported only after the new cipher is installed on the storage.
                    migrationResult.onSuccess(null)
                } catch (e: Exception) {
                    Log.e("FlutterSecureStorage", "Failed to complete migration after second authentication", e)
                    migrationResult.onFailure(e)
                }
            }
            else -> {
                // Handles a storage method call; on failure the data may be reset when the options ask for it.
                val storage = primary as o2.SecureStorage
                // The runner supplies both the call and its result. primary must be the
                // SecureStorage, and secondary its StorageOptions, which the outer catch reads.
                val runner = tertiary as e0.MethodCallRunner
                val methodResult = runner.result
                try {
                    val call = runner.call
                    when (call.method) {
                        "isDeviceSecure" -> methodResult.success(storage.isDeviceSecure())
                        "isBiometricAvailable" -> {
                            var available = false
                            // API 30 and above check BiometricManager. When biometricOnly is set
                            // only strong biometrics count, and otherwise device credentials are
                            // accepted too.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                val biometricManager = storage.context.getSystemService(BiometricManager::class.java)
                                // canAuthenticate must succeed, and the device must also be
                                // secure. Below API 30 only the device-secure check applies.
                                if (biometricManager != null &&
                                    (biometricManager.canAuthenticate(if (storage.options.biometricOnly) BIOMETRIC_STRONG else BIOMETRIC_STRONG or DEVICE_CREDENTIAL) ==
                                        BiometricManager.BIOMETRIC_SUCCESS && storage.isDeviceSecure())
                                ) {
                                    available = true
                                }
                            } else {
                                available = storage.isDeviceSecure()
                            }
                            methodResult.success(available)
                        }
                        "delete" -> {
                            // The stored key is derived from the call by
                            // o2.PreferenceKeys.preferenceKey, so delete, read, write and
                            // containsKey address the same entry for the same arguments.
                            val key = o2.PreferenceKeys.preferenceKey(storage, call)
                            val editor = storage.preferences.edit()
                            editor.remove(key)
                            editor.apply()
                            methodResult.success(null)
                        }
                        "deleteAll" -> {
                            // Clears every entry in storage.preferences, not only the key named by
                            // the call.
                            val editor = storage.preferences.edit()
                            editor.clear()
                            editor.apply()
                            methodResult.success(null)
                        }
                        "read" -> {
                            val key = o2.PreferenceKeys.preferenceKey(storage, call)
                            // An absent key answers null without any decryption.
                            if (!storage.preferences.contains(key)) {
                                methodResult.success(null)
                            } else {
                                var value: String? = null
                                try {
                                    val stored = storage.preferences.getString(key, null)
                                    val storageOptions = storage.options
                                    // Values are Base64 ciphertext decrypted with
                                    // storage.storageCipher, unless EncryptedSharedPreferences is
                                    // in use with migration off, in which case the stored string
                                    // is returned as read.
                                    if (!storageOptions.encryptedSharedPreferences || storageOptions.migrateOnAlgorithmChange) {
                                        if (stored != null) {
                                            val encrypted = Base64.decode(stored, Base64.DEFAULT)
                                            val decrypted = storage.storageCipher.decrypt(encrypted)
                                            // The decrypted bytes are decoded as UTF-8, the same
                                            // charset o2.SecureStorage uses.
                                            value = String(decrypted, o2.SecureStorage.UTF_8)
                                        }
                                    } else {
                                        value = stored
                                    }
                                } catch (e: Exception) {
                                    // Retried once when storage.recreateCipher accepts the failure. A second
                                    // failure propagates to the outer catch.
                                    if (!storage.recreateCipher("read", key, e)) {
                                        throw e
                                    }
                                    val stored = storage.preferences.getString(key, null)
                                    val storageOptions = storage.options
                                    if (storageOptions.encryptedSharedPreferences && !storageOptions.migrateOnAlgorithmChange) {
                                        value = stored
                                    } else if (stored != null) {
                                        val encrypted = Base64.decode(stored, Base64.DEFAULT)
                                        val decrypted = storage.storageCipher.decrypt(encrypted)
                                        value = String(decrypted, o2.SecureStorage.UTF_8)
                                    }
                                }
                                methodResult.success(value)
                            }
                        }
                        "write" -> {
                            val key = o2.PreferenceKeys.preferenceKey(storage, call)
                            // A missing or null "value" argument is answered with the error code
                            // "null", and nothing is written.
                            val value = (call.arguments as Map<*, *>)["value"] as String?
                            if (value == null) {
                                methodResult.error("null", null, null)
                            } else {
                                try {
                                    storage.write(key, value)
                                } catch (e: Exception) {
                                    // As with read, a failed write is retried once after
                                    // storage.recreateCipher accepts the failure, and a second
                                    // failure goes to the outer catch.
                                    if (!storage.recreateCipher("write", key, e)) {
                                        throw e
                                    }
                                    storage.write(key, value)
                                }
                                methodResult.success(null)
                            }
                        }
                        "containsKey" -> {
                            // Checks only that the key is present, without decrypting, so it can
                            // report true for a value that read would fail on.
                            val key = o2.PreferenceKeys.preferenceKey(storage, call)
                            methodResult.success(storage.preferences.contains(key))
                        }
                        "readAll" -> {
                            // Retried once when storage.recreateCipher accepts the failure, which
                            // is reported with the null key "readAll".
                            val all = try {
                                storage.readAll()
                            } catch (e: Exception) {
                                if (!storage.recreateCipher("readAll", null, e)) {
                                    throw e
                                }
                                storage.readAll()
                            }
                            methodResult.success(all)
                        }
                        else -> methodResult.notImplemented()
                    }
                } catch (e: Exception) {
                    // When options.resetOnError is set, any failure of a call clears every stored entry and
                    // reports "Data has been reset" as success rather than as an error.
                    if ((secondary as o2.StorageOptions).resetOnError) {
                        try {
                            val editor = storage.preferences.edit()
                            editor.clear()
                            editor.apply()
                            methodResult.success("Data has been reset")
                        } catch (resetError: Exception) {
                            // A failure while resetting is reported instead of the original error.
                            runner.reportError(resetError)
                        }
                    } else {
                        runner.reportError(e)
                    }
                }
            }
        }
    }

    override fun onFailure(e: Exception) {
        // Routes the error to the party waiting on this kind's step: the callbacks of kinds 16 to
        // 19, or for any other kind the method-call runner's error report.
        when (kind) {
            // Kinds 16 and 17 pass the error unchanged to the callback in secondary.
            16 -> (secondary as SecureStorageHelper).onFailure(e)
            17 -> (secondary as SecureStorageHelper).onFailure(e)
            18 -> {
                Log.e(
                    "FlutterSecureStorage",
                    "Authentication failed while relocating biometric app key (new location)", e
                )
                ((tertiary as f3.BasicMessageChannel).callback as SecureStorageHelper).onFailure(e)
            }
            // Kind 19 wraps the error, so the caller sees a cancellation message with the original
            // error as cause.
            19 -> {
                Log.e("FlutterSecureStorage", "Second biometric authentication failed for migration", e)
                (tertiary as o2.BiometricMigration).callback.onFailure(Exception("Migration cancelled: Second biometric authentication failed", e))
            }
            else -> (tertiary as e0.MethodCallRunner).reportError(e)
        }
    }

    override fun setInt(key: String, value: Long, options: SharedPreferencesOptions) {
        // Integers arrive as Long and are stored with putLong, which getInt() reads first.
        getPreferences(options).edit().putLong(key, value).apply()
    }

    override fun requestPermission() {}

    @Throws(Exception::class)
    override fun unwrap(wrappedKey: ByteArray): Key {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        val alias = primary as String
        // A missing entry and an entry that is not a private key fail with different messages, and
        // neither case creates new keys.
        val key = keyStore.getKey(alias, null)
            ?: throw Exception("No key found under alias: " + alias)
        if (key !is PrivateKey) {
            throw Exception("Not an instance of a PrivateKey")
        }
        // Uses the same transformation and parameter spec source as wrap(), so a key wrapped there
        // unwraps here with the private key under the same alias.
        val cipher = getRsaCipher()
        // The result is an AES secret key.
        cipher.init(Cipher.UNWRAP_MODE, key, getAlgorithmParameterSpec())
        return cipher.unwrap(wrappedKey, "AES", Cipher.SECRET_KEY)
    }

    override fun getString(key: String, options: SharedPreferencesOptions): String? {
        // Returns null for a missing key rather than the "" default.
        val preferences = getPreferences(options)
        if (preferences.contains(key)) {
            return preferences.getString(key, "")
        }
        return null
    }

    override fun getLinkUri(): Uri {
        return tertiary as Uri
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        (primary as Flow<*>).collect(PreferenceValueCollector(collector, secondary as q0.PreferencesKey, tertiary as PreferencesBackend))
    }

    override fun getBool(key: String, options: SharedPreferencesOptions): Boolean? {
        // A missing key yields null, and because contains() is checked first, the default true is
        // never returned.
        val preferences = getPreferences(options)
        if (preferences.contains(key)) {
            return preferences.getBoolean(key, true)
        }
        return null
    }

    /**
     * Every kind except 3 uses the default Object text.
     */
    override fun toString(): String {
        return when (kind) {
            // Reports the size of the list in tertiary alongside the c1.Bucket.
            3 -> (secondary as c1.Bucket).toString() + ", hidden list:" + (tertiary as ArrayList<*>).size
            else -> super.toString()
        }
    }

    override fun getPlatformEncodedStringList(key: String, options: SharedPreferencesOptions): l3.StoredStringList? {
        val preferences = getPreferences(options)
        if (preferences.contains(key)) {
            val value = preferences.getString(key, "")!!
            // The prefix with "!" is tested first because any such value also starts with the bare
            // prefix. Reversing the checks would report JSON-encoded lists as platform-encoded.
            if (value.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu!")) {
                // Only the JSON form returns the stored string. The other results carry null.
                return l3.StoredStringList(value, l3.StringListEncoding.JSON_ENCODED)
            }
            if (value.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu")) {
                return l3.StoredStringList(null, l3.StringListEncoding.PLATFORM_ENCODED)
            }
            // A present value with neither prefix, such as a plain string written by setString(),
            // is reported as UNEXPECTED_STRING.
            return l3.StoredStringList(null, l3.StringListEncoding.UNEXPECTED_STRING)
        }
        return null
    }

    override fun getInt(key: String, options: SharedPreferencesOptions): Long? {
        val preferences = getPreferences(options)
        if (preferences.contains(key)) {
            // A value stored as a Long is read directly. An Int stored elsewhere throws
            // ClassCastException from getLong and is widened instead, so a stored 5 returns 5L.
            return try {
                preferences.getLong(key, 0L)
            } catch (e: ClassCastException) {
                preferences.getInt(key, 0).toLong()
            }
        }
        return null
    }

    override fun getDouble(key: String, options: SharedPreferencesOptions): Double? {
        val preferences = getPreferences(options)
        if (preferences.contains(key)) {
            // The string is decoded with the list encoder in tertiary and the result cast to
            // Double, so a value that decodes to another type throws ClassCastException.
            val value = PreferenceValues.decode(preferences.getString(key, ""), tertiary as a0.ListEncoder)
            return value as Double
        }
        return null
    }

    override fun setDouble(key: String, value: Double, options: SharedPreferencesOptions) {
        // Stored as a string made of the double prefix followed by the value's Kotlin text. For
        // example, 1.5 is stored as the prefix followed by "1.5".
        getPreferences(options).edit().putString(key, "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu$value").apply()
    }

    override fun setEncodedStringList(key: String, value: String, options: SharedPreferencesOptions) {
        // The caller's string is stored as given, with no prefix added.
        // getPlatformEncodedStringList() later classifies it by its leading text.
        getPreferences(options).edit().putString(key, value).apply()
    }

    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    override fun deleteKey() {
        // Deleting the entry under the alias in primary means the next kind-21 constructor creates
        // a new pair, and keys wrapped before that can no longer be unwrapped.
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        keyStore.deleteEntry(primary as String)
    }
}
