/*
 * Turns the TokenViewModel's state stream into one screen. The state is collected with Loading as
 * the starting value, and inside a padded column one branch is chosen by the state's type.
 * Onboarding and account-exists states hand off to the other screens in this package and pass the
 * same viewModel along. The sync states wire setActive, fetch and load to viewModel methods. The
 * function registers itself with the restart scope, so later runs repeat the same dispatch.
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
import i2.h_2
import layouts.enableSyncLayout
import layouts.generateQrCodeLayout
import layouts.showSyncStateLayout
import layout.q_2
import syncstate.AccountExists
import syncstate.Loading
import syncstate.OnBoarding
import syncstate.QrCode
import syncstate.SyncDisabled
import syncstate.SyncScreenState
import syncstate.SyncStatus
import u.f_2
import u0.g_2
import ui.tokens.TokenViewModel
import belrevia.widgets.LoadingSpinner

fun SyncManagementScreen(viewModel: TokenViewModel, composer: l_2, changed: Int) {
    val composer2: l_2 = composer.o(905207815)
    if (o_2.G()) {
        o_2.S(
            905207815,
            changed,
            -1,
            "com.example.sync.compose.SyncManagementScreen (SyncManagementScreen.kt:23)"
        )
    }
    // Loading is used until viewModel.state emits, so the first pass takes the Loading branch and
    // shows the spinner.
    val collectAsState = e3_2.a(
        viewModel.state,
        Loading,
        null,
        composer2,
        56,
        2
    )
    val modifier = n_2.e(k_2.h(g_2.a_5, h_2.f(16)), 0f, 1, null)
    val e = u0.b_2.a.e()
    // Column
    composer2.e(-483455358)
    val measurePolicy = f_2.a(u.a_2.a.d(), e, composer2, 48)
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
    t3_2.c(
        updater2,
        measurePolicy,
        setCompositeKeyHash.c()
    )
    t3_2.c(updater2, C, setCompositeKeyHash.e())
    val function2 = setCompositeKeyHash.b()
    if (updater2.l() || updater2.f() !=
        currentCompositeKeyHash2
    ) {
        updater2.F(currentCompositeKeyHash2)
        updater2.x(
            currentCompositeKeyHash2,
            function2
        )
    }
    invoke.invoke(p2_2.a(p2_2.b(composer2)), composer2, 0)
    composer2.e(2058660585)
    val columnScope = u.h_2.a
    // The cast assumes every emitted value is a SyncScreenState, and any other value throws
    // ClassCastException here. The branches use is-checks, so subtypes of these classes match too;
    // the checks run in order and the first match wins.
    val state = collectAsState.getValue() as SyncScreenState
    if (state is OnBoarding) {
        composer2.e(-1183086921)
        SyncOnBoardingScreen(
            viewModel,
            composer2,
            8
        )
    } else if (state is AccountExists) {
        // Only the tokens carried by this AccountExists state reach the import button. The
        // viewModel is passed along so the button can call addTokens on it.
        composer2.e(-1183086827)
        SyncAccountExistsLayout(
            viewModel,
            state.tokens,
            composer2,
            72
        )
    } else if (state is SyncDisabled) {
        composer2.e(-1183086731)
        // SyncDisabled and SyncStatus share the same setActive callback and differ only in the
        // first argument, false here and true for SyncStatus. SyncStatus also shows its syncState
        // together with the fetch and load actions.
        enableSyncLayout(
            false,
            { enable: Boolean -> viewModel.setActive(enable) },
            composer2,
            6
        )
    } else if (state is SyncStatus) {
        composer2.e(-1183086574)
        enableSyncLayout(
            true,
            { enable: Boolean -> viewModel.setActive(enable) },
            composer2,
            6
        )
        showSyncStateLayout(
            { viewModel.fetch() },
            { viewModel.load() },
            state.syncState,
            composer2,
            0
        )
    } else if (state is QrCode) {
        composer2.e(-1183086171)
        generateQrCodeLayout(
            state.code,
            composer2,
            0
        )
    } else if (state == Loading) {
        // Loading is matched by equality rather than by type, and it is checked last among the
        // known states. A state that matches none of the checks still makes its own composer2.e
        // call in the else branch but draws nothing.
        composer2.e(-1183086116)
        LoadingSpinner(composer2, 0)
    } else {
        composer2.e(-1183086079)
    }
    // This closing sequence runs after whichever branch was taken. Each branch, including the
    // empty else, makes exactly one composer2.e call before it.
    composer2.M()
    composer2.M()
    composer2.N()
    composer2.M()
    composer2.M()
    if (o_2.G()) {
        o_2.R()
    }
    // Re-invoke this screen when the restart scope is recomposed
    val updateScope = composer2.u()
    // When the restart scope is present, it calls this screen again with the same viewModel and
    // with changed with bit 0 set. For example, 0 becomes 1 before d2_2.a.
    if (updateScope != null) {
        updateScope.a { composer2: l_2, changed2: Int ->
            SyncManagementScreen(viewModel, composer2, d2_2.a(changed or 1))
        }
    }
}
