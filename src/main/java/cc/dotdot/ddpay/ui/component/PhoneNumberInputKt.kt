/*
 * Draws a phone-number keypad: a headline showing the typed number, or the title while nothing is
 * typed, a subtitle, and a three-column grid of digit keys plus a backspace key, all placed in one
 * ConstraintLayout. PhoneNumberInput keeps no number state of its own. Each key builds the next
 * string from the current value and passes it to onValueChange, so the caller must store that
 * string and feed it back as phoneNumberValue before the headline or later key presses see it.
 * Screen size picks one of two sizing schemes for the keys. The two previews show the loop, with a
 * remembered string as the stored value.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.theme.DotdotColor
import cc.dotdot.ddpay.ui.theme.DotdotTheme

@Composable
fun PhoneNumberInput(
    modifier: Modifier = Modifier,
    title: String,
    subTitle: String,
    phoneNumberValue: String,
    onValueChange: (String) -> Unit = { _ -> }
) {
    // The check is inclusive, so a screen exactly 600dp wide already counts as wide and takes the
    // height-driven key sizing below.
    val isWideScreen = LocalConfiguration.current.screenWidthDp >= 600
    // A screen at most 600dp tall counts as short even when it is narrow, so a phone in landscape
    // also takes the height-driven branch.
    val isShortScreen = LocalConfiguration.current.screenHeightDp <= 600
    val edgeMargin = dimensionResource(id = R.dimen.edge_margin)
    // Holds the newest phoneNumberValue on each recomposition. It is read during composition and
    // handed by value to every key, so a key appends to or trims the string it was last composed
    // with.
    val phoneNumber by rememberUpdatedState(newValue = phoneNumberValue)
    ConstraintLayout(
        modifier = modifier.padding(edgeMargin)
    ) {
        // region Refs
        val (
            titleRef,
            subTitleRef,
            n0Ref,
            n1Ref,
            n2Ref,
            n3Ref,
            n4Ref,
            n5Ref,
            n6Ref,
            n7Ref,
            n8Ref,
            n9Ref,
            backspaceRef
        ) = createRefs()
        // endregion
        val buttonRatio = Dimension.ratio("4:3")
        // An empty number falls back to the title text. A number too long for one line is cut off
        // with an ellipsis instead of wrapping.
        Text(
            text = phoneNumber.ifEmpty { title },
            modifier = Modifier.constrainAs(titleRef) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                centerHorizontallyTo(parent)
            },
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.headlineSmall,
        )
        // Sits directly under the headline and may wrap to two lines. The first key row hangs
        // below its bottom edge, so a longer subtitle pushes the whole keypad down.
        Text(
            text = subTitle,
            modifier = Modifier.constrainAs(subTitleRef) {
                top.linkTo(titleRef.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                centerHorizontallyTo(parent)
                // Preferred wrap content sizes the text to its content but lets the start and end
                // links shrink it, so a long subtitle cannot grow wider than the layout.
                width = Dimension.preferredWrapContent
                height = Dimension.preferredWrapContent
            },
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.labelMedium.copy(
                color = DotdotColor.ash
            ),
        )
        // Wide or short screens size the keys by height, narrow ones by width
        if (isWideScreen || isShortScreen) {
            // Each key is 15% of the layout's height, and the 4:3 ratio derives its width. For
            // example, a 600dp tall layout gives keys 90dp tall and 120dp wide. Four rows take 60%
            // of the height, leaving room for the texts and margins.
            val buttonSpace = Dimension.percent(0.15f)
            NumberButton(
                modifier = Modifier.constrainAs(n1Ref) {
                    // n2Ref is constrained only further down. This works because createRefs made
                    // every reference before any constraint was written.
                    top.linkTo(n2Ref.top)
                    end.linkTo(n2Ref.start, margin = edgeMargin)
                    width = buttonRatio
                    height = buttonSpace
                },
                phoneNumber = phoneNumber,
                digit = "1",
                onValueChange = onValueChange
            )
            // The middle column anchors the grid. Key 2 is pinned under the subtitle and centred,
            // and keys 5, 8 and 0 stack below it in turn. Each side key borrows the top of its
            // row's middle key and sits one edge margin to its left or right, so moving the middle
            // key moves the whole row.
            NumberButton(
                modifier = Modifier.constrainAs(n2Ref) {
                    top.linkTo(subTitleRef.bottom, margin = edgeMargin)
                    centerHorizontallyTo(parent)
                    width = buttonRatio
                    height = buttonSpace
                },
                phoneNumber = phoneNumber,
                digit = "2",
                onValueChange = onValueChange
            )
            NumberButton(
                modifier = Modifier.constrainAs(n3Ref) {
                    top.linkTo(n2Ref.top)
                    start.linkTo(n2Ref.end, margin = edgeMargin)
                    width = buttonRatio
                    height = buttonSpace
                },
                phoneNumber = phoneNumber,
                digit = "3",
                onValueChange = onValueChange
            )
            NumberButton(
                modifier = Modifier.constrainAs(n4Ref) {
                    top.linkTo(n5Ref.top)
                    end.linkTo(n5Ref.start, margin = edgeMargin)
                    width = buttonRatio
                    height = buttonSpace
                },
                phoneNumber = phoneNumber,
                digit = "4",
                onValueChange = onValueChange
            )
            // Placed one edge margin below key 2, so the rows keep an even gap no matter how tall
            // the keys turn out.
            NumberButton(
                modifier = Modifier.constrainAs(n5Ref) {
                    top.linkTo(n2Ref.bottom, margin = edgeMargin)
                    centerHorizontallyTo(parent)
                    width = buttonRatio
                    height = buttonSpace
                },
                phoneNumber = phoneNumber,
                digit = "5",
                onValueChange = onValueChange
            )
            NumberButton(
                modifier = Modifier.constrainAs(n6Ref) {
                    top.linkTo(n5Ref.top)
                    start.linkTo(n5Ref.end, margin = edgeMargin)
                    width = buttonRatio
                    height = buttonSpace
                },
                phoneNumber = phoneNumber,
                digit = "6",
                onValueChange = onValueChange
            )
            NumberButton(
                modifier = Modifier.constrainAs(n7Ref) {
                    top.linkTo(n8Ref.top)
                    end.linkTo(n8Ref.start, margin = edgeMargin)
                    width = buttonRatio
                    height = buttonSpace
                },
                phoneNumber = phoneNumber,
                digit = "7",
                onValueChange = onValueChange
            )
            NumberButton(
                modifier = Modifier.constrainAs(n8Ref) {
                    top.linkTo(n5Ref.bottom, margin = edgeMargin)
                    centerHorizontallyTo(parent)
                    width = buttonRatio
                    height = buttonSpace
                },
                phoneNumber = phoneNumber,
                digit = "8",
                onValueChange = onValueChange
            )
            NumberButton(
                modifier = Modifier.constrainAs(n9Ref) {
                    top.linkTo(n8Ref.top)
                    start.linkTo(n8Ref.end, margin = edgeMargin)
                    width = buttonRatio
                    height = buttonSpace
                },
                phoneNumber = phoneNumber,
                digit = "9",
                onValueChange = onValueChange
            )
            // The bottom row has no key on its left. Key 0 stays centred under 8, and only the
            // backspace key sits to its right.
            NumberButton(
                modifier = Modifier.constrainAs(n0Ref) {
                    top.linkTo(n8Ref.bottom, margin = edgeMargin)
                    centerHorizontallyTo(parent)
                    width = buttonRatio
                    height = buttonSpace
                },
                phoneNumber = phoneNumber,
                digit = "0",
                onValueChange = onValueChange
            )
            // Sized like the digit keys and aligned to key 0's top, so it lines up under key 9 as
            // the bottom-right cell of the grid.
            BackspaceButton(
                modifier = Modifier.constrainAs(backspaceRef) {
                    top.linkTo(n0Ref.top)
                    start.linkTo(n0Ref.end, margin = edgeMargin)
                    width = buttonRatio
                    height = buttonSpace
                },
                phoneNumber = phoneNumber,
                onValueChange = onValueChange
            )
        } else {
            // Narrow, tall screens size keys by width instead: 30% of the layout's width, with the
            // height from the 4:3 ratio. A 400dp wide layout gives keys 120dp wide and 90dp tall.
            // Three keys then use 90% of the width, and the two edge margins between them must fit
            // into the remaining 10%.
            val buttonSpace = Dimension.percent(0.3f)
            NumberButton(
                modifier = Modifier.constrainAs(n1Ref) {
                    top.linkTo(n2Ref.top)
                    end.linkTo(n2Ref.start, margin = edgeMargin)
                    width = buttonSpace
                    height = buttonRatio
                },
                phoneNumber = phoneNumber,
                digit = "1",
                onValueChange = onValueChange
            )
            NumberButton(
                modifier = Modifier.constrainAs(n2Ref) {
                    top.linkTo(subTitleRef.bottom, margin = edgeMargin)
                    centerHorizontallyTo(parent)
                    width = buttonSpace
                    height = buttonRatio
                },
                phoneNumber = phoneNumber,
                digit = "2",
                onValueChange = onValueChange
            )
            NumberButton(
                modifier = Modifier.constrainAs(n3Ref) {
                    top.linkTo(n2Ref.top)
                    start.linkTo(n2Ref.end, margin = edgeMargin)
                    width = buttonSpace
                    height = buttonRatio
                },
                phoneNumber = phoneNumber,
                digit = "3",
                onValueChange = onValueChange
            )
            NumberButton(
                modifier = Modifier.constrainAs(n4Ref) {
                    top.linkTo(n5Ref.top)
                    end.linkTo(n5Ref.start, margin = edgeMargin)
                    width = buttonSpace
                    height = buttonRatio
                },
                phoneNumber = phoneNumber,
                digit = "4",
                onValueChange = onValueChange
            )
            NumberButton(
                modifier = Modifier.constrainAs(n5Ref) {
                    top.linkTo(n2Ref.bottom, margin = edgeMargin)
                    centerHorizontallyTo(parent)
                    width = buttonSpace
                    height = buttonRatio
                },
                phoneNumber = phoneNumber,
                digit = "5",
                onValueChange = onValueChange
            )
            NumberButton(
                modifier = Modifier.constrainAs(n6Ref) {
                    top.linkTo(n5Ref.top)
                    start.linkTo(n5Ref.end, margin = edgeMargin)
                    width = buttonSpace
                    height = buttonRatio
                },
                phoneNumber = phoneNumber,
                digit = "6",
                onValueChange = onValueChange
            )
            NumberButton(
                modifier = Modifier.constrainAs(n7Ref) {
                    top.linkTo(n8Ref.top)
                    end.linkTo(n8Ref.start, margin = edgeMargin)
                    width = buttonSpace
                    height = buttonRatio
                },
                phoneNumber = phoneNumber,
                digit = "7",
                onValueChange = onValueChange
            )
            NumberButton(
                modifier = Modifier.constrainAs(n8Ref) {
                    top.linkTo(n5Ref.bottom, margin = edgeMargin)
                    centerHorizontallyTo(parent)
                    width = buttonSpace
                    height = buttonRatio
                },
                phoneNumber = phoneNumber,
                digit = "8",
                onValueChange = onValueChange
            )
            NumberButton(
                modifier = Modifier.constrainAs(n9Ref) {
                    top.linkTo(n8Ref.top)
                    start.linkTo(n8Ref.end, margin = edgeMargin)
                    width = buttonSpace
                    height = buttonRatio
                },
                phoneNumber = phoneNumber,
                digit = "9",
                onValueChange = onValueChange
            )
            NumberButton(
                modifier = Modifier.constrainAs(n0Ref) {
                    top.linkTo(n8Ref.bottom, margin = edgeMargin)
                    centerHorizontallyTo(parent)
                    width = buttonSpace
                    height = buttonRatio
                },
                phoneNumber = phoneNumber,
                digit = "0",
                onValueChange = onValueChange
            )
            // Same placement rules as the height-driven branch. Only the width and height roles of
            // the two dimensions are swapped.
            BackspaceButton(
                modifier = Modifier.constrainAs(backspaceRef) {
                    top.linkTo(n0Ref.top)
                    start.linkTo(n0Ref.end, margin = edgeMargin)
                    width = buttonSpace
                    height = buttonRatio
                },
                phoneNumber = phoneNumber,
                onValueChange = onValueChange
            )
        }
    }
}

/**
 * Callback type shared by the digit and backspace keys. It receives the complete new number, not a
 * single key press.
 */
