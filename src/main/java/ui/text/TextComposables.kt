/*
 * Provides five text composables that wrap Material Text with a fixed font size for each role.
 * Each one passes the caller's modifier and optional alignment straight through to Text. Heading,
 * Title, Subtitle and Body always draw in the theme's onBackground colour. Subtitle and Body use
 * the same size and colour, so they render identically.
 */
package ui.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.material.Text
import androidx.compose.material.MaterialTheme

/**
 * All text styles share the colour MaterialTheme.colors.onBackground and differ only in size: 24, 18, 14, 14 and 12 sp.
 */
@Composable
fun Heading(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null
) {
    // A null textAlign goes to Text unchanged, which leaves the alignment to Text's own default.
    Text(text,
        modifier = modifier,
        color = MaterialTheme.colors.onBackground,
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
    Text(text,
        modifier = modifier,
        color = MaterialTheme.colors.onBackground,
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
    Text(text,
        modifier = modifier,
        color = MaterialTheme.colors.onBackground,
        fontSize = 14.sp,
        textAlign = textAlign,
    )
}

@Composable
fun Body(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null
) {
    Text(
        text,
        modifier = modifier,
        color = MaterialTheme.colors.onBackground,
        fontSize = 14.sp,
        textAlign = textAlign,
    )
}

/**
 * Only Caption takes a colour parameter. Its default is read from MaterialTheme inside the
 * composable, so it follows the current theme unless the caller passes a colour.
 */
@Composable
fun Caption(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    textColor: Color = MaterialTheme.colors.onBackground
) {
    Text(text,
        modifier = modifier,
        color = textColor,
        fontSize = 12.sp,
        textAlign = textAlign,
    )
}
