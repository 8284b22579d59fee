package app.ui2

import androidx.activity.result.ActivityResult
import kotlinx.coroutines.flow.Flow

/** A registered picker: launch() starts it and events() gives its results. */
interface PickerHandle {
    fun launch()

    fun events(): Flow<ActivityResult>
}
