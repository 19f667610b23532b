/*
 * Shows a failure as a modal error dialog. It logs the throwable, turns its type into a
 * user-facing message, and lays out an error image, that message and a full-width button inside a
 * fixed-height ConstraintLayout. The same onDismissRequest callback runs both when the dialog is
 * dismissed and when the button is clicked. A preview renders the dialog with a TimeoutException.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.theme.DotdotTheme
import cc.dotdot.ddpay.util.Logger
import cc.dotdot.ddpay.util.connect.DotDotHttpException
import cc.dotdot.ddpay.util.firebase.RemoteConfigException
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLHandshakeException

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DotdotThrowHandler(
    throwable: Throwable,
    onDismissRequest: () -> Unit
) {
    // This runs on every recomposition of the dialog, not only once per throwable.
    Logger.log("DotdotThrowHandler", "throwable: $throwable")

    // Map the failure type to the message shown to the user
    val errorMsg = when (throwable) {
        is DotDotHttpException -> {
            "[${throwable.getErrorMessage()}] ${throwable.getErrorDetail()}"
        }

        is TimeoutException -> stringResource(R.string.error_timeout)
        is RemoteConfigException,
        is ConnectException -> stringResource(R.string.error_connection)

        is UnknownHostException -> stringResource(R.string.error_unknown_host)
        is SSLHandshakeException -> stringResource(R.string.error_ssl_handshake)
        else -> stringResource(R.string.error_unknown)
    }

    // This is the Material3 AlertDialog overload that takes custom content, which is why the
    // function opts in to the experimental API.
    AlertDialog(onDismissRequest = onDismissRequest) {
        val largePadding = dimensionResource(R.dimen.padding_large)

        // The height is fixed at 500dp, so the message only gets the space left over by the image
        // and the button.
        ConstraintLayout(
            modifier = Modifier
                .background(
                    color = MaterialTheme.colorScheme.background,
                    shape = MaterialTheme.shapes.medium
                )
                .height(500.dp)
                .fillMaxWidth()
                .padding(largePadding)
        ) {
            val (image, text, button) = createRefs()

            Image(
                painter = painterResource(R.drawable.img_error),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(image) {
                        // The image is a 150dp square, centred horizontally by linking both sides
                        // to the parent.
                        height = Dimension.value(150.dp)
                        width = Dimension.value(150.dp)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
            )

            val textStyle = MaterialTheme.typography.bodyMedium.copy(
                color = MaterialTheme.colorScheme.onPrimary
            )

            Text(
                text = errorMsg,
                modifier = Modifier
                    .constrainAs(text) {
                        // The message stretches from the image's bottom to largePadding above the
                        // button, so its height shrinks or grows with the space between them.
                        top.linkTo(image.bottom)
                        bottom.linkTo(button.top, largePadding)
                        width = Dimension.matchParent
                        height = Dimension.fillToConstraints
                    },
                style = textStyle
            )

            // The button is pinned to the parent's bottom and closes the dialog through the same
            // callback.
            DotdotButton(
                onClick = onDismissRequest,
                modifier = Modifier
                    .constrainAs(button) {
                        bottom.linkTo(parent.bottom)
                        width = Dimension.matchParent
                    }
            ) {

            }
        }
    }
}

@Composable
@Preview
fun ErrorHandlerPreview() {
    // The theme wrapper gives the dialog the colours, shapes and typography it reads from
    // MaterialTheme.
    DotdotTheme {
        DotdotThrowHandler(throwable = TimeoutException(), onDismissRequest = {})
    }
}
