/*
 * Builds a full-screen result screen inside a ConstraintLayout: an icon picked from the Status, a
 * one-line title, a one-line subtitle, a centered message and up to two fixed-width buttons. The
 * title is centered in the parent and acts as the anchor: the icon sits directly above it and the
 * subtitle directly below it. The message fills the gap between the subtitle and the primary
 * button. The two buttons form a column pinned to the bottom. Each button is laid out only when
 * its click handler is non-null, and the two previews show both states.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility

import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.theme.DotdotColor
import cc.dotdot.ddpay.ui.theme.DotdotTheme

/**
 * Every parameter has a default, so a bare call shows the failed icon, empty texts and no buttons.
 * The default button labels are read from string resources during composition.
 */
@Composable
fun StatusContent(
    modifier: Modifier = Modifier,
    status: Status = Status.Failed,
    title: String = "",
    subtitle: String = "",
    message: String = "",
    primaryButtonText: String = stringResource(R.string.status_primary_button),
    secondaryButtonText: String = stringResource(R.string.status_secondary_button),
    onPrimaryClick: (() -> Unit)? = null,
    onSecondaryClick: (() -> Unit)? = null
) {
    // Both buttons get the same fixed width from buttonWidth, so they line up even when their
    // labels differ in length.
    val buttonWidth = dimensionResource(R.dimen.status_button_width)
    val contentPadding = dimensionResource(R.dimen.status_content_padding)
    val spacing = dimensionResource(R.dimen.status_content_spacing)

    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
            .padding(contentPadding)
    ) {
        // createRefs returns an object that can be destructured, and each ref here is claimed by
        // exactly one constrainAs block below.
        val (image, titleRef, subTitle, msg, primaryButton, secondaryButton) = createRefs()

        Image(
            painter = painterResource(
                id = when (status) {
                    Status.Success -> R.drawable.ic_status_success
                    Status.Failed -> R.drawable.ic_status_failed
                }
            ),
            contentDescription = null,
            modifier = Modifier.constrainAs(image) {
                linkTo(start = parent.start, end = parent.end)
                // The icon has only a bottom link to the title's top, so it moves with the title
                // rather than being pinned to the top of the screen.
                bottom.linkTo(titleRef.top)
            }
        )
        Text(
            text = title,
            modifier = Modifier.constrainAs(titleRef) {
                // The title is centered both ways in the padded parent, which puts the icon, title
                // and subtitle group around the screen's middle rather than at the top.
                centerTo(parent)
            },
            style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Text(
            text = subtitle,
            modifier = Modifier.constrainAs(subTitle) {
                linkTo(start = parent.start, end = parent.end)
                top.linkTo(titleRef.bottom, margin = spacing)
            },
            style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Normal),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Text(
            text = message,
            modifier = Modifier.constrainAs(msg) {
                // With links on all four sides and equal margins, the message is centered in the
                // space between the subtitle and the primary button.
                linkTo(
                    start = parent.start,
                    top = subTitle.bottom,
                    end = parent.end,
                    bottom = primaryButton.top,
                    topMargin = spacing,
                    bottomMargin = spacing
                )
            },
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center
        )
        DotdotThemedButton(
            modifier = Modifier.constrainAs(primaryButton) {
                linkTo(start = parent.start, end = parent.end)
                // The primary button's bottom links to the secondary button, and the secondary
                // button links back to it and to the parent's bottom, so the pair stacks upward
                // from the bottom edge.
                bottom.linkTo(secondaryButton.top, margin = spacing)
                width = Dimension.value(buttonWidth)
                // A button without a click handler is not shown
                visibility = if (onPrimaryClick != null) Visibility.Visible else Visibility.Gone
            },
            containerColor = DotdotColor.steel,
            onClick = { onPrimaryClick?.invoke() },
            content = {
                Text(text = primaryButtonText)
            }
        )
        DotdotButton(
            modifier = Modifier.constrainAs(secondaryButton) {
                linkTo(start = parent.start, end = parent.end)
                top.linkTo(primaryButton.bottom, margin = spacing)
                bottom.linkTo(parent.bottom)
                width = Dimension.value(buttonWidth)
                // Visibility.Gone takes the secondary button out of the visible layout whenever no
                // handler is given.
                visibility = if (onSecondaryClick != null) Visibility.Visible else Visibility.Gone
            },
            onClick = { onSecondaryClick?.invoke() },
            content = {
                Text(text = secondaryButtonText)
            }
        )
    }
}

/**
 * Preview with both handlers set, so both buttons are visible.
 */
@Preview
@Composable
private fun ReceiptFailedPreview() {
    DotdotTheme {
        StatusContent(
            status = Status.Failed,
            title = "對不起付款失敗",
            subtitle = "未經授權",
            message = "付款失敗，若金錢被扣錢，將於15個工作天（不計算星期天）退回。",
            primaryButtonText = "我已明白",
            secondaryButtonText = "重試",
            onPrimaryClick = {},
            onSecondaryClick = {}
        )
    }
}

/**
 * Preview with no handlers, so both buttons are Gone and only the icon and texts appear.
 */
@Preview
@Composable
private fun ReceiptFailedPreview2() {
    DotdotTheme {
        StatusContent(
            status = Status.Failed,
            title = "對不起付款失敗",
            subtitle = "未經授權",
            message = "付款失敗，若金錢被扣錢，將於15個工作天（不計算星期天）退回。",
            primaryButtonText = "我已明白",
            secondaryButtonText = "重試"
        )
    }
}
