/*
 * Checks the booking date rules, the quick trip-duration helper, and the trip price with its
 * on-screen breakdown. Every check uses one fixed day, with a single blocked day two days after
 * it. A trip occupies its start day through the day before its end. A blocked day may therefore be
 * an end date but may never fall inside the trip. The duration test drives the helper through
 * plain state holders, and the price test compares TripPrice totals with the rows a composed
 * breakdown shows.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.dalrenor.app.core.network.CarDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class BookingRulesTest {
    @get:Rule
    val compose = createComposeRule()

    private val day = LocalDate.of(2027, 3, 10)
    /**
     * Only day+2 is blocked, so a trip starting on day may end on day+2 but no later.
     */
    private val blocked = setOf(day.plusDays(2))

    @Test
    fun aTripUsesItsDaysUpToTheDayBeforeItEndsAndNoneMayBeBlocked() {
        assertTrue(isBookableStartDate(day, blocked))
        assertFalse(isBookableStartDate(day.plusDays(2), blocked))
        assertTrue(isBookableEndDate(day.plusDays(2), day, blocked))
        // Ending on day+3 would occupy day+2, which is blocked.
        assertFalse(isBookableEndDate(day.plusDays(3), day, blocked))
        // A trip that ends on its own start day has no days, so it is refused.
        assertFalse(isBookableEndDate(day, day, blocked))
        // The earliest candidate start, day+2, is blocked, so the first bookable start moves on to
        // day+3.
        assertEquals(day.plusDays(3), firstBookableStartDate(blocked, day.plusDays(2)))
    }

    @Test
    fun aQuickDurationSetsTheEndUnlessItCrossesABlockedDay() {
        val start = mutableStateOf(day)
        val end = mutableStateOf(day.plusDays(1))
        val chosen = mutableStateOf<Int?>(null)
        val message = mutableStateOf<String?>("old")
        // Two days from day ends on day+2, which is allowed as an end. So the end moves, the
        // duration is recorded and the old message is cleared.
        bookingScreenApplyQuickTripDuration(start, mutableStateOf(blocked), chosen, message, end, 2)
        assertEquals(Triple(day.plusDays(2), 2, null), Triple(end.value, chosen.value, message.value))
        // Five days would run through day+2. The end and the chosen duration keep their previous
        // values, and only the message changes, naming the start date.
        bookingScreenApplyQuickTripDuration(start, mutableStateOf(blocked), chosen, message, end, 5)
        assertEquals(day.plusDays(2) to 2, end.value to chosen.value)
        assertEquals("The car is not available for 5 days from 10 Mar 2027.", message.value)
    }

    @Test
    fun thePriceAddsDeliveryAndTheOutsideFeeOnlyWhenTheyApplyAndShowsTheirRowsByTheSameRule() {
        val car = CarDto("c", daily_price = 300.0, insurance_fee = 40.0, delivery_fee = 60.0, outside_region_fee = 100.0, deposit_amount = 500.0)
        // Three days at 300 plus insurance of 40 gives 940. The delivery and outside-region fees
        // are left out because both flags are false.
        assertEquals(3 * 300 + 40, TripPrice(car, day, day.plusDays(3), false, false).total)
        // With both flags set the total is 940 + 60 + 100 = 1100.
        assertEquals(3 * 300 + 40 + 60 + 100, TripPrice(car, day, day.plusDays(3), true, true).total)
        // An end before the start gives a subtotal of 0 rather than a negative value.
        assertEquals(0, TripPrice(car, day, day.minusDays(1), false, false).subtotal)
        val delivery = mutableStateOf(false)
        compose.setContent {
            Column {
                // The two branches flip both the trip mode and the boolean after the delivery fee,
                // so each state should show just one of the two fee rows checked below.
                if (delivery.value) CheckoutPriceBreakdown(2, 600, 40, 0, CheckoutTripMode.DELIVERY, 60, false, 0, 500, 700)
                else CheckoutPriceBreakdown(2, 600, 40, 0, CheckoutTripMode.PICKUP, 60, true, 0, 500, 640)
            }
        }
        compose.onNodeWithText("Outside region fee").assertExists()
        compose.onNodeWithText("Delivery").assertDoesNotExist()
        // Changing the state recomposes the content, and the rule waits for idle before the next
        // assertion.
        delivery.value = true
        compose.onNodeWithText("Delivery").assertExists()
        compose.onNodeWithText("Outside region fee").assertDoesNotExist()
        compose.onNodeWithText("GHS 700").assertExists()
    }
}
