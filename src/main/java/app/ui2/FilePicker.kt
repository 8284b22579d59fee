/*
 * Launches an intent for an activity result and exposes the results as a flow. launchIntent
 * registers the launcher, and the returned handle starts it and hands out the flow. pickContent
 * builds a content chooser on top of it.
 */
package app.ui2

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onCompletion

fun Fragment.launchIntent(intent: Intent): PickerHandle {
    // There is no replay, so a result that arrives with no collector is dropped. The one-slot
    // DROP_OLDEST buffer lets tryEmit succeed without suspending.
    val flow = MutableSharedFlow<ActivityResult>(
        extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    // registerForActivityResult must be called before the fragment reaches STARTED, so this
    // belongs in fragment creation.
    val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        emitResult(flow, it)
    }
    flow.onCompletion { launcher.unregister() }
    return object : PickerHandle {
        override fun launch() {
            launcher.launch(intent)
        }

        override fun events(): Flow<ActivityResult> = flow
    }
}

fun Fragment.pickContent(title: String) : PickerHandle {
    val fileIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
        type = "*/*"
        addCategory(Intent.CATEGORY_OPENABLE)
    }
    val chooser = Intent.createChooser(
        fileIntent,
        title
    )
    return launchIntent(chooser)
}

private fun emitResult(flow: MutableSharedFlow<ActivityResult>, result: ActivityResult) {
    flow.tryEmit(result)
}
