/*
 * Lays out the privacy policy alert inside a ConstraintLayoutScope the caller supplies: an image,
 * a message, a clickable policy link with a divider drawn behind it, then agree and decline
 * buttons. Each element is constrained to the one before it, and every constraint after the image
 * also receives margin. The three click handlers are passed unchanged to the link and the two
 * buttons.
 */
package cc.dotdot.ddpay.ui.screen.idoo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.component.DotdotThemedButton

/**
 * Holds the scope and the callbacks; Content uses constrainAs on scope, so it has to be called
 * from the content of the ConstraintLayout that owns that scope.
 */
internal class PrivacyPolicyAlertLayout(
    private val scope: ConstraintLayoutScope,
    private val flags: Int,
    private val onHelpersChanged: () -> Unit,
    private val margin: Dp,
    private val onPrivacyClick: () -> Unit,
    private val onAgree: () -> Unit,
    private val onDecline: () -> Unit
) {
    @Composable
    fun Content() {
        // Clears references made in an earlier composition, so createRefs below starts fresh
        // instead of adding to what the scope already holds.
        scope.reset()
        // Five references in visual order: image, message, link, agree button, and the decline
        // button named idooTopReference.
        val (idooTopReference1, idooTopReference2, idooTopReference3, idooTopReference4, idooTopReference) =
            scope.createRefs()
        with(scope) {
            Image(
                painter = painterResource(id = R.drawable.privacy_policy_image),
                contentDescription = null,
                modifier = Modifier.constrainAs(
                    idooTopReference1, PrivacyPolicyTopAnchor
                )
            )
            Text(
                text = stringResource(R.string.privacy_policy_message),
                style = MaterialTheme.typography.bodySmall.copy(color = Color(0xFF333333)),
                modifier = Modifier.constrainAs(
                    idooTopReference2,
                    remember(idooTopReference1, margin) { PrivacyPolicyWidthConstraint(idooTopReference1, margin) }
                )
            )
            Text(
                text = stringResource(R.string.privacy_policy_link),
                style = MaterialTheme.typography.labelSmall.copy(color = Color(0xFF828282)),
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .drawBehind(PrivacyPolicyDivider)
                    .clickable(onClick = onPrivacyClick)
                    .constrainAs(
                        idooTopReference3,
                        remember(idooTopReference2, margin) { PrivacyPolicyLinkConstraint(idooTopReference2, margin) }
                    )
            )
            DotdotThemedButton(
                onClick = onAgree,
                containerColor = Color(0xFFF2F1F6),
                contentColor = Color(0xFF4F4F4F),
                modifier = Modifier.constrainAs(
                    idooTopReference4,
                    remember(idooTopReference3, margin, idooTopReference) {
                        PrivacyPolicyButtonConstraint(
                            idooTopReference3,
                            margin,
                            idooTopReference
                        )
                    }
                ),
                content = agreeButtonContent
            )
            DotdotThemedButton(
                onClick = onDecline,
                containerColor = Color(0xFFEC7556),
                modifier = Modifier.constrainAs(
                    idooTopReference,
                    remember(idooTopReference4, margin) { PrivacyPolicyFillConstraint(idooTopReference4, margin) }
                ),
                content = declineButtonContent
            )
        }
    }
}

/**
 * Labels of the alert's two buttons. Their wording is not part of the app's sources, so each
 * string resource shows its own name.
 */
private val agreeButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.privacy_policy_agree))
}

/**
 * Top-level value, so every composition passes the same lambda instance as the button content.
 */
private val declineButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.privacy_policy_decline))
}
