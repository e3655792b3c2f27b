/*
 * Renders the listing-details step of a hosting flow: a title field, brand, model and year
 * pickers, and hint texts. All of them read and write state that the caller owns. Every title edit
 * is passed to updateTitleOverrideState along with brand, model, year and lastAutoTitle. The hint
 * below the title field shows generatedTitlePreview in both modes. Picking a brand can clear the
 * model, and year input is reduced to at most four digits.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dalrenor.app.ui.theme.LocalDalrenorColors

/**
 * Runs as an extension on ColumnScope, yet lays out its fields in a nested Column. Option lists
 * and the year bounds arrive ready-made from the caller.
 */
@Composable
internal fun ColumnScope.HostListingStepCardContent(
    title: MutableState<String>,
    brand: MutableState<String>,
    model: MutableState<String>,
    year: MutableState<String>,
    titleOverridden: MutableState<Boolean>,
    lastAutoTitle: MutableState<String>,
    generatedTitlePreview: String,
    brandOptionsList: List<String>,
    brandCatalog: State<Map<String, List<String>>>,
    modelOptionsList: List<String>,
    yearOptionsList: List<String>,
    minYear: Int,
    maxYear: Int
) {
    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
                    FieldLabelWithInfo(
                        label = "Listing title",
                        tooltipTitle = "Listing title",
                        tooltipBody = "We auto-generate the default title from the brand, model, and year so listings stay clean and consistent. You can still edit it if you need a custom title."
                    )

                    // title.value is set before updateTitleOverrideState runs, so that function
                    // sees the new title both in the title state and as its last argument.
                    OutlinedTextField(
                        value = title.value,
                        onValueChange = { value ->
                            title.value = value
                            updateTitleOverrideState(brand, model, year, titleOverridden, lastAutoTitle, title, value)
                        },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text("Listing title") },
                        shape = RoundedCornerShape(16.dp)
                    )

                    // The wording switches on titleOverridden, which this file reads but only
                    // updateTitleOverrideState can change.
                    Text(
                        text = if (titleOverridden.value) {
                            "Custom title active. Clear it to return to the default format: $generatedTitlePreview"
                        } else {
                            "Default format: $generatedTitlePreview"
                        },
                        style = MaterialTheme.typography.bodyMedium,
                        color = LocalDalrenorColors.current.mutedText
                    )

                    // The model check is case-insensitive against the chosen brand's catalog
                    // entry, with blank entries dropped. For example, if "Acme" maps to
                    // ["Roadster", ""], model "roadster" is kept while "Cruiser" is cleared.
                    SelectionTextField(
                        label = "Brand",
                        value = brand.value,
                        options = brandOptionsList,
                        onValueChange = { selectedBrand ->
                            brand.value = selectedBrand

                            val availableModels = (brandCatalog.value[selectedBrand] ?: emptyList())
                                .filter { it.isNotBlank() }
                                .distinct()
                                .sorted()

                            // Clear the model when it does not belong to the newly selected brand
                            if (availableModels.none { it.equals(model.value, ignoreCase = true) }) {
                                // For a brand absent from brandCatalog the list is empty, so any
                                // current model is reset.
                                model.value = ""
                            }
                        }
                    )

                    // Options come from modelOptionsList, not from the catalog lookup above, and
                    // the selected model is stored without any check.
                    SelectionTextField(
                        label = "Model",
                        value = model.value,
                        options = modelOptionsList,
                        onValueChange = { selectedModel ->
                            model.value = selectedModel
                        }
                    )

                    // Typed input keeps only digits, then the first four of them, so "20a24x5"
                    // becomes "2024". The value is not compared with minYear or maxYear here.
                    SelectionTextField(
                        label = "Year",
                        value = year.value,
                        options = withCurrentOption(yearOptionsList, year.value),
                        onValueChange = { enteredYear ->
                            year.value = enteredYear.filter { it.isDigit() }.take(4)
                        }
                    )

                    // Displays the bounds only and enforces nothing.
                    Text(
                        text = "Valid range: $minYear-$maxYear",
                        style = MaterialTheme.typography.labelLarge,
                        color = LocalDalrenorColors.current.mutedText
                    )
                }
}
