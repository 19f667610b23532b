/*
 * Shows the user's payment terminals as a grid of cards, lets the user filter and pick one, and
 * shows dialogs driven by the view model's current event. TerminalScreen collects
 * TerminalViewState from TerminalViewModel and picks a column count from the window width class.
 * It then passes the state and callbacks to TerminalContent, which lays out the filter field, the
 * MenuItem grid and a contact link. Filtering, selection and replacement all go back to the view
 * model as calls, and the view model answers by updating the state, which recomposes the screen.
 * Terminals are fetched once when the screen enters composition, and an AutoRegistered event
 * navigates back without user input.
 */
package cc.dotdot.ddpay.ui.screen.terminal

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.model.ddpay.DDPayDevice
import cc.dotdot.ddpay.model.ddpay.DDTapInfo
import cc.dotdot.ddpay.model.ddpay.Terminal
import cc.dotdot.ddpay.model.ddpay.TerminalDevice
import cc.dotdot.ddpay.ui.component.CustomContentDialog
import cc.dotdot.ddpay.ui.component.DDPayLoadingDialog
import cc.dotdot.ddpay.ui.theme.DDPayColor
import cc.dotdot.ddpay.ui.theme.DDPayTheme
import cc.dotdot.ddpay.ui.theme.Paddings
import cc.dotdot.ddpay.util.Logger

/**
 * Tag for Logger output, and also the base of the contact annotation tag below.
 */
private const val TAG = "TerminalScreen"
/**
 * Names the annotation that marks the clickable contact span; TerminalContent both writes it and
 * looks it up on click, so both sides must use this one constant.
 */
private const val CONTACT_ANNOTATION_TAG = "$TAG-contact"

/**
 * Compact-width preview using the default of two columns; the first two terminals have ddtapInfo
 * and a device whose uuid equals deviceUUID, so both render as linked and selected.
 */
@Preview(device = "id:pixel_7", heightDp = 640, widthDp = 360)
@Composable
private fun MenuCompactPreview() {
    // The unnamed string arguments of Terminal and the unnamed arguments of DDTapInfo are passed
    // by position, so they must keep those constructors' parameter order.
    val terminals = listOf(
        Terminal(
            terminalId = "T00003",
            terminalName = "\u8ce3\u9b27-.-",
            "",
            "",
            ddtapInfo = DDTapInfo(
                muid = "rd0003",
                developerId = "HtWHpKrG4qjdp9r",
                "active",
                -1L,
            ),
            device = TerminalDevice(
                device = DDPayDevice(
                    model = "Sunmi M2 max",
                    os = "Android 14",
                    uuid = "03dbbb7e-0390-4342-a04b-e0ed9a7e8d6c",
                ),
            ),
        ),
        Terminal(
            terminalId = "T00004",
            terminalName = "\u5225\u73a9\u9695\u77f3\u8853",
            "",
            "",
            ddtapInfo = DDTapInfo(
                muid = "rd0003",
                developerId = "HtWHpKrG4qjdp9r",
                "active",
                -1L,
            ),
            device = TerminalDevice(
                device = DDPayDevice(
                    model = "Sunmi V3 Mix",
                    os = "Android 14",
                    uuid = "03dbbb7e-0390-4342-a04b-e0ed9a7e8d6c",
                ),
            ),
        ),
        Terminal(
            terminalId = "T00005",
            terminalName = "\u62d2\u7576",
            "",
            "",
            ddtapInfo = null,
        ),
        Terminal(
            terminalId = "T00006",
            terminalName = "\u4e2d\u570b\u97ed\u83dc\u5974\u624d",
            "",
            "",
            ddtapInfo = null,
        ),
        Terminal(
            terminalId = "T00007",
            terminalName = "\u6211\u662f",
            "",
            "",
            ddtapInfo = null,
        ),
        Terminal(
            terminalId = "T00008",
            terminalName = "\u9a55\u50b2\u7684\u53f0\u7063\u4eba",
            "",
            "",
            ddtapInfo = null,
        ),
        Terminal(
            terminalId = "T00009",
            terminalName = "T00001",
            "",
            "",
            ddtapInfo = null,
        ),
        Terminal(
            terminalId = "T00010",
            terminalName = "T00001",
            "",
            "",
            ddtapInfo = null,
        ),
    )
    // Calls TerminalContent directly rather than TerminalScreen, so the preview needs only a
    // hand-built state and no view model.
    DDPayTheme {
        TerminalContent(
            state = TerminalViewState(
                terminals = terminals,
                deviceUUID = "03dbbb7e-0390-4342-a04b-e0ed9a7e8d6c",
            ),
        )
    }
}

