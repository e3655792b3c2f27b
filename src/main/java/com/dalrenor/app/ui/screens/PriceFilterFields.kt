/*
 * Renders min and max price steppers split by a divider; each button computes the next value from
 * the current one and passes it to the caller's callback, so the caller must feed the new value
 * back for the display to change.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost

internal class PriceFilterFields(
    private val minPrice: Int,
    private val onMinPriceChange: (Int) -> Unit,
    private val maxPrice: Float,
    private val onMaxPriceChange: (Float) -> Unit,
) {
    /**
     * Each step lambda is remembered, keyed on its callback and the value it captures, so a new
     * price rebuilds it rather than leaving it stepping from an old value.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // Prices step by 50: min stays within 50..5000, max within 100..8000
        FilterStepperRow(
            "Min price",
            "GHS$minPrice",
            minPrice > DefaultMinPrice,
            remember(onMinPriceChange, minPrice) { { onMinPriceChange((minPrice - 50).coerceAtLeast(DefaultMinPrice)) } },
            remember(onMinPriceChange, minPrice) { { onMinPriceChange((minPrice + 50).coerceAtMost(5000)) } },
        )
        FilterDivider()
        // Max is compared after rounding, so 120.4 shows GHS120 and can still decrease; 120.4
        // minus 50 is 70.4, which is raised to 100.
        FilterStepperRow(
            "Max price",
            "GHS${maxPrice.roundToInt()}",
            maxPrice.roundToInt() > 100,
            remember(onMaxPriceChange, maxPrice) { { onMaxPriceChange((maxPrice - 50f).coerceAtLeast(100f)) } },
            remember(onMaxPriceChange, maxPrice) { { onMaxPriceChange((maxPrice + 50f).coerceAtMost(DefaultMaxPrice)) } },
        )
    }
}
