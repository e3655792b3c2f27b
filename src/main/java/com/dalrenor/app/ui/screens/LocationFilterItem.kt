/*
 * Draws a "Location" card with region and city pickers, separated by a divider, and keeps no state
 * of its own. The current selections come in through the constructor, and each pick goes out
 * through its callback for the caller to store.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class LocationFilterItem(
    private val selectedRegion: String,
    private val regionOptions: List<String>,
    private val onRegionChange: (String) -> Unit,
    private val selectedCity: String,
    private val cityOptions: List<String>,
    private val onCityChange: (String) -> Unit,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        FilterSectionCard(
            title = "Location",
        ) {
            // Blank values are shown as "Any"; picking "Any" reports an empty selection.
            FilterPickerRow(
                label = "Region",
                selected = selectedRegion.ifBlank { "Any" },
                options = regionOptions.map { it.ifBlank { "Any" } },
                onSelected = { onRegionChange(it.takeIf { value -> value != "Any" }.orEmpty()) },
            )
            FilterDivider()
            // Region and city lists are used as given, so "Any" is offered only if the caller's
            // list already holds a blank string. A real option literally named "Any" would also
            // come back as an empty selection.
            FilterPickerRow(
                label = "City",
                selected = selectedCity.ifBlank { "Any" },
                options = cityOptions.map { it.ifBlank { "Any" } },
                onSelected = { onCityChange(it.takeIf { value -> value != "Any" }.orEmpty()) },
            )
        }
    }
}
