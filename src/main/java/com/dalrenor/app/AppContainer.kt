/*
 * Builds the app's object graph once from a Context: the session store first, then the one API
 * client that reads its token, then each repository over that client.
 */
package com.dalrenor.app

import android.content.Context
import com.dalrenor.app.core.data.ApiClient
import com.dalrenor.app.core.data.AuthRepository
import com.dalrenor.app.core.data.BookingRepository
import com.dalrenor.app.core.data.CarsRepository
import com.dalrenor.app.core.data.HostRepository
import com.dalrenor.app.core.data.MessagingRepository
import com.dalrenor.app.core.data.StorageRepository
import com.dalrenor.app.core.session.SessionStore

/** The app's single graph of the session store and the repositories over the one API client. */
class AppContainer(context: Context) {
    val session = SessionStore(context)
    /**
     * Private, so code outside reaches the API only through the repositories below, which all
     * share this client and therefore the same session token.
     */
    private val api = ApiClient(session)
    val authRepository = AuthRepository(api, session)
    val carsRepository = CarsRepository(api)
    val bookingRepository = BookingRepository(api)
    val messagingRepository = MessagingRepository(api)
    val hostRepository = HostRepository(api)
    val storageRepository = StorageRepository(api)
}
