package app.syncui

import app.model2.QrImage
import app.model2.Tokens

/** What the sync screen shows (SyncManagementScreen draws one layout per state). */
sealed class SyncEvent

/** Working: a spinner. */
object SyncInProgress : SyncEvent()

/** No account: the onboarding pages. */
object SyncIdle : SyncEvent()

/** Onboarding ended without an account: the onboarding pages again. */
object SyncFinished : SyncEvent()

/** An account was found for a purchase: offer to import it. */
data class SyncTokens(val tokens: Tokens) : SyncEvent()

/** An account, with sync turned off. */
object SyncNotRequired : SyncEvent()

/** An account, with sync on, and the last sync time. */
data class SyncStatus(val syncState: String) : SyncEvent()

/** The QR code that carries the account to another device. */
data class SyncMessage(val code: QrImage) : SyncEvent()