private typealias phoneNumberInputCallback = (String) -> Unit

@Composable
private fun NumberButton(
    modifier: Modifier = Modifier,
    phoneNumber: String,
    digit: String,
    onValueChange: phoneNumberInputCallback
) {
    // Appends this key's digit to the number it was composed with, with no length limit applied
    // here. For example, "091" becomes "0912" after pressing 2. The caller decides whether to
    // accept the new string.
    DotdotThemedButton(
        onClick = { onValueChange(phoneNumber + digit) },
        modifier = modifier,
        containerColor = MaterialTheme.colorScheme.secondary
    ) {
        // The label is the digit string itself, so the text shown and the character appended
        // always match.
        Text(digit, style = MaterialTheme.typography.headlineSmall)
    }
}

@Composable
private fun BackspaceButton(
    modifier: Modifier = Modifier,
    phoneNumber: String,
    onValueChange: phoneNumberInputCallback
) {
    // Removes only the last character, so "0912" becomes "091". An empty number is ignored, so the
    // callback is not called at all.
    DotdotThemedButton(
        onClick = {
            if (phoneNumber.isNotEmpty()) onValueChange(phoneNumber.dropLast(1))
        },
        modifier = modifier,
        containerColor = Color.Transparent
    ) {
    }
}

// region Preview
@Composable
@Preview(device = Devices.PIXEL_4_XL)
fun PhoneNumberInputPreviewPixel4XL() {
    // Stands in for the caller's state. It starts empty, so the headline first shows the title.
    var box by remember {
        mutableStateOf("")
    }
    DotdotTheme {
        Box(
            modifier = Modifier.fillMaxWidth().fillMaxHeight(),
            contentAlignment = Alignment.TopStart
        ) {
            // The callback writes the new string into box, which recomposes the preview with it as
            // phoneNumberValue. This is the feedback loop the component relies on for any key
            // press to show up.
            PhoneNumberInput(
                title = "輸入您的電話號碼",
                subTitle = "我們將以方式傳送信用卡簽單",
                phoneNumberValue = box,
                onValueChange = {
                    box = it
                }
            )
        }
    }
}

/**
 * The Pixel C preview is wider than 600dp, so it renders the height-driven key sizing. The Pixel 4
 * XL preview above is narrow and tall, so it renders the width-driven sizing.
 */
@Composable
@Preview(device = Devices.PIXEL_C)
fun PhoneNumberInputPreviewPixelC() {
    // Keeps its own string, so typing in this preview does not affect the other one.
    var box by remember {
        mutableStateOf("")
    }
    DotdotTheme {
        Box(
            modifier = Modifier.fillMaxWidth().fillMaxHeight(),
            contentAlignment = Alignment.TopStart
        ) {
            PhoneNumberInput(
                title = "輸入您的電話號碼",
                subTitle = "我們將以簡訊方式通知加入會員流程",
                phoneNumberValue = box,
                onValueChange = {
                    box = it
                }
            )
        }
    }
}
// endregion
