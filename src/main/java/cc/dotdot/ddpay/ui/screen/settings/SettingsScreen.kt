/*
 * Renders a settings screen with merchant names, links to the policy page, the contact page and
 * exit, and a table of device and identifier rows. SettingsScreen gets a SettingsViewModel from
 * Hilt and collects its uiState. It calls onExit once the state reports a logout, then passes the
 * state to SettingsScreenContent inside DotdotTheme. SettingsScreenContent reads only its
 * parameters, resources, theme styles and Build fields, so the preview can draw it without a view
 * model. Every element sits in one ConstraintLayout, and each one links its top to the element
 * above it, which builds a single vertical column.
 */
package cc.dotdot.ddpay.ui.screen.settings

import android.os.Build
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.component.AutoSizeText
import cc.dotdot.ddpay.ui.component.DotdotProgress
import cc.dotdot.ddpay.ui.theme.DotdotColor
import cc.dotdot.ddpay.ui.theme.DotdotTheme

@Composable
fun SettingsScreen(
    vm: SettingsViewModel = hiltViewModel(),
    onNav2Policy: () -> Unit,
    onNav2Contact: () -> Unit,
    onExit: () -> Unit,
) {
    // A default SettingsUiState is used until the flow first emits, so the first frame shows
    // whatever that constructor's defaults hold.
    val state by vm.uiState.collectAsState(SettingsUiState())

    // onLoggedOut ------------------------------
    LaunchedEffect(state.loggedOut) {
        if (state.loggedOut) onExit()
    }

    DotdotTheme {
        // The same onExit is wired to the exit link, so tapping it calls the callback directly
        // rather than going through the view model.
        SettingsScreenContent(
            state = state,
            onNav2Policy = onNav2Policy,
            onNav2Contact = onNav2Contact,
            onExit = onExit,
        )
    }
}

/**
 * Default no-op callbacks let the preview call this with only a state.
 */
