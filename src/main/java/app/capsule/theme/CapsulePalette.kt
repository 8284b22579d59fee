/*
 * Holds the fixed colour values that the theme's Colors schemes are built from. Most runs pair an
 * accent with the same accent at alpha 0x66, followed by light and mid grey text tones. Several
 * values alias an earlier one instead of building a new Color, and two MaterialTheme extensions
 * return colours that sit outside every scheme.
 */
package app.capsule.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.ui.graphics.Color

val tone01 = Color.Black
val tone02 = Color(0xFF3A3D3A)
val tone03 = Color(0xFF28282B)
val tone04 = Color(0xFF26BA99)
// Color(Long) reads only the low 32 bits, so the alpha of these ten-digit values is 0x66
val tone05 = Color(0xFF6626BA99)
val tone06 = Color(0xFF2D2D30)
val tone07 = Color(0xFFDDE0E0)
val tone08 = Color(0xFF9A9997)
private val tone09 = Color(0xFF444442)

/**
 * tone10, tone11 and tone14 form an alias chain that ends at tone01, so each of them is
 * Color.Black.
 */
val tone10 = tone01
val tone11 = tone10
val tone12 = Color(0xFFDF6E08)
/**
 * Worked case: 0xFF66DF6E08 keeps 0x66DF6E08, which is tone12's RGB at alpha 102/255, about 40%
 * opacity.
 */
val tone13 = Color(0xFF66DF6E08)
val tone14 = tone11
val tone15 = Color(0xFFDDE0E0)
val tone16 = Color(0xFF9A9997)
private val tone17 = Color(0xFF444442)

/**
 * tone18, tone19 and tone22 continue the chain from tone14, so they are Color.Black too.
 */
val tone18 = tone14
val tone19 = tone18
val tone20 = Color(0xFFFF11FF)
val tone21 = Color(0xFF66FF11FF)
val tone22 = tone19
val tone23 = Color(0xFFDDE0E0)
val tone24 = Color(0xFF9A9997)
private val tone25 = Color(0xFF444442)

val tone26 = Color.Red
val tone27 = Color(0xFFB7302D)
val tone28 = Color(0xFFB7302D)
val tone29 = Color(0xFF66B7302D)
val tone30 = Color(0xFFEFEFEF)
val tone31 = Color(0xFF283D56)
val tone32 = Color(0xFFA0AAB7)
private val tone33 = tone30
val tone34 = Color(0xFF1D9EE9)
val tone35 = Color(0xFF661D9EE9)
private val tone36 = tone22
val tone37 = Color(0xFFDDE0E0)
val tone38 = Color(0xFF9A9997)
private val tone39 = Color(0xFF444442)

val tone40 = Color(0xFFD8C201)
val tone41 = Color(0xFF66D8C201)
private val tone42 = tone36
val tone43 = Color(0xFFDDE0E0)
val tone44 = Color(0xFF9A9997)
private val tone45 = Color(0xFF444442)

val tone46 = Color(0xFFFBFAF4)
val tone47 = Color(0xFFFFAF80)
val tone48 = Color(0xFF7EAF80)
val tone49 = Color(0xFF667EAF80)
val tone50 = Color(0xFFFBFAF4)
val tone51 = Color(0xFF975723)
val tone52 = Color(0xFF9A9997)
private val tone53 = Color(0xFF9A9997)

val tone54 = Color(0xFFFFFFFF)
val tone55 = Color(0xFFFFFFFF)
val tone56 = Color(0xFF3498DB)
val tone57 = Color(0xFF663498DB)
val tone58 = Color(0xFFFAFAFA)
val tone59 = Color(0xFF2C3E50)
val tone60 = Color(0xFFA4B0BE)
private val tone61 = Color(0xFFEFEFEF)
val tone62 = Color(0xFFF7F6F4)
val tone63 = Color(0xFFF2F1EF)
val tone64 = Color(0xFF797876)
val tone65 = Color(0xFFDB5B54)
/**
 * Unlike the other 0x66 tones, tone66 does not repeat the RGB of the accent before it; ghostScheme
 * uses it as secondaryVariant.
 */
val tone66 = Color(0xFF66AEAEAC)
val tone67 = Color(0xFF66DB5B54)
val tone68 = Color(0xFFFAFAFA)
val tone69 = Color(0xFF3C3A39)
val tone70 = Color(0xFF9A9997)
private val tone71 = Color(0xFFEFEFEF)

/**
 * The receiver is not read, so each result is the same constant whichever Colors the enclosing
 * MaterialTheme holds.
 */
fun MaterialTheme.scrimColor(): Color = Color(0xFF154C3F)

fun MaterialTheme.focusColor(): Color = Color(0xFF1D6358)
