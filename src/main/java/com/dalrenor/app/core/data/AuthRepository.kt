package com.dalrenor.app.core.data

import com.dalrenor.app.core.session.SessionStore

class AuthRepository(private val api: ApiClient, private val session: SessionStore)
