/*
 * Shows a standby screen: a rounded panel in the primary colour holding a title, body text, an
 * image and a row of small images, with an underlined text link below that calls onNav2Settings
 * when tapped. Every element sits in one ConstraintLayout wrapped in DotdotTheme. The panel is
 * pinned to the top of the layout, and the other elements except the link are placed relative to
 * it. The back key is swallowed by an enabled BackHandler with an empty body, so pressing back
 * leaves this screen showing.
 */
package cc.dotdot.ddpay.ui.screen.standBy

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.theme.DotdotColor
import cc.dotdot.ddpay.ui.theme.DotdotTheme

/**
 * 待機画面
 *
 * @param modifier
 * @param onNav2Settings 設定画面遷移イベント
 */
@Composable
fun StandByScreen(
    modifier: Modifier = Modifier,
    onNav2Settings: () -> Unit,
) {
    // 戻るキーを無効にする
    BackHandler(enabled = true) {}
    // 外部スペーサー
    val externalSpacer = dimensionResource(R.dimen.i)
    // 内部スペーサー
    val internalSpacer = dimensionResource(R.dimen.b)
    DotdotTheme {
        // Padding comes before fillMaxSize, so the layout fills its parent with its content inset
        // by externalSpacer on every side; every parent edge used in the constraints below is that
        // inset edge.
        ConstraintLayout(
            modifier = modifier
                .padding(externalSpacer)
                .fillMaxSize(),
        ) {
            // Each reference names one slot that a composable claims through constrainAs; the
            // constraints only place the composables given a reference there.
            val (settingsLink, spareRef1, spareRef2, box, title, body, screen, mark1, mark2, mark3, mark4) = createRefs()
            // With ChainStyle.Spread the chained references share the free space along the row in
            // equal gaps.
            createHorizontalChain(mark1, mark2, mark3, mark4, chainStyle = ChainStyle.Spread)
            Box(modifier = Modifier
                .background(
                    MaterialTheme.colorScheme.primary,
                    MaterialTheme.shapes.medium,
                )
                .constrainAs(box) {
                    // The panel is as wide as the layout and 70% of its height; for example, a
                    // 1000px-tall content area gives a 700px panel.
                    top.linkTo(parent.top)
                    width = Dimension.matchParent
                    height = Dimension.percent(.7f)
                })
            Text(
                modifier = Modifier.constrainAs(title) {
                    // The title and the image both sit externalSpacer below the panel's top, so
                    // their top edges line up.
                    top.linkTo(box.top, externalSpacer)
                    start.linkTo(box.start, externalSpacer)
                },
                text = stringResource(R.string.F1),
                style = MaterialTheme.typography.headlineMedium.copy(
                    color = MaterialTheme.colorScheme.background,
                    fontWeight = FontWeight.Bold,
                )
            )
            Text(
                modifier = Modifier.constrainAs(body) {
                    // The body text sits directly under the title with no gap and shares its start
                    // edge.
                    top.linkTo(title.bottom)
                    start.linkTo(title.start)
                },
                text = stringResource(R.string.E1),
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontWeight = FontWeight.Bold
                )
            )
            Image(
                modifier = Modifier.constrainAs(screen) {
                    top.linkTo(box.top, externalSpacer)
                    end.linkTo(box.end, externalSpacer)
                    // The image has a fixed 80dp square size, whatever the intrinsic size of the
                    // drawable.
                    width = Dimension.value(80.dp)
                    height = Dimension.value(80.dp)
                },
                painter = painterResource(R.drawable.Y),
                contentDescription = null,
            )
            Image(
                modifier = Modifier.constrainAs(mark1) {
                    // mark1 sets the row's vertical position, externalSpacer above the panel's
                    // bottom; mark2 and mark3 copy its top.
                    bottom.linkTo(box.bottom, externalSpacer)
                    start.linkTo(box.start, externalSpacer)
                    end.linkTo(mark2.start)
                    // Each mark's height is fixed to internalSpacer, and its width is left to the
                    // default wrap-content.
                    height = Dimension.value(internalSpacer)
                },
                painter = painterResource(R.drawable.m0),
                contentDescription = null,
            )
            Image(
                modifier = Modifier.constrainAs(mark2) {
                    top.linkTo(mark1.top)
                    start.linkTo(mark1.end)
                    end.linkTo(mark3.start)
                    height = Dimension.value(internalSpacer)
                },
                painter = painterResource(R.drawable.P),
                contentDescription = null,
            )
            Image(
                modifier = Modifier.constrainAs(mark3) {
                    top.linkTo(mark1.top)
                    start.linkTo(mark2.end)
                    // mark3 ends on the layout edge, not on the panel's edge.
                    end.linkTo(parent.end)
                    height = Dimension.value(internalSpacer)
                },
                painter = painterResource(R.drawable.F),
                contentDescription = null,
            )
            Text(
                modifier = Modifier
                    .constrainAs(settingsLink) {
                        // Linking both start and end to the parent centres the link horizontally
                        // with the default 0.5 bias, at the bottom of the padded area below the
                        // panel.
                        bottom.linkTo(parent.bottom)
                        linkTo(parent.start, parent.end)
                    }
                    .clickable { onNav2Settings() },
                text = stringResource(R.string.D1),
                color = DotdotColor.slate,
                textDecoration = TextDecoration.Underline,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * プレビュー
 */
@Preview
@Composable
fun StandByScreenPreview() {
    // The empty lambda makes the settings link do nothing in the preview.
    StandByScreen(onNav2Settings = {})
}
