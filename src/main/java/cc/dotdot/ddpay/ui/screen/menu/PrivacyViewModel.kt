package cc.dotdot.ddpay.ui.screen.menu

import android.content.Context
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.ViewModel
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.util.ActionUtil
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import javax.inject.Inject

/**
 * Builds the privacy text PrivacyScreen shows and opens its links. The policy wording is not part
 * of the app's sources, so each part shows its own name: the title is MenuText.PRIVACY_POLICY's
 * label and each section is headed by its link's tag. The links open what the app holds: the
 * website as the menu opens it, the support mail of the contact screen; the LINE link's target is
 * not in the sources, so its line opens nothing.
 */
@HiltViewModel
class PrivacyViewModel @Inject constructor(
    private val actionUtil: ActionUtil,
    private val remoteConfigUtil: RemoteConfigUtil,
    @param:ApplicationContext private val context: Context,
) : ViewModel() {

    private val mutableViewState = MutableStateFlow(PrivacyViewState())
    val viewState: StateFlow<PrivacyViewState> = mutableViewState.asStateFlow()

    /**
     * PrivacyScreen calls this on every recomposition: the text is built once and kept. The screen
     * looks for a link within 50 characters of a tap, so a body line keeps the links apart.
     */
    fun initPrivacyText(title: SpanStyle, subTitle: SpanStyle, body: SpanStyle, link: SpanStyle) {
        if (mutableViewState.value.privacyText.isNotEmpty()) return
        val mail = context.getString(R.string.f)
        val website = "https://${remoteConfigUtil.env.host.app}/"
        // Tag, shown text, target.
        val links = listOf(
            Triple("TAG_LINE_BOT", "TAG_LINE_BOT", null),
            Triple("TAG_SUPPORT_MAIL", mail, "mailto:$mail"),
            Triple("TAG_WEB_SITE", website, website),
        )
        val text = buildAnnotatedString {
            withStyle(title) { append(MenuText.PRIVACY_POLICY.label) }
            append("\n\n")
            links.forEach { (tag, shown, target) ->
                withStyle(subTitle) { append(tag) }
                append("\n")
                withStyle(body) { append(BODY) }
                append("\n")
                target?.let { pushStringAnnotation(tag = tag, annotation = it) }
                withStyle(body.merge(link)) { append(shown) }
                target?.let { pop() }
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
        private const val BODY = "The policy's wording is not in the app's sources."
    }
}
