/*
 * Builds a play pill with the same shape, border and colors as the download pill, and defines the
 * ButtonColors both pills share. PlayInfoButton swaps its icon according to selected and always
 * shows its label. infoButtonColors returns an anonymous ButtonColors whose two states are
 * remembered at the call site that composes it, so each pill keeps its own pair.
 */
package belrevia.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonColors
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.capsule.theme.Drawables
import app.capsule.theme.iconTextSpacing

@Composable
fun PlayInfoButton(
    text: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier
            .wrapContentWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = infoButtonColors(),
        border = BorderStroke(1.dp, SolidColor(MaterialTheme.colors.onBackground))
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the height is fixed, so the width follows the chosen drawable's aspect ratio.
            Image(
                modifier = Modifier
                    .height(16.dp),
                painter = painterResource(if (selected) Drawables.playSelected else Drawables.playUnselected),
                contentDescription = "",
                colorFilter = ColorFilter.tint(MaterialTheme.colors.secondary)
            )

            // Unlike the download pill, the label is always composed. Blank text still adds the
            // start padding after the icon.
            Text(
                text = text,
                modifier = Modifier
                    .padding(start = iconTextSpacing),
                fontSize = 14.sp,
                maxLines = 1,
                textAlign = TextAlign.Start,
                color = MaterialTheme.colors.onBackground
            )
        }
    }
}

/**
 * Shared by both info buttons: the background is the theme's onBackground at 10% alpha and the
 * content color is white.
 */
@Composable
fun infoButtonColors(
    colors: Colors = MaterialTheme.colors
) = object : ButtonColors {
    // Both colors are fixed once remembered and do not depend on the enabled state.
    private val backgroundState = remember {
        // remember has no key, so the onBackground captured on first composition is kept even if
        // the theme later changes. For example, a black onBackground becomes black at alpha 0.1.
        mutableStateOf(colors.onBackground.copy(alpha = 0.1f))
    }
    private val contentState = remember {
        mutableStateOf(Color.White)
    }

    @Composable
    override fun contentColor(
        enabled: Boolean
    ): State<Color> {
        // The same State instance is returned on every call, and its value is never written, so it
        // never causes a recomposition on its own.
        return contentState
    }

    @Composable
    override fun backgroundColor(
        enabled: Boolean
    ): State<Color> {
        return backgroundState
    }
}
