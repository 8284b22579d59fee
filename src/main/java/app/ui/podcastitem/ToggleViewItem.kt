/*
 * Renders a labeled switch row. The switch holds no state of its own: each flip goes to onToggle,
 * and the caller must pass the new value back as toggleValue for the switch to change.
 */
package app.ui.podcastitem

import androidx.compose.foundation.layout.Row
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.text.Body as BodyText

@Composable
fun ToggleViewItem(text: String, toggleValue: Boolean, onToggle: (Boolean) -> Unit){
   Row {
      // A weight of 1f gives the label all the width the switch leaves, pushing the switch to the
      // row's end.
      BodyText(text, Modifier.weight(1f))
      Switch(
         checked = toggleValue,
         onCheckedChange = onToggle, colors =
            SwitchDefaults.colors(
               checkedThumbColor = MaterialTheme.colors.secondary,
               checkedTrackColor = MaterialTheme.colors.secondary
            )
      )
   }
}
