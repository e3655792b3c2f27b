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
import androidx.compose.ui.Modifier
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
    // Each selector writes the chosen option straight into its state holder, so the caller reads
    // the current values from that holder.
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
    // The stepper shows the clamped count, but seats keeps its raw text until the stepper changes
    // it. For example, "12" shows 8 and "abc" shows 5 while the state is unchanged. Any step
    // writes the number back as a string.
    HostSeatsStepper(
      value = seatsNum,
      onValueChange = { seats.value = it.toString() },
    )
    // Shows between 4 and 8 visible lines; the text itself has no length limit.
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
