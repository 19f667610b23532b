/*
 * Renders a fixed-QR payment screen in Compose from one FixedQRViewState. The screen shows the
 * store name, a grid of accepted payment-method logos, a status card with the QR bitmap, the order
 * id and time, and cancel and new-order buttons. fixedQRView picks the layout: the pay section
 * alone, or the pay section beside an itemized order panel. It passes the same state and density
 * to every child. Nearly every padding, border width and font size is divided by the density
 * argument, so 2f halves them and 1f leaves them as defined. The two callbacks are the only way a
 * user action leaves the screen.
 */
package cc.dotdot.ddpay.ui.screen.fixedqr

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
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
import cc.dotdot.ddpay.util.formatAsCurrency
import cc.dotdot.ddpay.util.formatDateTime

/**
 * The isCancelable flag alone picks the layout, and both callbacks are handed to the pay section
 * unchanged. The density must not be zero, since almost every size below is divided by it.
 */
@Composable
fun fixedQRView(
    isCancelable: Boolean = false,
    fixedQRViewState: FixedQRViewState,
    onCancelOrderClicked: () -> Unit,
    onNewOrderClicked: () -> Unit,
    density: Float
) {
    DDPayTheme {
        // When cancelable, the pay section and the detail panel share one rose row with weight 1f
        // each, so each gets half the width left after the row's horizontal padding. Otherwise
        // only the pay section is composed, with no rose background and no detail panel.
        if (isCancelable) {
            Row(
                modifier = Modifier
                    .background(color = DotdotColor.rose)
                    .fillMaxSize()
                    .padding(horizontal = (Paddings.xLarge / density)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                showPayOnlineSection(
                    modifier = Modifier.weight(1f),
                    state = fixedQRViewState,
                    onCancelOrderClicked = onCancelOrderClicked,
                    onNewOrderClicked = onNewOrderClicked,
                    density = density
                )
                showDetailPanel(
                    modifier = Modifier.weight(1f),
                    state = fixedQRViewState,
                    density = density
                )
            }
        } else {
            // mainContent
            showPayOnlineSection(
                modifier = Modifier,
                state = fixedQRViewState,
                onCancelOrderClicked = onCancelOrderClicked,
                onNewOrderClicked = onNewOrderClicked,
                density = density
            )
        }
    }
}

/**
 * Builds the pay column from top to bottom: title, logo grid, status card, order line and buttons.
 * The status card is the only weighted child, so it takes whatever height the other rows leave,
 * and the rest keep their natural height.
 */
@Composable
private fun showPayOnlineSection(
    modifier: Modifier,
    state: FixedQRViewState,
    onCancelOrderClicked: () -> Unit,
    onNewOrderClicked: () -> Unit,
    density: Float
) {
    // Lets only the first tap on either order button go through
    val isAllowClickState = remember { mutableStateOf(true) }
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding((Paddings.xLarge / density)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // The style is copied with its font size divided by density, the same scaling every text
        // in this file uses. For example, a 24.sp style with density 2f renders at 12.sp.
        Text(
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall.copy(
                fontSize = MaterialTheme.typography.headlineSmall.fontSize / density
            ),
            text = state.storeName
        )

        // The ddqr part of the transaction may be null, and then the grid below receives null and
        // shows no logos.
        Spacer(Modifier.height((Paddings.medium / density)))
        // Show PayMethodImages
        showPayMethodGrid(
            state.transaction.ddqr?.paymentOptionsEnum,
            density = density
        )
        // Show PayOnlineImage
        showPayOnlineContainer(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize(),
            state = state,
            density = density,
            bitmap = state.qrBitmap
        )

        Spacer(Modifier.height((Paddings.xLarge / density)))

        // The weights 3f and 2f split the row 3:2, so the order id gets three fifths of the width
        // and the time gets two fifths.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(3f),
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.labelMedium.copy(
                    fontSize = MaterialTheme.typography.labelMedium.fontSize / density
                ),
                text = stringResource(R.string.order_id, state.transaction.merchantOrderId)
            )
            // The createdAt value is multiplied by 1000 before formatting, so 1730890663 becomes
            // 1730890663000, which turns a seconds count into the millisecond scale.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(2f),
                textAlign = TextAlign.End,
                style = MaterialTheme.typography.labelMedium.copy(
                    fontSize = MaterialTheme.typography.labelMedium.fontSize / density
                ),
                text = state.transaction.createdAt.times(1000).formatDateTime()
            )
        }

        Spacer(Modifier.height((Paddings.xLarge / density)))
        // Show Buttons
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy((Paddings.medium / density)),
            verticalAlignment = Alignment.Top
        ) {
            // The gate is checked and cleared before the callback runs, so a second tap after the
            // first sees false and is ignored. Both buttons share this one remembered flag, so
            // after either tap the other button is inert too. The flag is remembered without keys,
            // so it lasts while this section stays in composition, and nothing in this file sets
            // it back to true.
            DotdotThemedButton(
                onClick = {
                    if (isAllowClickState.readFlagState()) {
                        isAllowClickState.writeFlagState(false)
                        onCancelOrderClicked.invoke()
                    }
                },
                modifier = Modifier.weight(1f),
                containerColor = DDPayColor.blushPink,
            ) {
                // The cancel label sets its own silver color over the blush-pink button. The
                // new-order label below sets only the bold weight and the scaled size.
                Text(
                    text = stringResource(R.string.cancel_order),
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = DDPayColor.silver,
                        fontWeight = FontWeight.Bold,
                        fontSize = MaterialTheme.typography.bodyMedium.fontSize / density
                    )
                )
            }
            // This button uses the same gate as the cancel button, so whichever of the two is
            // tapped first is the only one whose callback runs.
            DotdotThemedButton(
                onClick = {
                    if (isAllowClickState.readFlagState()) {
                        isAllowClickState.writeFlagState(false)
                        onNewOrderClicked.invoke()
                    }
                },
                modifier = Modifier.weight(1f),
                containerColor = DDPayColor.deepGreen,
            ) {
                Text(
                    text = stringResource(R.string.new_order),
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontWeight = FontWeight.Bold,
                        fontSize = MaterialTheme.typography.bodyMedium.fontSize / density
                    )
                )
            }
        }
    }
}

