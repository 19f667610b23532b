/*
 * Draws the menu screen's content inside a ConstraintLayoutScope supplied by the caller: the logo,
 * the shop name, a row of navigation icons, a row of document links and a version label. The class
 * holds its click callbacks and view state as constructor fields and is rendered by calling the
 * instance as a composable. It must run inside the layout that owns the given scope, because it
 * resets that scope and creates its references there.
 */
package cc.dotdot.ddpay.ui.screen.menu

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.combinedClickable
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstraintLayoutScope

import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.component.DotdotText
import cc.dotdot.ddpay.ui.theme.DDPayColor
import cc.dotdot.ddpay.ui.theme.Paddings

import com.google.accompanist.flowlayout.FlowCrossAxisAlignment
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment

/**
 * Build one instance with the current state and callbacks, then invoke it; signedIn reaches the
 * icon row as its selected flag.
 */
internal class MenuContentLayout(
    private val scope: ConstraintLayoutScope,
    private val flags: Int,
    private val onHelpersChanged: () -> Unit,
    private val state: MenuViewState,
    private val onVersionClick: () -> Unit,
    private val signedIn: Boolean,
    private val onHomeClick: () -> Unit,
    private val onCalendarClick: () -> Unit,
    private val onGraphClick: () -> Unit,
    private val onSettingsClick: () -> Unit,
    private val onTermsClick: () -> Unit,
    private val onPrivacyClick: () -> Unit,
    private val onLicensesClick: () -> Unit,
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke() {
        // Clears the references made by an earlier composition, so createRefs below starts from a
        // fresh set; without this, each recomposition would add more references to the same scope.
        scope.reset()
        with(scope) {
            // Five references are destructured in declaration order: logo, shop name, icon row,
            // link row and version label.
            val refs = createRefs()
            val icon = refs.component1()
            val title = refs.component2()
            val row1 = refs.component3()
            val row2 = refs.component4()
            val version = refs.component5()

            val iconPainter = painterResource(R.drawable.logo)
            val modifier = Modifier
            // Each remembered constraint is keyed on the reference it is built from, so it is
            // rebuilt only when that reference changes. The logo's constraint takes the title
            // reference, the title's takes the icon row's, and the link row's takes the version
            // label's.
            val titleConstraint = remember(title) { MenuContentConstraintBelowAndToParentSides(title) }
            Image(
                painter = iconPainter,
                contentDescription = null,
                modifier = modifier.constrainAs(icon, titleConstraint),
            )
            val row1Constraint = remember(row1) { MenuContentConstraintBelowAndMatchWidth(row1) }
            // The shop name comes from state and is shown on one centered line.
            DotdotText(
                text = state.shopName,
                modifier = modifier.constrainAs(title, row1Constraint),
                color = DDPayColor.black,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = MaterialTheme.typography.titleLarge,
            )
            // The icon row uses a shared constraint object rather than a remembered one. Its
            // content is a MenuContentIcons instance invoked as a composable, the same pattern
            // this class follows.
            FlowRow(
                modifier = modifier.constrainAs(row1, MenuContentConstraintFullParent),
                content = {
                    MenuContentIcons(
                        selected = signedIn,
                        onHomeClick = onHomeClick,
                        onCalendarClick = onCalendarClick,
                        onGraphClick = onGraphClick,
                        onSettingsClick = onSettingsClick,
                    )()
                },
                mainAxisAlignment = MainAxisAlignment.Center,
                mainAxisSpacing = Paddings.large,
                crossAxisSpacing = Paddings.large,
            )
            val row2Constraint = remember(version) { MenuContentConstraintBelowWithMatchWidth(version) }
            // Links are centered on both axes and use medium spacing, where the icon row above
            // uses large spacing.
            FlowRow(
                modifier = modifier.constrainAs(row2, row2Constraint),
                content = {
                    MenuContentLinks(
                        onTermsClick = onTermsClick,
                        onPrivacyClick = onPrivacyClick,
                        onLicensesClick = onLicensesClick,
                    )()
                },
                mainAxisAlignment = MainAxisAlignment.Center,
                mainAxisSpacing = Paddings.medium,
                crossAxisAlignment = FlowCrossAxisAlignment.Center,
                crossAxisSpacing = Paddings.medium,
            )
            // The version text is fixed here and is not read from state.
            DotdotText(
                text = "0.5.3-TW (516)",
                modifier = modifier.combinedClickable(
                    enabled = false,
                    onDoubleClick = onVersionClick,
                    onClick = MenuItemAction,
                ).constrainAs(version, MenuVersionConstraint),
                color = DDPayColor.teal,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
