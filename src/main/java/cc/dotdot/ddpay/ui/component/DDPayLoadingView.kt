/*
 * Shows a blocking progress spinner with an optional caption above it, either as a Material 3
 * dialog or as a full-screen rose backdrop with a centred popup. Both composables draw nothing
 * when visible is false, so the caller shows and hides them only through that flag. Neither gives
 * the user a way to close it.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.theme.DotdotColor
import cc.dotdot.ddpay.ui.theme.Paddings

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DDPayLoadingDialog(
    visible: Boolean,
    text: String? = null
) {
    if (visible) {
        // BasicAlertDialog adds no panel of its own, so the modifier builds one: clip before
        // background keeps the fill inside the rounded shape, and padding after background insets
        // the content inside the filled area.
        BasicAlertDialog(
            onDismissRequest = {
                // The loading dialog cannot be dismissed by the user
            },
            modifier = Modifier
                .fillMaxWidth()
                .clip(MaterialTheme.shapes.medium)
                .background(MaterialTheme.colorScheme.background)
                .padding(dimensionResource(R.dimen.dialog_padding)),
            content = {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(24.dp)
                ) {
                    // With null text only the spinner is shown, and no spacing is added above it.
                    if (text != null) {
                        Text(text = text)
                    }
                    DotdotCircularProgress(modifier = Modifier.size(Paddings.xxxLarge))
                }
            })
    }
}

@Composable
fun DDPayLoadingView(
    visible: Boolean,
    text: String? = null
) {
    if (visible) {
        // The Box covers the whole screen behind the popup, hiding whatever the screen showed
        // before.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(DotdotColor.rose),
            contentAlignment = Alignment.TopStart
        ) {

            // Back press and outside clicks are turned off and onDismissRequest does nothing, so
            // the popup stays until visible becomes false.
            Popup(
                alignment = Alignment.Center,
                onDismissRequest = {
                },
                properties = PopupProperties(
                    focusable = true,
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false
                )
            ) {
                Column(
                    modifier = Modifier.padding(horizontal = 24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(24.dp)
                ) {
                    if (text != null) {
                        Text(text = text)
                    }
                    DotdotCircularProgress(modifier = Modifier.size(Paddings.xxxLarge))
                }

            }
        }
    }
}
