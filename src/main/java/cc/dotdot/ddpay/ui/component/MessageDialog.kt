/*
 * Shows confirm/cancel dialogs built on Jetpack Compose Material3. MessageDialog turns a plain
 * message into padded body text and passes it as the content of CustomContentDialog.
 * CustomContentDialog places an optional title, that content and a right-aligned button row inside
 * a basic AlertDialog. Each button calls onDismissRequest before its own callback, so the caller
 * hides the dialog before its confirm or cancel logic runs. The two previews render one dialog of
 * each kind under different themes.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.theme.DDPayTheme
import cc.dotdot.ddpay.ui.theme.DotdotTheme

/**
 * Leaves out onDismissRequest, so it falls back to the empty default and both buttons still show,
 * because onDismiss is non-null.
 */
@Preview
@Composable
private fun PreviewMessageDialog() {
    //确定取消的弹窗
    DotdotTheme {
        MessageDialog(
            title = "操作失败",
            message = "由于一些原因，暂时无法进行此操作，你可以选择联系客服查看问题或者稍后再试。",
            onDismiss = {},
            onConfirm = {})
    }
}

/**
 * @param title 标题
 * @param message 内容
 * @param dismissText 取消按钮的文字
 * @param confirmText 确定按钮的文字
 * @param onDismiss 取消按钮的回调，如果为null，将不显示取消按钮。在执行取消逻辑前系统会先调用[onDismissRequest]关闭弹窗
 * @param onConfirm 确定按钮的回调，在执行确定逻辑前，系统会先调用[onDismissRequest]关闭弹窗
 * @param onDismissRequest 任何关闭弹窗操作(按返回键、取消、确定)都会触发
 */
@Composable
public fun MessageDialog(
    title: String? = null,
    message: String,
    dismissText: String? = stringResource(R.string.cancel),
    confirmText: String? = stringResource(R.string.confirm),
    onDismiss: (() -> Unit)? = null,
    onConfirm: () -> Unit,
    onDismissRequest: () -> Unit = {},
) {
    // Passes every argument through unchanged, so the message text is the only thing this wrapper
    // adds.
    CustomContentDialog(
        title = title,
        dismissText = dismissText,
        confirmText = confirmText,
        onDismiss = onDismiss,
        onConfirm = onConfirm,
        onDismissRequest = onDismissRequest,
    ) {
        // Zero horizontal padding keeps the message aligned with the title, since the surrounding
        // column already applies the dialog content padding.
        Text(
            text = message,
            modifier = Modifier.padding(
                horizontal = 0.dp,
                vertical = dimensionResource(id = R.dimen.dialog_message_padding)
            ),
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Calls CustomContentDialog directly with inline text, using DDPayTheme instead of the DotdotTheme
 * used by the other preview.
 */
@Preview
@Composable
private fun PreviewMessageDialog2() {
    //确定取消的弹窗
    DDPayTheme {
        CustomContentDialog(
            title = "操作失败",
            onDismiss = {},
            onConfirm = {}) {
            Text(
                text = "由于一些原因，暂时无法进行此操作，你可以选择联系客服查看问题或者稍后再试。",
                modifier = Modifier.padding(
                    horizontal = 0.dp,
                    vertical = dimensionResource(id = R.dimen.dialog_message_padding)
                ),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Default button labels come from string resources. They are resolved at the call site inside
 * composition, so they follow the current locale.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun CustomContentDialog(
    title: String? = null,
    dismissText: String? = stringResource(R.string.cancel),
    confirmText: String? = stringResource(R.string.confirm),
    onDismiss: (() -> Unit)? = null,
    onConfirm: () -> Unit,
    onDismissRequest: () -> Unit = {},
    content: @Composable () -> Unit,
) {
    // Outside taps are switched off, so onDismissRequest here fires only on back presses, not on
    // taps around the dialog.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnClickOutside = false
        ),
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        MaterialTheme.colorScheme.background,
                        MaterialTheme.shapes.medium
                    )
                    .padding(dimensionResource(R.dimen.dialog_content_padding)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                //标题，如果有
                if (title != null)
                    // The title uses the same bodySmall style as the message, so it stands apart
                    // only by its position above the content.
                    Text(
                        text = title,
                        style = MaterialTheme.typography.bodySmall
                    )

                // Runs the caller's composable inside the column, between the title and the
                // buttons, with no extra padding added.
                content()

                // Aligning the row to End pushes the buttons to the right edge, with cancel before
                // confirm when both are shown.
                Row(
                    modifier = Modifier.align(Alignment.End),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    //取消按钮，如果 onDismiss 为空,则不显示
                    if (onDismiss != null) {
                        // The dialog keeps no visibility state of its own, so onDismissRequest is
                        // called first to let the caller hide it, and then onDismiss runs.
                        TextButton(onClick = {
                            onDismissRequest.invoke()
                            onDismiss.invoke()
                        }) {
                            // dismissText must be non-null whenever onDismiss is given, because
                            // the !! throws on a null value.
                            Text(text = dismissText!!)
                        }
                    }
                    //确定按钮，必定显示
                    TextButton(onClick = {
                        onDismissRequest.invoke()
                        onConfirm.invoke()
                    }) {
                        // The confirm button is always shown, so confirmText must always be
                        // non-null. Passing null throws here.
                        Text(text = confirmText!!)
                    }
                }
            }
        }
    )
}
