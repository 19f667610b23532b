/*
 * Composable that emits three teal text links in the small body style, each calling its own
 * callback when tapped, with an xLarge-tall vertical divider between each pair. It emits the items
 * without a layout container of its own, so the surrounding layout decides how they line up.
 */
package cc.dotdot.ddpay.ui.screen.menu

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.component.DotdotText
import cc.dotdot.ddpay.ui.theme.DDPayColor
import cc.dotdot.ddpay.ui.theme.Paddings

internal class MenuContentLinks(
    private val onTermsClick: () -> Unit,
    private val onPrivacyClick: () -> Unit,
    private val onLicensesClick: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Each link wraps its callback in a lambda, so a tap calls the callback this instance was
        // built with at the moment of the click.
        DotdotText(
            text = stringResource(id = R.string.z0),
            modifier = Modifier.clickable { onTermsClick() },
            color = DDPayColor.teal,
            style = MaterialTheme.typography.bodySmall,
        )
        // The divider's height is fixed to Paddings.xLarge rather than left to its default sizing.
        VerticalDivider(modifier = Modifier.height(Paddings.xLarge))
        DotdotText(
            text = stringResource(id = R.string.t0),
            modifier = Modifier.clickable { onPrivacyClick() },
            color = DDPayColor.teal,
            style = MaterialTheme.typography.bodySmall,
        )
        VerticalDivider(modifier = Modifier.height(Paddings.xLarge))
        DotdotText(
            text = stringResource(id = R.string.w0),
            modifier = Modifier.clickable { onLicensesClick() },
            color = DDPayColor.teal,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
