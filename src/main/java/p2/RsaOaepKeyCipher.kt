package p2

import android.content.Context
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.MGF1ParameterSpec
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import secure.storage.SecureStorageHelper

/** The RSA OAEP key cipher: SHA-256 digest, MGF1 with SHA-1, under the same key pair as PKCS1. */
class RsaOaepKeyCipher(context: Context, options: o2.StorageOptions) : SecureStorageHelper(context, options) {
    /**
     * getInstance throws where this provider is not installed.
     */
    override fun getRsaCipher(): Cipher =
        Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding", "AndroidKeyStoreBCWorkaround")

    /**
     * MGF1 uses SHA-1 while the main digest is SHA-256. Wrapping and unwrapping must use this same
     * spec.
     */
    override fun getAlgorithmParameterSpec(): AlgorithmParameterSpec =
        OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT)
}
