/*
 * Renders the screen for when an account already exists. It is a column whose upper row holds a
 * status view with a fixed title, message and account icon, and whose lower part holds an "Import
 * Account" button. Pressing the button passes the tokens given to this function to
 * viewModel.addTokens, so the caller decides which tokens get imported. At the end the function
 * registers itself with the restart scope, keeping the same viewModel and tokens for later runs.
 */
package syncui

import androidx.compose.foundation.layout.k_2
import androidx.compose.foundation.layout.n_2
import g0.d2_2
import g0.i_2
import g0.l_2
import g0.o_2
import g0.p2_2
import g0.t3_2
import icons.SyncIcons
import app.model2.Tokens
import layout.q_2
import status.promotionStatusView
import theme.horizontalPadding
import u.a0_2
import u.c0_2
import u.f_2
import u.h_2
import u0.g_2
import ui.tokens.TokenViewModel

fun SyncAccountExistsLayout(
    viewModel: TokenViewModel,
    tokens: Tokens,
    composer: l_2,
    changed: Int
) {
    val composer2: l_2 = composer.o(-1985311801)
    if (o_2.G()) {
        o_2.S(
            -1985311801,
            changed,
            -1,
            "com.example.sync.compose.SyncAccountExistsLayout (SyncAccountExists.kt:19)"
        )
    }
    // Column
    composer2.e(-483455358)
    val modifier = g_2.a_5
    val arrangements = u.a_2.a
    // The arrangements and alignments objects fetched here are reused for the Row below, so the
    // column and the row read their arrangement and alignment from the same sources.
    val arrangement = arrangements.d()
    val alignments = u0.b_2.a
    val measurePolicy = f_2.a(arrangement, alignments.i(), composer2, 0)
    composer2.e(-1323940314)
    val currentCompositeKeyHash2 = i_2.a(composer2, 0)
    val C = composer2.C()
    val setCompositeKeyHash = p1.g_2.j
    val constructor = setCompositeKeyHash.a()
    val invoke = q_2.b(modifier)
    if (composer2.s() !is g0.e_2) {
        i_2.c()
    }
    composer2.q()
    if (composer2.l()) {
        composer2.v(constructor)
    } else {
        composer2.E()
    }
    val updater2 = t3_2.a(composer2)
    t3_2.c(updater2, measurePolicy, setCompositeKeyHash.c())
    t3_2.c(updater2, C, setCompositeKeyHash.e())
    val function2 = setCompositeKeyHash.b()
    if (updater2.l() || updater2.f() != currentCompositeKeyHash2) {
        updater2.F(currentCompositeKeyHash2)
        updater2.x(currentCompositeKeyHash2, function2)
    }
    invoke.invoke(p2_2.a(p2_2.b(composer2)), composer2, 0)
    composer2.e(2058660585)
    val columnScope = h_2.a
    // The row's modifier is built from the column scope with 0.6f, and the button further down
    // uses 0.4f, so the two fractions add up to 1.0; keep them in step when changing either.
    val rowModifier = u.g_2.c(columnScope, modifier, 0.6f, false, 2, null)
    // Row
    composer2.e(693286680)
    val constructor5 = a0_2.a(arrangements.c(), alignments.j(), composer2, 0)
    composer2.e(-1323940314)
    val currentCompositeKeyHash5 = i_2.a(composer2, 0)
    val C5 = composer2.C()
    val constructor6 = setCompositeKeyHash.a()
    val invoke2 = q_2.b(rowModifier)
    if (composer2.s() !is g0.e_2) {
        i_2.c()
    }
    composer2.q()
    if (composer2.l()) {
        composer2.v(constructor6)
    } else {
        composer2.E()
    }
    val updater5 = t3_2.a(composer2)
    t3_2.c(updater5, constructor5, setCompositeKeyHash.c())
    t3_2.c(updater5, C5, setCompositeKeyHash.e())
    val function22 = setCompositeKeyHash.b()
    if (updater5.l() || updater5.f() != currentCompositeKeyHash5) {
        updater5.F(currentCompositeKeyHash5)
        updater5.x(currentCompositeKeyHash5, function22)
    }
    invoke2.invoke(p2_2.a(p2_2.b(composer2)), composer2, 0)
    composer2.e(2058660585)
    val rowScope = c0_2.a
    // Title and message are fixed English strings, and the icon is looked up from
    // SyncIcons.accountIcon with composer2 on every run of this function.
    promotionStatusView(
        "You Are All Set",
        "Looks like you already have an " + "account. Tap to import your login automatically and start listening",
        s1.c_2.d(SyncIcons.accountIcon, composer2, 0),
        composer2,
        566,
        0
    )
    // The button is emitted only after these four calls that follow the Row's content, so it is
    // added to the column next to the Row rather than inside it.
    composer2.M()
    composer2.N()
    composer2.M()
    composer2.M()
    // The click lambda captures viewModel and tokens, so each press calls addTokens with the same
    // tokens object again. The button modifier is built from the inside out: first the 0.4f
    // column-scoped modifier, then horizontalPadding, then the n_2.p and n_2.g calls.
    d0.h_2.a(
        { viewModel.addTokens(tokens) },
        n_2.g(
            n_2.p(
                k_2.j(
                    u.g_2.c(columnScope, modifier, 0.4f, false, 2, null),
                    horizontalPadding,
                    0.0f,
                    2,
                    null
                ),
                null,
                false,
                3,
                null
            ),
            0.0f,
            1,
            null
        ),
        false,
        null,
        null,
        null,
        null,
        null,
        null,
        SyncAccountExistsSingletons.importAccountButtonContent,
        composer2,
        805306368,
        508
    )
    composer2.M()
    composer2.N()
    composer2.M()
    composer2.M()
    if (o_2.G()) {
        o_2.R()
    }
    // Re-invoke this layout when the restart scope is recomposed
    val endRestartGroup = composer2.u()
    // The restart scope can be null, and then nothing is registered. Otherwise the lambda calls
    // this function again with the captured viewModel and tokens, and with the original changed
    // value with bit 0 set. For example, the 72 passed by SyncManagementScreen becomes 72 or 1 =
    // 73 before d2_2.a.
    if (endRestartGroup != null) {
        endRestartGroup.a { composer2: l_2, changed2: Int ->
            SyncAccountExistsLayout(viewModel, tokens, composer2, d2_2.a(changed or 1))
        }
    }
}
