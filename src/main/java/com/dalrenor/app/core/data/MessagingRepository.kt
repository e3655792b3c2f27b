package com.dalrenor.app.core.data

class MessagingRepository(private val api: ApiClient)
