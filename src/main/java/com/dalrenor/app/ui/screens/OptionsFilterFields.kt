/*
 * Shows three booking options as toggle rows split by dividers, each displaying one flag held by
 * the caller and reporting flips through its paired callback; no state is kept here.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal class OptionsFilterFields(
    private val instantOnly: Boolean,
    private val onInstantOnlyChange: (Boolean) -> Unit,
    private val deliveryOnly: Boolean,
    private val onDeliveryOnlyChange: (Boolean) -> Unit,
    private val acOnly: Boolean,
    private val onAcOnlyChange: (Boolean) -> Unit,
) {
    /**
     * As a ColumnScope extension, this can only run where a column receiver is in scope, so the
     * rows stack vertically in that column.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        FilterToggleRow(
            "Instant Book",
            instantOnly,
            onInstantOnlyChange,
        )
        FilterDivider()
        FilterToggleRow(
            "Delivery available",
            deliveryOnly,
            onDeliveryOnlyChange,
        )
        FilterDivider()
        FilterToggleRow(
            "Air conditioning",
            acOnly,
            onAcOnlyChange,
        )
    }
}
