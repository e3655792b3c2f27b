/*
 * Calls the auth endpoints and writes each successful login or signup into SessionStore, so later
 * ApiClient calls carry the new token; logout clears only that local session.
 */
package com.dalrenor.app.core.data

import com.dalrenor.app.core.network.AuthRequest
import com.dalrenor.app.core.network.AuthResponse
import com.dalrenor.app.core.network.MobileMeDto
import com.dalrenor.app.core.session.SessionStore

/** Sign-in, sign-up and the signed-in user's profile; a successful sign-in is kept in the session. */
class AuthRepository(private val api: ApiClient, private val session: SessionStore) {
    /**
     * also(::keep) runs only after the reply decoded, so a failed call throws before the session
     * changes. The email is trimmed; the password goes as typed.
     */
    suspend fun login(email: String, password: String): AuthResponse =
        api.post<AuthRequest, AuthResponse>("/api/auth/login", AuthRequest(email.trim(), password)).also(::keep)

    suspend fun signup(email: String, password: String, fullName: String): AuthResponse =
        api.post<AuthRequest, AuthResponse>("/api/auth/signup", AuthRequest(email.trim(), password, fullName.trim())).also(::keep)

    suspend fun me(): MobileMeDto = api.get("/api/mobile/me")

    fun logout() = session.clear()

    private fun keep(response: AuthResponse) = session.saveSession(response.token, response.user.id, response.user.email)
}
