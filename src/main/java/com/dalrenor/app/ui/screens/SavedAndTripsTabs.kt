/*
 * Renders the renter's Saved and Trips tabs from AppViewModel's StateFlows. Each tab first checks
 * isAuthenticated and shows a guest only a sign-in notice. Both tabs start their load from a
 * LaunchedEffect, then turn the list's UiState into a loading row, an error block whose retry
 * reloads, or one card per item. Trips keeps one piece of local state, the id of the booking whose
 * review form is open, so at most one form shows at a time. The view model's focused booking id
 * both sorts that trip first and outlines its card.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalrenor.app.core.network.BookingDto
import com.dalrenor.app.ui.components.ErrorBlock
import com.dalrenor.app.ui.navigation.MainTab
import com.dalrenor.app.ui.navigation.NavRoutes
import com.dalrenor.app.ui.state.UiState
import com.dalrenor.app.ui.theme.LocalDalrenorColors
import com.dalrenor.app.ui.viewmodel.AppViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** Why a guest sees nothing here, with the way to sign in. */
@Composable
private fun GuestNotice(message: String, onSignIn: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(vertical = 24.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
        Text(message, color = LocalDalrenorColors.current.mutedText, style = MaterialTheme.typography.bodyLarge)
        GradientPillButton(label = "Sign in", modifier = Modifier.fillMaxWidth(), onClick = onSignIn)
    }
}

/** The signed-in renter's saved cars; unsaving one takes it off the list. */
@Composable
internal fun SavedTab(viewModel: AppViewModel, padding: PaddingValues, onOpenCar: (String) -> Unit, onBrowse: () -> Unit) {
    val isAuthenticated by viewModel.isAuthenticated.collectAsState()
    val favoriteIds by viewModel.favoriteIds.collectAsState()
    val savedCars by viewModel.savedCars.collectAsState()
    // Keyed on favoriteIds as well as sign-in, so every save or unsave reloads the list; unsaving
    // a car here removes its id, and the reload then drops that car.
    LaunchedEffect(isAuthenticated, favoriteIds) { if (isAuthenticated) viewModel.loadSavedCars() }
    TabList(padding, "Saved") {
        if (!isAuthenticated) {
            item {
                GuestNotice("Sign in to keep the cars you like in one place.") {
                    // Passes this tab's own route as the place where the protected action was
                    // asked.
                    viewModel.requireAuthentication("Sign in or sign up to see your saved cars.", NavRoutes.main(MainTab.SAVED))
                }
            }
            // Ends the list builder early, so a guest sees the notice alone and the saved-cars
            // state is never read.
            return@TabList
        }
        when (val state = savedCars) {
            UiState.Loading -> item { LoadingRow() }
            is UiState.Error -> item { ErrorBlock(state.message) { viewModel.loadSavedCars() } }
            is UiState.Success -> {
                // An empty list adds the notice and a browse button; the items call below then
                // adds nothing.
                if (state.data.isEmpty()) {
                    item {
                        EmptyNotice("No saved cars yet", "Tap the heart on a car to save it here.")
                        SecondaryPillButton(text = "Browse cars", modifier = Modifier.fillMaxWidth(), onClick = onBrowse)
                    }
                }
                items(state.data, key = { it.id }) { car ->
                    CarCard(car, car.id in favoriteIds, OpenCarDetailClick(onOpenCar, car), ToggleFavoriteClick(viewModel, car, favoriteIds), Modifier.fillMaxWidth())
                }
            }
        }
    }
}

/**
 * Formats as day, short month name and four-digit year, with month names taken from the default
 * locale.
 */
private val tripDateFormat = DateTimeFormatter.ofPattern("d MMM yyyy")

/**
 * Turns an ISO date into tripDateFormat. Text that does not parse is shown as received, and a
 * null, which makes parse throw, becomes an empty string.
 */
private fun tripDate(raw: String?): String = runCatching { LocalDate.parse(raw).format(tripDateFormat) }.getOrDefault(raw.orEmpty())