/**
 * Expanded-width preview; columns = 5 matches what TerminalScreen picks for
 * WindowWidthSizeClass.Expanded.
 */
@Preview(device = "id:pixel_c")
@Composable
private fun MenuExpandPreview() {
    // Only the first entry has a device whose uuid matches deviceUUID, so exactly one card shows
    // the selected border and badge. The repeated ids do not clash because the grid items are
    // given no keys.
    val terminals = listOf(
        Terminal(
            terminalId = "T00001",
            terminalName = "T00001",
            "",
            "",
            ddtapInfo = DDTapInfo(
                muid = "rd0003",
                developerId = "HtWHpKrG4qjdp9r",
                "active",
                -1L,
            ),
            device = TerminalDevice(
                device = DDPayDevice(
                    model = "Google Pixel6",
                    os = "Android 14",
                    uuid = "03dbbb7e-0390-4342-a04b-e0ed9a7e8d6c",
                ),
            ),
        ),
        Terminal(terminalId = "T00001", terminalName = "T00001", "", "", ddtapInfo = null),
        Terminal(terminalId = "T00001", terminalName = "T00001", "", "", ddtapInfo = null),
        Terminal(terminalId = "T00001", terminalName = "T00001", "", "", ddtapInfo = null),
        Terminal(terminalId = "T00001", terminalName = "T00001", "", "", ddtapInfo = null),
        Terminal(terminalId = "T00001", terminalName = "T00001", "", "", ddtapInfo = null),
        Terminal(terminalId = "T00001", terminalName = "T00001", "", "", ddtapInfo = null),
        Terminal(terminalId = "T00001", terminalName = "T00001", "", "", ddtapInfo = null),
    )
    DDPayTheme {
        TerminalContent(
            columns = 5,
            state = TerminalViewState(
                terminals = terminals,
                deviceUUID = "03dbbb7e-0390-4342-a04b-e0ed9a7e8d6c",
            ),
        )
    }
}

/**
 * Draws one terminal as a card with its name, its id, a status row and a device picture. The DDTap
 * marker in the status row depends on whether ddtapInfo is null. When selected is true, the border
 * turns snow-coloured and a badge is drawn over the card's top-left corner. A tap reports the
 * terminal only when the card is not already selected.
 */
