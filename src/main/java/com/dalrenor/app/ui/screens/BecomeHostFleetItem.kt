/*
 * Shows the current fleet size in a bordered card, with minus and plus buttons that step a
 * caller-owned integer state by one. Card, border and label colors come from the passed theme
 * colors. The label reads the state during composition, so every button press redraws it.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalrenor.app.ui.theme.DalrenorColors

@Composable
fun LazyItemScope.BecomeHostFleetItem(colors: DalrenorColors, fleetSize: MutableState<Int>) {
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
        border = BorderStroke(1.dp, colors.border)
    ) {
        // The label's weight takes all width left over after the two buttons, which pushes them to
        // the right edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Fleet size: ${fleetSize.value}",
                modifier = Modifier.weight(1f),
                color = colors.brandNavy,
                fontWeight = FontWeight.SemiBold
            )
            // Fleet size is kept between 1 and 50
            TextButton(onClick = { fleetSize.value = (fleetSize.value - 1).coerceAtLeast(1) }) { Text("-") }
            // Plus adds one and then caps the result, so 50 becomes 51 and is capped back to 50,
            // while minus turns 1 into 0 and lifts it back to 1; a value of 60 set by the caller
            // is pulled to 50 by plus but only drops to 59 with minus.
            TextButton(onClick = { fleetSize.value = (fleetSize.value + 1).coerceAtMost(50) }) { Text("+") }
        }
    }
}
