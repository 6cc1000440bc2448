/*
 * Shows one grey line of text centred both ways in its space, as a placeholder when a search
 * yields nothing.
 */
package com.welvavex.unity.compose.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * A caller's modifier replaces fillMaxSize, so the centring then applies only within the size that
 * modifier gives.
 */
@Composable
fun NoSearchResults(modifier: Modifier = Modifier.fillMaxSize(), placeholderText: String = "No Results Found") {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = placeholderText, color = Color.Gray,
            fontSize = 18.sp
        )
    }
}