@Composable
internal fun MenuItem(
    terminal: Terminal,
    selected: Boolean = false,
    onTerminalSelected: (Terminal) -> Unit,
) {
    // TopStart alignment lets the selected badge, the Box's second child, overlap the card's
    // top-left corner.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Modifier order matters here. clickable comes first, so the outer medium padding is
        // tappable too. The border sits outside the slate background. When not selected, the
        // border colour equals the background, so it blends in and the card keeps the same size in
        // both states.
        Column(
            modifier = Modifier
                .clickable {
                    // Re-tapping the current terminal does nothing, so the view model never gets a
                    // selection that changes nothing.
                    if (!selected) {
                        onTerminalSelected(terminal)
                    }
                }
                .fillMaxSize()
                .padding(Paddings.medium)
                .border(
                    width = Paddings.large,
                    color = if (selected) DDPayColor.snow else DDPayColor.slate,
                    shape = RoundedCornerShape(Paddings.extraSmall)
                )
                .background(
                    color = DDPayColor.slate,
                    shape = RoundedCornerShape(Paddings.extraSmall)
                )
                .padding(Paddings.small),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Name and id are each capped at one ellipsized line, so long names do not make one
            // card taller than its grid neighbours.
            Text(
                text = terminal.terminalName,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleSmall,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Text(
                text = terminal.terminalId,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelSmall.copy(color = DDPayColor.teal),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = Paddings.large),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_terminal_status),
                    contentDescription = null
                )
                Text(
                    text = stringResource(id = R.string.terminal_status),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall.copy(
                        color = MaterialTheme.colorScheme.primary,
                    ),
                )
                // Both branches show the same label and differ only in icon and colour. A null
                // ddtapInfo gives the unlinked icon in teal; any non-null value gives the linked
                // icon in the theme's primary colour.
                if (terminal.ddtapInfo == null) {
                    Text(
                        text = "・",
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodySmall.copy(
                            color = DDPayColor.teal,
                        ),
                    )
                    Image(
                        painter = painterResource(id = R.drawable.ic_ddtap_unlinked),
                        contentDescription = null
                    )
                    Text(
                        text = stringResource(id = R.string.terminal_ddtap),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodySmall.copy(
                            color = DDPayColor.teal,
                        ),
                    )
                } else {
                    Text(
                        text = "・",
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodySmall.copy(
                            color = MaterialTheme.colorScheme.primary,
                        ),
                    )
                    Image(
                        painter = painterResource(id = R.drawable.ic_ddtap_linked),
                        contentDescription = null
                    )
                    Text(
                        text = stringResource(id = R.string.terminal_ddtap),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodySmall.copy(
                            color = MaterialTheme.colorScheme.primary,
                        ),
                    )
                }
            }
            // Picture of the device model bound to the terminal
            Image(
                painter = painterResource(
                    id = terminal.device?.device?.let { device ->
                        when {
                            // Checks run top to bottom and the first match wins. The first two are
                            // case-insensitive substring checks; the third is a case-sensitive
                            // prefix check. A null model fails every check and falls to the
                            // default image, and so does a terminal with no device or no device
                            // info, through the elvis after the let.
                            device.model?.contains("Swan", ignoreCase = true) == true -> {
                                R.drawable.img_device_swan
                            }
                            device.model?.contains("SUNMI", ignoreCase = true) == true -> {
                                R.drawable.img_device_sunmi
                            }
                            device.model?.startsWith("MobiIoT-MobiGo2P") == true -> {
                                R.drawable.img_device_mobigo2p
                            }
                            else -> {
                                R.drawable.img_device_default
                            }
                        }
                    } ?: R.drawable.img_device_default
                ),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp),
            )
        }
        // Drawn after the Column inside the Box, so the badge of size Paddings.xLarge sits above
        // the card content.
        if (selected) {
            Image(
                painter = painterResource(
                    id = R.drawable.ic_terminal_selected
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(Paddings.xLarge),
            )
        }
    }
}

