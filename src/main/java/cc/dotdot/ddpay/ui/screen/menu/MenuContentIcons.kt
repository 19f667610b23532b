package cc.dotdot.ddpay.ui.screen.menu

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import cc.dotdot.ddpay.R

internal class MenuContentIcons(
    private val selected: Boolean,
    private val onHomeClick: () -> Unit,
    private val onCalendarClick: () -> Unit,
    private val onGraphClick: () -> Unit,
    private val onSettingsClick: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The home item alone swaps drawable and enabled flag by state; its description string
        // stays the same either way.
        if (selected) {
            MenuItem(
                painter = painterResource(id = R.drawable.L),
                text = stringResource(id = R.string.F0),
                enabled = true,
                onClick = onHomeClick,
            )
        } else {
            MenuItem(
                painter = painterResource(id = R.drawable.M),
                text = stringResource(id = R.string.F0),
                enabled = false,
                onClick = onHomeClick,
            )
        }
        // These three items pass no enabled flag, so they rely on MenuItem's default.
        MenuItem(
            painter = painterResource(id = R.drawable.K),
            text = stringResource(id = R.string.E0),
            onClick = onCalendarClick,
        )
        MenuItem(
            painter = painterResource(id = R.drawable.N),
            text = stringResource(id = R.string.G0),
            onClick = onGraphClick,
        )
        MenuItem(
            painter = painterResource(id = R.drawable.O),
            text = stringResource(id = R.string.H0),
            onClick = onSettingsClick,
        )
    }
}
