/*
 * Exercises SecureStorageHelper as a key builder. A table describes six key types by their build
 * call, their variants and a parameters factory, and two extension helpers turn each row into a
 * built key or a captured failure message. The first test walks the AES-CMAC parameter builder
 * through each missing field and each invalid size. It then checks that every key type rejects
 * missing inputs, a size mismatch and an id requirement that disagrees with its variant. The
 * second test checks the output prefix that each variant gives.
 */
package secure.storage

import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The key builders: parameters in primary, key material in secondary, the id requirement in tertiary. */
@RunWith(RobolectricTestRunner::class)
class KeyBuildersTest {
    /**
     * One row per key type. build selects the helper's builder method, noPrefix is the variant
     * without an id requirement and tink the one with it, crunchy lists the other prefixed
     * variants, and parameters makes parameters for a given key size and variant.
     */
    private class Builder(
        val build: SecureStorageHelper.() -> g2.KeyBase,
        val noPrefix: Any,
        val tink: Any,
        val crunchy: List<Any>,
        val parameters: (Int, Any) -> g2.KeyParameters
    )

    /**
     * The variant arguments are typed Any, so each parameters lambda casts back to its own variant
     * enum. The AES-CMAC row fixes the tag size at 16.
     */
    private val builders = listOf(
        Builder({ buildAesSivKey() }, d2.AesSivVariant.NO_PREFIX, d2.AesSivVariant.TINK, listOf(d2.AesSivVariant.CRUNCHY)) { size, v -> d2.AesSivParameters(size, v as d2.AesSivVariant) },
        Builder({ buildAesCmacKey() }, h2.AesCmacVariant.NO_PREFIX, h2.AesCmacVariant.TINK, listOf(h2.AesCmacVariant.CRUNCHY, h2.AesCmacVariant.LEGACY)) { size, v -> h2.AesCmacParameters(size, 16, v as h2.AesCmacVariant) },
        Builder({ buildHmacKey() }, h2.HmacVariant.NO_PREFIX, h2.HmacVariant.TINK, listOf(h2.HmacVariant.CRUNCHY, h2.HmacVariant.LEGACY)) { size, v -> h2.HmacParameters(size, v as h2.HmacVariant) },
        Builder({ buildAesEaxKey() }, y1.AesVariant.EAX_NO_PREFIX, y1.AesVariant.EAX_TINK, listOf(y1.AesVariant.EAX_CRUNCHY)) { size, v -> y1.AesEaxParameters(size, v as y1.AesVariant) },
        Builder({ buildAesGcmKey() }, y1.AesVariant.GCM_NO_PREFIX, y1.AesVariant.GCM_TINK, listOf(y1.AesVariant.GCM_CRUNCHY)) { size, v -> y1.AesGcmParameters(size, v as y1.AesVariant) },
        Builder({ buildAesGcmSivKey() }, y1.AesVariant.GCM_SIV_NO_PREFIX, y1.AesVariant.GCM_SIV_TINK, listOf(y1.AesVariant.GCM_SIV_CRUNCHY)) { size, v -> y1.AesGcmSivParameters(size, v as y1.AesVariant) }
    )
    /**
     * Sixteen bytes of material. This length fits parameters of size 16 and causes the size
     * mismatch at 32.
     */
    private val material = i3.ContentHolder(n2.Bytes(ByteArray(16)))

    /**
     * Every row goes through the same four-argument constructor, so rows differ only in which
     * build method runs. A null id means no id requirement.
     */
    private fun Builder.key(parameters: g2.KeyParameters?, material: i3.ContentHolder?, id: Int?) = SecureStorageHelper(parameters, material, id, 11).build()

    /**
     * Any exception type is accepted. The result is the simple class name, a colon and the
     * message, so one string pins down both the type and the text.
     */
    private fun Builder.failure(parameters: g2.KeyParameters?, material: i3.ContentHolder?, id: Int?) =
        assertThrows(Exception::class.java) { key(parameters, material, id) }.let { it.javaClass.simpleName + ": " + it.message }

