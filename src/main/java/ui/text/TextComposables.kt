package ui.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import d0.b
import d0.t0_2

/**
 * All text styles share the colour t0_2.a.g and differ only in size: 24, 18, 14, 14 and 12 sp.
 */
@Composable
fun Heading(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null
) {
    b(text,
        modifier = modifier,
        color = t0_2.a.g,
        fontSize = 24.sp,
        textAlign = textAlign,
    )
}

@Composable
fun Title(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null
) {
    b(text,
        modifier = modifier,
        color = t0_2.a.g,
        fontSize = 18.sp,
        textAlign = textAlign,
    )
}

@Composable
fun Subtitle(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null
) {
    b(text,
        modifier = modifier,
        color = t0_2.a.g,
        fontSize = 14.sp,
        textAlign = textAlign,
    )
}

/**
 * Same size and colour as Subtitle.
 */
@Composable
fun Body(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null
) {
    b(
        text,
        modifier = modifier,
        color = t0_2.a.g,
        fontSize = 14.sp,
        textAlign = textAlign,
    )
}

/**
 * The only style whose colour can be overridden; it defaults to the shared colour.
 */
@Composable
fun Caption(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    textColor: Color = t0_2.a.g
) {
    b(text,
        modifier = modifier,
        color = textColor,
        fontSize = 12.sp,
        textAlign = textAlign,
    )
}
