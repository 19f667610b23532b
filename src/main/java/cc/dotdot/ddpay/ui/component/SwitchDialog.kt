/*
 * Shows a settings dialog with one kiosk-mode switch whose state belongs to the caller. The dialog
 * displays `checked`, reports taps through `onToggleKioskMode`, and closes only through the
 * confirm button, which calls `onDismiss`.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun SwitchDialog(
  checked: Boolean,
  onToggleKioskMode: () -> Unit,
  onDismiss: () -> Unit
) {
  AlertDialog(
    // Outside taps and back presses are ignored; only the confirm button closes the dialog
    onDismissRequest = {},
    confirmButton = {
      Button(onDismiss) {
        Text("完成")
      }
    },
    title = {
      Text("設定")
    },
    text = {
      Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        Row(
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.CenterVertically
        ) {
          Text(
            text = "啟用 Kiosk 模式"
          )
          Spacer(modifier = Modifier.width(8.dp))
          // The Boolean that Switch passes is dropped, and the callback only signals a toggle, so
          // the switch moves only when the caller changes `checked`. `remember` keyed on the
          // callback keeps the same lambda across recompositions until a different callback is
          // passed.
          Switch(checked = checked, onCheckedChange = remember(onToggleKioskMode) { { onToggleKioskMode() } })
        }
      }
    },
    shape = RoundedCornerShape(0.dp),
  )
}
