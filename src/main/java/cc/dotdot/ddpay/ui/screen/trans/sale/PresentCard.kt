/*
 * Draws the card-presentation screen of a sale. PresentCard picks one of four layouts from a
 * TapEnum value and places a prompt, the amount, device artwork and looping Lottie animations in a
 * ConstraintLayout. CardAnimationView and TapAnimationView play the "Card.lottie" and "Tap.lottie"
 * assets. Each loops forever unless the caller passes a fixed progress. SplitColumn and
 * TwoLineCenteredText are layout helpers for PresentCard, and the two previews render the Mobigo
 * and V3Mix layouts.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

import android.annotation.SuppressLint
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.repeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.component.DotdotProgress
import cc.dotdot.ddpay.ui.theme.DotdotTheme
import cc.dotdot.ddpay.util.intPxToDp
import cc.dotdot.ddpay.util.intPxToSp
import cc.dotdot.ddpay.util.pxToDp

/**
 * Loads "Card.lottie" from assets and always runs a forever-looping progress. A non-null progress
 * overrides the looping value, so a caller can drive or freeze the frame; the looping state keeps
 * ticking underneath but is then ignored.
 */
@Composable
fun CardAnimationView(modifier: Modifier = Modifier, progress: Float? = null) {
  val composition by rememberLottieComposition(LottieCompositionSpec.Asset("Card.lottie"))
  val state by animateLottieCompositionAsState(composition, iterations = LottieConstants.IterateForever)
  val animationProgress = progress ?: state

  LottieAnimation(
    composition = composition,
    progress = { animationProgress },
    modifier = modifier,
  )
}

/**
 * Builds the layout for one tapArea. Sizes, offsets and text styles are chosen first, then one
 * branch of the when below adds that device's children. The progress spinner and the bottom image
 * are shared by every layout.
 */
