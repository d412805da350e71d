// Stand-in for Tink's output prefix helper, written from its callers here.
package g2

import java.nio.ByteBuffer

class OutputPrefix private constructor() {
    companion object {
        /** The empty prefix. */
        @JvmField
        val emptyPrefix = n2.Bytes(ByteArray(0))

        /** 0x00, then the id big-endian. */
        @JvmStatic
        fun getLegacyOutputPrefix(id: Int?) = prefix(0, id!!)

        /** 0x01, then the id big-endian. */
        @JvmStatic
        fun getTinkOutputPrefix(id: Int?) = prefix(1, id!!)

        private fun prefix(first: Int, id: Int) = n2.Bytes(ByteBuffer.allocate(5).put(first.toByte()).putInt(id).array())
    }
}
