// Stand-in for the device's Android keystore, written from its callers here: "AndroidKeyStore" keeps RSA key pairs in memory, "AndroidKeyStoreBCWorkaround" hands its ciphers on to the JDK's.
package keystore

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.AlgorithmParameters
import java.security.InvalidAlgorithmParameterException
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreException
import java.security.KeyStoreSpi
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.SignatureException
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.CipherSpi
import javax.crypto.NoSuchPaddingException

/** One of the two providers: the host installs both before the storage runs and removes them afterwards. */
class AndroidKeyStoreProvider private constructor(name: String) : Provider(name, "1.0", "Device keystore stand-in") {
    init {
        if (name == "AndroidKeyStore") {
            service("KeyStore", name) { Store() }
            service("KeyPairGenerator", "RSA") { Generator() }
        } else {
            service("Cipher", "RSA/ECB/PKCS1Padding") { Forward("RSA/ECB/PKCS1Padding") }
            service("Cipher", "RSA/ECB/OAEPWithSHA-256AndMGF1Padding") { Forward("RSA/ECB/OAEPWithSHA-256AndMGF1Padding") }
        }
    }

    private fun service(type: String, algorithm: String, create: () -> Any) {
        putService(object : Service(this, type, algorithm, AndroidKeyStoreProvider::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?) = create()
        })
    }

    private class Entry(val key: Key, val certificate: Certificate?, val created: Date)

    /** A self-describing certificate: it holds the public key and no signature. */
    private class SelfCertificate(private val key: PublicKey) : Certificate("X.509") {
        /**
         * Android's keystore hands out a self-signed X.509 certificate, while in this stub
         * getEncoded gives only the bare public key's encoding, not a certificate.
         */
        override fun getEncoded(): ByteArray = key.encoded

        override fun verify(key: PublicKey) {
            if (key != this.key) throw SignatureException("Not this certificate's key")
        }

        override fun verify(key: PublicKey, sigProvider: String?) = verify(key)

        override fun toString() = "Stand-in certificate of an " + key.algorithm + " public key"

        override fun getPublicKey() = key
    }

    private class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?) = entries[alias]?.key

        override fun engineGetCertificateChain(alias: String) = engineGetCertificate(alias)?.let { arrayOf(it) }

        override fun engineGetCertificate(alias: String) = entries[alias]?.certificate

        override fun engineGetCreationDate(alias: String) = entries[alias]?.created

        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            entries[alias] = Entry(key, chain?.firstOrNull(), Date())
        }

        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw KeyStoreException("Encoded keys are not supported")

        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw KeyStoreException("Certificate entries are not supported")

        override fun engineDeleteEntry(alias: String) {
            entries.remove(alias)
        }

        override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys)

        override fun engineContainsAlias(alias: String) = entries.containsKey(alias)

        override fun engineSize() = entries.size

        override fun engineIsKeyEntry(alias: String) = entries.containsKey(alias)

        override fun engineIsCertificateEntry(alias: String) = false

        override fun engineGetCertificateAlias(cert: Certificate) =
            entries.entries.firstOrNull { it.value.certificate == cert }?.key

        override fun engineStore(stream: OutputStream?, password: CharArray?) =
            throw UnsupportedOperationException("The keystore is not stored")

        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    private class Generator : KeyPairGeneratorSpi() {
        private var alias: String? = null

        override fun initialize(keysize: Int, random: SecureRandom?) =
            throw InvalidAlgorithmParameterException("A KeyGenParameterSpec is needed")

        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            alias = (params as KeyGenParameterSpec).keystoreAlias
        }

        override fun generateKeyPair(): KeyPair {
            val generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign")
            // In this stub the key size is always 2048 and the spec's other settings are ignored,
            // unlike Android's keystore generator, which takes the size and the key's purposes
            // from the KeyGenParameterSpec.
            generator.initialize(2048)
            val pair = generator.generateKeyPair()
            // In this stub pairs live only in this process-wide map until remove() is called.
            // Android keeps them on the device and never exposes the private key's material.
            entries[alias!!] = Entry(pair.private, SelfCertificate(pair.public), Date())
            return pair
        }
    }

    private class Forward(transformation: String) : CipherSpi() {
        private val cipher = Cipher.getInstance(transformation, "SunJCE")

        override fun engineSetMode(mode: String?) = throw NoSuchAlgorithmException(mode)

        override fun engineSetPadding(padding: String?) = throw NoSuchPaddingException(padding)

        override fun engineGetBlockSize() = cipher.blockSize

        override fun engineGetOutputSize(inputLen: Int) = cipher.getOutputSize(inputLen)

        override fun engineGetIV(): ByteArray? = cipher.iv

        override fun engineGetParameters(): AlgorithmParameters? = cipher.parameters

        override fun engineInit(opmode: Int, key: Key, random: SecureRandom?) = cipher.init(opmode, key, random)

        override fun engineInit(opmode: Int, key: Key, params: AlgorithmParameterSpec?, random: SecureRandom?) =
            cipher.init(opmode, key, params, random)

        override fun engineInit(opmode: Int, key: Key, params: AlgorithmParameters?, random: SecureRandom?) =
            cipher.init(opmode, key, params, random)

        override fun engineUpdate(input: ByteArray, offset: Int, len: Int): ByteArray? = cipher.update(input, offset, len)

        override fun engineUpdate(input: ByteArray, offset: Int, len: Int, output: ByteArray, outOffset: Int) =
            cipher.update(input, offset, len, output, outOffset)

        override fun engineDoFinal(input: ByteArray?, offset: Int, len: Int): ByteArray = cipher.doFinal(input, offset, len)

        override fun engineDoFinal(input: ByteArray?, offset: Int, len: Int, output: ByteArray, outOffset: Int) =
            cipher.doFinal(input, offset, len, output, outOffset)

        override fun engineWrap(key: Key): ByteArray = cipher.wrap(key)

        override fun engineUnwrap(wrapped: ByteArray, algorithm: String, type: Int): Key = cipher.unwrap(wrapped, algorithm, type)
    }

    companion object {
        /** The keystore's entries, shared by every KeyStore instance as on a device. */
        private val entries = ConcurrentHashMap<String, Entry>()

        private val names = listOf("AndroidKeyStore", "AndroidKeyStoreBCWorkaround")

        @JvmStatic
        fun install() = names.forEach { Security.addProvider(AndroidKeyStoreProvider(it)) }

        /** Removes both providers and forgets every key, as providers are global to the JVM. */
        @JvmStatic
        fun remove() {
            names.forEach { Security.removeProvider(it) }
            entries.clear()
        }
    }
}
