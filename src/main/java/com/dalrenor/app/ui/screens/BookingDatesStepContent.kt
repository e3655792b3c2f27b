/*
 * Renders the dates step of a booking checkout: a start row and an end row for picking dates, a
 * hint, and three quick-select buttons for 2, 5 and 7 days. All values live in MutableState
 * holders passed in by the caller, so reads during composition tie this UI to them and writes from
 * the callbacks trigger recomposition. A manual pick writes one date and clears the quick choice,
 * while each quick button hands every holder to bookingScreenApplyQuickTripDuration with its day
 * count.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalrenor.app.ui.theme.LocalDalrenorColors
import java.time.LocalDate

/**
 * The class owns none of its state; the caller creates the holders and may read or change them
 * elsewhere, and those changes show here on the next recomposition.
 */
internal class BookingDatesStepContent(
    private val blockedBookingDates: MutableState<Set<LocalDate>>,
    private val selectedQuickDuration: MutableState<Int?>,
    private val startDate: MutableState<LocalDate>,
    private val endDate: MutableState<LocalDate>,
    private val paymentMessage: MutableState<String?>,
    private val isLoadingBookingAvailability: MutableState<Boolean>
) {
    /**
     * As an operator, an instance is called like a composable function, for example
     * content(scope).
     */
    @Composable
    operator fun invoke(checkoutStepCard: ColumnScope) {
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // Today is read again on every recomposition and fills the same argument slot in the
            // start row that dayAfterStart fills in the end row.
            val today = LocalDate.now()
            // The remember keys are the state holders, not their values, so each lambda is built
            // once per holder and reads .value only when called, which sees the current blocked
            // set and dates.
            DateSelectionRow(
                "Start date",
                startDate.value,
                today,
                blockedBookingDates.value,
                isLoadingBookingAvailability.value,
                startDate.value..endDate.value,
                remember(blockedBookingDates) {
                    { candidate: LocalDate -> isBookableStartDate(candidate, blockedBookingDates.value) }
                },
                // Picking a date by hand clears the quick-select choice
                remember(selectedQuickDuration, startDate) {
                    { date: LocalDate ->
                        selectedQuickDuration.value = null
                        // Writing the holder schedules recomposition, which recomputes
                        // dayAfterStart and the shared range from the new start.
                        startDate.value = date
                    }
                },
            )
            // A start on the 10th passes the 11th to the end row.
            val dayAfterStart = startDate.value.plusDays(1)
            // Both rows get the same range startDate..endDate; with a start on the 10th and an end
            // on the 12th it covers the 10th, 11th and 12th. The end check reads the start when
            // called, not when built.
            DateSelectionRow(
                "End date",
                endDate.value,
                dayAfterStart,
                blockedBookingDates.value,
                isLoadingBookingAvailability.value,
                startDate.value..endDate.value,
                remember(startDate, blockedBookingDates) {
                    { candidate: LocalDate ->
                        isBookableEndDate(candidate, startDate.value, blockedBookingDates.value)
                    }
                },
                remember(selectedQuickDuration, endDate) {
                    { date: LocalDate ->
                        selectedQuickDuration.value = null
                        endDate.value = date
                    }
                },
            )
            Text(
                "Unavailable dates are crossed out. The first bookable day is selected for you automatically.",
                color = LocalDalrenorColors.current.mutedText,
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(
                "Quick select",
                color = LocalDalrenorColors.current.brandNavy,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyLarge,
            )
            // The selected flag compares the nullable duration with 2; after a manual pick it is
            // null, so no quick button shows as selected.
            SecondaryPillButton(
                "2 days",
                Modifier.fillMaxWidth(),
                selectedQuickDuration.value == 2,
                remember(startDate, blockedBookingDates, selectedQuickDuration, paymentMessage, endDate) {
                    {
                        bookingScreenApplyQuickTripDuration(startDate, blockedBookingDates, selectedQuickDuration, paymentMessage, endDate, 2)
                    }
                },
            )
            SecondaryPillButton(
                "5 days",
                Modifier.fillMaxWidth(),
                selectedQuickDuration.value == 5,
                remember(startDate, blockedBookingDates, selectedQuickDuration, paymentMessage, endDate) {
                    {
                        bookingScreenApplyQuickTripDuration(startDate, blockedBookingDates, selectedQuickDuration, paymentMessage, endDate, 5)
                    }
                },
            )
            // The three buttons differ only in label, the value they compare and the day count
            // passed as the last argument.
            SecondaryPillButton(
                "7 days",
                Modifier.fillMaxWidth(),
                selectedQuickDuration.value == 7,
                remember(startDate, blockedBookingDates, selectedQuickDuration, paymentMessage, endDate) {
                    {
                        bookingScreenApplyQuickTripDuration(startDate, blockedBookingDates, selectedQuickDuration, paymentMessage, endDate, 7)
                    }
                },
            )
        }
    }
}
