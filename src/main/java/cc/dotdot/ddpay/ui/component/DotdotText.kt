/*
 * Text, input and link building blocks for the app's Compose screens. DotdotText and
 * DotdotTextField fix ellipsis and single-line input for the rest of the app. AutoSizeText keeps a
 * shrinking style in state and feeds each layout result back into it. LargeCheckbox stacks label
 * lines beside a checkbox. TextOpenUrlComposable joins lines into one annotated string, marks
 * every match of each mapped phrase, and opens the tapped annotation's URL through the platform
 * URI handler.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * Text of the app's screens.
 */
@Composable
fun DotdotText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = LocalTextStyle.current
) {
    // Text past maxLines is cut with an ellipsis. The default maxLines places no limit on the line
    // count.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
        style = style
    )
}

/**
 * Text field of the app's forms.
 */
@Composable
fun DotdotTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: (@Composable () -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default
) {
    // singleLine is always on, so Enter does not insert a newline. Callers react to the IME action
    // through keyboardActions instead.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = label,
        singleLine = true,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions
    )
}

/**
 * Text that shrinks its font step by step until it fits in maxLines.
 */
@Composable
fun AutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = 1,
    style: TextStyle = LocalTextStyle.current
) {
    // Keying on text and style restarts a new string or style from the caller's full size.
    // Otherwise the shrunk style survives recompositions.
    var scaledStyle by remember(text, style) { mutableStateOf(style) }
    Text(
        text = text,
        modifier = modifier,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        softWrap = maxLines > 1,
        style = scaledStyle,
        onTextLayout = { result ->
            val size = scaledStyle.fontSize
            if ((result.didOverflowWidth || result.didOverflowHeight) && size != TextUnit.Unspecified && size.value > 1f) {
                // Each overflowing layout cuts the size by 10% and the state change forces another
                // layout, repeating until the text fits or the size is 1 or less. For example 20sp
                // becomes 18, then 16.2, then 14.58. An unspecified fontSize is never scaled, so
                // that text just overflows.
                scaledStyle = scaledStyle.copy(fontSize = size * 0.9f)
            }
        }
    )
}

/**
 * Checkbox with a label of several lines beside it.
 */
@Composable
fun LargeCheckbox(
    modifier: Modifier = Modifier,
    textLines: Array<String>,
    checked: Boolean,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit,
    checkedColor: Color,
    textStyle: TextStyle,
    textColor: Color
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            enabled = enabled,
            colors = CheckboxDefaults.colors(checkedColor = checkedColor)
        )
        Column {
            // Each entry is its own Text, so lines are separated by layout rather than by "\n",
            // with no spacing between them.
            textLines.forEach { Text(text = it, style = textStyle, color = textColor) }
        }
    }
}

/**
 * Lines of text in which each phrase named in openUrlMapping is a link that opens its URL.
 */
@Composable
fun TextOpenUrlComposable(
    modifier: Modifier = Modifier,
    textLines: Array<String>,
    openUrlMapping: List<Pair<String, String>>,
    textStyle: TextStyle,
    textColor: Color
) {
    val uriHandler = LocalUriHandler.current
    val text = buildAnnotatedString {
        // The annotation ranges are found with indexOf on this same joined string, so they line up
        // with the appended text.
        val joined = textLines.joinToString("\n")
        append(joined)
        openUrlMapping.forEach { (phrase, url) ->
            var start = joined.indexOf(phrase)
            // The empty check matters because indexOf("") returns 0 and advancing by length 0
            // would never end. The search resumes after each match, so matches don't overlap and
            // are case-sensitive: "ab" in "abab" marks 0..2 and 2..4.
            while (phrase.isNotEmpty() && start >= 0) {
                addStyle(SpanStyle(color = textColor, textDecoration = TextDecoration.Underline), start, start + phrase.length)
                addStringAnnotation(TAG_URL, url, start, start + phrase.length)
                start = joined.indexOf(phrase, start + phrase.length)
            }
        }
    }
    // The tap offset is a character index. The range offset..offset returns the annotations
    // covering it, and only the first is opened. A tap outside every link does nothing.
    ClickableText(text = text, modifier = modifier, style = textStyle) { offset ->
        text.getStringAnnotations(TAG_URL, offset, offset).firstOrNull()?.let { uriHandler.openUri(it.item) }
    }
}

/**
 * The tag only has to match between addStringAnnotation and getStringAnnotations within this file.
 */
private const val TAG_URL = "URL"
