/*
 * Builds the onboarding screen as a column of three parts. At the top is a fixed-height row with
 * "Previous" and "Next" text links, then a row that renders the pager's current page content, then
 * a "Create Account" button. The pager is reached through viewModel.repo.pager. Its content stream
 * is collected with an empty placeholder, while hasPrevious and hasNext are read directly on every
 * run. Link taps call pager.previous() or pager.next(), the button calls viewModel.refresh(), and
 * the function registers itself with the restart scope at the end.
 */
package syncui

import androidx.compose.foundation.layout.k_2
import androidx.compose.foundation.layout.n_2
import g0.d2_2
import g0.e3_2
import g0.i_2
import g0.l_2
import g0.o_2
import g0.p2_2
import g0.t3_2
import layout.q_2
import t.m_2
import text.subtitleText
import theme.horizontalPadding
import theme.rowHeight
import u.a0_2
import u.b0_2
import u.c0_2
import u.e0_2
import u.f_2
import u.h_2
import u0.g_2
import ui.tokens.TokenViewModel

fun SyncOnBoardingScreen(
    syncManagementViewModel: TokenViewModel,
    composer: l_2,
    changed: Int
) {
    val composer2: l_2 = composer.o(-157452537)
    if (o_2.G()) {
        o_2.S(
            -157452537,
            changed,
            -1,
            "com.example.sync.compose.SyncOnBoardingScreen (SyncOnBoardingScreen.kt:27)"
        )
    }
    // Column
    composer2.e(-483455358)
    val modifier = g_2.a_5
    val arrangements = u.a_2.a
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

    val updater = t3_2.a(composer2)
    t3_2.c(updater, measurePolicy, setCompositeKeyHash.c())
    t3_2.c(updater, C, setCompositeKeyHash.e())
    val function2 = setCompositeKeyHash.b()
    if (updater.l() || updater.f() != currentCompositeKeyHash2) {
        updater.F(currentCompositeKeyHash2)
        updater.x(currentCompositeKeyHash2, function2)
    }
    invoke.invoke(p2_2.a(p2_2.b(composer2)), composer2, 0)
    composer2.e(2058660585)
    val columnScope = h_2.a
    // The content stream must emit values that can be cast to a Function2 of composer and Int,
    // because the page row calls the latest one. Until it emits,
    // SyncOnBoardingSingletons.emptyPageContent is used, and that draws nothing.
    val pages = syncManagementViewModel.repo.pager.content
    val collectAsState =
        e3_2.a(pages, SyncOnBoardingSingletons.emptyPageContent, null, composer2, 56, 2)
    // The navigation row gets the fixed height rowHeight. The page row (0.6f) and the button
    // (0.2f) are instead sized through the column scope.
    val modifier2 = n_2.h(modifier, rowHeight)
    val verticalAlignment = alignments.g()
    // Navigation row
    composer2.e(693286680)
    val navigationMeasurePolicy = a0_2.a(arrangements.c(), verticalAlignment, composer2, 48)
    composer2.e(-1323940314)
    val currentCompositeKeyHash5 = i_2.a(composer2, 0)
    val C5 = composer2.C()
    val constructor5 = setCompositeKeyHash.a()
    val invoke5 = q_2.b(modifier2)
    if (composer2.s() !is g0.e_2) {
        i_2.c()
    }
    composer2.q()
    if (composer2.l()) {
        composer2.v(constructor5)
    } else {
        composer2.E()
    }
    val updater5 = t3_2.a(composer2)
    t3_2.c(updater5, navigationMeasurePolicy, setCompositeKeyHash.c())
    t3_2.c(updater5, C5, setCompositeKeyHash.e())
    val function25 = setCompositeKeyHash.b()
    if (updater5.l() || updater5.f() != currentCompositeKeyHash5) {
        updater5.F(currentCompositeKeyHash5)
        updater5.x(currentCompositeKeyHash5, function25)
    }
    invoke5.invoke(p2_2.a(p2_2.b(composer2)), composer2, 0)
    composer2.e(2058660585)
    val rowScope = c0_2.a
    composer2.e(-352133174)
    // hasPrevious is read straight from the pager, not from collected state, so this link appears
    // only on runs where the pager reports a previous page at that moment.
    if (syncManagementViewModel.repo.pager.hasPrevious) {
        val textAlign = g2.i_2.b.a()
        // Both links apply x0.a_2.a with 0.6f. Previous starts from n_2.c on the plain modifier,
        // while Next adds rowHeight after the 0.6f step.
        val previousModifier = x0.a_2.a(n_2.c(modifier, 0.0f, 1, null), 0.6f)
        composer2.e(-352132860)
        // Remembered interaction source
        var rememberedSource = composer2.f()
        if (rememberedSource == l_2.a.a()) {
            rememberedSource = t.l_2.a()
            composer2.F(rememberedSource)
        }
        val alignment2 = rememberedSource as m_2
        composer2.M()
        // Only the Previous link passes a text alignment, g2.i_2.h(textAlign); Next passes null in
        // that place. A tap calls pager.previous().
        subtitleText(
            "Previous",
            androidx.compose.foundation.e_2.c(
                previousModifier,
                alignment2,
                null,
                false,
                null,
                null,
                { syncManagementViewModel.repo.pager.previous() },
                28,
                null
            ),
            g2.i_2.h(textAlign),
            composer2,
            6,
            0
        )
    }
    composer2.M()
    composer2.e(-188779303)
    // Like hasPrevious, hasNext is read directly from the pager. The e0_2.a call with the 1.0f
    // row-scoped modifier is emitted before Next only when a next page exists.
    if (syncManagementViewModel.repo.pager.hasNext) {
        e0_2.a(b0_2.b(rowScope, modifier, 1.0f, false, 2, null), composer2, 0)
        val nextModifier = n_2.h(
            x0.a_2.a(modifier, 0.6f),
            rowHeight
        )
        composer2.e(-352132273)
        var rememberedSource = composer2.f()
        if (rememberedSource == l_2.a.a()) {
            rememberedSource = t.l_2.a()
            composer2.F(rememberedSource)
        }
        val it = rememberedSource as m_2
        composer2.M()
        // A tap calls pager.next(). The page row picks up the new page only when pager.content
        // emits, not from this call.
        subtitleText(
            "Next",
            androidx.compose.foundation.e_2.c(
                nextModifier,
                it,
                null,
                false,
                null,
                null,
                { syncManagementViewModel.repo.pager.next() },
                28,
                null
            ),
            null,
            composer2,
            6,
            4
        )
    }
    composer2.M()
    composer2.M()
    composer2.N()
    composer2.M()
    composer2.M()
    // The page row's modifier uses 0.6f from the column scope, and the button below uses 0.2f.
    val invoke2Modifier = u.g_2.c(columnScope, modifier, 0.6f, false, 2, null)
    // Page content row
    composer2.e(693286680)
    val constructor6 =
        a0_2.a(arrangements.c(), alignments.j(), composer2, 0)
    composer2.e(-1323940314)
    val currentCompositeKeyHash7 = i_2.a(composer2, 0)
    val C7 = composer2.C()
    val constructor7 = setCompositeKeyHash.a()
    val invoke2 = q_2.b(invoke2Modifier)
    if (composer2.s() !is g0.e_2) {
        i_2.c()
    }
    composer2.q()
    if (composer2.l()) {
        composer2.v(constructor7)
    } else {
        composer2.E()
    }
    val updater7 = t3_2.a(composer2)
    t3_2.c(updater7, constructor6, setCompositeKeyHash.c())
    t3_2.c(updater7, C7, setCompositeKeyHash.e())
    val function22 = setCompositeKeyHash.b()
    if (updater7.l() || updater7.f() != currentCompositeKeyHash7) {
        updater7.F(currentCompositeKeyHash7)
        updater7.x(currentCompositeKeyHash7, function22)
    }
    invoke2.invoke(p2_2.a(p2_2.b(composer2)), composer2, 0)
    composer2.e(2058660585)
    // The collected value is cast unchecked to Function2 and called with composer2 and 0. A value
    // of another type fails with ClassCastException at this call.
    @Suppress("UNCHECKED_CAST")
    (collectAsState.getValue() as Function2<l_2, Int, Unit>).invoke(composer2, 0)
    composer2.M()
    composer2.N()
    composer2.M()
    composer2.M()
    // The click only calls viewModel.refresh(). The modifier wraps the 0.2f column-scoped modifier
    // with horizontalPadding, then with the n_2.p and n_2.g calls, just as the import button does.
    d0.h_2.a(
        { syncManagementViewModel.refresh() },
        n_2.g(
            n_2.p(
                k_2.j(
                    u.g_2.c(columnScope, modifier, 0.2f, false, 2, null),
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
        SyncOnBoardingSingletons.createAccountButtonContent,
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
    // Re-invoke this screen when the restart scope is recomposed
    val endRestartGroup = composer2.u()
    if (endRestartGroup != null) {
        // Calls this screen again with the same viewModel and with changed with bit 0 set. For
        // example, the 8 passed by SyncManagementScreen becomes 9.
        endRestartGroup.a { composer2: l_2, changed2: Int ->
            SyncOnBoardingScreen(
                syncManagementViewModel,
                composer2,
                d2_2.a(changed or 1)
            )
        }
    }
}
