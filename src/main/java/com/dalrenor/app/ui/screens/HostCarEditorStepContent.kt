/*
 * Renders two step bodies of the host car editor, each reading and writing MutableState holders
 * passed in by the caller, so every edit lands straight in the caller's state. The extension
 * composable stacks three selection fields, a seat stepper and a description box. The class keeps
 * the fee state and its reveal flag, and draws the fee section each time it is invoked.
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

/**
 * Car details step: type, transmission, fuel, seats and description.
 */
@Composable
internal fun ColumnScope.HostCarEditorStepContent(
  typeOptions: List<String>,
  carType: MutableState<String>,
  transmissionOptions: List<String>,
  transmission: MutableState<String>,
  fuelOptions: List<String>,
  fuelType: MutableState<String>,
  seats: MutableState<String>,
  description: MutableState<String>,
) {
  Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
    // Each selection field shows the current state value and writes whatever value the field
    // reports back into the same state.
    SelectionTextField(
      label = "Car type",
      value = carType.value,
      options = typeOptions,
      onValueChange = { carType.value = it },
      false,
    )
    SelectionTextField(
      label = "Transmission",
      value = transmission.value,
      options = transmissionOptions,
      onValueChange = { transmission.value = it },
      false,
    )
    SelectionTextField(
      label = "Fuel type",
      value = fuelType.value,
      options = fuelOptions,
      onValueChange = { fuelType.value = it },
      false,
    )
    // Unparsable seat counts fall back to 5; valid ones are kept within 2..8.
    val seatsNum = seats.value.trim().toIntOrNull()?.coerceIn(2, 8) ?: 5
    // The stepper gets the clamped number, not the raw text: a stored "12" shows as 8 and "abc" as
    // 5. The seats text is only rewritten, as a plain integer string, when the stepper reports a
    // change.
    HostSeatsStepper(
      value = seatsNum,
      onValueChange = { seats.value = it.toString() },
    )
    // The description is stored unfiltered; minLines and maxLines only size the box between 4 and
    // 8 visible lines and do not limit the text length.
    OutlinedTextField(
      value = description.value,
      onValueChange = { description.value = it },
      modifier = Modifier.fillMaxWidth(),
      shape = RoundedCornerShape(16.dp),
      label = { Text("Description") },
      maxLines = 8,
      minLines = 4,
    )
    Text(
      "Tell guests about condition, comfort, and what makes pickup easy.",
      style = MaterialTheme.typography.bodyMedium,
      color = LocalDalrenorColors.current.mutedText,
    )
  }
}

// Step card content for the optional outside-region fee: a button reveals the field, another clears it.

internal class HostCarEditorStepContent(
	private val outsideAccraFee: MutableState<String>,
	private val showOutsideRegionFeeField: MutableState<Boolean>,
) { @Composable operator fun invoke(hostListingStepCard: ColumnScope): Unit {
Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
	Text(
		"Extra trip rule",
		color = LocalDalrenorColors.current.brandNavy,
		style = MaterialTheme.typography.titleMedium,
		fontWeight = FontWeight.Bold,
	)
	// The add button appears only when the flag is off and the fee is blank, so a fee that is
	// already filled in, such as "50", keeps the field visible even with the flag false.
	if (!showOutsideRegionFeeField.value && outsideAccraFee.value.isBlank()) {
		SecondaryPillButton(
			text = "Add outside listing region fee",
			modifier = Modifier.fillMaxWidth(),
			onClick = { showOutsideRegionFeeField.value = true },
		)
	} else {
		// Non-digits are dropped on every edit, so "1,5a0" becomes "150". Minus signs and decimals
		// cannot be stored, and an empty value is allowed.
		OutlinedTextField(
			value = outsideAccraFee.value,
			onValueChange = { outsideAccraFee.value = it.filter { c -> c.isDigit() } },
			label = { Text("Outside listing region (#) — optional") },
			keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
			modifier = Modifier.fillMaxWidth(),
			shape = RoundedCornerShape(16.dp),
		)
		// Both values are reset because a fee that is not blank would keep the field on screen
		// even with the flag off.
		SecondaryPillButton(
			text = "Remove outside-region fee",
			modifier = Modifier.fillMaxWidth(),
			onClick = {
				showOutsideRegionFeeField.value = false
				outsideAccraFee.value = ""
			},
		)
	}
}
 }
}
