package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dalrenor.app.ui.theme.LocalDalrenorColors
import com.dalrenor.app.ui.viewmodel.AppViewModel

/**
 * The card keeps no state of its own; each edit writes into the caller's MutableState objects, so
 * the caller decides how long typed values live.
 */
@Composable
private fun HostAvailabilityCard(startDate: MutableState<String>, endDate: MutableState<String>, markAvailable: MutableState<Boolean>, viewModel: AppViewModel, carId: String) {
    val c = LocalDalrenorColors.current
    Card(shape = RoundedCornerShape(14.dp), colors = CardDefaults.cardColors(containerColor = c.cardBackground)) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            OutlinedTextField(value = startDate.value, onValueChange = { startDate.value = it }, modifier = Modifier.fillMaxWidth(), label = { Text("Start Date (ISO-8601)") })
            OutlinedTextField(value = endDate.value, onValueChange = { endDate.value = it }, modifier = Modifier.fillMaxWidth(), label = { Text("End Date (ISO-8601)") })
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the label the leftover width, pushing the switch to the row's
                // end.
                Text("Mark as available", modifier = Modifier.weight(1f), color = c.brandNavy)
                Switch(checked = markAvailable.value, onCheckedChange = { markAvailable.value = it })
            }
            // Values are read at click time, so the save uses whatever the fields and switch hold
            // then; dates pass exactly as typed, empty included, since nothing here parses them.
            Button(onClick = { viewModel.saveAvailabilityWindow(carId, startDate.value, endDate.value, markAvailable.value) }, modifier = Modifier.fillMaxWidth()) { Text("Save Availability Window") }
        }
    }
}
