/*
 * Shows the payment screen for one DDPayTrans. The screen has a grid of accepted payment icons, a
 * pulsing panel with the payment bitmap and status text, and the order id and time. On expanded
 * widths an itemised order detail sits beside it. DQRScreen loads DQRViewModel from the
 * transaction once, collects its DQRViewState, and passes that one state object to every
 * composable below, which read payment status, bitmap and order data from it. When
 * presentationUtil reports support, the customer content goes to presentationUtil.setContent and
 * the local screen shows DQRStaffStatus; otherwise the content is drawn inline. The transaction
 * ends through onTransComplete on a back press, on the staff Done button, or five seconds after
 * payment leaves PayOnlineStandBy.
 */
package cc.dotdot.ddpay.ui.screen.ddqr

import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.model.ddpay.DDPayOrderInfo
import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import cc.dotdot.ddpay.model.ddpay.DQRTrans
import cc.dotdot.ddpay.ui.component.DotdotCircularProgress
import cc.dotdot.ddpay.ui.component.DotdotThemedButton
import cc.dotdot.ddpay.ui.theme.DDPayColor
import cc.dotdot.ddpay.ui.theme.DDPayTheme
import cc.dotdot.ddpay.ui.theme.DotdotColor
import cc.dotdot.ddpay.ui.theme.Paddings
import cc.dotdot.ddpay.util.Logger
import cc.dotdot.ddpay.util.PresentationUtil
import cc.dotdot.ddpay.util.formatAsCurrency
import cc.dotdot.ddpay.util.formatDateTime
import kotlinx.coroutines.delay

@Composable
fun DQRScreen(
    windowSizeClass: WindowSizeClass,
    ddPayTrans: DDPayTrans,
    presentationUtil: PresentationUtil,
    viewModel: DQRViewModel = hiltViewModel(),
    onTransComplete: () -> Unit
) {
    // Display density of the local context. Only the presentation path passes it down, and every
    // size below is divided by it, so a 24dp padding at density 2.0 becomes 12dp. The inline path
    // passes 1f, which leaves sizes as declared.
    val density = LocalContext.current.resources.displayMetrics.density
    // Only the Expanded width class gets the two-pane layout; Compact and Medium both get the
    // single payment pane.
    val isExpanded = windowSizeClass.widthSizeClass == WindowWidthSizeClass.Expanded
    // collectAsState needs a value before the view model's first emission, so the default
    // DQRViewState is shown until then.
    val state by viewModel.viewState.collectAsState(DQRViewState())

    // Keyed on Unit, so the view model is loaded from ddPayTrans once, when this screen enters
    // composition, and not on recomposition. A different ddPayTrans passed later is not picked up
    // by this effect.
    LaunchedEffect(Unit) {
        Logger.d(
            tag = "DQRScreen",
            message = "LaunchedEffect"
        )
        viewModel.updateFromTrans(ddPayTrans)
    }
    // Restarts whenever state.payment changes. Any state other than PayOnlineStandBy starts a
    // five-second wait before onTransComplete. If payment changes again within that wait, the
    // running block is cancelled and a new five-second wait starts from the new state.
    LaunchedEffect(
        key1 = state.payment,
        block = {
            if (state.payment != DQRPaymentState.PayOnlineStandBy) {
                delay(5000L)
                onTransComplete()
            }
        }
    )
    // A back press ends the transaction through the same onTransComplete used by the payment timer
    // and the Done button.
    BackHandler(onBack = onTransComplete)

    // Both branches run on every recomposition of this screen. setContent is called again with the
    // current state, so the presented content follows state changes, while the local screen shows
    // only the staff status card.
    if (presentationUtil.isSupported()) {
        presentationUtil.setContent {
            DQRContent(
                isExpanded = isExpanded,
                state = state,
                density = density
            )
        }
        DQRStaffStatus(
            state = state,
            onClick = onTransComplete
        )
    } else {
        // Inline rendering passes density 1f, so the divisions in the child composables leave all
        // sizes unchanged.
        DQRContent(
            isExpanded = isExpanded,
            state = state,
            density = 1f
        )
    }
}

