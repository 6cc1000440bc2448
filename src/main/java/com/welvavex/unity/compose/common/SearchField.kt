/*
 * Shows a single-line, rectangular Material search box that the caller fully controls. It displays
 * searchTextFieldValue and reports each edit, and each tap on the clear button, through
 * onSearchTextChange. The caller must store that value and pass it back, or typed text never
 * appears. A grey placeholder shows searchHint, and a search icon leads the field. Background and
 * indicator colours can be overridden, while the other TextField colours keep library defaults.
 */
package com.welvavex.unity.compose.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.input.TextFieldValue
import com.welvavex.unity.compose.UnityUtil

/**
 * The default modifier fills the width and logs focus changes to stdout; passing any modifier
 * replaces all of it, including fillMaxWidth.
 */
@Composable
fun SearchField(
    modifier: Modifier = Modifier
        .fillMaxWidth()
        .onFocusEvent { state ->
            if (state.isFocused) {
                // onFocusEvent is delivered on focus events even when the state did not change, so
                // this branch can print more often than the onFocusChanged one.
                println(">>>> SHOW THE KEYBOARD (onFocusEvent)")
            } else {
                println(">>>> HIDE THE KEYBOARD (onFocusEvent)")
            }
        }
        .onFocusChanged { state ->
            if (state.isFocused) {
                // onFocusChanged fires only when focus actually changes; with both modifiers
                // attached, one focus gain prints two lines.
                println(">>>> SHOW THE KEYBOARD (onFocusChanged)")
            } else {
                println(">>>> HIDE THE KEYBOARD (onFocusChanged)")
            }
        },
    searchHint: String = UnityUtil.defaultSearchHint(),
    onSearchTextChange: (TextFieldValue) -> Unit,
    searchTextFieldValue: TextFieldValue,
    backgroundColor: Color = Color.White,
    focusedIndicatorColor: Color = MaterialTheme.colors.primary.copy(alpha = ContentAlpha.high),
    unfocusedIndicatorColor: Color = MaterialTheme.colors.onSurface.copy(alpha = 0.42f),
) {
    // The typed text uses body1 size in the theme's onSurface colour, and RectangleShape gives
    // square corners.
    TextField(value = searchTextFieldValue,
        onValueChange = onSearchTextChange,
        modifier = modifier,
        singleLine = true,
        textStyle = TextStyles.createTextStyle(),
        placeholder = {
            Text(
                text = searchHint,
                color = Color.Gray
            )
        },
        leadingIcon = ComposableSingletonsSearchFieldKt.searchIconLambda,
        trailingIcon = {
            if (searchTextFieldValue.text.isNotEmpty()) {
                // Shown only while the value's text is non-empty. Clearing sends a fresh
                // TextFieldValue(""), which also resets cursor and selection.
                ImageButton(
                    buttonImage = Icons.Filled.Clear,
                    tint = Color.Gray,
                    onClick = {
                        onSearchTextChange(TextFieldValue(""))
                    }
                )
            }
        },
        shape = RectangleShape,
        colors = TextFieldDefaults.textFieldColors(
            backgroundColor = backgroundColor,
            focusedIndicatorColor = focusedIndicatorColor,
            unfocusedIndicatorColor = unfocusedIndicatorColor
        )
    )
}
