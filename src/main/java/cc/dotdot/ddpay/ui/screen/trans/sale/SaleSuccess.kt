/*
 * Shows the result screen after a successful sale: a countdown bar with a close image, the logo
 * view, the amount, and a membership section chosen by `membership`. On top of this it shows a
 * full-size card-branding layer picked by `creditCard`. When the branding reports that it is
 * finished, the `shown` state flips to false. That hides the branding layer and starts the
 * countdown, which calls `onDone` when it reaches zero. The three membership composables lay out
 * their content with ConstraintLayout, and each one shows its action button only when `showButton`
 * is true.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import cc.dotdot.ddpay.ui.component.AutoSizeText
import cc.dotdot.ddpay.ui.component.DotdotButton
import cc.dotdot.ddpay.ui.component.DotdotDivider
import cc.dotdot.ddpay.ui.component.DotdotProgress
import cc.dotdot.ddpay.ui.component.DotdotThemedButton
import cc.dotdot.ddpay.ui.component.Video
import cc.dotdot.ddpay.ui.screen.type.CreditCard
import cc.dotdot.ddpay.ui.screen.type.Membership
import cc.dotdot.ddpay.ui.theme.DotdotColor
import cc.dotdot.ddpay.ui.theme.DotdotTheme
import cc.dotdot.ddpay.util.rawResourceUri
import cc.dotdot.ddpay.R
import com.pelvinex.SensoryBrandingView
import kotlinx.coroutines.delay

/**
 * Entry point of the screen, and the only public composable here. `amount` is shown exactly as
 * given, without formatting. A null `membership` leaves the area below the amount empty.
 * `onSelect` is called by whichever membership button is shown. `onDone` is called either when the
 * countdown ends or when the close image is tapped. `modifier` is applied only to the Column; the
 * top Box and the branding layer use their own modifiers.
 */
@Composable
fun SaleSuccess(
    modifier: Modifier = Modifier,
    showButton: Boolean,
    amount: String,
    membership: Membership? = Membership.NonMember,
    creditCard: CreditCard,
    onDone: () -> Unit = { },
    onSelect: () -> Unit = { },
    tapEnum: TapEnum
) {
    // True while the card branding is visible. `CardBranding` sets it to false when it finishes,
    // and nothing sets it back to true.
    var shown by remember { mutableStateOf(true) }
    // Fraction for the top progress bar, starting full at 1 and counting down toward 0 once
    // `shown` is false.
    var progress by remember { mutableStateOf(1f) }
    val padding = dimensionResource(R.dimen.i)

    // Once the card branding is gone, count the progress bar down and then finish.
    LaunchedEffect(shown) {
        // On first composition `shown` is true, so the effect does nothing. Because it is keyed on
        // `shown`, it runs again when the branding finishes and sets `shown` to false.
        if (shown) return@LaunchedEffect
        // Each step waits at least 10 ms and removes 0.002, so the bar empties in about 500 steps.
        // That comes to roughly five seconds or more, depending on how late the delays resume.
        while (progress > 0f) {
            delay(10)
            progress -= 0.002f
        }
        // Runs once the loop ends. Leaving the composition first cancels the coroutine, so
        // `onDone` is then not reached from here.
        onDone()
    }

    // Top strip: the progress bar runs across the full width, and the close image sits over its
    // start corner.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        DotdotProgress(
            modifier = Modifier
                .fillMaxWidth()
                .height(4.dp),
            progress = progress
        )
        // Tapping this calls `onDone` right away, without waiting for the countdown.
        Image(
            painter = painterResource(id = R.drawable.e),
            contentDescription = null,
            modifier = Modifier
                .padding(padding)
                .clickable { onDone() }
        )
    }
    // Main content column. Its children are stacked from the top and centred horizontally.
    Column(
        modifier = modifier.padding(horizontal = padding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TransDDPayLogoView(
            Modifier.padding(padding),
            tapEnum
        )
        Image(
            painter = painterResource(id = R.drawable.Z),
            contentDescription = null,
            modifier = Modifier
                .height(dimensionResource(R.dimen.k))
                .aspectRatio(1f)
        )
        Text(
            text = stringResource(id = R.string.k5),
            style = MaterialTheme.typography.headlineMedium
        )
        AutoSizeText(
            text = amount,
            style = MaterialTheme.typography.displayMedium
        )
        // When `membership` is null, nothing is composed here. Each branch gets `weight(1f)`, so
        // its ConstraintLayout takes the height the column has left after the amount.
        membership?.also {
            when (it) {
                // Every branch passes the same `showButton` flag and sends its button click to
                // `onSelect`.
                Membership.Member -> Member(
                    Modifier
                        .weight(1f)
                        .fillMaxWidth(), showButton
                ) { onSelect() }

                Membership.PreMember -> PreMember(
                    Modifier
                        .weight(1f)
                        .fillMaxWidth(), showButton
                ) { onSelect() }

                Membership.NonMember -> NonMember(
                    Modifier
                        .weight(1f)
                        .fillMaxWidth(), showButton
                ) { onSelect() }
            }
        }
    }
    // A `tween(0)` makes both the fade-in and the fade-out instant, so the branding layer appears
    // and disappears without a visible animation.
    AnimatedVisibility(
        visible = shown,
        enter = fadeIn(animationSpec = tween(0)),
        exit = fadeOut(animationSpec = tween(0))
    ) {
        // The callback clears `shown`, which removes this layer and starts the countdown effect
        // above.
        CardBranding(Modifier.fillMaxSize(), creditCard) { shown = false }
    }
}

