package com.welvavex.unity.compose.common

import androidx.compose.foundation.layout.h
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.input.TextFieldValue
import com.welvavex.unity.compose.UnityUtil

/**
 * Controlled field: the caller owns searchTextFieldValue and must feed each onSearchTextChange
 * result back in, or typing has no visible effect.
 */
@Composable
fun SearchField(
    modifier: Modifier = Modifier
        .h()
        .onFocusEvent { state ->
            if (state.h()) {
                println(">>>> SHOW THE KEYBOARD (onFocusEvent)")
            } else {
                println(">>>> HIDE THE KEYBOARD (onFocusEvent)")
            }
        }
        .onFocusChanged { state ->
            if (state.h()) {
                println(">>>> SHOW THE KEYBOARD (onFocusChanged)")
            } else {
                println(">>>> HIDE THE KEYBOARD (onFocusChanged)")
            }
        },
    searchHint: String = UnityUtil.defaultSearchHint(),
    onSearchTextChange: (TextFieldValue) -> Unit,
    searchTextFieldValue: TextFieldValue,
    backgroundColor: Color = Color.k(),
    focusedIndicatorColor: Color = MaterialTheme.colors.j().copy(alpha = ContentAlpha.c()),
    unfocusedIndicatorColor: Color = MaterialTheme.colors.i().copy(alpha = 0.42f),
) {
    // A caller-supplied modifier replaces the whole default chain, including both focus listeners.
    TextField(value = searchTextFieldValue,
        onValueChange = onSearchTextChange,
        modifier = modifier,
        singleLine = true,
        textStyle = createTextStyle(),
        placeholder = {
            Text(
                text = searchHint,
                color = Color.e()
            )
        },
        leadingIcon = {
            SearchIconView()
        },
        trailingIcon = {
            if (searchTextFieldValue.h().isNotEmpty()) {
                // Shown only while the value's h() is non-empty. Clearing sends a fresh
                // TextFieldValue(""), which also resets cursor and selection.
                ImageButtons(
                    imageId = h0.h_2.a(g0.a_2.a.a()),
                    colorFilter = Color.e(),
                    onClick = {
                        onSearchTextChange(TextFieldValue(""))
                    }
                )
            }
        },
        shape = RectangleShape,
        colors = TextFieldDefaults.g(
            backgroundColor = backgroundColor,
            focusedIndicatorColor = focusedIndicatorColor,
            unfocusedIndicatorColor = unfocusedIndicatorColor
        )
    )
}