@SuppressLint("RememberReturnType")
@Composable
fun PresentCard(
  amountText:String,
  event: SaleUIEvent,
  tapArea: TapEnum = TapEnum.Others,
) {
  val screenPadding = dimensionResource(R.dimen.present_card_padding)
  val modifier = Modifier
    .fillMaxWidth()
    .padding(screenPadding)

  // 显示状态控制（显示/隐藏）
  val shouldShowTap = tapArea == TapEnum.Mobigo || tapArea == TapEnum.V3Mix

  // Each vertical text offset goes through intPxToDp. Mobigo uses 160, Imin uses 230, and V3Mix
  // and Others fall back to 190; the Others branch never reads textYOffset.
  val defaultTextYOffset = 190.intPxToDp()
  val iminTextYOffset = 230.intPxToDp()
  val mobigoTextYOffset = 160.intPxToDp()
  val textYOffset = when (tapArea) {
    TapEnum.Mobigo -> mobigoTextYOffset
    TapEnum.Imin -> iminTextYOffset
    else -> defaultTextYOffset
  }
  val cardLogoYOffset = (-110).intPxToDp()
  val tapAreaFrameWidth = 400.intPxToDp()
  val tapAreaFrameWidthIMin = 250.intPxToDp()
  val v3UpperAreaFrameHeight = 400.intPxToDp()
  val v3ImageWidth = 300.intPxToDp()
  val mobigoImageWidth = 200.intPxToDp()
  val tapAreaYOffset = (-290).intPxToDp()
  val v3ImageYOffset = 160.intPxToDp()
  // These take fractional inputs through pxToDp rather than intPxToDp. They are the start and top
  // margins of the V3Mix device image.
  val offsetStart = 132.5f.pxToDp()
  val offsetTop = 140.5f.pxToDp()
  val iminCardYOffset = 100.intPxToDp()
  val iminTopAreaXOffset = 160.intPxToDp()
  // Each TextStyleConfig holds a font size, a line height and a weight. This one styles the prompt
  // line; only Mobigo shrinks it (36/52), and V3Mix keeps the 48 size with a tighter 60 line
  // height.
  val textConfigs = when (tapArea) {
    TapEnum.Mobigo -> TextStyleConfig(36.intPxToSp(), 52.intPxToSp(), FontWeight.Normal)
    TapEnum.V3Mix -> TextStyleConfig(48.intPxToSp(), 60.intPxToSp(), FontWeight.Normal)
    else -> TextStyleConfig(48.intPxToSp(), 69.intPxToSp(), FontWeight.Normal)
  }

  // Styles the amount line. The V3Mix and default branches give identical values, so only Mobigo
  // gets the smaller 64/92 bold text.
  val subjectConfigs = when (tapArea) {
    TapEnum.Mobigo -> TextStyleConfig(64.intPxToSp(), 92.intPxToSp(), FontWeight.Bold)
    TapEnum.V3Mix -> TextStyleConfig(96.intPxToSp(), 139.intPxToSp(), FontWeight.Bold)
    else -> TextStyleConfig(96.intPxToSp(), 139.intPxToSp(), FontWeight.Bold)
  }

  // This when has no else, so adding an entry to TapEnum will not compile until it gets a prompt
  // string here. Mobigo and V3Mix share one prompt.
  val textTitle = when (tapArea) {
    TapEnum.Mobigo -> stringResource(R.string.present_card_prompt)
    TapEnum.V3Mix -> stringResource(R.string.present_card_prompt)
    TapEnum.Imin -> stringResource(R.string.present_card_prompt_imin)
    TapEnum.Others -> stringResource(R.string.present_card_prompt_others)
  }

  ConstraintLayout(modifier = modifier) {
    // Not every layout constrains every reference. Mobigo uses refText, ref2RowImage and refImage;
    // Imin uses refImagePaint, refSlection and refImage; V3Mix uses refImagePaint,
    // ref2RowSelection and refImage. ref2 and ref2Row are shared by all layouts.
    val (ref1, ref2, refText, refImagePaint, refSlection, refImage,ref2Row,ref2RowImage,ref2RowSelection) = createRefs()

    // A packed chain holding only ref2Row gives the bottom image its horizontal placement. Its own
    // constrainAs block links only top and bottom.
    createHorizontalChain(ref2Row, chainStyle = ChainStyle.Packed)

    // The spinner appears only while the event is CardPresented or CardReadOk. It is composed
    // first, so later children paint over it wherever they overlap.
    if (event == SaleUIEvent.CardPresented || event == SaleUIEvent.CardReadOk) {
      DotdotProgress(
        modifier = Modifier.constrainAs(ref1) {
          centerHorizontallyTo(parent)
          linkTo(
            top = parent.top,
            bottom = parent.bottom,
            topMargin = (-40).dp,
            bottomMargin = screenPadding,
          )
        }
      )
    }

    // Runs for Mobigo and V3Mix only. The view has no constrainAs, so its top-centred Box fills
    // the layout and the animation is lifted by the negative tapAreaYOffset.
    if (shouldShowTap) {
        TapAnimationView(
          modifier = Modifier
            .size(tapAreaFrameWidth)
            .offset(y = tapAreaYOffset),
          tapArea = tapArea,
        )
      }

      // Bias 0.43 places the logo a little above the vertical centre of the space left after the
      // top margin.
      TransDDPayLogoView(
        modifier = Modifier
          .constrainAs(ref2) {
            centerHorizontallyTo(parent)
            linkTo(
              top = parent.top,
              bottom = parent.bottom,
              topMargin = screenPadding,
              bias = 0.43F,
            )
          },
        tapEnum = tapArea,
      )

      when (tapArea) {
        TapEnum.Mobigo -> {
          TwoLineCenteredText(
            line1Text = textTitle,
            line2Text = amountText,
            line1Style = textConfigs,
            line2Style = subjectConfigs,
            event = event,
            modifier = Modifier.constrainAs(refText) {
              centerHorizontallyTo(parent)
              linkTo(
                top = parent.top,
                bottom = parent.bottom,
                topMargin = textYOffset,
                bottomMargin = 0.dp
              )
            }
          )

          // The device image is centred and pushed down by v3ImageYOffset. The card animation
          // below hangs from this image's bottom edge.
          Image(
            painter = painterResource(R.drawable.present_card_mobigo),
            contentDescription = null,
            modifier = Modifier.constrainAs(ref2RowImage) {
              centerHorizontallyTo(parent)
              linkTo(top = parent.top, bottom = parent.bottom, bottomMargin = 0.dp, topMargin = v3ImageYOffset)
            }
          )

          // The negative cardLogoYOffset (-110 before conversion) makes the top link overlap the
          // card animation onto the lower part of the device image.
          CardAnimationView(
            modifier = Modifier
              .size(mobigoImageWidth)
              .constrainAs(refImage) {
                centerHorizontallyTo(parent)
                linkTo(
                  top = ref2RowImage.bottom,
                  bottom = parent.bottom,
                  topMargin = cardLogoYOffset,
                  bottomMargin = 0.dp
                )
              }
          )
        }

        TapEnum.Imin -> {
          // Weights 47 and 15 split the width proportionally. For example, a 620 dp row gives the
          // text box 470 dp and the side image 150 dp, both at the fixed v3UpperAreaFrameHeight.
          SplitColumn(
            modifier = Modifier.constrainAs(refImagePaint) {
              centerHorizontallyTo(parent)
              linkTo(top = parent.top, bottom = parent.bottom, topMargin = textYOffset, bottomMargin = 0.dp)
            },
            leftContent = {
              TwoLineCenteredText(
                textTitle,
                amountText,
                textConfigs,
                subjectConfigs,
                event,
              )
            },
            rightContent = {
              Image(painter = painterResource(R.drawable.present_card_imin_side), contentDescription = null)
            }, height = v3UpperAreaFrameHeight,
            leftWeight = 47f,
            rightWeight = 15f,
          )

          // One shared progress value drives both Imin animations so they stay in step.
          // LaunchedEffect(Unit) starts the run once when this branch enters composition. It
          // animates from 0 to 1.5 over 3000 ms with a single iteration and eased timing. After
          // the run the value stays at its last frame, and it does not loop.
          val cardAnimationProgress = remember { mutableStateOf(0f) }
          LaunchedEffect(Unit) {
            animate(0f, 1.5f, animationSpec = repeatable(1, animation = tween(durationMillis = 3000))) { value, _ ->
              cardAnimationProgress.value = value
            }
          }

          // For Imin, TapAnimationView puts the modifier directly on the LottieAnimation. The
          // constrainAs therefore reaches the ConstraintLayout child, and bias 1 pushes the view
          // to the bottom of the span between refImage and the parent bottom.
          TapAnimationView(
            modifier = Modifier
              .size(tapAreaFrameWidthIMin)
              .constrainAs(refSlection) {
                linkTo(
                  top = refImage.bottom,
                  bottom = parent.bottom,
                  topMargin = 0.dp,
                  bias = 1f,
                )
              }
              .offset(x = iminTopAreaXOffset, y = 0.dp),
            tapArea = tapArea,
            progress = cardAnimationProgress.value,
          )

          // The card has only vertical links at a fixed 450x300 dp. It is shifted right by the
          // same iminTopAreaXOffset as the tap animation, so the two keep one shared x offset.
          CardAnimationView(
            modifier = Modifier
              .size(450.dp,300.dp)
              .constrainAs(refImage) {
                linkTo(top = parent.top, bottom = parent.bottom, bottomMargin = 0.dp, topMargin = iminCardYOffset)
              }
              .offset(x = iminTopAreaXOffset, y = 0.dp),
            cardAnimationProgress.value,
          )
        }

        TapEnum.V3Mix -> {
          // Equal weights give the text and the side image half the width each.
          SplitColumn(
            modifier = Modifier.constrainAs(refImagePaint) {
              centerHorizontallyTo(parent)
              linkTo(top = parent.top, bottom = parent.bottom, topMargin = textYOffset, bottomMargin = 0.dp)
            },
            leftContent = {
              TwoLineCenteredText(
                textTitle,
                amountText,
                textConfigs,
                subjectConfigs,
                event,
              )
            },
            rightContent = {
              Image(painter = painterResource(R.drawable.present_card_v3mix_side), contentDescription = null)
            }, height = v3UpperAreaFrameHeight,
            leftWeight = 1f,
            rightWeight = 1f,
          )

          // The device image is pinned from the parent start by offsetStart. Vertically it sits at
          // bias 0.13 within the space below offsetTop.
          Image(
            painter = painterResource(R.drawable.present_card_v3mix),
            contentDescription = null,
            modifier = Modifier.constrainAs(ref2RowSelection) {
              start.linkTo(parent.start, margin = offsetStart)
              linkTo(
                top = parent.top,
                bottom = parent.bottom,
                topMargin = offsetTop,
                bias = 0.13F,
              )
            }
          )

          // The card animation is centred on the device image's horizontal centre and placed in
          // the space between the image bottom and the parent bottom.
          CardAnimationView(
            modifier = Modifier
              .size(v3ImageWidth)
              .constrainAs(refImage) {
                centerHorizontallyTo(ref2RowSelection)
                linkTo(top = ref2RowSelection.bottom, bottom = parent.bottom, bottomMargin = 0.dp)
              }
          )
        }

        TapEnum.Others -> {
          // Here the text is centred in both directions with no top margin. None of the per-device
          // offsets apply.
          TwoLineCenteredText(
            line1Text = textTitle,
            line2Text = amountText,
            line1Style = textConfigs,
            line2Style = subjectConfigs,
            event = event,
            modifier = Modifier.constrainAs(refText) {
              linkTo(top = parent.top, bottom = parent.bottom, bottomMargin = 0.dp)
              start.linkTo(parent.start)
              end.linkTo(parent.end)
            }
          )
        }
      }

      // Bias 0.97 keeps the bottom image near the lower edge in every layout. It is composed last,
      // so it paints above earlier children.
      Image(
        painter = painterResource(R.drawable.present_card_bottom),
        contentDescription = null,
        modifier = Modifier.constrainAs(ref2Row) {
          linkTo(
            top = parent.top,
            bottom = parent.bottom,
            topMargin = 0.dp,
            bottomMargin = 0.dp,
            bias = 0.97f,
          )
        }
      )
  }
}