/**
 * Picks the layout from isExpanded. Expanded gives a rose-backed row splitting the width evenly
 * between the payment pane and the order detail pane; otherwise the payment pane is drawn alone.
 * DDPayTheme is applied inside, so the output is themed the same whether it is passed to
 * presentationUtil.setContent or composed inline.
 */
@Composable
private fun DQRContent(
    isExpanded: Boolean = false,
    state: DQRViewState = DQRViewState(),
    density: Float
) {
    DDPayTheme {
        if (isExpanded) {
            Row(
                modifier = Modifier
                    .background(DotdotColor.rose)
                    .fillMaxSize()
                    .padding(horizontal = Paddings.xLarge / density),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Equal weights of 1f give each pane half of the row width left after the
                // horizontal padding.
                DQRPayOnline(
                    modifier = Modifier.weight(1f),
                    state = state,
                    density = density
                )
                DQRDetail(
                    modifier = Modifier.weight(1f),
                    state = state,
                    density = density
                )
            }
        } else {
            DQRPayOnline(
                modifier = Modifier,
                state = state,
                density = density
            )
        }
    }
}

/**
 * Tablet-sized preview of the two-pane layout with the sample transaction and the default payment
 * state.
 */
@Preview(device = "id:pixel_c")
@Composable
private fun DQRExpandPreviewStanBy() {
    DDPayTheme {
        DQRContent(
            isExpanded = true,
            state = DQRViewState(
                trans = sampleTrans()
            ),
            density = 1f
        )
    }
}

@Preview(device = "id:pixel_7")
@Composable
private fun DQRCompactPreview() {
    DDPayTheme {
        DQRContent(
            isExpanded = false,
            state = DQRViewState(
                trans = sampleTrans()
            ),
            density = 1f
        )
    }
}

/**
 * Compact preview in CashSuccess, which drives the panel colours, message, icon overlay and action
 * text from that state.
 */
@Preview(device = "id:pixel_7")
@Composable
private fun DQRCompactCashPreview() {
    DDPayTheme {
        DQRContent(
            isExpanded = false,
            state = DQRViewState(
                trans = sampleTrans(),
                payment = DQRPaymentState.CashSuccess
            ),
            density = 1f
        )
    }
}

/**
 * Builds the customer payment pane from top to bottom. It shows the merchant name, a hint, the
 * grid of payment option icons, the status panel, and a footer row with the merchant order id and
 * creation time. The status panel takes all remaining height through weight(1f). Every size is
 * divided by density, so the whole pane shrinks by the same factor on the presentation path.
 */