/**
 * Keeps no state except the filter text; every user action leaves through a callback. The defaults
 * let previews call it with only a state and a column count.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TerminalContent(
    columns: Int = 2,
    state: TerminalViewState = TerminalViewState(),
    onFilterChanged: (String) -> Unit = { _ -> },
    onSignOut: () -> Unit = {},
    onReplace: () -> Unit = {},
    onTerminalSelected: (Terminal) -> Unit = {},
) {
    // The annotation is pushed before the style and both wrap only the link text, so only taps on
    // the link match the annotation. The prefix before them stays plain and not clickable.
    val contact = buildAnnotatedString {
        append(text = stringResource(id = R.string.terminal_contact_prefix))
        pushStringAnnotation(tag = CONTACT_ANNOTATION_TAG, annotation = "")
        pushStyle(SpanStyle(
            color = Color.Blue,
            textDecoration = TextDecoration.Underline,
        ))
        append(text = stringResource(id = R.string.terminal_contact_link))
        // pop works as a stack: the first pop closes the style, the second closes the annotation.
        pop()
        pop()
    }
    // The border is applied before the padding, so it frames the Scaffold's outer edge and the
    // content is inset by Paddings.xLarge inside it.
    Scaffold(
        modifier = Modifier
            .border(
                width = Paddings.medium,
                color = MaterialTheme.colorScheme.primary
            )
            .padding(Paddings.xLarge),
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = onSignOut) {
                        // The arrow calls onSignOut, which TerminalScreen binds to its
                        // screenBackHandler, so the arrow and the system back button follow the
                        // same rules.
                        Icon(
                            imageVector = Icons.Filled.ArrowBack,
                            contentDescription = null,
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors()
                    .copy(containerColor = Color.White)
            )
        },
    ) { paddingValues ->
        ConstraintLayout(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
        ) {
            // The filter field is pinned to the top and the contact text to the bottom, and the
            // grid is stretched between them.
            val (filterField, terminalGrid, contactText) = createRefs()
            // The text field keeps its own state and passes every edit to onFilterChanged.
            // Filtering the list is left to the view model; the grid shows its filtered list
            // while a keyword is set.
            var filterText by remember { mutableStateOf("") }
            OutlinedTextField(
                value = filterText,
                onValueChange = { text ->
                    filterText = text
                    onFilterChanged(text)
                },
                modifier = Modifier.constrainAs(filterField) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
                singleLine = true,
            )
            // Because the height uses fillToConstraints between the filter field and the contact
            // text, the grid scrolls within that space instead of pushing the contact link off
            // screen.
            LazyVerticalGrid(
                columns = GridCells.Fixed(count = columns),
                modifier = Modifier
                    .constrainAs(terminalGrid) {
                        top.linkTo(filterField.bottom)
                        bottom.linkTo(contactText.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    }
                    .padding(horizontal = Paddings.large),
            ) {
                // An empty keyword shows every terminal. Any other keyword shows filterTerminal,
                // and an empty filterTerminal leaves the grid empty. A terminal with no device
                // yields a null uuid, so it counts as selected only when deviceUUID is null too.
                items(items = if (state.filterKeyword.isEmpty()) state.terminals else state.filterTerminal) { terminal ->
                    MenuItem(
                        terminal = terminal,
                        selected = terminal.device?.device?.uuid == state.deviceUUID,
                        onTerminalSelected = onTerminalSelected,
                    )
                }
            }
            // The tap offset is matched against the contact annotation, so only taps on the link
            // text call onReplace; TerminalScreen binds this onReplace to its own onSignOut.
            ClickableText(
                text = contact,
                modifier = Modifier.constrainAs(contactText) {
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
                style = MaterialTheme.typography.bodySmall.copy(textAlign = TextAlign.Center),
                onClick = { offset ->
                    contact.getStringAnnotations(tag = CONTACT_ANNOTATION_TAG, start = offset, end = offset)
                        .firstOrNull()
                        ?.let { onReplace() }
                },
            )
        }
    }
}

/**
 * Wires the view model and window size into TerminalContent and shows at most one dialog for the
 * current viewEvent. It also keeps its own leave-confirmation dialog. Leaving goes through onBack
 * once registered; otherwise the user confirms first and leaves through onReplace.
 */
