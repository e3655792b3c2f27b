package com.dalrenor.app.core.data

class CarsRepository(private val api: ApiClient)
