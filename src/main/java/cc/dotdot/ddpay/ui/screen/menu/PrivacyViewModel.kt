package cc.dotdot.ddpay.ui.screen.menu

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.ViewModel
import cc.dotdot.ddpay.util.ActionUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import javax.inject.Inject

/**
 * Builds the privacy text PrivacyScreen shows and opens its links. The policy wording and its
 * link targets are not part of the app's sources, so each part shows its own name: the title is
 * MenuText.PRIVACY_POLICY's label and each link line is its tag, annotated with the same text.
 */
@HiltViewModel
class PrivacyViewModel @Inject constructor(
    private val actionUtil: ActionUtil,
) : ViewModel() {

    private val mutableViewState = MutableStateFlow(PrivacyViewState())
    val viewState: StateFlow<PrivacyViewState> = mutableViewState.asStateFlow()

    /**
     * PrivacyScreen calls this on every recomposition: the text is built once and kept.
     */
    fun initPrivacyText(title: SpanStyle, subTitle: SpanStyle, body: SpanStyle, link: SpanStyle) {
        if (mutableViewState.value.privacyText.isNotEmpty()) return
        val text = buildAnnotatedString {
            withStyle(title) { append(MenuText.PRIVACY_POLICY.label) }
            append("\n\n")
            LINK_TAGS.forEach { tag ->
                withStyle(subTitle) { append(tag) }
                append("\n")
                pushStringAnnotation(tag = tag, annotation = tag)
                withStyle(body.merge(link)) { append(tag) }
                pop()
                append("\n\n")
            }
        }
        mutableViewState.value = PrivacyViewState(text)
    }

    /**
     * A mailto address goes to the mail app, anything else to the browser.
     */
    fun openLink(url: String) {
        if (url.startsWith("mailto:")) {
            actionUtil.sendEmail(url)
        } else {
            actionUtil.openBrowser(url)
        }
    }

    companion object {
        private val LINK_TAGS = listOf("TAG_LINE_BOT", "TAG_SUPPORT_MAIL", "TAG_WEB_SITE")
    }
}