/**
 * Reads happen only inside click handlers, outside composition, so reading here subscribes nothing
 * to recomposition and only the stored Boolean matters.
 */
private fun MutableState<Boolean>.readFlagState(): Boolean {
    return value
}

/**
 * Assigning the value updates the shared state. No composable in this file reads it while
 * composing, so the write changes nothing drawn.
 */
private fun MutableState<Boolean>.writeFlagState(isAllow: Boolean) {
    value = isAllow
}

/**
 * Draws the status card: a pulsing border, a title row, the QR image or a spinner, an action line,
 * and a finished-state icon overlay. Apart from the bitmap, the order id and the amount,
 * everything shown here comes from state.paymentStatus.
 */
@Composable
private fun showPayOnlineContainer(
    modifier: Modifier,
    state: FixedQRViewState,
    bitmap: Bitmap? = null,
    density: Float
) {
    // The animated alpha runs from 0.1 to 1 over 1000 ms and then back, a 2000 ms cycle that
    // repeats while the card is composed. It only drives the border color's alpha. The separate
    // paymentStatus.alpha dims the QR area.
    val infiniteTransition = rememberInfiniteTransition(label = "")
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0.1f, targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000),
            repeatMode = RepeatMode.Reverse
        ), label = ""
    )
    // The background and border share a corner radius of Paddings.xLarge, which is not divided by
    // density, while the border width and inner padding are. Center contentAlignment is what
    // places the finished icon in the middle of the card.
    Box(
        modifier = modifier
            .background(
                color = DotdotColor.white,
                shape = RoundedCornerShape(size = (Paddings.xLarge))
            )
            .border(
                width = (Paddings.small / density),
                color = state.paymentStatus.containerColor.copy(alpha = alpha),
                shape = RoundedCornerShape(size = (Paddings.xLarge))
            )
            .padding((Paddings.large / density)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(
                    space = (Paddings.medium / density), Alignment.CenterHorizontally
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(state.paymentStatus.titleRes),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge.copy(
                        color = state.paymentStatus.contentColor,
                        fontSize = MaterialTheme.typography.bodyLarge.fontSize / density
                    )
                )
                // The takeLast(3) call keeps the last three characters, so "2411061057435218"
                // gives "218". An id shorter than three characters is used whole, and an empty id
                // gives an empty string.
                Text(
                    text = stringResource(
                        R.string.order_tail,
                        state.transaction.merchantOrderId.takeLast(3)
                    ),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge.copy(
                        color = state.paymentStatus.contentColor,
                        fontSize = MaterialTheme.typography.bodyLarge.fontSize / density
                    )
                )
            }
            // This box has weight 1f, so it gets the height between the title row and the action
            // line. Its alpha of paymentStatus.alpha applies to both the spinner and the QR image.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f)
                    .alpha(alpha = state.paymentStatus.alpha),
                contentAlignment = Alignment.TopStart
            ) {
                // Until a bitmap arrives, a spinner sized Paddings.xxxLarge divided by density is
                // centered in the box. After that, the image fills the box minus its vertical
                // padding, and Image's default Fit scaling keeps the QR's aspect ratio.
                if (bitmap == null) {
                    DotdotCircularProgress(
                        modifier = Modifier
                            .size((Paddings.xxxLarge / density))
                            .align(Alignment.Center)
                    )
                } else {
                    Image(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(vertical = (Paddings.small / density)),
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = null
                    )
                }
            }
            // The formatted amount is appended only when the status shows its button and the
            // amount is above zero. With amount 2500, the line is the action text followed by
            // formatAsCurrency of 2500. An amount of 0, or a status whose isButtonVisible is
            // false, gives the action text alone. No separator is inserted between the two parts.
            Text(
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineMedium.copy(
                    color = state.paymentStatus.contentColor,
                    fontSize = MaterialTheme.typography.headlineMedium.fontSize / density
                ),
                text = if (state.paymentStatus.isButtonVisible && state.transaction.orderInfo.amount > 0) {
                    stringResource(state.paymentStatus.actionTextRes) + state.transaction.orderInfo.amount.formatAsCurrency(
                    )
                } else {
                    stringResource(state.paymentStatus.actionTextRes)
                }
            )
        }
        // The icon is the outer Box's second child, so it is drawn after the Column and lies on
        // top of it. It appears only for statuses whose isFinished is true.
        if (state.paymentStatus.isFinished) {
            Image(
                painter = painterResource(id = state.paymentStatus.iconRes),
                contentDescription = null
            )
        }
    }
}

