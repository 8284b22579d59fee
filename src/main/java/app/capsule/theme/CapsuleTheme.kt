/*
 * Turns a ThemeStyle into one of eleven Material Colors schemes built from the palette tones, and
 * runs content inside a MaterialTheme that uses that scheme. CapsuleThemeContent picks the scheme
 * and provides a remembered IntentionQueue through IntentionHandlerLocal. It then keeps the
 * enclosing typography and shapes, so only colours change. buttonColors derives a ButtonColors
 * from a Colors value, by default the one the nearest MaterialTheme provides.
 */
package app.capsule.theme

import androidx.compose.material.ButtonColors
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import app.navigation.IntentionHandlerLocal
import app.navigation.IntentionQueue

/**
 * Every scheme below follows one pattern: surface equals background; error, onPrimary and
 * onBackground share one text tone; onSurface and onError reuse the secondary accent.
 */
private val defaultScheme = Colors(
    primary = tone02,
    primaryVariant = tone03,
    secondary = tone04,
    secondaryVariant = tone05,
    background = tone06,
    surface = tone06,
    error = tone07,
    onPrimary = tone07,
    onSecondary = tone08,
    onBackground = tone07,
    onSurface = tone04,
    onError = tone04,
    isLight = false,
)

private val secondaryScheme = Colors(
    primary = tone10,
    primaryVariant = tone11,
    secondary = tone12,
    secondaryVariant = tone13,
    background = tone14,
    surface = tone14,
    error = tone15,
    onPrimary = tone15,
    onSecondary = tone16,
    onBackground = tone15,
    onSurface = tone12,
    onError = tone12,
    isLight = false,
)

private val tertiaryScheme = Colors(
    primary = tone18,
    primaryVariant = tone19,
    secondary = tone20,
    secondaryVariant = tone21,
    background = tone22,
    surface = tone22,
    error = tone23,
    onPrimary = tone23,
    onSecondary = tone24,
    onBackground = tone23,
    onSurface = tone20,
    onError = tone20,
    isLight = false,
)

/**
 * Sets isLight true: background tone30 is 0xFFEFEFEF with dark text tone31, and primary is
 * Color.Red.
 */
private val darkScheme = Colors(
    primary = tone26,
    primaryVariant = tone27,
    secondary = tone28,
    secondaryVariant = tone29,
    background = tone30,
    surface = tone30,
    error = tone31,
    onPrimary = tone31,
    onSecondary = tone32,
    onBackground = tone31,
    onSurface = tone28,
    onError = tone28,
    isLight = true,
)

/**
 * Combines the red accent tone28 and tone29 with the text tones tone15 and tone16 on Color.Black;
 * it is also the scheme for any unmatched style.
 */
private val outlineScheme = Colors(
    primary = tone01,
    primaryVariant = tone01,
    secondary = tone28,
    secondaryVariant = tone29,
    background = tone01,
    surface = tone01,
    error = tone15,
    onPrimary = tone15,
    onSecondary = tone16,
    onBackground = tone15,
    onSurface = tone28,
    onError = tone28,
    isLight = false,
)

/**
 * Serves both Success and SuccessVariant, so those two styles render alike.
 */
private val successScheme = Colors(
    primary = tone01,
    primaryVariant = tone01,
    secondary = tone34,
    secondaryVariant = tone35,
    background = tone01,
    surface = tone01,
    error = tone37,
    onPrimary = tone37,
    onSecondary = tone38,
    onBackground = tone37,
    onSurface = tone34,
    onError = tone34,
    isLight = false,
)

private val warningScheme = Colors(
    primary = tone01,
    primaryVariant = tone01,
    secondary = tone40,
    secondaryVariant = tone41,
    background = tone01,
    surface = tone01,
    error = tone43,
    onPrimary = tone43,
    onSecondary = tone44,
    onBackground = tone43,
    onSurface = tone40,
    onError = tone40,
    isLight = false,
)

