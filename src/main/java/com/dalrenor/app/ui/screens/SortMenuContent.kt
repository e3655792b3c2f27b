/*
 * Composable body of the sort dropdown, called with the menu's column scope and changed flags. For
 * each of four fixed options it builds the item text, remembers a click action and emits a
 * DropdownMenuItem. The action comes from selectSortAction. It receives the MutableState objects
 * themselves rather than their values, so the filters used are the ones current when the item is
 * clicked, not when it was composed.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.dalrenor.app.ui.viewmodel.AppViewModel

// Entries of the explore sort dropdown; picking one stores the sort, closes the menu and reloads the cars.
internal class SortMenuContent(
    private val sort: MutableState<String>,
    private val viewModel: AppViewModel,
    private val query: MutableState<String>,
    private val appliedCarType: MutableState<String>,
    private val selectedBrand: MutableState<String>,
    private val selectedModel: MutableState<String>,
    private val appliedRegion: MutableState<String>,
    private val appliedCity: MutableState<String>,
    private val appliedMinPrice: MutableState<Int>,
    private val appliedMaxPrice: MutableState<Float>,
    private val appliedInstantOnly: MutableState<Boolean>,
    private val appliedDeliveryOnly: MutableState<Boolean>,
    private val appliedAcOnly: MutableState<Boolean>,
    private val appliedTransmission: MutableState<String>,
    private val appliedFuel: MutableState<String>,
    private val sortMenuExpanded: MutableState<Boolean>,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(
        dropdownMenuScope: ColumnScope,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C*3231@137574L22,3232@137644L269,3230@137513L435:AppScreens.kt#blw7j2")
        // Masking changed with 17 must leave exactly 16, and the composer must be skipping, for
        // the items to be skipped. For example, changed = 16 while skipping jumps to the group
        // end, but changed = 17 keeps 17 and recomposes.
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-1656136879, changed, -1, "com.dalrenor.app.ui.screens.ExploreTab.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AppScreens.kt:3224)")
            }
            // Each pair holds a label and the value that a click stores in sort and sends with the
            // load. Picking the third pair stores "top_rated".
            val options = listOf("Price Low" to "price_low", "Price High" to "price_high", "Top Rated" to "top_rated", "Latest" to "new_listings")
            for (option in options) {
                // The text lambda wraps SortOptionText(option) under a fixed key. It is cast to a
                // composable when handed to the menu item.
                val text = composableLambda(composer, 1063777562, true, SortOptionText(option))
                // The replace group holds the remembered action. It must be closed by
                // endReplaceGroup before the item is emitted, so that group starts and ends stay
                // balanced.
                composer.startReplaceGroup(-1163231692)
                sourceInformation(composer, "CC(remember):AppScreens.kt#9igjgp")
                // The checks are joined with a non-short-circuit or, so every changed call runs
                // and the composer records each value in order. A change to any listed state
                // object, the option or the view model instance marks the stored action stale.
                val invalid = composer.changed(this@SortMenuContent.sort) or composer.changed(option) or composer.changedInstance(this@SortMenuContent.viewModel) or composer.changed(this@SortMenuContent.query) or composer.changed(this@SortMenuContent.appliedCarType) or composer.changed(this@SortMenuContent.selectedBrand) or composer.changed(this@SortMenuContent.selectedModel) or composer.changed(this@SortMenuContent.appliedRegion) or composer.changed(this@SortMenuContent.appliedCity) or composer.changed(this@SortMenuContent.appliedMinPrice) or composer.changed(this@SortMenuContent.appliedMaxPrice) or composer.changed(this@SortMenuContent.appliedInstantOnly) or composer.changed(this@SortMenuContent.appliedDeliveryOnly) or composer.changed(this@SortMenuContent.appliedAcOnly) or composer.changed(this@SortMenuContent.appliedTransmission) or composer.changed(this@SortMenuContent.appliedFuel)
                var onClick = composer.rememberedValue()
                // Empty means nothing has been stored yet, as on first composition, so an action
                // is built and saved even when no input changed.
                if (invalid || onClick === Composer.Empty) {
                    onClick = selectSortAction(this.sort, option, this.viewModel, this.query, this.appliedCarType, this.selectedBrand, this.selectedModel, this.appliedRegion, this.appliedCity, this.appliedMinPrice, this.appliedMaxPrice, this.appliedInstantOnly, this.appliedDeliveryOnly, this.appliedAcOnly, this.appliedTransmission, this.appliedFuel, this.sortMenuExpanded)
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceGroup()
                @Suppress("UNCHECKED_CAST")
                (@Composable { DropdownMenuItem(text as @Composable () -> Unit, onClick as () -> Unit) } as (Composer, Int) -> Unit)(composer, 0)
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    companion object {
        /**
         * Returns a closure instead of acting at once, so the remembered value runs only on click.
         * Because sort is set before exploreParams is called, exploreParams already sees the new
         * value. The "sort" entry appended afterwards carries option.second. For example,
         * ("Latest", "new_listings") stores "new_listings", closes the menu, then loads the cars.
         */
        private fun selectSortAction(
            sort: MutableState<String>,
            option: Pair<String, String>,
            viewModel: AppViewModel,
            query: MutableState<String>,
            appliedCarType: MutableState<String>,
            selectedBrand: MutableState<String>,
            selectedModel: MutableState<String>,
            appliedRegion: MutableState<String>,
            appliedCity: MutableState<String>,
            appliedMinPrice: MutableState<Int>,
            appliedMaxPrice: MutableState<Float>,
            appliedInstantOnly: MutableState<Boolean>,
            appliedDeliveryOnly: MutableState<Boolean>,
            appliedAcOnly: MutableState<Boolean>,
            appliedTransmission: MutableState<String>,
            appliedFuel: MutableState<String>,
            sortMenuExpanded: MutableState<Boolean>,
        ): () -> Unit = {
            sort.value = option.second
            sortMenuExpanded.value = false
            viewModel.loadCars(exploreParams(sort, query, appliedCarType, selectedBrand, selectedModel, appliedRegion, appliedCity, appliedMinPrice, appliedMaxPrice, appliedInstantOnly, appliedDeliveryOnly, appliedAcOnly, appliedTransmission, appliedFuel) + ("sort" to option.second))
        }
    }
}