/**
 * Draws one logo cell at the full cell width, with its height capped at 48 divided by density dp.
 * For example, density 2f caps it at 24.dp. Fit keeps the logo's aspect ratio, so a wide logo is
 * limited by the cell width instead.
 */
@Composable
internal fun showPayOnlineItem(
    modifier: Modifier = Modifier,
    @DrawableRes drawable: Int,
    density: Float
) {
    Image(
        modifier = modifier
            .heightIn(max = (48 / density).dp)
            .fillMaxWidth(),
        contentScale = ContentScale.Fit,
        painter = painterResource(drawable),
        contentDescription = null
    )
}

/**
 * Lays logos out in six fixed columns, adding cells in the order of the options list. For example,
 * CREDIT, APPLE, GOOGLE and LINEPAY give 3 + 1 + 1 + 1 = 6 cells, exactly one row, and a seventh
 * cell would start a second row. A duplicate option repeats its logos. Any option without a branch
 * here adds nothing.
 */
@Composable
private fun showPayMethodGrid(
    paymentOptionsEnum: List<DQRTrans.PaymentOptions>?,
    density: Float
) {
    // Only vertical content padding of Paddings.large divided by density is applied. Cells and
    // rows are spaced by Paddings.medium divided by density.
    LazyVerticalGrid(
        columns = GridCells.Fixed(6),
        contentPadding = PaddingValues(vertical = (Paddings.large / density)),
        verticalArrangement = Arrangement.spacedBy((Paddings.medium / density)),
        horizontalArrangement = Arrangement.spacedBy((Paddings.medium / density)),
    ) {
        // A null list leaves the grid with no items at all.
        if (paymentOptionsEnum != null) {
            paymentOptionsEnum.forEach { paymentOption ->
                when (paymentOption) {
                    DQRTrans.PaymentOptions.APPLE -> {
                        item {
                            showPayOnlineItem(
                                modifier = Modifier,
                                drawable = R.drawable.apple,
                                density = density
                            )
                        }
                    }

                    DQRTrans.PaymentOptions.GOOGLE -> {
                        item {
                            showPayOnlineItem(
                                modifier = Modifier,
                                drawable = R.drawable.google,
                                density = density
                            )
                        }
                    }

                    DQRTrans.PaymentOptions.EASYWALLET -> {
                        item {
                            showPayOnlineItem(
                                modifier = Modifier,
                                drawable = R.drawable.easywallet,
                                density = density
                            )
                        }
                    }

                    // CREDIT expands into three cells, so on its own it fills half a row.
                    DQRTrans.PaymentOptions.CREDIT -> {
                        item {
                            showPayOnlineItem(
                                modifier = Modifier,
                                drawable = R.drawable.visa,
                                density = density
                            )
                        }
                        item {
                            showPayOnlineItem(
                                modifier = Modifier,
                                drawable = R.drawable.master_card,
                                density = density
                            )
                        }
                        item {
                            showPayOnlineItem(
                                modifier = Modifier,
                                drawable = R.drawable.union_pay,
                                density = density
                            )
                        }
                    }

                    DQRTrans.PaymentOptions.LINEPAY -> {
                        item {
                            showPayOnlineItem(
                                modifier = Modifier,
                                drawable = R.drawable.line_pay,
                                density = density
                            )
                        }
                    }

                    // PXPAYPLUS builds its Image inline with the same height cap, fill and scaling
                    // that showPayOnlineItem applies, so it looks the same as the other cells.
                    DQRTrans.PaymentOptions.PXPAYPLUS -> {
                        item {
                            Image(
                                modifier = Modifier
                                    .heightIn(max = (48 / density).dp)
                                    .fillMaxWidth(),
                                contentScale = ContentScale.Fit,
                                painter = painterResource(R.drawable.pxpayplus),
                                contentDescription = null
                            )
                        }
                    }

                    DQRTrans.PaymentOptions.PLUSPAY -> {
                        item {
                            showPayOnlineItem(
                                modifier = Modifier,
                                drawable = R.drawable.plus_pay,
                                density = density
                            )
                        }
                    }

                    DQRTrans.PaymentOptions.JKO -> {
                        item {
                            showPayOnlineItem(
                                modifier = Modifier,
                                drawable = R.drawable.jko_pay,
                                density = density
                            )

                        }
                    }

                    DQRTrans.PaymentOptions.ICASHPAY -> {
                        item {
                            showPayOnlineItem(
                                modifier = Modifier,
                                drawable = R.drawable.icash_pay,
                                density = density
                            )
                        }
                    }

                    DQRTrans.PaymentOptions.TAIWANPAY -> {
                        item {
                            showPayOnlineItem(
                                modifier = Modifier,
                                drawable = R.drawable.tw_pay,
                                density = density
                            )
                        }
                    }

                    else -> Unit
                }
            }
        }
    }
}

