/*
 * Renders the pricing step of a host listing: a daily price field with a suggested range, then
 * optional insurance and security deposit sections. Every value lives in a MutableState supplied
 * by the caller, so edits write straight into the caller's state and recompose whatever reads it.
 * Each add-on switches between an "Add" button and a digit-only field paired with a "Remove"
 * button.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.dalrenor.app.ui.theme.LocalDalrenorColors

/** Content of the host listing step card holding the daily price and the optional insurance and deposit add-ons. */
internal class HostAddOnsContent(
    private val dailyPrice: MutableState<String>,
    private val pricingSuggestion: Pair<Int, Int>,
    private val insuranceFee: MutableState<String>,
    private val showInsuranceField: MutableState<Boolean>,
    private val depositAmount: MutableState<String>,
    private val showDepositField: MutableState<Boolean>
)

{
    /**
     * As a member extension on ColumnScope, this can only be called where both this object and a
     * ColumnScope are receivers in scope; the layout itself comes from the inner Column.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // Every child below is spaced 14dp apart.
        Column(verticalArrangement = Arrangement.spacedBy(14.dp),) {
        // The filter keeps only digits, so pasting "1,200" stores "1200"; an empty string is still
        // possible. The suggestion reads the pair as low then high, so (150, 300) shows
        // "Suggested: GHS 150–300/day".
        HostHeroPriceField(
            value = dailyPrice.value,
            onValueChange = { dailyPrice.value = it.filter(Char::isDigit) },
            suggestionText = "Suggested: GHS ${pricingSuggestion.first}–${pricingSuggestion.second}/day",
        )

        Text(
            text = "Optional add-ons",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            color = LocalDalrenorColors.current.brandNavy,
        )

        // The field shows if the flag is set or a fee already exists, so a flag of false with a
        // fee of "50" still shows the field.
        if (showInsuranceField.value || insuranceFee.value.isNotBlank()) {
            OutlinedTextField(
                value = insuranceFee.value,
                onValueChange = { insuranceFee.value = it.filter(Char::isDigit) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Insurance per booking (GHS)") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                shape = RoundedCornerShape(16.dp),
            )
            // Remove must also clear the fee, otherwise the non-blank check would keep the field
            // visible.
            SecondaryPillButton(
                text = "Remove insurance",
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    showInsuranceField.value = false
                    insuranceFee.value = ""
                },
            )
        } else {
            // Add only sets the flag; the fee stays empty until the host types one.
            SecondaryPillButton(
                text = "Add insurance",
                modifier = Modifier.fillMaxWidth(),
                onClick = { showInsuranceField.value = true },
            )
        }

        // Same visibility rule as insurance: the flag or a non-blank amount keeps the field shown.
        if (showDepositField.value || depositAmount.value.isNotBlank()) {
            OutlinedTextField(
                value = depositAmount.value,
                onValueChange = { depositAmount.value = it.filter(Char::isDigit) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Security deposit (GHS)") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                shape = RoundedCornerShape(16.dp),
            )
            // Clearing the amount alongside the flag is what lets the section fall back to the Add
            // button.
            SecondaryPillButton(
                text = "Remove security deposit",
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    showDepositField.value = false
                    depositAmount.value = ""
                },
            )
        } else {
            SecondaryPillButton(
                text = "Add security deposit",
                modifier = Modifier.fillMaxWidth(),
                onClick = { showDepositField.value = true },
            )
        }
        }
    }
}
