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
    private class Builder(
        val build: SecureStorageHelper.() -> g2.y_2,
        val noPrefix: Any,
        val tink: Any,
        val crunchy: List<Any>,
        val parameters: (Int, Any) -> g2.x_2
    )

    private val builders = listOf(
        Builder({ buildAesSivKey() }, d2.d_2.d, d2.d_2.b, listOf(d2.d_2.c)) { size, v -> d2.e_2(size, v as d2.d_2) },
        Builder({ buildAesCmacKey() }, h2.c_2.e, h2.c_2.b, listOf(h2.c_2.c, h2.c_2.d)) { size, v -> h2.d_2(size, 16, v as h2.c_2) },
        Builder({ buildHmacKey() }, h2.i_2.e, h2.i_2.b, listOf(h2.i_2.c, h2.i_2.d)) { size, v -> h2.j(size, v as h2.i_2) },
        Builder({ buildAesEaxKey() }, y1.h_2.m, y1.h_2.k, listOf(y1.h_2.l)) { size, v -> y1.l_2(size, v as y1.h_2) },
        Builder({ buildAesGcmKey() }, y1.h_2.p, y1.h_2.n, listOf(y1.h_2.o)) { size, v -> y1.o_2(size, v as y1.h_2) },
        Builder({ buildAesGcmSivKey() }, y1.h_2.s, y1.h_2.q, listOf(y1.h_2.r)) { size, v -> y1.r_2(size, v as y1.h_2) }
    )
    private val material = i3.a_2(n2.a_2(ByteArray(16)))

    private fun Builder.key(parameters: g2.x_2?, material: i3.a_2?, id: Int?) = SecureStorageHelper(parameters, material, id, 11).build()

    private fun Builder.failure(parameters: g2.x_2?, material: i3.a_2?, id: Int?) =
        assertThrows(Exception::class.java) { key(parameters, material, id) }.let { it.javaClass.simpleName + ": " + it.message }

    @Test
    fun aesCmacParametersAndKeysFollowTheRules() {
        val cmac = SecureStorageHelper(11)
        assertEquals("key size not set", assertThrows(GeneralSecurityException::class.java) { cmac.buildAesCmacParameters() }.message)
        cmac.setKeySize(32)
        assertEquals("tag size not set", assertThrows(GeneralSecurityException::class.java) { cmac.buildAesCmacParameters() }.message)
        cmac.setTagSize(10)
        assertEquals("variant not set", assertThrows(GeneralSecurityException::class.java) { cmac.buildAesCmacParameters() }.message)
        cmac.tertiary = h2.c_2.b
        val built = cmac.buildAesCmacParameters()
        assertEquals(listOf(32, 10, h2.c_2.b), listOf(built.a, built.b, built.c))
        assertEquals("Invalid key size 192; only 128-bit and 256-bit AES keys are supported",
            assertThrows(InvalidAlgorithmParameterException::class.java) { cmac.setKeySize(24) }.message)
        assertEquals("Invalid tag size for AesCmacParameters: 17",
            assertThrows(GeneralSecurityException::class.java) { cmac.setTagSize(17) }.message)
        assertThrows(GeneralSecurityException::class.java) { cmac.setTagSize(9) }

        for (builder in builders) {
            val exception = if (builder === builders[0]) "IllegalArgumentException" else "GeneralSecurityException"
            val missing = "$exception: Cannot build without parameters and/or key material"
            assertEquals(missing, builder.failure(null, material, 1))
            assertEquals(missing, builder.failure(builder.parameters(16, builder.tink), null, 1))
            assertEquals("GeneralSecurityException: Key size mismatch", builder.failure(builder.parameters(32, builder.tink), material, 1))
            assertEquals("GeneralSecurityException: Cannot create key without ID requirement with parameters with ID requirement",
                builder.failure(builder.parameters(16, builder.tink), material, null))
            assertEquals("GeneralSecurityException: Cannot create key with ID requirement with parameters without ID requirement",
                builder.failure(builder.parameters(16, builder.noPrefix), material, 1))
        }
    }

    @Test
    fun keysCarryTheOutputPrefixOfTheirVariant() {
        for (builder in builders) {
            assertArrayEquals(ByteArray(0), builder.key(builder.parameters(16, builder.noPrefix), material, null).c.a_3)
            val parameters = builder.parameters(16, builder.tink)
            val key = builder.key(parameters, material, 258)
            assertSame(parameters, key.a)
            assertSame(material, key.b)
            assertEquals(258, key.d)
            assertArrayEquals(byteArrayOf(1, 0, 0, 1, 2), key.c.a_3)
            for (variant in builder.crunchy) {
                assertArrayEquals(byteArrayOf(0, 0, 0, 1, 2), builder.key(builder.parameters(16, variant), material, 258).c.a_3)
            }
        }
    }
}