@Composable
internal fun SettingsScreenContent(
    state: SettingsUiState,
    onNav2Policy: () -> Unit = {},
    onNav2Contact: () -> Unit = {},
    onExit: () -> Unit = {},
) {
    // rowSpacing separates rows inside a section, itemSpacing separates sections and each label
    // from its value, and screenPadding surrounds the whole layout.
    val rowSpacing = dimensionResource(R.dimen.row_spacing)
    val screenPadding = dimensionResource(R.dimen.screen_padding)
    val itemSpacing = dimensionResource(R.dimen.item_spacing)
    // The Pair is destructured so that title1Style (bold, primary colour) styles the three links
    // and title2Style (slate) styles the table rows; the section headings use a bold copy of
    // title2Style.
    val (title1Style, title2Style) = with(MaterialTheme) {
        typography.bodyMedium.copy(color = colorScheme.primary, fontWeight = FontWeight.Bold) to
                typography.bodySmall.copy(color = DotdotColor.slate)
    }
    // The owner can be absent, as in a preview, so the logo's click handler uses a safe call and
    // then does nothing.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(screenPadding),
    ) {
        // The references are grouped into header and links, device section, and IDs section, and
        // each one is bound to exactly one element below.
        val (progress, itemLogo, itemTitle, itemSubTitle, btnPolicy, btnContact, btnExit) = createRefs()
        val (itemDeviceTitle, itemModelLabel, itemModel, itemOsLabel, itemOs, itemVersionLabel, itemVersion) = createRefs()
        val (itemIdsTitle, itemDsidLabel, itemDsid, itemDtidLabel, itemDtid, itemDeveloperIdLabel, itemDeveloperId, itemMuidLabel, itemMuid) = createRefs()

        // The indicator is composed only while state.progress is true, and no other element links
        // to it, so showing or hiding it never shifts the rest of the layout; it overlaps the
        // top-start corner instead.
        if (state.progress) DotdotProgress(Modifier.constrainAs(progress) {
            top.linkTo(parent.top); start.linkTo(parent.start)
        })

        // Tapping the logo acts as the back button
        Image(
            modifier = Modifier
                .clickable { dispatcher?.onBackPressed() }
                .constrainAs(itemLogo) {
                    // The logo has no horizontal link, so ConstraintLayout places it at the start
                    // edge.
                    top.linkTo(parent.top)
                },
            painter = painterResource(id = R.drawable.dotdotpay_logo),
            contentDescription = null,
        )

        AutoSizeText(
            text = state.merchantName,
            modifier = Modifier
                .constrainAs(itemTitle) {
                    // The merchant name is centred between the parent's edges, and AutoSizeText is
                    // used instead of Text for this one field.
                    top.linkTo(itemLogo.bottom, margin = itemSpacing)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            style = MaterialTheme.typography.headlineMedium,
        )

        Text(
            text = state.merchantSubName,
            modifier = Modifier
                .constrainAs(itemSubTitle) {
                    // Linking to the title's start and end centres the subtitle under the merchant
                    // name, whatever the name's width.
                    top.linkTo(itemTitle.bottom)
                    start.linkTo(itemTitle.start)
                    end.linkTo(itemTitle.end)
                },
            style = MaterialTheme.typography.bodySmall,
        )

        Text(
            text = stringResource(id = R.string.settings_policy),
            modifier = Modifier
                .clickable(onClick = onNav2Policy)
                .constrainAs(btnPolicy) {
                    // The policy link is centred in the parent; the contact and exit links copy
                    // its start and end, so all three share one centre line.
                    top.linkTo(itemSubTitle.bottom, margin = itemSpacing)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            textAlign = TextAlign.Center,
            style = title1Style,
        )

        Text(
            text = stringResource(id = R.string.settings_contact),
            modifier = Modifier
                .clickable(onClick = onNav2Contact)
                .constrainAs(btnContact) {
                    top.linkTo(btnPolicy.bottom, margin = itemSpacing)
                    start.linkTo(btnPolicy.start)
                    end.linkTo(btnPolicy.end)
                },
            textAlign = TextAlign.Center,
            style = title1Style,
        )

        Text(
            text = stringResource(id = R.string.settings_exit),
            modifier = Modifier
                .clickable(onClick = onExit)
                .constrainAs(btnExit) {
                    top.linkTo(btnContact.bottom, margin = itemSpacing)
                    start.linkTo(btnPolicy.start)
                    end.linkTo(btnPolicy.end)
                },
            textAlign = TextAlign.Center,
            style = title1Style,
        )

        Text(
            text = stringResource(id = R.string.settings_device_title),
            modifier = Modifier
                .constrainAs(itemDeviceTitle) {
                    // The device heading also takes the policy link's horizontal anchors, which
                    // keeps it on the same centre line as the links.
                    top.linkTo(btnExit.bottom, margin = itemSpacing)
                    start.linkTo(btnPolicy.start)
                    end.linkTo(btnPolicy.end)
                },
            textAlign = TextAlign.Center,
            style = title2Style.copy(fontWeight = FontWeight.Bold),
        )

        Text(
            text = stringResource(id = R.string.settings_device_model),
            modifier = Modifier
                .constrainAs(itemModelLabel) {
                    // Labels start at the parent's edge and keep their natural width; each value
                    // takes whatever width remains.
                    top.linkTo(itemDeviceTitle.bottom, margin = rowSpacing)
                    start.linkTo(parent.start)
                },
            textAlign = TextAlign.Start,
            style = title2Style,
        )
        Text(
            text = Build.BRAND + " " + Build.MODEL,
            modifier = Modifier
                .constrainAs(itemModel) {
                    top.linkTo(itemModelLabel.top)
                    // fillToConstraints stretches the value from the label's end plus itemSpacing
                    // to the parent's end. For example, a 360dp layout with an 80dp label and 8dp
                    // spacing gives a 272dp value cell, and TextAlign.End right-aligns the text
                    // inside it.
                    start.linkTo(itemModelLabel.end, margin = itemSpacing)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
            textAlign = TextAlign.End,
            style = title2Style,
        )
        Text(
            text = stringResource(id = R.string.settings_os_version),
            modifier = Modifier
                .constrainAs(itemOsLabel) {
                    // The next row is spaced from the label's bottom, not the value's, so a taller
                    // wrapped value does not push later rows down.
                    top.linkTo(itemModelLabel.bottom, margin = rowSpacing)
                    start.linkTo(parent.start)
                },
            textAlign = TextAlign.Start,
            style = title2Style,
        )
        Text(
            text = Build.VERSION.RELEASE,
            modifier = Modifier
                .constrainAs(itemOs) {
                    top.linkTo(itemOsLabel.top)
                    start.linkTo(itemOsLabel.end, margin = itemSpacing)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
            textAlign = TextAlign.End,
            style = title2Style,
        )
        Text(
            text = stringResource(id = R.string.settings_app_version),
            modifier = Modifier
                .constrainAs(itemVersionLabel) {
                    top.linkTo(itemOsLabel.bottom, margin = rowSpacing)
                    start.linkTo(parent.start)
                },
            textAlign = TextAlign.Start,
            style = title2Style,
        )
        Text(
            text = "0.5.3-TW",
            modifier = Modifier
                .constrainAs(itemVersion) {
                    top.linkTo(itemVersionLabel.top)
                    start.linkTo(itemVersionLabel.end, margin = itemSpacing)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
            textAlign = TextAlign.End,
            style = title2Style,
        )

        Text(
            text = stringResource(id = R.string.settings_ids_title),
            modifier = Modifier
                .constrainAs(itemIdsTitle) {
                    // The IDs heading is spaced from the last device label with the larger
                    // itemSpacing, marking a new section, and is centred in the parent.
                    top.linkTo(itemVersionLabel.bottom, margin = itemSpacing)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            textAlign = TextAlign.Center,
            style = title2Style.copy(fontWeight = FontWeight.Bold),
        )

        Text(
            text = stringResource(id = R.string.settings_dsid),
            modifier = Modifier
                .constrainAs(itemDsidLabel) {
                    top.linkTo(itemIdsTitle.bottom, margin = rowSpacing)
                    start.linkTo(parent.start)
                },
            textAlign = TextAlign.Start,
            style = title2Style,
        )
        // The four identifier values come straight from state without formatting; an empty string
        // leaves the value cell blank while its label still shows.
        Text(
            text = state.dsid,
            modifier = Modifier
                .constrainAs(itemDsid) {
                    top.linkTo(itemDsidLabel.top)
                    start.linkTo(itemDsidLabel.end, margin = itemSpacing)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
            textAlign = TextAlign.End,
            style = title2Style,
        )
        Text(
            text = stringResource(id = R.string.settings_dtid),
            modifier = Modifier
                .constrainAs(itemDtidLabel) {
                    // Each identifier row chains from the previous label in the same way as the
                    // device rows, so reordering rows means relinking these tops.
                    top.linkTo(itemDsidLabel.bottom, margin = rowSpacing)
                    start.linkTo(parent.start)
                },
            textAlign = TextAlign.Start,
            style = title2Style,
        )
        Text(
            text = state.dtid,
            modifier = Modifier
                .constrainAs(itemDtid) {
                    top.linkTo(itemDtidLabel.top)
                    start.linkTo(itemDtidLabel.end, margin = itemSpacing)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
            textAlign = TextAlign.End,
            style = title2Style,
        )

        Text(
            text = stringResource(id = R.string.settings_developer_id),
            modifier = Modifier
                .constrainAs(itemDeveloperIdLabel) {
                    top.linkTo(itemDtidLabel.bottom, margin = rowSpacing)
                    start.linkTo(parent.start)
                },
            textAlign = TextAlign.Start,
            style = title2Style,
        )
        Text(
            text = state.developerId,
            modifier = Modifier
                .constrainAs(itemDeveloperId) {
                    top.linkTo(itemDeveloperIdLabel.top)
                    start.linkTo(itemDeveloperIdLabel.end, margin = itemSpacing)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
            textAlign = TextAlign.End,
            style = title2Style,
        )
        Text(
            text = stringResource(id = R.string.settings_muid),
            modifier = Modifier
                .constrainAs(itemMuidLabel) {
                    top.linkTo(itemDeveloperIdLabel.bottom, margin = rowSpacing)
                    start.linkTo(parent.start)
                },
            textAlign = TextAlign.Start,
            style = title2Style,
        )
        Text(
            text = state.muid,
            modifier = Modifier
                .constrainAs(itemMuid) {
                    top.linkTo(itemMuidLabel.top)
                    start.linkTo(itemMuidLabel.end, margin = itemSpacing)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
            textAlign = TextAlign.End,
            style = title2Style,
        )
    }
}

@Composable
@Preview
private fun PreviewSettingsScreen() = DotdotTheme {
    // The preview passes only a default state, so the callbacks are no-ops and the back dispatcher
    // may be missing.
    SettingsScreenContent(
        state = SettingsUiState(),
    )
}
