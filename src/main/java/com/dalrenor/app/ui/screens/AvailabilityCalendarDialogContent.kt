/*
 * Draws a scrollable calendar for choosing a booking date: a title row with a close button, a hint
 * line, and one rounded card per month holding a weekday header and one row per week. All data and
 * callbacks arrive through the constructor, and invoking the instance inside composition renders
 * them. Each real day cell works out its flags from the blocked set, the single selected date, the
 * optional selection range, the minimum date and the caller's predicate. Those flags choose the
 * cell's fill, decide whether a tap reaches onDateSelected, and are handed to
 * AvailabilityDayContent, which draws the day itself.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dalrenor.app.ui.theme.LocalDalrenorColors
import java.time.LocalDate
import kotlin.ranges.ClosedRange

/**
 * Keeps no mutable state of its own; every property is a read-only constructor value, so a new
 * selection or range shows up in the grid only when the caller supplies new values.
 */
internal class AvailabilityCalendarDialogContent(
    private val darkMode: Boolean,
    private val months: List<BookingCalendarMonthUi>,
    private val title: String,
    private val onDismiss: () -> Unit,
    private val weekdayLabels: List<String>,
    private val blockedDates: Set<LocalDate>,
    private val selectedDate: LocalDate?,
    private val selectionRange: ClosedRange<LocalDate>?,
    private val minimumDate: LocalDate,
    private val canSelectDate: (LocalDate) -> Boolean,
    private val onDateSelected: (LocalDate) -> Unit
) {
    @Composable
    operator fun invoke() {
                // The scroll state is remembered so the position survives recomposition; several
                // stacked month cards can be taller than the space the dialog gives them.
                Column(
                    modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(18.dp)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = title,
                            color = if (darkMode) Color.White else LocalDalrenorColors.current.brandNavy,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.headlineSmall
                        )
                        // The weighted spacer takes all leftover width, pushing the Close button
                        // to the row's end.
                        Spacer(modifier = Modifier.weight(1f))
                        TextButton(onClick = onDismiss) {
                            Text("Close")
                        }
                    }
                    Text(
                        text = "Unavailable days are crossed out. Only bookable dates can be selected.",
                        color = if (darkMode) Color.White.copy(alpha = 0.7f) else LocalDalrenorColors.current.mutedText,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // An empty months list leaves only the title row and the hint visible.
                    for (month in months) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(
                                    color = if (darkMode) {
                                        Color.White.copy(alpha = 0.04f)
                                    } else {
                                        Color(0xFFF8FAFC)
                                    },
                                    shape = RoundedCornerShape(20.dp)
                                )
                                .padding(16.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            Text(
                                text = month.title,
                                color = if (darkMode) Color.White else LocalDalrenorColors.current.brandNavy,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.titleMedium
                            )
                            // This header uses the same 6.dp spacing and weight(1f) as the week
                            // rows below, so labels sit over the day columns only when
                            // weekdayLabels has as many entries as each week list.
                            Row(
                                verticalAlignment = Alignment.Top,
                                horizontalArrangement = Arrangement.spacedBy(6.dp)
                            ) {
                                for (weekday in weekdayLabels) {
                                    Text(
                                        text = weekday,
                                        color = if (darkMode) {
                                            Color.White.copy(alpha = 0.62f)
                                        } else {
                                            LocalDalrenorColors.current.mutedText
                                        },
                                        modifier = Modifier.weight(1f),
                                        fontWeight = FontWeight.Bold,
                                        textAlign = TextAlign.Center,
                                        style = MaterialTheme.typography.labelMedium
                                    )
                                }
                            }
                            for (week in month.weeks) {
                                Row(
                                    verticalAlignment = Alignment.Top,
                                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                                ) {
                                    for (day in week) {
                                        // Empty cells pad the week before the first and after the last day of the month.
                                        if (day == null) {
                                            // The placeholder keeps the same weight and height as
                                            // a day cell, so the days after it stay in their
                                            // weekday columns.
                                            Spacer(modifier = Modifier.weight(1f).height(42.dp))
                                            continue
                                        }
                                        // The blocked flag only changes how AvailabilityDayContent
                                        // draws the day; whether the cell can be tapped depends on
                                        // canSelect alone.
                                        val disabled = day in blockedDates
                                        val selected = day == selectedDate
                                        // A null range highlights nothing; a ClosedRange includes
                                        // both its start and end dates.
                                        val inRange = selectionRange?.contains(day) ?: false
                                        // Because && short-circuits, canSelectDate is not called
                                        // for days before minimumDate, so a day one day earlier
                                        // than minimumDate stays unselectable even if the
                                        // predicate would return true.
                                        val canSelect = !day.isBefore(minimumDate) && canSelectDate(day)
                                        Surface(
                                            color = when {
                                                selected -> LocalDalrenorColors.current.brandBlue
                                                inRange && canSelect -> LocalDalrenorColors.current.brandBlue.copy(alpha = 0.14f)
                                                !canSelect -> Color.Black.copy(
                                                    alpha = if (darkMode) 0.14f else 0.03f
                                                )
                                                else -> Color.Transparent
                                            },
                                            shape = CircleShape,
                                            modifier = Modifier.weight(1f).height(42.dp).clickable(enabled = canSelect) {
                                                onDateSelected(day)
                                            }
                                        ) {
                                            // The selected, blocked and selectable flags are
                                            // passed as they are, so this cell's background and
                                            // the day's own drawing stay in agreement.
                                            AvailabilityDayContent(
                                                date = day,
                                                isSelected = selected,
                                                disabled = disabled,
                                                canSelect = canSelect,
                                                darkMode = darkMode
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
    }
}
