package app.ui.podcastitem

import androidx.compose.foundation.basicMarquee
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * bold only changes the text color; the weight comes from fontWeight alone. Text longer than lines
 * (default 2) is cut using the given overflow.
 */
@Composable
fun ItemTitleText(
   title: String,
   modifier: Modifier = Modifier,
   textAlign: TextAlign = TextAlign.Start,
   fontSize: TextUnit = 18.sp,
   fontWeight: FontWeight = FontWeight.Bold,
   lines: Int = 2,
   bold: Boolean = false

) {
   Text(
      title,
      color = if (bold) MaterialTheme.colors.secondary else MaterialTheme.colors.onBackground,
      modifier = modifier,
      textAlign = textAlign,
      fontSize = fontSize,
      fontWeight = fontWeight,
      overflow = TextOverflow.Ellipsis,
      maxLines = lines,
   )
}

/**
 * The same title text as the detail screen calls it: the text under text, the line limit under
 * maxLines; with marquee, text that does not fit scrolls instead of being cut.
 */
@Composable
fun ItemTitleText(
   text: String,
   modifier: Modifier = Modifier,
   fontSize: TextUnit = 18.sp,
   fontWeight: FontWeight = FontWeight.Bold,
   maxLines: Int = 2,
   marquee: Boolean = false
) = ItemTitleText(
   title = text,
   modifier = if (marquee) modifier.basicMarquee() else modifier,
   fontSize = fontSize,
   fontWeight = fontWeight,
   lines = maxLines
)