private val infoScheme = Colors(
    primary = tone46,
    primaryVariant = tone47,
    secondary = tone48,
    secondaryVariant = tone49,
    background = tone50,
    surface = tone50,
    error = tone51,
    onPrimary = tone51,
    onSecondary = tone52,
    onBackground = tone51,
    onSurface = tone48,
    onError = tone48,
    isLight = true,
)

private val disabledScheme = Colors(
    primary = tone54,
    primaryVariant = tone55,
    secondary = tone56,
    secondaryVariant = tone57,
    background = tone58,
    surface = tone58,
    error = tone59,
    onPrimary = tone59,
    onSecondary = tone60,
    onBackground = tone59,
    onSurface = tone56,
    onError = tone56,
    isLight = true,
)

/**
 * ghostScheme and linkScheme differ only in the accent: secondary, secondaryVariant, onSurface and
 * onError use tone64 and tone66 here, and tone65 and tone67 in linkScheme.
 */
private val ghostScheme = Colors(
    primary = tone62,
    primaryVariant = tone63,
    secondary = tone64,
    secondaryVariant = tone66,
    background = tone68,
    surface = tone68,
    error = tone69,
    onPrimary = tone69,
    onSecondary = tone70,
    onBackground = tone69,
    onSurface = tone64,
    onError = tone64,
    isLight = true,
)

private val linkScheme = Colors(
    primary = tone62,
    primaryVariant = tone63,
    secondary = tone65,
    secondaryVariant = tone67,
    background = tone68,
    surface = tone68,
    error = tone69,
    onPrimary = tone69,
    onSecondary = tone70,
    onBackground = tone69,
    onSurface = tone65,
    onError = tone65,
    isLight = true,
)

@Composable
fun CapsuleThemeContent(style: ThemeStyle, content: @Composable () -> Unit) {
    // Styles are tested in order with ==, and any ThemeStyle not listed falls to outlineScheme.
    val scheme = when {
        style == ThemeStyle.Default -> defaultScheme
        style == ThemeStyle.Secondary -> secondaryScheme
        style == ThemeStyle.Tertiary -> tertiaryScheme
        style == ThemeStyle.Dark -> darkScheme
        style == ThemeStyle.Outline -> outlineScheme
        style == ThemeStyle.Success || style == ThemeStyle.SuccessVariant -> successScheme
        style == ThemeStyle.Warning -> warningScheme
        style == ThemeStyle.Info -> infoScheme
        style == ThemeStyle.Disabled -> disabledScheme
        style == ThemeStyle.Ghost -> ghostScheme
        style == ThemeStyle.Link -> linkScheme
        else -> outlineScheme
    }
    // One IntentionQueue is kept across recompositions, and content reads this value
    // rather than any queue an outer provider supplied.
    CompositionLocalProvider(
        IntentionHandlerLocal provides remember { IntentionQueue() }
    ) {
        // MaterialTheme.typography and shapes are read here from the enclosing theme, before this
        // MaterialTheme replaces them, so they pass through unchanged.
        MaterialTheme(
            colors = scheme,
            typography = MaterialTheme.typography,
            shapes = MaterialTheme.shapes,
            content = content,
        )
    }
}

@Composable
fun buttonColors(
    colors: Colors = MaterialTheme.colors,
): ButtonColors {
    // remember has no key, so the colour read from colors.secondary on first composition is kept,
    // and a later change of colors at this call site does not reach it. Example: if first composed
    // under successScheme, it stays tone34 even when the call recomposes under warningScheme.
    val backgroundColorState = remember { mutableStateOf(colors.secondary) }
    // The content colour is always Color.White, whatever the scheme's onSecondary is.
    val contentColorState = remember { mutableStateOf(Color.White) }
    return object : ButtonColors {
        private val backgroundColor = backgroundColorState
        private val contentColor = contentColorState

        @Composable
        override fun contentColor(enabled: Boolean): State<Color> {
            return contentColor
        }

        @Composable
        override fun backgroundColor(enabled: Boolean): State<Color> {
            return backgroundColor
        }
    }
}
