/*
 * Draws the Trip section of the car detail list. It shows a header, then a card whose content gets
 * the car, the editable trip state and the price figures that were already worked out.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.dalrenor.app.core.network.CarDto
import com.dalrenor.app.ui.components.SectionHeader
import java.time.LocalDate

/**
 * Takes two kinds of input. Editable state holders cover dates, quick duration, region, city,
 * address, and availability loading and message. Plain values cover options, flags, fees, day
 * count and totals, which stay fixed for the life of this object.
 */
internal class CarDetailScreenSectionsLambda(private val car: CarDto, private val blockedBookingDates: MutableState<Set<LocalDate>>, private val selectedQuickDuration: MutableState<Int>, private val startDate: MutableState<LocalDate>, private val endDate: MutableState<LocalDate>, private val regionOptions: List<String>, private val tripUseRegion: MutableState<String>, private val cityOptions: List<String>, private val tripUseCity: MutableState<String>, private val tripUseAddress: MutableState<String>, private val outsideListingRegion: Boolean, private val outsideRegionFee: Int, private val outsideAccra: Boolean, private val daysCount: Int, private val subtotal: Int, private val insuranceFee: Int, private val deliveryFee: Int, private val outsideSurcharge: Int, private val depositAmount: Int, private val onOpenProtection: () -> Unit, private val isLoadingBookingAvailability: MutableState<Boolean>, private val availabilityMessage: MutableState<String?>) {
  @Composable
  operator fun invoke(
    itemScope: LazyItemScope,
  ) {
    SectionHeader("Trip")
    DetailSectionCard {
      // All twenty-two constructor values are passed by position. Several neighbours share a type,
      // such as the Int fees and the String state holders, so putting two in the wrong order would
      // still compile.
      CarDetailTripCardContent(car, blockedBookingDates, selectedQuickDuration, startDate, endDate, regionOptions, tripUseRegion, cityOptions, tripUseCity, tripUseAddress, outsideListingRegion, outsideRegionFee, outsideAccra, daysCount, subtotal, insuranceFee, deliveryFee, outsideSurcharge, depositAmount, onOpenProtection, isLoadingBookingAvailability, availabilityMessage)
    }
  }
}