    @Test
    fun aesCmacParametersAndKeysFollowTheRules() {
        // The single-argument helper starts with no key size, tag size or variant, and
        // buildAesCmacParameters reports the first missing one in that order.
        val cmac = SecureStorageHelper(11)
        assertEquals("key size not set", assertThrows(GeneralSecurityException::class.java) { cmac.buildAesCmacParameters() }.message)
        cmac.setKeySize(32)
        assertEquals("tag size not set", assertThrows(GeneralSecurityException::class.java) { cmac.buildAesCmacParameters() }.message)
        cmac.setTagSize(10)
        assertEquals("variant not set", assertThrows(GeneralSecurityException::class.java) { cmac.buildAesCmacParameters() }.message)
        cmac.tertiary = h2.AesCmacVariant.TINK
        val built = cmac.buildAesCmacParameters()
        assertEquals(listOf(32, 10, h2.AesCmacVariant.TINK), listOf(built.keySizeBytes, built.cryptographicTagSizeBytes, built.variant))
        // A 24-byte size is rejected as soon as it is set, and the message counts bits: 24 × 8 =
        // 192.
        assertEquals("Invalid key size 192; only 128-bit and 256-bit AES keys are supported",
            assertThrows(InvalidAlgorithmParameterException::class.java) { cmac.setKeySize(24) }.message)
        // The tag size is checked when set: 10 was accepted above, while 17 and 9 both throw.
        assertEquals("Invalid tag size for AesCmacParameters: 17",
            assertThrows(GeneralSecurityException::class.java) { cmac.setTagSize(17) }.message)
        assertThrows(GeneralSecurityException::class.java) { cmac.setTagSize(9) }

        for (builder in builders) {
            // The AES-SIV row, first in the table, reports missing input as
            // IllegalArgumentException; the other five rows use GeneralSecurityException.
            val exception = if (builder === builders[0]) "IllegalArgumentException" else "GeneralSecurityException"
            val missing = "$exception: Cannot build without parameters and/or key material"
            assertEquals(missing, builder.failure(null, material, 1))
            assertEquals(missing, builder.failure(builder.parameters(16, builder.tink), null, 1))
            // Parameters for 32 bytes meet 16 bytes of material.
            assertEquals("GeneralSecurityException: Key size mismatch", builder.failure(builder.parameters(32, builder.tink), material, 1))
            // Tink variants carry an id requirement, so a null id fails, and no-prefix variants
            // refuse any id.
            assertEquals("GeneralSecurityException: Cannot create key without ID requirement with parameters with ID requirement",
                builder.failure(builder.parameters(16, builder.tink), material, null))
            assertEquals("GeneralSecurityException: Cannot create key with ID requirement with parameters without ID requirement",
                builder.failure(builder.parameters(16, builder.noPrefix), material, 1))
        }
    }

    @Test
    fun keysCarryTheOutputPrefixOfTheirVariant() {
        for (builder in builders) {
            // A key without an id requirement has an empty output prefix.
            assertArrayEquals(ByteArray(0), builder.key(builder.parameters(16, builder.noPrefix), material, null).outputPrefix.data)
            val parameters = builder.parameters(16, builder.tink)
            // 258 is 0x00000102, so in four big-endian bytes the tink prefix is marker 1 followed
            // by 0, 0, 1, 2.
            val key = builder.key(parameters, material, 258)
            // The key holds the very parameters and material objects it was given.
            assertSame(parameters, key.parameters)
            assertSame(material, key.keyBytes)
            assertEquals(258, key.idRequirement)
            assertArrayEquals(byteArrayOf(1, 0, 0, 1, 2), key.outputPrefix.data)
            for (variant in builder.crunchy) {
                // Crunchy and legacy variants use the same id bytes behind a 0 marker instead of
                // 1.
                assertArrayEquals(byteArrayOf(0, 0, 0, 1, 2), builder.key(builder.parameters(16, variant), material, 258).outputPrefix.data)
            }
        }
    }
}
