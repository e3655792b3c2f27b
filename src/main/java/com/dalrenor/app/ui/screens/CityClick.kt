/*
 * Binds a city and region into a no-argument callback that calls onSelect.
 */
package com.dalrenor.app.ui.screens

internal class CityClick(
    private val city: String,
    private val region: String,
    private val onSelect: (String, String) -> Unit,
) : () -> Unit {
    override fun invoke() = onSelect(city, region)
}