/**
 * Draws the right-hand panel, which is composed only in the cancelable layout. The product block
 * has weight 1f, so it gets the height left after the summary block and the footer image. The
 * default FixedQRViewState() applies only when a caller leaves out the state, and the single
 * caller here always passes one.
 */
@Composable
private fun showDetailPanel(
    modifier: Modifier,
    state: FixedQRViewState = FixedQRViewState(),
    density: Float
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding((Paddings.xLarge / density)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color.White)
                .weight(1f)
                .padding(
                    horizontal = (Paddings.xLarge / density),
                    vertical = (Paddings.medium / density)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Adds one row per product in list order. An empty list leaves the white block blank,
            // but it still fills its weighted height.
            state.transaction.orderInfo.products.forEach {
                showDetailItem(
                    modifier = Modifier.fillMaxWidth(),
                    product = it,
                    density = density
                )
            }
        }

        Spacer(Modifier.height((Paddings.medium / density)))

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color.White)
                .padding(
                    horizontal = (Paddings.xLarge / density),
                    vertical = (Paddings.medium / density)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The description uses slate titleSmall text, and the total row below uses titleLarge.
            // Both sizes are divided by density.
            val textStyle = MaterialTheme.typography.titleSmall.copy(
                color = DotdotColor.slate,
                fontSize = MaterialTheme.typography.titleSmall.fontSize / density
            )

            Text(
                text = state.transaction.orderInfo.description,
                style = textStyle
            )

            val textStyle2 = MaterialTheme.typography.titleLarge.copy(
                fontSize = MaterialTheme.typography.titleLarge.fontSize / density
            )

            // The total row puts the label at the start and the order amount, formatted by
            // formatAsCurrency, at the end.
            showDetailTextItem(
                modifier = Modifier.fillMaxWidth(),
                left = stringResource(R.string.total),
                right = state.transaction.orderInfo.amount.formatAsCurrency(),
                style = textStyle2
            )
        }
        // FillWidth scales the footer art to the panel width and lets its height follow the aspect
        // ratio. It sits below the white summary block, outside both white areas.
        Image(
            painter = painterResource(R.drawable.detail_footer),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )
    }
}