@Composable
private fun DQRPayOnline(
    modifier: Modifier,
    state: DQRViewState,
    density: Float
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(Paddings.xLarge / density),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = state.name,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall.copy(fontSize = MaterialTheme.typography.headlineSmall.fontSize / density)
        )
        Spacer(modifier = Modifier.height(Paddings.medium / density))
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.pay_online_hint),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelMedium.copy(fontSize = MaterialTheme.typography.labelMedium.fontSize / density)
        )
        // Six fixed columns, with one icon per option except CREDIT, which adds three. If each of
        // the ten sample strings maps to its option, that gives 2 + 3 + 7 = 12 icons, exactly two
        // rows. A null ddqr or a null option list leaves the grid empty, and options reaching else
        // add nothing.
        LazyVerticalGrid(
            columns = GridCells.Fixed(6),
            modifier = Modifier,
            contentPadding = PaddingValues(vertical = Paddings.large / density),
            verticalArrangement = Arrangement.spacedBy(Paddings.medium / density),
            horizontalArrangement = Arrangement.spacedBy(Paddings.medium / density),
            content = {
                state.trans.ddqr?.paymentOptionsEnum?.forEach { option ->
                    when (option) {
                        DQRTrans.PaymentOptions.APPLE -> item {
                            DQRPayOnlineItem(
                                icon = R.drawable.apple_pay,
                                density = density
                            )
                        }

                        DQRTrans.PaymentOptions.GOOGLE -> item {
                            DQRPayOnlineItem(
                                icon = R.drawable.google_pay,
                                density = density
                            )
                        }

                        DQRTrans.PaymentOptions.CREDIT -> {
                            item {
                                DQRPayOnlineItem(
                                    icon = R.drawable.credit1,
                                    density = density
                                )
                            }
                            item {
                                DQRPayOnlineItem(
                                    icon = R.drawable.credit2,
                                    density = density
                                )
                            }
                            item {
                                DQRPayOnlineItem(
                                    icon = R.drawable.credit3,
                                    density = density
                                )
                            }
                        }

                        DQRTrans.PaymentOptions.LINEPAY -> item {
                            DQRPayOnlineItem(
                                icon = R.drawable.line_pay,
                                density = density
                            )
                        }

                        DQRTrans.PaymentOptions.JKO -> item {
                            DQRPayOnlineItem(
                                icon = R.drawable.jko,
                                density = density
                            )
                        }

                        DQRTrans.PaymentOptions.EASYWALLET -> item {
                            DQRPayOnlineItem(
                                icon = R.drawable.easy_wallet,
                                density = density
                            )
                        }

                        DQRTrans.PaymentOptions.PXPAYPLUS -> item {
                            DQRPayOnlineItem(
                                icon = R.drawable.px_pay_plus,
                                density = density
                            )
                        }

                        DQRTrans.PaymentOptions.PLUSPAY -> item {
                            DQRPayOnlineItem(
                                icon = R.drawable.plus_pay,
                                density = density
                            )
                        }

                        DQRTrans.PaymentOptions.TAIWANPAY -> item {
                            DQRPayOnlineItem(
                                icon = R.drawable.taiwan_pay,
                                density = density
                            )
                        }

                        DQRTrans.PaymentOptions.ICASHPAY -> item {
                            DQRPayOnlineItem(
                                icon = R.drawable.icash_pay,
                                density = density
                            )
                        }

                        else -> Unit
                    }
                }
            }
        )
        // weight(1f) lets the status panel fill whatever height the texts, grid, spacer and footer
        // row leave.
        DQRPayOnlineContainer(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize(),
            state = state,
            bitmap = state.bitmap,
            density = density
        )
        Spacer(modifier = Modifier.height(Paddings.xLarge / density))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Weights 3f and 2f split the row 60/40 between the order id and the timestamp.
            Text(
                text = stringResource(R.string.merchant_order_id, state.trans.merchantOrderId),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(3f),
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.labelMedium.copy(fontSize = MaterialTheme.typography.labelMedium.fontSize / density)
            )
            // createdAt is multiplied by 1000L before formatDateTime, so a createdAt of 90 is
            // formatted from 90000.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(2f),
                text = (state.trans.createdAt * 1000L).formatDateTime(),
                textAlign = TextAlign.End,
                style = MaterialTheme.typography.labelMedium.copy(fontSize = MaterialTheme.typography.labelMedium.fontSize / density)
            )
        }
    }
}

/**
 * Draws one payment icon that fills its grid cell width, capped at 48/density dp tall. For
 * example, the cap is 24dp at density 2.0 and stays 48dp at 1f. ContentScale.Fit keeps the aspect
 * ratio, and the null contentDescription marks the icon as decorative.
 */
@Composable
private fun DQRPayOnlineItem(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    density: Float
) {
    Image(
        modifier = modifier
            .heightIn(max = (48f / density).dp)
            .fillMaxWidth(),
        painter = painterResource(id = icon),
        contentDescription = null,
        contentScale = ContentScale.Fit
    )
}

/**
 * Renders the status panel: a white rounded box whose border pulses in the payment state's primary
 * colour. Inside are the state message at the top, the payment bitmap or a spinner in the middle,
 * and the action text at the bottom. Text colours, message, action text, middle alpha and the
 * overlay icon all come from state.payment, so each payment step's look is set by the
 * DQRPaymentState properties read here.
 */
