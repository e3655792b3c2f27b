/*
 * Shows one car's blocked days and lets the host save a window of dates as blocked or available.
 * The screen reads myCarsState and adminCars from the view model, asks for the host's cars when
 * they are not loaded, and picks the listing whose id is carId. Until that listing is found it
 * shows an error with retry, a not-found note or a spinner. blockedRanges turns the car's
 * blocked_dates into readable runs. HostAvailabilityCard edits three saveable states owned by the
 * screen and sends them to saveAvailabilityWindow when its button is pressed.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.text.font.FontWeight
import com.dalrenor.app.ui.components.ErrorBlock
import com.dalrenor.app.ui.state.UiState
import java.time.LocalDate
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

/** Blocked days as runs of consecutive dates, e.g. "2026-12-24 to 2026-12-26". */
private fun blockedRanges(dates: List<String>): List<String> {
    // Each pair is the first and last day of one run, and runs stay in ascending order because the
    // days are sorted before grouping.
    val runs = mutableListOf<Pair<LocalDate, LocalDate>>()
    // Strings that LocalDate.parse rejects are dropped without notice, so a list holding only
    // unreadable dates yields no runs. Sorting puts consecutive days next to each other.
    dates.mapNotNull { runCatching { LocalDate.parse(it) }.getOrNull() }.sorted().forEach { day ->
        val last = runs.lastOrNull()
        // A day extends the last run only when it is exactly one day after that run's end. For
        // example, 24, 25, 26 and 28 December build the run 24 to 26, then open a new run at 28.
        if (last != null && last.second.plusDays(1) == day) runs[runs.lastIndex] = last.first to day else runs += day to day
    }
    // A one-day run prints as the bare ISO date, so the example gives "2026-12-24 to 2026-12-26"
    // and "2026-12-28".
    return runs.map { (first, last) -> if (first == last) "$first" else "$first to $last" }
}

@Composable
fun HostAvailabilityEditorScreen(viewModel: AppViewModel, carId: String, onBack: () -> Unit) {
    val colors = LocalDalrenorColors.current
    val state by viewModel.myCarsState.collectAsState()
    // Keyed on carId, so the check runs on entry and whenever the id changes. A Success already
    // held skips the reload, while any other state, errors included, triggers loadMyCars.
    LaunchedEffect(carId) { if (state !is UiState.Success) viewModel.loadMyCars() }
    val adminCars by viewModel.adminCars.collectAsState()
    // As in the editor, the admin's listing is found among the portal's listings.
    val car = listOf(state, adminCars).firstNotNullOfOrNull { cars -> (cars as? UiState.Success)?.data?.firstOrNull { it.id == carId } }
    // rememberSaveable keeps the typed dates and the switch across recreation. They start empty
    // and off on every visit and are never filled from the car.
    val startDate = rememberSaveable { mutableStateOf("") }
    val endDate = rememberSaveable { mutableStateOf("") }
    val markAvailable = rememberSaveable { mutableStateOf(false) }
    Column(
        Modifier.fillMaxSize().background(colors.pageBackground).verticalScroll(rememberScrollState()).padding(horizontal = 20.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        HostScreenHeader("Availability", onBack)
        val failed = state as? UiState.Error
        // Branch order matters: an Error in myCarsState wins even when adminCars holds the car,
        // and not-found is claimed only once the host's list has loaded. Any other state without a
        // car shows the spinner.
        when {
            failed != null -> ErrorBlock(failed.message) { viewModel.loadMyCars() }
            car == null && state is UiState.Success -> Text("This listing could not be found among your cars.", color = colors.mutedText)
            car == null -> Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            else -> {
                // Without a title, brand and model are joined with a space and nulls are skipped,
                // so a car lacking all three shows an empty heading.
                Text(car.title ?: listOfNotNull(car.brand, car.model).joinToString(" "), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = colors.brandNavy)
                Text("Blocked dates", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = colors.brandNavy)
                val ranges = blockedRanges(car.blocked_dates.orEmpty())
                // Shown when no run survives parsing, which includes blocked_dates being null.
                if (ranges.isEmpty()) Text("No blocked dates: renters can book any day.", color = colors.mutedText)
                ranges.forEach { Text(it, color = colors.brandNavy, style = MaterialTheme.typography.bodyLarge) }
                Text(
                    "Block a window of days, or mark it available to open those days again. Write dates as YYYY-MM-DD.",
                    color = colors.mutedText,
                    style = MaterialTheme.typography.bodyMedium,
                )
                HostAvailabilityCard(startDate, endDate, markAvailable, viewModel, carId)
            }
        }
    }
}
