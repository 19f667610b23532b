/*
 * Draws a row of outlined buttons, one per label, that acts as a single-choice selector. The
 * caller owns the selection. It passes selectedIndex in and receives the tapped index through
 * onItemSelection. The caller must then pass that index back as selectedIndex, or the highlight
 * will not move. The selected button has a filled background, a full-colour border and a white
 * bold label. The other buttons are transparent, with a faded border and faded text. The preview
 * connects this loop to local state.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import cc.dotdot.ddpay.ui.theme.DotdotTheme
import cc.dotdot.ddpay.util.Logger

/**
 * Each button gets an equal share of the row width through weight(1f). A selectedIndex outside the
 * items range highlights no button, and an empty list draws an empty row.
 */
@Composable
fun SegmentedButtons(
    modifier: Modifier = Modifier,
    items: List<String>,
    color: Color = MaterialTheme.colorScheme.primary,
    selectedIndex: Int = 0,
    onItemSelection: (Int) -> Unit,
) {
    // This State is updated with the latest selectedIndex on every recomposition, and every
    // selected-or-not check below reads it.
    val selectedItemIndex = rememberUpdatedState(selectedIndex)

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        items.forEachIndexed { index, item ->
            // Each following button is shifted left by its index so that adjacent borders overlap
            val mModifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .weight(1f)
                .offset(0.dp.plus(-index.dp), 0.dp)
                .zIndex(if (selectedItemIndex.value == index) 1f else 0f)

            // The zIndex above draws the selected button over its neighbours, so its full-colour
            // border shows where borders overlap.
            OutlinedButton(
                onClick = { onItemSelection(index) },
                modifier = mModifier,
                shape = when (index) {
                    // The branches are checked in order, so with a single item, index 0 matches
                    // here first and only its start corners are rounded. The values are
                    // percentages in the order topStart, topEnd, bottomEnd, bottomStart.
                    0 -> RoundedCornerShape(20, 0, 0, 20)
                    // The last button rounds only its end corners, and every middle button keeps
                    // square corners.
                    items.size - 1 -> RoundedCornerShape(0, 20, 20, 0)
                    else -> RoundedCornerShape(0, 0, 0, 0)
                },
                border = BorderStroke(
                    1.dp,
                    if (selectedItemIndex.value == index) color
                    else color.copy(alpha = 0.75f)
                ),
                colors = if (selectedItemIndex.value == index) {
                    ButtonDefaults.outlinedButtonColors(
                        containerColor = color,
                    )
                } else {
                    ButtonDefaults.outlinedButtonColors(
                        containerColor = Color.Transparent,
                    )
                },
            ) {
                Text(
                    text = item,
                    color = if (selectedItemIndex.value == index) Color.White else color.copy(alpha = 0.9f),
                    style = MaterialTheme.typography.labelMedium.copy(
                        fontWeight = if (selectedItemIndex.value == index) FontWeight.Bold else FontWeight.Normal
                    )
                )
            }
        }
    }
}

@Composable
@Preview
fun SegmentedButtonsPreview() {
    // This local state plays the caller's part: a tap writes the new index, and the preview
    // recomposes with it.
    val selectedItemIndex = remember { mutableStateOf(0) }
    // Runs on every recomposition and logs the current index.
    Logger.log("SegmentedButtonsPreview", "selectedItemIndex: ${selectedItemIndex.value}")

    DotdotTheme {
        Box(
            modifier = Modifier.width(300.dp)
        ) {
            SegmentedButtons(
                modifier = Modifier.width(600.dp),
                items = listOf("Phone", "E-Mail"),
                selectedIndex = selectedItemIndex.value,
                onItemSelection = { selectedItemIndex.value = it },
            )

        }
    }
}
