/*
 * Click handler that asks the view model to toggle a car's favorite state. It passes the car id,
 * whether that id is in the captured favoriteIds, and the explore tab's main route.
 */
package com.dalrenor.app.ui.screens

import com.dalrenor.app.core.network.CarDto
import com.dalrenor.app.ui.navigation.MainTab
import com.dalrenor.app.ui.navigation.NavRoutes
import com.dalrenor.app.ui.viewmodel.AppViewModel

internal class ToggleFavoriteClick(
    private val viewModel: AppViewModel,
    private val car: CarDto,
    private val favoriteIds: Set<String>,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.toggleFavorite(car.id, this.favoriteIds.contains(car.id), NavRoutes.main(MainTab.EXPLORE))
    }
}