/**
 * Member section. It shows a divider and title, an image with expiry, discount and price texts,
 * and an optional button. Below that come a second divider and title, a coupon expiry line, a
 * cropped image, and a row with two texts under it. The widgets are chained from top to bottom,
 * and each one links its top to the bottom of the one above.
 */
@Composable
private fun Member(modifier: Modifier = Modifier, showButton: Boolean, onButtonClick: () -> Unit) {
    ConstraintLayout(modifier) {
        val (
            separator1,
            title1,
            qrcode,
            expire,
            discountRate,
            sale,
            price,
            toMerchantButton,
            separator2,
            title2,
            couponExpire,
            shop,
            couponName,
            couponValue
        ) = createRefs()

        // `margin` spaces most of the links, while `padding` is used around the second divider and
        // the coupon row.
        val margin = dimensionResource(R.dimen.h)
        val padding = dimensionResource(R.dimen.i)
        val secondary = MaterialTheme.colorScheme.secondary

        DotdotDivider(
            Modifier.constrainAs(separator1) {
                start.linkTo(parent.start, margin = margin)
                end.linkTo(parent.end, margin = margin)
                top.linkTo(parent.top, margin = margin)
            }
        )
        Text(
            text = stringResource(R.string.G4),
            modifier = Modifier.constrainAs(title1) {
                start.linkTo(separator1.start)
                end.linkTo(separator1.end)
                top.linkTo(separator1.bottom, margin = margin)
            },
            style = MaterialTheme.typography.bodyMedium.copy(
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold
            )
        )
        // This image is stretched between the top of `expire` and the bottom of `discountRate`,
        // and centred across the parent's width.
        Image(
            painter = painterResource(R.drawable.c),
            contentDescription = null,
            modifier = Modifier.constrainAs(qrcode) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(expire.top)
                bottom.linkTo(discountRate.bottom)
            }
        )
        Text(
            text = stringResource(R.string.B4),
            modifier = Modifier.constrainAs(expire) {
                start.linkTo(title1.start)
                end.linkTo(title1.end)
                bottom.linkTo(qrcode.bottom)
            },
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center
        )
        // The value passed into the `S4` format string is fixed text here, not derived from the
        // sale.
        AutoSizeText(
            text = stringResource(R.string.S4, "9999.00"),
            modifier = Modifier.constrainAs(discountRate) {
                start.linkTo(expire.start)
                end.linkTo(expire.end)
                top.linkTo(expire.bottom, margin = margin)
            },
            style = MaterialTheme.typography.headlineLarge.copy(
                fontWeight = FontWeight.Normal
            )
        )
        Text(
            text = stringResource(R.string.R4),
            modifier = Modifier.constrainAs(sale) {
                start.linkTo(expire.start)
                end.linkTo(expire.end)
                top.linkTo(discountRate.bottom, margin = margin)
            },
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center
        )
        // Formatted the same way as `discountRate`, through `S4` with a fixed value.
        AutoSizeText(
            text = stringResource(R.string.S4, "1000.00"),
            modifier = Modifier.constrainAs(price) {
                start.linkTo(sale.start)
                end.linkTo(sale.end)
                top.linkTo(sale.bottom, margin = margin)
            },
            style = MaterialTheme.typography.headlineLarge.copy(
                fontWeight = FontWeight.Normal
            )
        )
        // When `showButton` is false, `toMerchantButton` is never placed. `separator2` then links
        // to `price` instead.
        if (showButton) {
            DotdotButton(
                onClick = onButtonClick,
                modifier = Modifier.constrainAs(toMerchantButton) {
                    start.linkTo(parent.start, margin = margin)
                    end.linkTo(parent.end, margin = margin)
                    top.linkTo(price.bottom, margin = margin)
                },
                containerColor = secondary
            ) {
                Text(stringResource(R.string.f5))
            }
        }
        DotdotDivider(
            Modifier.constrainAs(separator2) {
                start.linkTo(parent.start, margin = margin)
                end.linkTo(parent.end, margin = margin)
                // Choosing the anchor keeps the divider from linking to a reference that was never
                // placed. The gap below it is `padding`, not `margin`.
                top.linkTo(if (showButton) toMerchantButton.bottom else price.bottom, margin = padding)
            }
        )
        Text(
            text = stringResource(R.string.m5),
            modifier = Modifier.constrainAs(title2) {
                start.linkTo(separator2.start)
                end.linkTo(separator2.end)
                top.linkTo(separator2.bottom, margin = padding)
            },
            style = MaterialTheme.typography.bodyMedium.copy(
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold
            )
        )
        Text(
            text = stringResource(R.string.l5),
            modifier = Modifier.constrainAs(couponExpire) {
                start.linkTo(title2.start)
                end.linkTo(title2.end)
                top.linkTo(title2.bottom, margin = margin)
            },
            style = MaterialTheme.typography.bodySmall.copy(color = DotdotColor.ash)
        )
        Image(
            painter = painterResource(R.drawable.a),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .clip(RoundedCornerShape(dimensionResource(id = R.dimen.i)))
                .constrainAs(shop) {
                    start.linkTo(parent.start, margin = margin)
                    end.linkTo(parent.end, margin = margin)
                    top.linkTo(couponExpire.bottom, margin = margin)
                }
        )
        // Left-aligned text on the row under the image, indented by `padding` from the image's
        // start edge.
        AutoSizeText(
            text = "\u81fa\u6771\u7f8e\u5473\u9eb5\u98df\u5e97",
            modifier = Modifier.constrainAs(couponName) {
                start.linkTo(shop.start, margin = padding)
                top.linkTo(shop.bottom, margin = padding)
            },
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.bodyMedium.copy(
                color = Color.Black,
                fontWeight = FontWeight.Bold
            )
        )
        // Shares the row with `couponName` but is anchored to the image's end edge. It is limited
        // to one line and ends with an ellipsis when the auto-sized text still does not fit.
        AutoSizeText(
            text = "\u65b0\u6236\u4e5d\u6298\u5238",
            modifier = Modifier.constrainAs(couponValue) {
                end.linkTo(shop.end, margin = padding)
                top.linkTo(shop.bottom, margin = padding)
            },
            textAlign = TextAlign.End,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.headlineLarge.copy(
                color = Color.Black,
                fontWeight = FontWeight.Bold
            )
        )
    }
}

