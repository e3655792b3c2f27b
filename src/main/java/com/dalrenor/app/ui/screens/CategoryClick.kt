/*
 * Holds one category string and, when invoked, writes it into the shared selected-category state.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.runtime.MutableState

internal class CategoryClick(
    private val cat: String,
    private val selectedCat: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        selectedCat.value = cat // Update category
    }
}
