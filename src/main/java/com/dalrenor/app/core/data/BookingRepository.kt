package com.dalrenor.app.core.data

class BookingRepository(private val api: ApiClient)
