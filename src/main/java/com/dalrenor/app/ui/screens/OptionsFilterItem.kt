/*
 * Wraps the three option toggles in a card titled Options for use as a lazy list item, passing
 * every flag and callback unchanged to OptionsFilterFields.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class OptionsFilterItem(
    private val instantOnly: Boolean,
    private val onInstantOnlyChange: (Boolean) -> Unit,
    private val deliveryOnly: Boolean,
    private val onDeliveryOnlyChange: (Boolean) -> Unit,
    private val acOnly: Boolean,
    private val onAcOnlyChange: (Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        FilterSectionCard("Options") {
            with(
                OptionsFilterFields(
                    instantOnly = instantOnly,
                    onInstantOnlyChange = onInstantOnlyChange,
                    deliveryOnly = deliveryOnly,
                    onDeliveryOnlyChange = onDeliveryOnlyChange,
                    acOnly = acOnly,
                    onAcOnlyChange = onAcOnlyChange,
                ),
            ) {
                // Resolves to the ColumnScope.invoke of OptionsFilterFields, with `with` giving
                // the dispatch receiver and the card content giving the column scope, not to this
                // item's own invoke, which needs an argument.
                invoke()
            }
        }
    }
}