@Composable
fun TerminalScreen(
    model: TerminalViewModel = hiltViewModel(),
    windowSizeClass: WindowSizeClass,
    onBack: () -> Unit = {},
    onSignOut: () -> Unit = {},
    onReplace: () -> Unit = {},
) {
    // Kept outside the view model and independent of viewEvent, so the leave confirmation can
    // appear alongside an event dialog.
    var replaceConfirmVisibility by remember { mutableStateOf(false) }
    // Until the flow emits, a default TerminalViewState is used, so the screen first renders with
    // that state's default values.
    val viewState by model.uiState.collectAsState(initial = TerminalViewState())
    // Runs on every recomposition of this function, not only when the state changes.
    Logger.d(TAG, "viewState: $viewState")
    // Leaving before registration asks for confirmation first
    val screenBackHandler: () -> Unit = {
        if (!viewState.registered) {
            // The dialog shown by this flag calls onReplace on confirm, so an unregistered user
            // leaves through onReplace rather than onBack.
            replaceConfirmVisibility = true
        } else {
            onBack()
        }
    }

    // The Unit key runs the fetch once each time the screen enters composition; leaving and coming
    // back fetches again.
    LaunchedEffect(
        key1 = Unit,
        block = { model.fetchTerminals() },
    )
    // Keyed on viewEvent, so the block reruns only when the event changes to an unequal value.
    // AutoRegistered calls onBack directly, without going through screenBackHandler.
    LaunchedEffect(
        key1 = viewState.viewEvent,
        block = {
            if (viewState.viewEvent == TerminalViewEvent.AutoRegistered) onBack()
        },
    )

    // The system back button uses the same handler as the top bar arrow.
    BackHandler(
        onBack = screenBackHandler,
    )
    DDPayTheme {
        // For example, a phone in portrait usually reports Compact and gets two columns.
        // WindowWidthSizeClass is not an enum, so the else branch is needed and also falls back to
        // two.
        val numOfColumns = when (windowSizeClass.widthSizeClass) {
            WindowWidthSizeClass.Compact -> 2
            WindowWidthSizeClass.Medium -> 3
            WindowWidthSizeClass.Expanded -> 5
            else -> 2
        }
        // The names cross over here: the content's back arrow gets screenBackHandler, and its
        // contact link gets this screen's onSignOut.
        TerminalContent(
            columns = numOfColumns,
            state = viewState,
            onFilterChanged = model::changeFilterText,
            onSignOut = screenBackHandler,
            onReplace = onSignOut,
            onTerminalSelected = model::selectTerminal,
        )
        // Shows at most one dialog per event. Events not listed, including AutoRegistered, fall to
        // the empty else and show nothing.
        when (val event = viewState.viewEvent) {
            // Shows a blocking loading dialog for as long as viewState.viewEvent is Progress.
            TerminalViewEvent.Progress -> {
                DDPayLoadingDialog(visible = true, text = stringResource(id = R.string.terminal_progress))
            }
            // Confirm goes through screenBackHandler, so it leaves with onBack only if
            // viewState.registered is true; otherwise it raises the leave confirmation.
            TerminalViewEvent.Registered -> {
                CustomContentDialog(
                    onConfirm = screenBackHandler,
                ) {
                }
            }
            is TerminalViewEvent.ReplaceConfirm -> {
                // Confirm hands the replacement to the view model; dismiss clears the event, which
                // removes the dialog on the next state.
                CustomContentDialog(
                    onConfirm = {
                        model.confirmReplace()
                    },
                    onDismiss = { model.clearViewEvent() },
                ) {
                }
            }
            is TerminalViewEvent.Failure -> {
                // Shows the failure message, and confirming clears the event so the dialog closes.
                CustomContentDialog(
                    onConfirm = { model.clearViewEvent() },
                ) {
                    Text(text = event.message)
                }
            }
            is TerminalViewEvent.ErrorOccurred -> {
                // Confirm leaves the screen through onBack without clearing the event first.
                CustomContentDialog(
                    onConfirm = onBack,
                ) {
                    Text(text = stringResource(event.msgStrResId))
                }
            }
            is TerminalViewEvent.InitDDPayServiceFailure -> {
                // For NFC errors the view model handles the sign-out and is given onReplace as its
                // callback. For any other service init failure, confirm calls onReplace directly.
                if (event.isNFCError) {
                    CustomContentDialog(
                        title = stringResource(id = R.string.nfc_error_title),
                        onConfirm = { model.handleSignOut(event.isNFCError, onReplace) },
                    ) {
                        Text(text = event.errorMsg)
                    }
                } else {
                    CustomContentDialog(
                        title = stringResource(id = R.string.service_init_failure_title),
                        onConfirm = onReplace,
                    ) {
                        Text(text = event.errorMsg)
                    }
                }
            }
            else -> { }
        }
        // Confirming calls onReplace without resetting the flag, so only dismiss hides this dialog
        // while the screen stays composed.
        if (replaceConfirmVisibility) {
            CustomContentDialog(
                onConfirm = onReplace,
                onDismiss = { replaceConfirmVisibility = false },
            ) {
            }
        }
    }
}
