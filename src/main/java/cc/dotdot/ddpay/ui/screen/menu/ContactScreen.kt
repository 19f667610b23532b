/*
 * Shows a scrolling list of four contact rows inside a bordered scaffold with a top bar.
 * ContactScreen passes the view model's copy and open handlers and a back callback into
 * ContactContent. ContactContent reads each row's title and subtitle from resources, builds the
 * string that row hands out, and gives ContactItem two closures over that string. In each row the
 * larger round button calls the open closure and the smaller one calls the copy closure.
 */
package cc.dotdot.ddpay.ui.screen.menu

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.theme.DDPayColor
import cc.dotdot.ddpay.ui.theme.DDPayTheme
import cc.dotdot.ddpay.ui.theme.Paddings

//========================================
// Contact Screen
//
@Composable
fun ContactScreen(
    model: ContactViewModel = hiltViewModel(),
    onClickBack: () -> Unit
) {
    // System back is sent to the same callback as the top bar button, so both back paths leave the
    // screen the same way.
    BackHandler { onClickBack() }

    // The theme wraps the content so the MaterialTheme colors and typography read further down
    // resolve to the app theme.
    DDPayTheme {
        ContactContent(
            onCopy = model::copyUrl,
            onOpen = model::openUrl,
            onBack = onClickBack
        )
    }
}

/**
 * The opt-in is needed because TopAppBar is marked experimental in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ContactContent(
    onCopy: (String) -> Unit = {},
    onOpen: (String) -> Unit = {},
    onBack: () -> Unit = {}
) {
    // The border comes before the padding in the chain, so the frame is drawn at the outer edge
    // and the scaffold's content is inset by xLarge inside it.
    Scaffold(
        modifier = Modifier
            .border(Paddings.medium, MaterialTheme.colorScheme.primary)
            .padding(Paddings.xLarge),
        topBar = {
            TopAppBar(
                colors = TopAppBarDefaults.topAppBarColors().copy(
                    containerColor = Color.White
                ),
                navigationIcon = {
                    IconButton(onClick = onBack) {}
                },
                title = {}
            )
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The subtitle is held in a val so the text shown and the string passed to both
            // callbacks are always the same value.
            val titleVisit = stringResource(R.string.g)
            val subtitleVisit = stringResource(R.string.h)
            ContactItem(
                title = titleVisit,
                subtitle = subtitleVisit,
                icon = painterResource(R.drawable.H),
                onCopy = { onCopy(subtitleVisit) },
                onOpen = { onOpen(subtitleVisit) }
            )

            // The payload is the subtitle with "tel:" in front and nothing else changed. For
            // example, a subtitle of "123 456" gives "tel:123 456", and any spaces are kept.
            val titleContact = stringResource(R.string.i)
            val subtitleContact = stringResource(R.string.j)
            ContactItem(
                title = titleContact,
                subtitle = subtitleContact,
                icon = painterResource(R.drawable.b0),
                onCopy = { onCopy("tel:${subtitleContact}") },
                onOpen = { onOpen("tel:${subtitleContact}") }
            )

            // The same pattern applies here with "mailto:", so the copy and open actions receive a
            // mail URI rather than the bare address.
            val titleEmail = stringResource(R.string.e)
            val subtitleEmail = stringResource(R.string.f)
            ContactItem(
                title = titleEmail,
                subtitle = subtitleEmail,
                icon = painterResource(R.drawable.D),
                onCopy = { onCopy("mailto:${subtitleEmail}") },
                onOpen = { onOpen("mailto:${subtitleEmail}") }
            )

            // Unlike the other rows, this payload is a fixed literal and does not use
            // subtitleLocation. Editing the displayed address resource does not change what is
            // copied or opened.
            val titleLocation = stringResource(R.string.c)
            val subtitleLocation = stringResource(R.string.d)
            ContactItem(
                title = titleLocation,
                subtitle = subtitleLocation,
                icon = painterResource(R.drawable.J),
                onCopy = {
                    onCopy("https://www.google.com.tw/maps/search/1+Example+Road/@0.0,0.0,15z/data=!3m1!4b1?entry=ttu")
                },
                onOpen = {
                    onOpen("https://www.google.com.tw/maps/search/1+Example+Road/@0.0,0.0,15z/data=!3m1!4b1?entry=ttu")
                }
            )
        }
    }
}

/**
 * The preview relies on ContactContent's no-op default callbacks, so no view model or Hilt setup
 * is needed to render it.
 */
@Composable
@Preview(device = "id:pixel_7")
private fun ContactContentPreview() {
    DDPayTheme {
        ContactContent()
    }
}


/**
 * Lays out one row: title and subtitle on the left, the open and copy buttons on the right, and a
 * divider underneath.
 */
@Composable
private fun ContactItem(
    title: String,
    subtitle: String,
    icon: Painter,
    onCopy: () -> Unit,
    onOpen: () -> Unit
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = Paddings.large,
                top = Paddings.xLarge,
                end = Paddings.large
            )
    ) {
        val (iconBox, actionBox, titleRef, subtitleRef, dividerRef) = createRefs()
        Text(
            modifier = Modifier.constrainAs(titleRef) {
                top.linkTo(parent.top)
            },
            text = title,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.bodySmall,
        )
        // The subtitle is stretched from the parent's start to the copy button's start and kept to
        // one ellipsized line, so a long value is truncated instead of running under the buttons.
        Text(
            modifier = Modifier.constrainAs(subtitleRef) {
                top.linkTo(titleRef.bottom)
                linkTo(start = parent.start, end = actionBox.start)
                width = Dimension.fillToConstraints
            },
            text = subtitle,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.bodySmall,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // The open button is pinned to the top-right corner, and the copy button is positioned
        // relative to it.
        Box(
            modifier = Modifier
                .size(50.dp)
                .clickable(onClick = onOpen)
                .background(
                    color = MaterialTheme.colorScheme.primary,
                    shape = RoundedCornerShape(50.dp)
                )
                .constrainAs(iconBox) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                },
            contentAlignment = Alignment.Center
        ) {
            Image(painter = icon, contentDescription = null)
        }
        // The copy button is 40dp against the open button's 50dp.
        Box(
            modifier = Modifier
                .size(40.dp)
                .clickable(onClick = onCopy)
                .background(
                    color = DDPayColor.teal,
                    shape = RoundedCornerShape(50.dp)
                )
                .constrainAs(actionBox) {
                    // Linking both top and bottom with the default bias centers this button on the
                    // open button. The 10dp height difference leaves 5dp above and 5dp below.
                    linkTo(top = iconBox.top, bottom = iconBox.bottom)
                    // The copy button's end sits a large gap left of the open button's start. The
                    // subtitle's end is linked to the copy button, so it always ends before both
                    // buttons.
                    end.linkTo(iconBox.start, margin = Paddings.large)
                },
            contentAlignment = Alignment.Center
        ) {
            // Every row uses the same copy icon, unlike the open button's icon, which comes from
            // the caller.
            val painter = painterResource(R.drawable.g)
            Image(painter = painter, contentDescription = null)
        }
        HorizontalDivider(
            modifier = Modifier.constrainAs(dividerRef) {
                // The divider sits xLarge below the subtitle and is linked to the parent's bottom,
                // so the row's lower edge follows the subtitle and not the taller open button.
                linkTo(top = subtitleRef.bottom, bottom = parent.bottom, topMargin = Paddings.xLarge)
            }
        )
    }
}