/**
 * Draws a fixed-height, full-width column holding a single row of two boxes. The boxes share the
 * width in the ratio leftWeight to rightWeight, so 1f and 1f give halves. Each box fills the
 * height and centres its content.
 */
@Composable
fun SplitColumn(
  modifier: Modifier = Modifier,
  leftContent: @Composable () -> Unit,
  rightContent: @Composable () -> Unit,
  height: Dp,
  leftWeight: Float,
  rightWeight: Float
) {
  Column(
    modifier = modifier
      .height(height)
      .fillMaxWidth(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    Row(
      modifier = Modifier.fillMaxSize(),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.Top
    ) {
      // 左侧
      Box(
        modifier = Modifier
          .weight(leftWeight)
          .fillMaxHeight(),
        contentAlignment = Alignment.Center,
      ) { leftContent() }

      // 右侧
      Box(
        modifier = Modifier
          .weight(rightWeight)
          .fillMaxHeight(),
        contentAlignment = Alignment.Center,
      ) { rightContent() }
    }
  }
}

// progress控制播放进度
@Composable
fun TapAnimationView(modifier: Modifier = Modifier, tapArea: TapEnum, progress: Float? = null) {
  // Same looping-or-fixed progress scheme as CardAnimationView, using the "Tap.lottie" asset.
  val composition by rememberLottieComposition(LottieCompositionSpec.Asset("Tap.lottie"))
  val state by animateLottieCompositionAsState(composition, iterations = LottieConstants.IterateForever)
  // 关键：当progress为null时，循环播放；否则暂停在指定进度
  val animationProgress = progress ?: state

  // The Imin path applies the caller's modifier to the animation itself, which lets constrainAs
  // work. The other path wraps the animation in a Box that fills the available size and aligns to
  // the top centre. In that path the caller's size and offset act inside the Box's top-centre
  // slot.
  if (tapArea == TapEnum.Imin) {
    LottieAnimation(
      composition = composition,
      progress = { animationProgress },
      modifier = modifier
    )
  } else {
    Box(
      modifier = Modifier.fillMaxSize(),
      contentAlignment = Alignment.TopCenter
    ) {
      LottieAnimation(
        composition = composition,
        progress = { animationProgress },
        modifier = modifier
      )
    }
  }

}


/**
 * Stacks the title, an optional retry notice and the main line in a centred column. The title and
 * main line take their font size, line height and weight from the given TextStyleConfig values.
 */
@Composable
fun TwoLineCenteredText(
  line1Text: String,
  line2Text: String,
  line1Style: TextStyleConfig,
  line2Style: TextStyleConfig,
  event: SaleUIEvent,
  modifier: Modifier = Modifier,
) {
  Box(
    modifier = modifier,
    contentAlignment = Alignment.Center
  ) {
    Column(
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // 第一行辅助文本
      Text(
        text = line1Text,
        fontSize = line1Style.fontSize,
        fontWeight = line1Style.fontWeight,
        lineHeight = line1Style.lineHeight,
      )
      // The retry notice is inserted between the two lines only for the CardReadRetry event, using
      // the theme's bodySmall style. Its appearance pushes the second line down.
      if(event == SaleUIEvent.CardReadRetry) {
        Text(
          text = stringResource(R.string.card_read_retry) ,
          style = MaterialTheme.typography.bodySmall
        )
      }
      // 第二行主标题
      Text(
        text = line2Text,
        fontSize = line2Style.fontSize,
        fontWeight = line2Style.fontWeight,
        lineHeight = line2Style.lineHeight,
      )
    }
  }
}

@SuppressLint("CoroutineCreationDuringComposition")
@Composable
@Preview(
  device = "spec:width=450dp,height=854dp,dpi=231"
)
/**
 * Previews the Mobigo layout on a 450x854 dp portrait spec with an empty amount. Because the event
 * is CardReadOk, the progress spinner is drawn too.
 */
private fun mobigo() {
  DotdotTheme {
    // These previews draw PresentCard for a sale state that is presenting the card.
    when (SaleUIState(uiEvent = SaleUIEvent.PresentCard).uiEvent) {
      is SaleUIEvent.PresentCard -> {
        PresentCard(
          amountText = "",
          event = SaleUIEvent.CardReadOk,
          tapArea = TapEnum.Mobigo,
        )
      }
      else -> {}
    }
  }
}

@SuppressLint("CoroutineCreationDuringComposition")
@Composable
@Preview(
  heightDp = 800,
  widthDp = 1280,
)
/**
 * Previews the V3Mix layout on a 1280x800 dp landscape canvas with an empty amount and the
 * CardReadOk spinner.
 */
private fun v3mix() {
  DotdotTheme {
    when (SaleUIState(uiEvent = SaleUIEvent.PresentCard).uiEvent) {
      is SaleUIEvent.PresentCard -> {
        PresentCard(
          amountText = "",
          event = SaleUIEvent.CardReadOk,
          tapArea = TapEnum.V3Mix,
        )
      }
      else -> {}
    }
  }
}
