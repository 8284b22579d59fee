/*
 * Holds two shared lambda objects for SyncOnBoardingScreen: an empty page used as the starting
 * pager content, and the content of the "Create Account" button.
 */
package syncui

import d0.q1_2
import g0.l_2
import g0.o_2
import o0.c_2
import u.b0_2

internal object SyncOnBoardingSingletons {
    // Initial (empty) page content shown before the pager emits
    val emptyPageContent =
        c_2.c(-269892894, false) { composer: l_2, changed: Int ->
            if ((changed and
                        11) != 2 || !composer.r()
            ) {
                if (o_2.G()) {
                    o_2.S(
                        -269892894, changed, -1,
                        "com.example.sync.compose.ComposableSingletons\$SyncOnBoardingScreenKt.lambda-1.<anonymous> (SyncOnBoardingScreen.kt:31)"
                    )
                }
                if (o_2.G()) {
                    o_2.R()
                    return@c
                }
                return@c
            }
            composer.y()
        }

    // Content of the "Create Account" button
    val createAccountButtonContent =
        c_2.c(2037628001, false) { button: b0_2, composer: l_2, changed: Int ->
            if ((changed and 0x51) != 16 || !composer.r()) {
                if (o_2.G()) {
                    o_2.S(
                        2037628001, changed, -1,
                        "com.example.sync.compose.ComposableSingletons\$SyncOnBoardingScreenKt.lambda-2.<anonymous> (SyncOnBoardingScreen.kt:74)"
                    )
                }
                q1_2.b(
                    "Create Account", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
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