/** The renter's bookings, a focused one first; completed trips not yet reviewed can be reviewed. */
@Composable
internal fun TripsTab(viewModel: AppViewModel, padding: PaddingValues, onOpenCar: (String) -> Unit) {
    val isAuthenticated by viewModel.isAuthenticated.collectAsState()
    val bookings by viewModel.renterBookings.collectAsState()
    val focusedBookingId by viewModel.focusedBookingId.collectAsState()
    var reviewingId by remember { mutableStateOf<String?>(null) }
    // Keyed only on sign-in, so trips load once per sign-in; after that, focusBooking and
    // submitReview reload them through the view model.
    LaunchedEffect(isAuthenticated) { if (isAuthenticated) viewModel.loadRenterBookings() }
    TabList(padding, "Trips") {
        if (!isAuthenticated) {
            item {
                GuestNotice("Sign in to see the cars you have booked.") {
                    viewModel.requireAuthentication("Sign in or sign up to view your trips.", NavRoutes.main(MainTab.TRIPS))
                }
            }
            return@TabList
        }
        when (val state = bookings) {
            UiState.Loading -> item { LoadingRow() }
            is UiState.Error -> item { ErrorBlock(state.message) { viewModel.loadRenterBookings() } }
            is UiState.Success -> {
                if (state.data.isEmpty()) item { EmptyNotice("No trips yet", "Cars you book show up here.") }
                // Sorting descending by a Boolean puts the one trip whose id matches first, since
                // true sorts after false. The sort is stable, so the other trips keep the server's
                // order, and with no focused id nothing moves.
                items(state.data.sortedByDescending { it.id == focusedBookingId }, key = { it.id }) { booking ->
                    TripCard(booking, booking.id == focusedBookingId, booking.id == reviewingId, onOpenCar, { reviewingId = it }) { rating, comment ->
                        viewModel.submitReview(booking.id, rating, comment)
                        // Closes the form at once, before the review request finishes; the card
                        // shows the reviewed line only after a successful submit reloads the
                        // trips.
                        reviewingId = null
                    }
                }
            }
        }
    }
}

/**
 * One booking as a tappable card that opens its car only when car_id is present. The lower part
 * depends on status, and only a completed trip offers a review.
 */
@Composable
private fun TripCard(
    booking: BookingDto,
    focused: Boolean,
    reviewing: Boolean,
    onOpenCar: (String) -> Unit,
    onReviewingChange: (String?) -> Unit,
    onSubmitReview: (Int, String) -> Unit,
) {
    val colors = LocalDalrenorColors.current
    val car = booking.car
    // A blank or missing title falls back to brand and model joined by a space, dropping whichever
    // is null, and to Car when both are missing; a car with no title and only a model shows just
    // that model.
    val title = (car?.title ?: "").ifBlank { listOfNotNull(car?.brand, car?.model).joinToString(" ").ifBlank { "Car" } }
    Card(
        onClick = { booking.car_id?.let(onOpenCar) },
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = colors.cardBackground),
        border = if (focused) BorderStroke(2.dp, colors.brandBlue) else null,
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(title, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = colors.brandNavy)
                // Underscores become spaces before StatusBadge capitalises the first letter, so a
                // status of in_progress would read In progress.
                StatusBadge(booking.status.orEmpty().replace('_', ' '))
            }
            Text("${tripDate(booking.start_date)} – ${tripDate(booking.end_date)}", color = colors.mutedText)
            // toInt truncates toward zero, so a total of 349.99 shows as GH₵349.
            booking.total_amount?.let { InfoLine("Total", "GH₵${it.toInt()}") }
            // The decline reason shows only on a declined booking, and only when it has text.
            booking.decline_reason?.takeIf { booking.status == "declined" && it.isNotBlank() }?.let { InfoLine("Reason", it) }
            if (booking.status == "completed") {
                // A reviewed trip never shows the form, even while its id is still the one being
                // reviewed.
                when {
                    booking.reviewed == true -> Text("You reviewed this trip.", color = colors.mutedText, style = MaterialTheme.typography.bodyMedium)
                    reviewing -> ReviewForm(onCancel = { onReviewingChange(null) }, onSubmit = onSubmitReview)
                    else -> SecondaryPillButton(text = "Leave a review", modifier = Modifier.fillMaxWidth()) { onReviewingChange(booking.id) }
                }
            }
        }
    }
}

/** One to five stars and an optional comment for a completed trip. */
@Composable
private fun ReviewForm(onCancel: () -> Unit, onSubmit: (Int, String) -> Unit) {
    // A rating of 0 means no star has been chosen yet. This state lives with the form, so closing
    // and reopening it starts over.
    var rating by remember { mutableIntStateOf(0) }
    var comment by remember { mutableStateOf("") }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("How was the car?", fontWeight = FontWeight.SemiBold, color = LocalDalrenorColors.current.brandNavy)
        Row {
            (1..5).forEach { star ->
                IconButton(onClick = { rating = star }) {
                    // Stars up to the chosen rating are filled: with a rating of 3, stars 1 to 3
                    // are filled and stars 4 and 5 are outlines.
                    Icon(
                        if (star <= rating) Icons.Filled.Star else Icons.Outlined.StarOutline,
                        contentDescription = "$star stars",
                        tint = Color(0xFFF5A623),
                    )
                }
            }
        }
        OutlinedTextField(
            value = comment,
            onValueChange = { comment = it },
            label = { Text("Comment") },
            shape = RoundedCornerShape(16.dp),
            modifier = Modifier.fillMaxWidth(),
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = onCancel) { Text("Cancel") }
            // Submit stays disabled until a star is tapped, so the rating sent is always from 1 to
            // 5; the comment may be empty.
            GradientPillButton(label = "Submit review", modifier = Modifier.weight(1f), enabled = rating > 0) { onSubmit(rating, comment) }
        }
    }
}
