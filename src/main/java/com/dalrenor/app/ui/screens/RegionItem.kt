/*
 * Renders one region row in a lazy list, and tapping anywhere on it passes an empty city and the
 * region to onSelect. The trailing element is a check when this region is selected with no city,
 * otherwise an "All of" label. The row shows only the selection values it was constructed with.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.dalrenor.app.ui.theme.DalrenorColors
import com.dalrenor.app.ui.theme.LocalDalrenorColors

internal class RegionItem(
    private val region: String,
    private val colors: DalrenorColors,
    private val selectedRegion: String,
    private val selectedCity: String,
    private val onSelect: (String, String) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Padding comes after clickable, so the padded area also takes taps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onSelect("", region) }
                .padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The name uses the colors passed to the constructor, while the trailing icon and
            // label read brandBlue from LocalDalrenorColors instead.
            Text(
                region,
                style = MaterialTheme.typography.labelLarge,
                color = colors.mutedText,
                fontWeight = FontWeight.SemiBold
            )
            // The region match ignores case, so "north" matches "North"; once a city is chosen,
            // the label shows even for the selected region.
            if (selectedRegion.equals(region, ignoreCase = true) && selectedCity.isBlank()) {
                Icon(
                    Icons.Outlined.Check,
                    contentDescription = "Selected",
                    tint = LocalDalrenorColors.current.brandBlue,
                    modifier = Modifier.size(16.dp)
                )
            } else {
                // Shown for every unselected region and for the selected region when a city is
                // also selected.
                Text(
                    "All of $region",
                    color = LocalDalrenorColors.current.brandBlue,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
