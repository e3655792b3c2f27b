/*
 * Wraps the price steppers in a card titled Price for use as a lazy list item, passing both values
 * and callbacks unchanged to PriceFilterFields.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class PriceFilterItem(
    private val minPrice: Int,
    private val onMinPriceChange: (Int) -> Unit,
    private val maxPrice: Float,
    private val onMaxPriceChange: (Float) -> Unit,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        FilterSectionCard("Price") {
            with(
                PriceFilterFields(
                    minPrice = minPrice,
                    onMinPriceChange = onMinPriceChange,
                    maxPrice = maxPrice,
                    onMaxPriceChange = onMaxPriceChange,
                ),
            ) {
                // Runs the column-scoped invoke of PriceFilterFields inside the card, not this
                // item's own invoke.
                invoke()
            }
        }
    }
}
