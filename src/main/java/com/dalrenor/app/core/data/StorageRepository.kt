package com.dalrenor.app.core.data

class StorageRepository(private val api: ApiClient)
