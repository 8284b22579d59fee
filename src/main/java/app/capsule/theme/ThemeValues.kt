package app.capsule.theme

import android.graphics.Bitmap
import androidx.compose.ui.unit.dp
import com.squareup.picasso.Transformation
import studio.goodegg.capsule.R

// Spacing shared by the Compose screens.
val itemSpacing = 8.dp
val defaultPadding = 16.dp
val downloadIconPadding = 4.dp
val headerSpacing = 24.dp
val overflowIconPadding = 4.dp
val iconTextSpacing = 4.dp
val progressIconPadding = 2.dp
val navigationPadding = 64.dp
val horizontalPadding = 16.dp
val rowHeight = 48.dp

fun cardPadding() = 8.dp

fun contentPadding() = 12.dp

fun smallSpacing() = 4.dp

fun itemSpacing() = itemSpacing

/** Icons of the Compose episode-row buttons. */
object Drawables {
    val download = R.drawable.ic_download
    val downloadInProgress = R.drawable.ic_download_progress
    val downloaded = R.drawable.ic_download_done
    val playSelected = R.drawable.ic_play_selected
    val playUnselected = R.drawable.ic_play
}

/** Views of the list_row_view layout that ListRowView looks up. */
object IdRes {
    val title = R.id.title
    val actionButton = R.id.action_button
    val heading = R.id.heading
    val selected = R.id.selected
    val primaryTextSwatch = R.id.primary_text_swatch
    val secondaryTextSwatch = R.id.secondary_text_swatch
    val backgroundSwatch = R.id.background_swatch
    val accentSwatch = R.id.accent_swatch
    val autoIndicator = R.id.auto_indicator
    val manualIndicator = R.id.manual_indicator
}

object LayoutIds {
    val listRowView = R.layout.list_row_view
}

/** Theme attributes read with resolveThemeColor. */
object ColorRes {
    val rowBackground = R.attr.rowBackground
}

/** Artwork goes into the themed image views as it is downloaded. */
class ThemeTransform private constructor() : Transformation {
    override fun transform(source: Bitmap): Bitmap = source

    override fun key(): String = "theme"

    companion object {
        val instance = ThemeTransform()
    }
}

/** Start padding of the Compose heading bars (IconHeader). */
val Spacing = 16.dp

/** Padding around a heading bar's icon inside its 32 dp box. */
val ImageSize = 4.dp
