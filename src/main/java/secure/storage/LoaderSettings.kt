/*
 * Plain mutable holder. EngineLinksTest expects getInstance to leave both booleans false and to
 * set the other two fields.
 */
package secure.storage

import io.flutter.embedding.engine.FlutterJNI
import java.util.concurrent.ExecutorService

/** The loader settings that getInstance fills. */
class LoaderSettings {
    @JvmField
    var a_3 = false

    @JvmField
    var b = false

    @JvmField
    var flutterJni: FlutterJNI? = null

    @JvmField
    var executorService: ExecutorService? = null
}
