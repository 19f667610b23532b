/*
 * Lets the user type an ID and search for it before voiding. The view model's `uiStateFlow` drives
 * the screen, and `uiEvent` picks what is shown. `SearchInput` shows the entry form, whose button
 * calls `searchOrderId`. `SearchFail` shows a failed status whose dismiss action calls
 * `resetUIState`. `SearchSuccess` renders nothing and hands its `transactionId` to `onNav2Void`
 * from a side effect.
 */
package cc.dotdot.ddpay.ui.screen.trans.voider

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.component.DotdotButton
import cc.dotdot.ddpay.ui.component.DotdotTextField
import cc.dotdot.ddpay.ui.component.Status
import cc.dotdot.ddpay.ui.component.StatusContent
import cc.dotdot.ddpay.ui.theme.DotdotTheme

@Composable
fun VoidPortalScreen(
    model: VoidPortalViewModel = hiltViewModel(),
    onNav2Void: (String) -> Unit
) {
    // A fresh `VoidPortalUIState()` is the value shown until the flow emits, so its default
    // `uiEvent` decides the first frame.
    val uiState = model.uiStateFlow.collectAsState(VoidPortalUIState())

    // The effect restarts only when `uiEvent` changes by equality, so navigation fires once per
    // distinct event and not on every recomposition.
    LaunchedEffect(key1 = uiState.value.uiEvent) {
        if (uiState.value.uiEvent is VoidPortalUIEvent.SearchSuccess) {
            onNav2Void(
                (uiState.value.uiEvent as VoidPortalUIEvent.SearchSuccess).transactionId
            )
        }
    }

    DotdotTheme {
        // Events not listed, including `SearchSuccess`, draw nothing while the effect above
        // navigates.
        when (uiState.value.uiEvent) {
            VoidPortalUIEvent.SearchFail -> StatusContent(
                status = Status.Failed,
                message = "查無ID",
            ) {
                // The dismiss handler on the failure status only asks the view model to reset.
                // What shows next depends on the event that reset produces.
                model.resetUIState()
            }

            VoidPortalUIEvent.SearchInput -> {
                VoidPortalScreenContent {
                    model.searchOrderId(it)
                }
            }

            else -> {}
        }
    }
}

@Composable
private fun VoidPortalScreenContent(
    onSearch: (String) -> Unit,
) {
    // The typed text lives in `remember`, so it is lost whenever this form leaves composition, for
    // example while the failure status is shown.
    val text = remember { mutableStateOf("") }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(dimensionResource(R.dimen.screen_padding)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The dispatcher is null when no owner is provided, as in the preview, and the back icon
        // then does nothing.
        val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        Image(
            painter = painterResource(R.drawable.ic_back),
            contentDescription = null,
            modifier = Modifier.clickable {
                dispatcher?.onBackPressed()
            }
        )
        Spacer(modifier = Modifier.height(30.dp))

        DotdotTextField(
            value = text.value,
            onValueChange = { text.value = it },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Ascii,
                imeAction = ImeAction.Done
            ),
        )

        Spacer(modifier = Modifier.height(30.dp))

        DotdotButton(
            onClick = {
                if (text.value.isNotEmpty()) {
                    // Empty input is ignored. Any other text, including whitespace, is passed on
                    // as typed, without trimming.
                    onSearch(text.value)
                }
            },
            content = { Text(text = "查詢") }
        )
    }
}

/**
 * Shows only the entry form, with a no-op search and no view model.
 */
@Preview
@Composable
fun VoidPortalScreenPreview() {
    DotdotTheme {
        VoidPortalScreenContent(
            onSearch = {}
        )
    }
}
