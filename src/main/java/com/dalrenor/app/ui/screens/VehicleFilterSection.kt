/*
 * Stacks make, model, type, transmission and fuel pickers with dividers inside a caller's column.
 * Each row reads its value from the constructor and reports changes through its own callback, so
 * the caller owns all selection state and builds a new instance to show it. The invoke operator is
 * an extension on ColumnScope, so it can only be called where a ColumnScope receiver is in reach,
 * such as inside a Column's content.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal class VehicleFilterSection(
    private val selectedMake: String,
    private val normalizedMakeOptions: List<String>,
    private val onMakeChange: (String) -> Unit,
    private val selectedModel: String,
    private val normalizedModelOptions: List<String>,
    private val onModelChange: (String) -> Unit,
    private val selectedType: String,
    private val normalizedTypeOptions: List<String>,
    private val onTypeChange: (String) -> Unit,
    private val selectedTransmission: String,
    private val transmissionOptions: List<String>,
    private val onTransmissionChange: (String) -> Unit,
    private val selectedFuel: String,
    private val fuelOptions: List<String>,
    private val onFuelChange: (String) -> Unit,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // Blank values are shown as "Any"; picking "Any" reports an empty selection.
        FilterPickerRow(
            label = "Make",
            selected = selectedMake.ifBlank { "Any" },
            options = normalizedMakeOptions.map { it.ifBlank { "Any" } },
            onSelected = { onMakeChange(it.takeIf { value -> value != "Any" }.orEmpty()) },
        )
        FilterDivider()
        FilterPickerRow(
            label = "Model",
            selected = selectedModel.ifBlank { "Any" },
            options = normalizedModelOptions.map { it.ifBlank { "Any" } },
            onSelected = { onModelChange(it.takeIf { value -> value != "Any" }.orEmpty()) },
        )
        FilterDivider()
        FilterPickerRow(
            label = "Type",
            selected = selectedType.ifBlank { "Any" },
            options = normalizedTypeOptions.map { it.ifBlank { "Any" } },
            onSelected = { onTypeChange(it.takeIf { value -> value != "Any" }.orEmpty()) },
        )
        FilterDivider()
        // A blank entry is put in front, so the list always starts with "Any". For example,
        // ["Manual", "Automatic"] becomes ["Any", "Manual", "Automatic"], and picking the first
        // calls onTransmissionChange(""). A blank already in the list would show a second "Any".
        FilterPickerRow(
            label = "Transmission",
            selected = selectedTransmission.ifBlank { "Any" },
            options = (listOf("") + transmissionOptions).map { it.ifBlank { "Any" } },
            onSelected = { onTransmissionChange(it.takeIf { value -> value != "Any" }.orEmpty()) },
        )
        FilterDivider()
        // Fuel gets the same leading "Any" as transmission, so it can always be cleared back to no
        // filter.
        FilterPickerRow(
            label = "Fuel",
            selected = selectedFuel.ifBlank { "Any" },
            options = (listOf("") + fuelOptions).map { it.ifBlank { "Any" } },
            onSelected = { onFuelChange(it.takeIf { value -> value != "Any" }.orEmpty()) },
        )
    }
}