@Composable
private fun DQRPayOnlineContainer(
    modifier: Modifier,
    state: DQRViewState,
    bitmap: Bitmap? = null,
    density: Float
) {
    // Runs for as long as this panel is composed. Alpha moves from 0.1 to 1 over 1000ms and then
    // back, so one full pulse takes two seconds.
    val infinite: InfiniteTransition = rememberInfiniteTransition(label = "")
    val alpha by infinite.animateFloat(
        initialValue = 0.1f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )
    // Only the alpha of primaryColor is replaced, so the border keeps the state's hue while it
    // pulses.
    val borderColor = state.payment.primaryColor.copy(alpha = alpha)
    Box(
        modifier = modifier
            .background(DotdotColor.white, RoundedCornerShape(Paddings.xLarge))
            .border(Paddings.small / density, borderColor, RoundedCornerShape(Paddings.xLarge))
            .padding(Paddings.large / density),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(state.payment.messageRes),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall.copy(
                    color = state.payment.secondaryColor,
                    fontSize = MaterialTheme.typography.headlineSmall.fontSize / density
                )
            )
            // Takes the height between the two texts. state.payment.alpha dims whichever of the
            // bitmap or spinner is shown.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f)
                    .alpha(state.payment.alpha)
            ) {
                // A null bitmap shows a spinner sized xxxLarge/density. Once the state carries a
                // bitmap, it is drawn fitted inside the box with vertical padding.
                if (bitmap == null) {
                    DotdotCircularProgress(
                        modifier = Modifier
                            .size(Paddings.xxxLarge / density)
                            .align(Alignment.Center)
                    )
                } else {
                    Image(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(vertical = Paddings.medium / density),
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = null,
                        contentScale = ContentScale.Fit
                    )
                }
            }
            // Retryable states with a positive amount append the formatted amount to the action
            // text. For example, amount 1500 gives the action text followed by
            // 1500.formatAsCurrency(). An amount of 0, or a non-retryable state, shows the action
            // text alone.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = if (state.payment.isRetryable && state.trans.orderInfo.amount > 0) stringResource(state.payment.actionTextRes) + (
                    state.trans.orderInfo.amount
                ).formatAsCurrency() else stringResource(state.payment.actionTextRes),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineMedium.copy(
                    color = state.payment.secondaryColor,
                    fontSize = MaterialTheme.typography.headlineMedium.fontSize / density
                )
            )
        }
        // Finished states draw their icon over the column, centred by the outer Box's
        // contentAlignment.
        if (state.payment.isFinished) {
            Image(
                painter = painterResource(id = state.payment.iconRes),
                contentDescription = null
            )
        }
    }
}

@Preview(device = "id:pixel_c")
@Composable
private fun DQRPreviewStaff() {
    DQRStaffStatus(
        state = DQRViewState(
            trans = sampleTrans(),
            payment = DQRPaymentState.PayOnlineSuccess
        ),
        onClick = {}
    )
}

/**
 * Full-screen local view used while the customer content is handed to the presentation. It shows a
 * centred 400dp white card with the logo, the finished icon when present, the title and a Done
 * button that calls onClick. Sizes here are fixed and not divided by density, because this card is
 * drawn in the local composition.
 */
@Composable
private fun DQRStaffStatus(
    state: DQRViewState = DQRViewState(),
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(enabled = false, onClick = {})
            .background(Color.Transparent),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .size(400.dp)
                .background(Color.White, RoundedCornerShape(Paddings.large))
                .border(Paddings.extraSmall, DDPayColor.deepGreen, RoundedCornerShape(Paddings.large))
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.staff_status_logo),
                contentDescription = null
            )
            Spacer(Modifier.height(Paddings.large))
            if (state.payment.isFinished) {
                Image(
                    painter = painterResource(id = state.payment.iconRes),
                    contentDescription = null
                )
                Spacer(Modifier.height(Paddings.large))
            }
            Text(
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                text = if (state.payment.isRetryable) {
                    stringResource(state.payment.titleRes) + "\n" + (state.trans.orderInfo.amount).formatAsCurrency()
                } else {
                    stringResource(state.payment.titleRes)
                },
                style = MaterialTheme.typography.headlineMedium.copy(color = state.payment.secondaryColor)
            )
            Spacer(Modifier.height(Paddings.large))
            // Done calls onClick right away, without waiting for the five-second timer started in
            // DQRScreen.
            DotdotThemedButton(
                onClick = onClick,
                containerColor = DDPayColor.ice,
                content = {
                    Text(
                        text = stringResource(id = R.string.done),
                        style = MaterialTheme.typography.labelLarge.copy(
                            DDPayColor.slate,
                            fontWeight = FontWeight.ExtraBold
                        ),
                        textAlign = TextAlign.Justify
                    )
                }
            )
        }
    }
}

/**
 * Right-hand pane of the expanded layout. It has a white weighted list of products taking the free
 * height, then a white block with the order description and total, then a footer image at full
 * width.
 */
