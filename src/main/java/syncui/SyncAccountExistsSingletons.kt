/*
 * Keeps the "Import Account" button content as one shared lambda object, which
 * SyncAccountExistsLayout hands to its button instead of building a new lambda on each run.
 */
package syncui

import d0.q1_2
import g0.l_2
import g0.o_2
import o0.c_2
import u.b0_2

internal object SyncAccountExistsSingletons {
    // Content of the "Import Account" button
    val importAccountButtonContent =
        c_2.c(-2141819603, false) { button: b0_2, composer: l_2, changed: Int ->
            if ((changed and 0x51) != 16 || !composer.r()) {
                if (o_2.G()) {
                    o_2.S(
                        -2141819603, changed, -1,
                        "com.example.sync.compose.ComposableSingletons\$SyncAccountExistsKt.lambda-1.<anonymous> (SyncAccountExists.kt:37)"
                    )
                }
                q1_2.b(
                    "Import Account", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 6, 0, 131070
                )
                if (o_2.G()) {
                    o_2.R()
                    return@c
                }
                return@c
            }
            composer.y()
        }
}
