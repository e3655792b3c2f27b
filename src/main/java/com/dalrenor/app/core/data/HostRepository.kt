package com.dalrenor.app.core.data

class HostRepository(private val api: ApiClient)