@Composable
private fun DQRDetail(
    modifier: Modifier,
    state: DQRViewState = DQRViewState(),
    density: Float
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(Paddings.xLarge / density),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .weight(1f)
                .padding(horizontal = Paddings.xLarge / density, vertical = Paddings.medium / density)
        ) {
            // One DQRDetailItem per product, in list order; an empty product list leaves the white
            // area blank.
            state.trans.orderInfo.products.forEach {
                DQRDetailItem(
                    modifier = Modifier.fillMaxWidth(),
                    product = it,
                    density = density
                )
            }
        }
        Spacer(Modifier.height(Paddings.medium))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = Paddings.xLarge / density, vertical = Paddings.medium / density)
        ) {
            Text(
                text = state.trans.orderInfo.description,
                style = MaterialTheme.typography.titleSmall.copy(
                    DotdotColor.slate,
                    fontSize = MaterialTheme.typography.titleSmall.fontSize / density
                )
            )
            // The total is read from orderInfo.amount directly, not summed from the product
            // amounts.
            DQRDetailTextItem(
                Modifier.fillMaxWidth(),
                stringResource(id = R.string.total_amount),
                (state.trans.orderInfo.amount).formatAsCurrency(),
                MaterialTheme.typography.titleLarge.copy(fontSize = MaterialTheme.typography.titleLarge.fontSize / density)
            )
        }
        // FillWidth scales the footer to the pane width, and its height follows the drawable's
        // aspect ratio.
        Image(
            modifier = Modifier.fillMaxWidth(),
            painter = painterResource(R.drawable.detail_footer),
            contentDescription = null,
            contentScale = ContentScale.FillWidth
        )
    }
}

/**
 * One product row: a rose badge with the quantity, then a column with the name and amount on one
 * line and the description below.
 */
@Composable
private fun DQRDetailItem(
    modifier: Modifier = Modifier,
    product: DDPayOrderInfo.Product,
    density: Float
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = product.qty.toString(),
            modifier = Modifier
                .background(DotdotColor.rose, RoundedCornerShape(Paddings.medium))
                .padding(Paddings.medium / density)
        )
        Spacer(Modifier.width(Paddings.medium / density))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            DQRDetailTextItem(
                modifier.fillMaxWidth(),
                product.name,
                (product.amount).formatAsCurrency(),
                MaterialTheme.typography.titleMedium.copy(fontSize = MaterialTheme.typography.titleMedium.fontSize / density)
            )
            Text(
                text = product.description,
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.titleSmall.copy(
                    DotdotColor.slate,
                    fontSize = MaterialTheme.typography.titleSmall.fontSize / density
                )
            )
        }
    }
}

/**
 * Puts startTitle at the start and endValue at the end of one row, both in the same textStyle. The
 * weighted Spacer takes all free width between them, so the value stays at the end edge whatever
 * the title length.
 */
@Composable
private fun DQRDetailTextItem(
    modifier: Modifier = Modifier,
    startTitle: String,
    endValue: String,
    textStyle: TextStyle
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = startTitle,
            style = textStyle
        )
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = endValue,
            style = textStyle
        )
    }
}

/**
 * Fixed transaction for the previews: an order amount of 1500 with two products, and a DQRTrans
 * listing ten payment option strings for the icon grid. The panel and staff card read
 * orderInfo.amount (1500), not ddqr.amount (500).
 */
private fun sampleTrans(): DDPayTrans = DDPayTrans(
    orderInfo = DDPayOrderInfo(
        amount = 1500,
        description = "嘟嘟嘟嘟嘟嘟嘟嘟大大大",
        products = listOf(
            DDPayOrderInfo.Product(
                50,
                "香腸大拼盤",
                "1111",
                "",
                1
            ),
            DDPayOrderInfo.Product(
                50,
                "香腸大拼盤",
                "1111",
                "",
                5
            )
        )
    ),
    ddqr = DQRTrans(
        amount = 500,
        payUrl = "https://www.google.com",
        paymentOptions = listOf(
            "apple",
            "google",
            "credit",
            "linepay",
            "jko",
            "easywallet",
            "pxpayplus",
            "pluspay",
            "taiwanpay",
            "icashpay"
        )
    )
)