/**
 * Pre-member section. It shows an optional top button, a divider, a cropped image with a two-text
 * row beneath it, and a hint and expiry text. At the bottom are two buttons side by side. Larger
 * gaps between sections use `sectionMargin`, and `buttonGap` separates the bottom pair.
 */
@Composable
private fun PreMember(modifier: Modifier = Modifier, showButton: Boolean, onButtonClick: () -> Unit) {
    ConstraintLayout(modifier) {
        val (
            registerButton,
            separator,
            shop,
            couponName,
            couponValue,
            couponHint,
            couponExpire,
            useButton,
            toMerchantButton
        ) = createRefs()
        val margin = dimensionResource(R.dimen.h)
        val padding = dimensionResource(R.dimen.i)
        val sectionMargin = dimensionResource(R.dimen.f)
        val buttonGap = dimensionResource(R.dimen.a)
        val secondary = MaterialTheme.colorScheme.secondary

        // Only this button calls `onButtonClick`. The two buttons at the bottom of this section
        // have empty click handlers.
        if (showButton)
            DotdotButton(
                onClick = onButtonClick,
                modifier = Modifier.constrainAs(registerButton) {
                    start.linkTo(parent.start, margin = margin)
                    end.linkTo(parent.end, margin = margin)
                    top.linkTo(parent.top, margin = margin)
                },
                containerColor = secondary
            ) {
                Text(stringResource(R.string.D4))
            }
        // Linked below `registerButton` when it is shown, otherwise below the top of the parent.
        DotdotDivider(
            Modifier.constrainAs(separator) {
                start.linkTo(parent.start, margin = margin)
                end.linkTo(parent.end, margin = margin)
                top.linkTo(if (showButton) registerButton.bottom else parent.top, margin = sectionMargin)
            }
        )
        // The image follows the divider's horizontal bounds, so it gets the same side margins.
        Image(
            painter = painterResource(R.drawable.a),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .clip(RoundedCornerShape(dimensionResource(id = R.dimen.i)))
                .constrainAs(shop) {
                    start.linkTo(separator.start)
                    end.linkTo(separator.end)
                    top.linkTo(separator.bottom, margin = sectionMargin)
                }
        )
        AutoSizeText(
            text = "\u81fa\u6771\u7f8e\u5473\u9eb5\u98df\u5e97",
            modifier = Modifier.constrainAs(couponName) {
                start.linkTo(shop.start, margin = padding)
                top.linkTo(shop.bottom, margin = padding)
            },
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.bodyMedium.copy(
                color = Color.Black,
                fontWeight = FontWeight.Bold
            )
        )
        AutoSizeText(
            text = "\u65b0\u6236\u4e5d\u6298\u5238",
            modifier = Modifier.constrainAs(couponValue) {
                end.linkTo(shop.end, margin = padding)
                top.linkTo(shop.bottom, margin = padding)
            },
            textAlign = TextAlign.End,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.headlineLarge.copy(
                color = Color.Black,
                fontWeight = FontWeight.Bold
            )
        )
        // Sits a full `sectionMargin` under the image, below the `couponName`/`couponValue` row,
        // which uses only `padding`.
        Text(
            text = stringResource(R.string.b5),
            modifier = Modifier.constrainAs(couponHint) {
                start.linkTo(shop.start)
                end.linkTo(shop.end)
                top.linkTo(shop.bottom, margin = sectionMargin)
            },
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
        Text(
            text = stringResource(R.string.Z4),
            modifier = Modifier.constrainAs(couponExpire) {
                start.linkTo(couponHint.start)
                end.linkTo(couponHint.end)
                top.linkTo(couponHint.bottom)
            },
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall.copy(color = DotdotColor.ash)
        )
        // `useButton` and `toMerchantButton` link to each other's facing edges, so they share one
        // row with `buttonGap` between them. Their outer edges use different margins:
        // `sectionMargin` on the start side and `margin` on the end side.
        DotdotButton(
            onClick = { },
            modifier = Modifier.constrainAs(useButton) {
                start.linkTo(parent.start, margin = sectionMargin)
                end.linkTo(toMerchantButton.start, margin = buttonGap)
                top.linkTo(couponExpire.bottom, margin = sectionMargin)
            },
            containerColor = secondary
        ) { Text(stringResource(R.string.d5), modifier = Modifier.padding(horizontal = sectionMargin)) }
        // Both bottom buttons are placed under `couponExpire` with the same top margin, so their
        // tops line up.
        DotdotThemedButton(
            onClick = { },
            modifier = Modifier.constrainAs(toMerchantButton) {
                end.linkTo(parent.end, margin = margin)
                start.linkTo(useButton.end, margin = buttonGap)
                top.linkTo(couponExpire.bottom, margin = sectionMargin)
            }
        ) { Text(stringResource(R.string.f5)) }
    }
}

/**
 * Non-member section. It contains only the register button, placed at the top when `showButton` is
 * true. Otherwise it is an empty layout that still takes the weighted space.
 */
@Composable
private fun NonMember(modifier: Modifier = Modifier, showButton: Boolean, onButtonClick: () -> Unit) {
    ConstraintLayout(modifier) {
        val (registerButton) = createRefs()
        val margin = dimensionResource(R.dimen.h)
        val secondary = MaterialTheme.colorScheme.secondary

        if (showButton)
            DotdotButton(
                onClick = onButtonClick,
                modifier = Modifier.constrainAs(registerButton) {
                    start.linkTo(parent.start, margin = margin)
                    end.linkTo(parent.end, margin = margin)
                    top.linkTo(parent.top, margin = margin)
                },
                containerColor = secondary
            ) {
                Text(stringResource(R.string.E4))
            }
    }
}

/**
 * Picks the branding layer for the card type. `onClick` is the signal that the branding has
 * finished, and the caller uses it to hide this layer. Each branded case fills `modifier` with a
 * solid background behind its content.
 */
@Composable
private fun CardBranding(modifier: Modifier = Modifier, card: CreditCard, onClick: () -> Unit) {
    // Card types without a branch call `onClick` straight away during composition. The layer is
    // then removed at once and the countdown starts with no branding shown.
    when (card) {
        CreditCard.Visa -> {
            Box(modifier = modifier.background(color = Color.White), contentAlignment = Alignment.TopStart) {
                // The `factory` runs once to create the view. `update` sets the language and
                // starts the animation, and the animation's completion callback reports that the
                // branding has finished.
                AndroidView(
                    factory = { context -> SensoryBrandingView(context) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(),
                    update = { sensory ->
                        sensory.languageCode = "zh_tw"
                        sensory.animate {
                            onClick()
                        }
                    }
                )
            }
        }
        // Plays a bundled raw video on a black background and reports finished through
        // `onFinished` when the video ends.
        CreditCard.Master ->
            Box(modifier = modifier.background(color = Color.Black), contentAlignment = Alignment.Center) {
                Video(modifier = Modifier.fillMaxWidth(), rawResourceUri(R.raw.h), onFinished = onClick)
            }

        // Same as the branch above but with another raw resource and a white background, which is
        // also applied to the video itself.
        CreditCard.JCB ->
            Box(modifier = modifier.background(color = Color.White), contentAlignment = Alignment.Center) {
                Video(modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White), rawResourceUri(R.raw.g), onFinished = onClick)
            }

        else -> onClick()
    }
}

/**
 * Design-time preview in a Chinese locale, showing the pre-member layout with the button and the
 * `CreditCard.Visa` branding layer.
 */
@Preview(locale = "zh")
@Composable
private fun TapSuccessPreview() {
    DotdotTheme {
        SaleSuccess(
            showButton = true,
            amount = "NT 1,234",
            membership = Membership.PreMember,
            creditCard = CreditCard.Visa,
            tapEnum = TapEnum.Others
        )
    }
}
