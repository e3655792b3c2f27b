/*
 * Click handler that passes the id of its captured car to onOpenCarDetail.
 */
package com.dalrenor.app.ui.screens

import com.dalrenor.app.core.network.CarDto

import kotlin.Unit

internal class OpenCarDetailClick(
    private val onOpenCarDetail: (String) -> Unit,
    private val car: CarDto,
) : Function0<Unit> {
    override fun invoke() {
        onOpenCarDetail(car.id)
    }
}
