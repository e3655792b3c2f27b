/*
 * Renders a location step as two selection fields and a hint, writing choices directly into
 * caller-owned state holders. Choosing a region looks up its cities in locations and, when the
 * current city is absent, replaces it with the first sorted non-blank city, or empty if none.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import com.dalrenor.app.ui.theme.LocalDalrenorColors

@Composable
fun ColumnScope.HostLocationStepContent(
    region: MutableState<String>,
    city: MutableState<String>,
    locations: State<Map<String, List<String>>>,
    regionOptions: List<String>,
    cityOptions: List<String>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        SelectionTextField(
            label = "Region",
            value = region.value,
            options = regionOptions,
            onValueChange = { selected ->
                region.value = selected
                val available = locations.value[selected].orEmpty()
                    .filter { it.isNotBlank() }
                    .distinct()
                    .sorted()
                // Keep the current city only if the new region still offers it.
                if (available.none { it.equals(city.value, ignoreCase = true) }) {
                    // With cities ["Oslo", " ", "Bergen"], a current "oslo" is kept because the
                    // match ignores case, while "Paris" becomes "Bergen"; an unknown region yields
                    // an empty city.
                    city.value = available.firstOrNull().orEmpty()
                }
            },
            false,
        )
        // Options come from cityOptions rather than the filtered list above, so the two may
        // differ.
        SelectionTextField(
            label = "City",
            value = city.value,
            options = cityOptions,
            onValueChange = { city.value = it },
            false,
        )
        Text(
            text = "Guests use this to find nearby cars, so keep it accurate.",
            style = MaterialTheme.typography.bodyMedium,
            color = LocalDalrenorColors.current.mutedText,
        )
    }
}
