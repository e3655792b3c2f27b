/*
 * Renders the floating booking bar on a car detail screen. It pairs the daily price with a booking
 * action built from the view model, the car, the trip state holders and the sign-in state.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.dalrenor.app.core.network.CarDto
import com.dalrenor.app.ui.viewmodel.AppViewModel
import java.time.LocalDate

/**
 * Dates, trip location and sign-in status come in as state holders rather than as copies of their
 * values.
 */
internal class CarDetailScreenFloatingBarLambda(private val pricePerDay: Int, private val viewModel: AppViewModel, private val car: CarDto, private val startDate: MutableState<LocalDate>, private val endDate: MutableState<LocalDate>, private val tripUseRegion: MutableState<String>, private val tripUseCity: MutableState<String>, private val tripUseAddress: MutableState<String>, private val isAuthenticated: State<Boolean>, private val onBook: (String) -> Unit) {
  @Composable
  operator fun invoke(
    visibilityScope: AnimatedVisibilityScope,
  ) {
    // Booking action is rebuilt only when one of its inputs changes
    val onBookAction = remember(viewModel, car, startDate, endDate, tripUseRegion, tripUseCity, tripUseAddress, isAuthenticated, onBook) { BookingRequestAction(viewModel, car, onBook, startDate, endDate, tripUseRegion, tripUseCity, tripUseAddress, isAuthenticated) }
    // The price goes straight to the bar on each call and is not part of the remembered action, so
    // a new price never forces the action to be rebuilt.
    FloatingBookingBar(pricePerDay, onBookAction)
  }
}
