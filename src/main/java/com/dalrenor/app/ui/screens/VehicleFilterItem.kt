package com.dalrenor.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Forwards each make, model, type, transmission and fuel selection, option list and callback
 * unchanged to VehicleFilterSection; the option lists are used as given here.
 */
internal class VehicleFilterItem(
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
    operator fun invoke(itemScope: LazyItemScope) {
        FilterSectionCard("Vehicle") {
            with(
                VehicleFilterSection(
                    selectedMake = selectedMake,
                    normalizedMakeOptions = normalizedMakeOptions,
                    onMakeChange = onMakeChange,
                    selectedModel = selectedModel,
                    normalizedModelOptions = normalizedModelOptions,
                    onModelChange = onModelChange,
                    selectedType = selectedType,
                    normalizedTypeOptions = normalizedTypeOptions,
                    onTypeChange = onTypeChange,
                    selectedTransmission = selectedTransmission,
                    transmissionOptions = transmissionOptions,
                    onTransmissionChange = onTransmissionChange,
                    selectedFuel = selectedFuel,
                    fuelOptions = fuelOptions,
                    onFuelChange = onFuelChange,
                ),
            ) {
                // Inside with, this bare invoke() cannot resolve to this item's own invoke, which
                // needs a LazyItemScope argument, so it runs the invoke of the VehicleFilterSection
                // receiver.
                invoke()
            }
        }
    }
}
