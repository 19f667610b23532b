/*
 * Renders the privacy policy screen. PrivacyScreen builds four span styles from the current theme
 * and passes them to the view model's initPrivacyText. It then collects the model's view state and
 * hands it to the stateless PrivacyContent. PrivacyContent shows a progress spinner while the text
 * is empty, and otherwise shows clickable text whose link annotations are routed to the model's
 * openLink. The system back key and the top-bar title both lead to onBack.
 */
package cc.dotdot.ddpay.ui.screen.menu

import android.annotation.SuppressLint
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import cc.dotdot.ddpay.ui.component.DotdotCircularProgress
import cc.dotdot.ddpay.ui.theme.DDPayTheme
import cc.dotdot.ddpay.ui.theme.Paddings
import cc.dotdot.ddpay.util.Logger

/**
 * Stateless: everything comes from parameters, and the defaults let the preview call it with no
 * arguments.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@SuppressLint("CoroutineCreationDuringComposition")
@Composable
fun PrivacyContent(
    state: PrivacyViewState = PrivacyViewState(),
    onLinkClick: (String) -> Unit = {},
    onBack: () -> Unit = {},
) {
    // The border is applied before the padding, so it is drawn at the outer edge and the xLarge
    // padding insets the whole scaffold inside it.
    Scaffold(
        modifier = Modifier
            .border(
                Paddings.medium,
                color = MaterialTheme.colorScheme.primary,
            )
            .padding(Paddings.xLarge),
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onBack) {
                        // The title sits inside the navigation IconButton rather than the empty
                        // title slot, so tapping the title itself triggers onBack.
                        Text(
                            text = MenuText.PRIVACY_POLICY.label,
                            style = MaterialTheme.typography.titleLarge,
                            fontWeight = FontWeight.W500,
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors().copy(containerColor = Color.White),
            )
        },
    ) {
        // padding(it) applies the scaffold's inner padding so content starts below the top bar,
        // and verticalScroll lets a long policy scroll.
        Column(
            modifier = Modifier
                .padding(it)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Empty text is treated as still loading, so the spinner stays until the state carries
            // non-empty text.
            if (state.privacyText.isEmpty()) {
                DotdotCircularProgress()
            } else {
                ClickableText(
                    text = state.privacyText,
                    onHover = {},
                    onClick = { offset ->
                        Logger.d("PrivacyScreen", "$offset")
                        // Look for a link annotation at the tapped character: the offset is the
                        // boundary nearest the tap, before or after that character
                        listOf("TAG_LINE_BOT", "TAG_SUPPORT_MAIL", "TAG_WEB_SITE").forEach { tag ->
                            val url = state.privacyText.getStringAnnotations(tag, offset - 1, offset + 1).firstOrNull()
                            // The tag list order sets priority: the first tag with an annotation
                            // in the window wins, and the labelled return leaves the click lambda.
                            // For example, a tap at offset 10 checks annotations overlapping the
                            // range 9 to 11.
                            if (url != null) {
                                onLinkClick(url.item)
                                return@ClickableText
                            }
                        }
                    },
                )
            }
        }
    }
}

@Composable
fun PrivacyScreen(
    model: PrivacyViewModel = hiltViewModel(),
    onBack: () -> Unit = {},
) {
    // These styles are read from the MaterialTheme that encloses PrivacyScreen, not from the
    // DDPayTheme applied further down.
    val titleMedium =
        MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold).toSpanStyle()
    val subTitleMedium =
        MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold).toSpanStyle()
    val titleSmall = MaterialTheme.typography.bodyMedium.copy().toSpanStyle()
    val linkStyle = MaterialTheme.typography.bodyMedium.copy(color = Color.Blue, textDecoration = TextDecoration.Underline).toSpanStyle()
    // This call sits directly in the composable body, so it runs again on every recomposition.
    model.initPrivacyText(titleMedium, subTitleMedium, titleSmall, linkStyle)
    // A fresh PrivacyViewState is shown until the model's flow emits a value.
    val viewState = model.viewState.collectAsState(PrivacyViewState())

    // Intercepts the system back press so it calls the same onBack as the top-bar title.
    BackHandler {
        onBack()
    }
    DDPayTheme {
        PrivacyContent(state = viewState.value, onLinkClick = model::openLink, onBack = onBack)
    }
}

@Composable
@Preview(device = "id:pixel_7")
private fun MenuCompactPreview() {
    // Previews the content with the default state, wrapped in the app theme.
    DDPayTheme {
        PrivacyContent()
    }
}