/**
 * Builds one product row: a quantity badge, a spacer, then a column with the name and amount line
 * above the description. That column has weight 1f, so it takes all the width left after the badge
 * and the spacer.
 */
@Composable
private fun showDetailItem(
    modifier: Modifier = Modifier,
    product: DDPayOrderInfo.Product,
    density: Float
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The badge's corner radius of Paddings.medium is not scaled, while its inner padding is
        // divided by density. The quantity is shown through toString, so 3 shows as "3".
        Text(
            modifier = Modifier
                .background(
                    color = DotdotColor.rose,
                    shape = RoundedCornerShape((Paddings.medium))
                )
                .padding((Paddings.medium / density)),
            text = product.qty.toString()
        )

        Spacer(Modifier.width((Paddings.medium / density)))

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val textStyle = MaterialTheme.typography.titleMedium.copy(
                fontSize = MaterialTheme.typography.titleMedium.fontSize / density
            )

            showDetailTextItem(
                modifier.fillMaxWidth(),
                left = product.name,
                right = product.amount.formatAsCurrency(),
                textStyle
            )

            Text(
                modifier = Modifier.fillMaxWidth(),
                text = product.description,
                style = MaterialTheme.typography.titleSmall.copy(
                    color = DotdotColor.slate,
                    fontSize = MaterialTheme.typography.titleSmall.fontSize / density
                )
            )
        }

    }
}

/**
 * Puts the left and right text in one row. The weighted Spacer takes the leftover width, which
 * pushes the right text to the row's end edge.
 */
@Composable
private fun showDetailTextItem(
    modifier: Modifier = Modifier,
    left: String,
    right: String,
    style: TextStyle
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(text = left, style = style)
        Spacer(modifier = Modifier.weight(1f))
        Text(text = right, style = style)
    }
}


/**
 * Previews the screen on a pixel_7 profile with density 1f, so sizes are unscaled. Because
 * isCancelable is false, only the pay section appears. The amount of 2500 is positive, so it is
 * appended whenever the status has isButtonVisible set, and the order tail reads "218".
 */
@Preview(device = "id:pixel_7")
@Composable
private fun showPreview() {
    val trans = DDPayOrderInfo(
        amount = 2500
    )
    val state = FixedQRViewState(
        transaction = DDPayTrans(
            createdAt = 1730890663L,
            ddqr = DQRTrans(
                paymentOptions = listOf("linepay", "credit", "apple", "easywallet", "google", "jko", "icashpay", "pxpayplus", "pluspay", "tcb")
            ),
            merchantOrderId = "2411061057435218",
            orderInfo = trans
        ),
        storeName = "Demo測試店"
    )
    fixedQRView(
        fixedQRViewState = state,
        isCancelable = false,
        onCancelOrderClicked = {},
        onNewOrderClicked = {},
        density = 1f
    )
}
