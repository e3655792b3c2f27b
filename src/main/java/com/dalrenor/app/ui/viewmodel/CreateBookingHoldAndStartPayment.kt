/*
 * Starts a booking checkout by creating a booking hold, asking the server to initialise a Paystack
 * payment for it, and checking the returned amount and URL. A valid result is stored as the
 * pending checkout, tracked, and passed to onReady. Any failure in hold creation, initialisation
 * or checking becomes one readable message sent to both the snackbar and onError.
 */
package com.dalrenor.app.ui.viewmodel

import com.dalrenor.app.core.analytics.AnalyticsService
import com.dalrenor.app.core.network.PaystackInitDto
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlin.math.roundToInt

internal suspend fun AppViewModel.createBookingHoldAndStartPayment(
        carId: String,
        tripUseRegion: String,
        startDate: String,
        endDate: String,
        tripMode: String,
        tripUseCity: String,
        tripUseAddress: String,
        deliveryAddress: String,
        deliveryTime: String,
        contactPhone: String,
        deliveryNotes: String,
        callbackUrl: String,
        onReady: (PaystackInitDto) -> Unit,
        onError: (String) -> Unit,
    ) {
        // The trip length is used only for analytics: unparseable dates give 0 and a reversed
        // range is clamped to 0. For example, a start on the 1st and an end on the 4th gives 3.
        val days = runCatching {
            val start = LocalDate.parse(startDate)
            val end = LocalDate.parse(endDate)
            ChronoUnit.DAYS.between(start, end).coerceAtLeast(0)
        }.getOrDefault(0L)
        AnalyticsService.track(
            "booking_started",
            mapOf(
                "car_id" to carId,
                "region" to tripUseRegion,
                "days" to days
            )
        )
        runCatching {
            val hold = bookingRepository.createHold(
                carId = carId,
                startDate = startDate,
                endDate = endDate,
                tripMode = tripMode,
                tripUseRegion = tripUseRegion,
                tripUseCity = tripUseCity,
                tripUseAddress = tripUseAddress,
                deliveryAddress = deliveryAddress,
                deliveryTime = deliveryTime,
                contactPhone = contactPhone,
                deliveryNotes = deliveryNotes,
            )
            val initDto = bookingRepository.initiatePaystack(hold.bookingId, callbackUrl).data
            // Rounds to whole minor units, so 1500.6 becomes 1501; a missing amount becomes 0 and
            // is rejected below.
            val amountMinor = initDto.amount?.roundToInt() ?: 0
            if (amountMinor <= 0) {
                throw IllegalStateException("Invalid payment amount from server.")
            }
            // Prefer payment_url, fall back to authorization_url when it is missing or blank.
            val paymentUrl = initDto.payment_url?.trim().orEmpty()
                .ifBlank { initDto.authorization_url.trim() }
            if (paymentUrl.isBlank()) {
                throw IllegalStateException("Missing payment URL from server.")
            }
            // Both URL fields carry the chosen link, so callers reading either one get the same
            // URL.
            initDto.copy(amount = amountMinor.toDouble(), payment_url = paymentUrl, authorization_url = paymentUrl)
        }.onSuccess { hostedInit ->
            _pendingCheckout.value = hostedInit
            // The amount is divided by 100 for bucketing, so 250000 gives 2500.0.
            AnalyticsService.track(
                "booking_payment_started",
                mapOf(
                    "car_id" to carId,
                    "price_bucket" to analyticsPriceBucket((hostedInit.amount ?: 0.0) / 100.0)
                )
            )
            // The pending checkout is set before onReady runs, so the callback already sees it.
            onReady(hostedInit)
        }.onFailure { err ->
            val message = readableMessage(err, "Unable to start booking")
            _snackbar.value = message
            onError(message)
        }
    }
