/*
 * Holds all of the app's session state as StateFlows, each a private mutable flow exposed
 * read-only, and runs every server call on viewModelScope through the repositories. Loads that
 * belong to an account go through forAccount, which drops an answer if logout ran meanwhile or the
 * coroutine was cancelled. The list loads that restart also cancel their previous Job. logout
 * resets every account flow to Loading or empty, so the next sign-in starts from scratch. Failures
 * become user text through readableMessage, shown in the snackbar flow or passed to a callback,
 * and several actions also record analytics events.
 */
package com.dalrenor.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrenor.app.core.analytics.AnalyticsService
import com.dalrenor.app.core.data.ApiException
import com.dalrenor.app.core.data.AuthRepository
import com.dalrenor.app.core.data.BookingRepository
import com.dalrenor.app.core.data.CarsRepository
import com.dalrenor.app.core.data.HostRepository
import com.dalrenor.app.core.data.MessagingRepository
import com.dalrenor.app.core.data.StorageRepository
import com.dalrenor.app.core.network.AppAnnouncementDto
import com.dalrenor.app.core.network.BookingDecisionRequest
import com.dalrenor.app.core.network.BookingDto
import com.dalrenor.app.core.network.CarDto
import com.dalrenor.app.core.network.CarPhotosEnvelope
import com.dalrenor.app.core.network.ConversationDto
import com.dalrenor.app.core.network.DisputeDto
import com.dalrenor.app.core.network.HostApplicationDto
import com.dalrenor.app.core.network.HostApplicationEnvelope
import com.dalrenor.app.core.network.HostApplicationRequest
import com.dalrenor.app.core.network.HostCarRequest
import com.dalrenor.app.core.network.HostPublicProfileDto
import com.dalrenor.app.core.network.MessageDto
import com.dalrenor.app.core.network.MobileMeDto
import com.dalrenor.app.core.network.NotificationPreferencesDto
import com.dalrenor.app.core.network.NotificationPreferencesUpdateRequest
import com.dalrenor.app.core.network.PaystackInitDto
import com.dalrenor.app.core.network.ReviewDto
import com.dalrenor.app.core.network.PushStatusDto
import com.dalrenor.app.core.network.preferredAvatarRaw
import com.dalrenor.app.core.session.SessionStore
import com.dalrenor.app.ui.navigation.HostMainTab
import com.dalrenor.app.ui.state.UiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import java.io.File
import java.time.LocalDate

/** A guest's protected action: the prompt's message and the route it came from. */
data class AuthPromptRequest(val message: String, val route: String?)

/** What the car editor's submission ends in: the saved car, or the message to show. */
sealed interface ListingSubmissionResult {
    data class Success(val carId: String) : ListingSubmissionResult
    data class Failure(val message: String) : ListingSubmissionResult
}

/**
 * A message to show for a failure: the server's own words or the reason a check gave; a refused
 * session, a network or decoding failure, or no words at all give the fallback.
 */
fun Throwable.readableMessage(fallback: String): String {
    val text = message?.trim().orEmpty()
    return when {
        this is SerializationException -> fallback
        this is ApiException && status != 401 && text.isNotBlank() -> text
        this is IllegalArgumentException || this is IllegalStateException -> text.ifBlank { fallback }
        else -> fallback
    }
}

/** The one view model of the app: session, data of every screen, and the actions on them. */
class AppViewModel(
    internal val authRepository: AuthRepository,
    internal val carsRepository: CarsRepository,
    internal val bookingRepository: BookingRepository,
    internal val messagingRepository: MessagingRepository,
    internal val hostRepository: HostRepository,
    internal val storageRepository: StorageRepository,
    internal val sessionStore: SessionStore,
) : ViewModel() {
    /**
     * A stored token means signed in at start. Guest mode holds only when there is no token, so a
     * leftover guest flag cannot hide a session.
     */
    internal val _isAuthenticated = MutableStateFlow(sessionStore.token != null)
    val isAuthenticated: StateFlow<Boolean> = _isAuthenticated
    private val _isGuestMode = MutableStateFlow(sessionStore.token == null && sessionStore.guestMode)
    val isGuestMode: StateFlow<Boolean> = _isGuestMode
    internal val _me = MutableStateFlow<MobileMeDto?>(null)
    val me: StateFlow<MobileMeDto?> = _me
    private val _bootstrapping = MutableStateFlow(true)
    val bootstrapping: StateFlow<Boolean> = _bootstrapping
    internal val _snackbar = MutableStateFlow<String?>(null)
    val snackbar: StateFlow<String?> = _snackbar
    private val _authPrompt = MutableStateFlow<AuthPromptRequest?>(null)
    val authPrompt: StateFlow<AuthPromptRequest?> = _authPrompt
    internal val _activeAnnouncement = MutableStateFlow<AppAnnouncementDto?>(null)
    val activeAnnouncement: StateFlow<AppAnnouncementDto?> = _activeAnnouncement
    /**
     * The queue behind activeAnnouncement; whenever either is set, its first entry is the one
     * shown.
     */
    internal var pendingAnnouncements: List<AppAnnouncementDto> = emptyList()
    /**
     * tryEmit never suspends. The one-slot buffer lets it succeed while a collector is busy, and
     * with no collector the event is simply dropped.
     */
    private val _appearanceTransitionEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val appearanceTransitionEvents: SharedFlow<Unit> = _appearanceTransitionEvents
    private val _darkMode = MutableStateFlow(sessionStore.darkMode)
    val darkMode: StateFlow<Boolean> = _darkMode

    internal val _messagesState = MutableStateFlow<UiState<List<MessageDto>>>(UiState.Loading)
    val messagesState: StateFlow<UiState<List<MessageDto>>> = _messagesState
    private val _conversations = MutableStateFlow<UiState<List<ConversationDto>>>(UiState.Loading)
    val conversations: StateFlow<UiState<List<ConversationDto>>> = _conversations
    internal val _pendingCheckout = MutableStateFlow<PaystackInitDto?>(null)
    val pendingCheckout: StateFlow<PaystackInitDto?> = _pendingCheckout
    internal val _hostApplicationMessage = MutableStateFlow<String?>(null)
    val hostApplicationMessage: StateFlow<String?> = _hostApplicationMessage
    private val _hostApplication = MutableStateFlow<HostApplicationDto?>(null)
    val hostApplication: StateFlow<HostApplicationDto?> = _hostApplication

    private val _carsState = MutableStateFlow<UiState<List<CarDto>>>(UiState.Loading)
    val carsState: StateFlow<UiState<List<CarDto>>> = _carsState
    private val _favoriteIds = MutableStateFlow<Set<String>>(emptySet())
    val favoriteIds: StateFlow<Set<String>> = _favoriteIds
    private val _myCarsState = MutableStateFlow<UiState<List<CarDto>>>(UiState.Loading)
    val myCarsState: StateFlow<UiState<List<CarDto>>> = _myCarsState
    private val _renterBookings = MutableStateFlow<UiState<List<BookingDto>>>(UiState.Loading)
    internal val renterBookings: StateFlow<UiState<List<BookingDto>>> = _renterBookings
    private val _hostBookings = MutableStateFlow<UiState<List<BookingDto>>>(UiState.Loading)
    internal val hostBookings: StateFlow<UiState<List<BookingDto>>> = _hostBookings
    private val _focusedBookingId = MutableStateFlow<String?>(null)
    val focusedBookingId: StateFlow<String?> = _focusedBookingId
    private val _requestedHostTab = MutableStateFlow<HostMainTab?>(null)
    val requestedHostTab: StateFlow<HostMainTab?> = _requestedHostTab
    private val _notificationPreferences = MutableStateFlow(NotificationPreferencesDto())
    val notificationPreferences: StateFlow<NotificationPreferencesDto> = _notificationPreferences

    /**
     * The flag is read again after bootstrapSession, so account data loads only if the session is
     * still authenticated by then. bootstrapping ends on every path, a guest's included.
     */
    init {
        viewModelScope.launch {
            if (_isAuthenticated.value) {
                bootstrapSession()
                if (_isAuthenticated.value) loadAccountData()
            }
            _bootstrapping.value = false
        }
    }

    /**
     * A failed sign-in changes no session state; only the snackbar shows why.
     */
    fun login(email: String, password: String) = viewModelScope.launch {
        runCatching { authRepository.login(email, password) }
            .onSuccess {
                AnalyticsService.track("login_completed")
                signedIn()
            }
            .onFailure { _snackbar.value = readableMessage(it, "Unable to sign in") }
    }

    fun signup(email: String, password: String, fullName: String) = viewModelScope.launch {
        runCatching { authRepository.signup(email, password, fullName) }
            .onSuccess {
                AnalyticsService.track("signup_completed")
                signedIn()
            }
            .onFailure { _snackbar.value = readableMessage(it, "Unable to create account") }
    }

    /**
     * The profile is fetched before isAuthenticated turns true, so screens that react to sign-in
     * already find me set. A failed profile load is ignored and leaves me as it was.
     */
    private suspend fun signedIn() {
        _isGuestMode.value = false
        runCatching { loadMeWithAvatarFallback() }.onSuccess { _me.value = it }
        _isAuthenticated.value = true
        loadAccountData()
    }

    private suspend fun loadAccountData() {
        // The two loads run one after another, and only successes land; a failure leaves the
        // favourites or announcements as they were.
        forAccount({ carsRepository.favoriteIds() }) { result -> result.onSuccess { _favoriteIds.value = it } }
        forAccount({ hostRepository.announcements().data }) { result ->
            result.onSuccess { list ->
                val seen = sessionStore.seenAnnouncementIds()
                // One shown from a push meanwhile stays ahead of the server's.
                pendingAnnouncements = (pendingAnnouncements + list.filterNot { it.id in seen }).distinctBy { it.id }
                _activeAnnouncement.value = pendingAnnouncements.firstOrNull()
            }
        }
    }

    /** logout() counts up, so an answer for an account that has signed out no longer lands. */
    private var signOuts = 0

    /** Runs [load]; [land] takes its result unless the account signed out or a newer load replaced this one meanwhile. */
    private suspend fun <T> forAccount(load: suspend () -> T, land: (Result<T>) -> Unit) {
        // runCatching also catches the CancellationException of a cancelled load, so that failure
        // reaches the check below instead of being thrown.
        val started = signOuts
        val result = runCatching { load() }
        // Both checks are needed. isActive drops a cancelled load, and the signOuts counter drops
        // a load that finished after logout even though its job was never cancelled.
        if (currentCoroutineContext().isActive && started == signOuts) land(result)
    }

    /** Switches light or dark; the screen is rebuilt through the splash. */
    fun setDarkMode(enabled: Boolean) {
        // Setting the mode it already has stores nothing and emits no transition; otherwise the
        // new mode is stored, published, and only then announced.
        if (_darkMode.value == enabled) return
        sessionStore.darkMode = enabled
        _darkMode.value = enabled
        _appearanceTransitionEvents.tryEmit(Unit)
    }

    /** Browses as a guest; a signed-in session is signed out first. */
    fun continueAsGuest() {
        // logout clears both guest flags, so they must be set to true after it.
        if (_isAuthenticated.value) logout()
        sessionStore.guestMode = true
        _isGuestMode.value = true
    }

    fun exitGuestMode() {
        sessionStore.guestMode = false
        _isGuestMode.value = false
    }

    /** For a guest, shows the sign-in prompt; route is where the protected action was asked. */
    fun requireAuthentication(message: String, route: String?) {
        // Does nothing for a signed-in user; a newer request replaces any prompt still showing.
        if (!_isAuthenticated.value) _authPrompt.value = AuthPromptRequest(message, route)
    }

    fun dismissAuthPrompt() {
        _authPrompt.value = null
    }

    fun dismissSnackbar() {
        _snackbar.value = null
    }

    /** Signs out and forgets everything the account brought with it. */
    fun logout() {
        // Counted first, so any forAccount load already in flight lands nothing for the old
        // account.
        signOuts++
        authRepository.logout()
        sessionStore.guestMode = false
        _me.value = null
        _favoriteIds.value = emptySet()
        // Lists go back to Loading rather than to empty, so the next account's screens show
        // loading until their own data arrives.
        _savedCars.value = UiState.Loading
        _hostApplication.value = null
        _hostApplicationMessage.value = null
        _notificationPreferences.value = NotificationPreferencesDto()
        _renterBookings.value = UiState.Loading
        _hostBookings.value = UiState.Loading
        _focusedBookingId.value = null
        _requestedHostTab.value = null
        _pendingCheckout.value = null
        _bookingDraft.value = null
        pendingAnnouncements = emptyList()
        _activeAnnouncement.value = null
        _conversations.value = UiState.Loading
        _messagesState.value = UiState.Loading
        _myCarsState.value = UiState.Loading
        _hostReviews.value = UiState.Loading
        _adminDisputes.value = UiState.Loading
        _adminConversations.value = UiState.Loading
        _adminCars.value = UiState.Loading
        _isGuestMode.value = false
        // Set last, so anything watching sign-out finds every account flow already reset. The dark
        // mode, the public car list and the car detail are kept.
        _isAuthenticated.value = false
    }

    fun registerPushIfAvailable() = viewModelScope.launch { registerPushIfAvailable(null) }

    /** Shows an announcement that came with a push, unless this device has already seen it. */
    fun showAnnouncementFromPush(id: String, title: String?, body: String?, category: String?, ctaUrl: String?) {
        // An announcement this device has already seen is never shown again from a push.
        if (id in sessionStore.seenAnnouncementIds()) return
        val announcement = AppAnnouncementDto(id = id, title = title, body = body, category = category, cta_url = ctaUrl)
        // The pushed announcement goes to the front, and any older copy with the same id is
        // removed, so it is never queued twice.
        pendingAnnouncements = listOf(announcement) + pendingAnnouncements.filterNot { it.id == id }
        _activeAnnouncement.value = announcement
    }

    fun dismissActiveAnnouncement() {
        // The shown announcement is captured before launching, so a later change of the active one
        // cannot alter which one is dismissed.
        val current = _activeAnnouncement.value ?: return
        viewModelScope.launch { dismissActiveAnnouncement(current) }
    }

    /** Puts a booking first in the renter's trips, or in the host's bookings when asHost. */
    fun focusBooking(bookingId: String, asHost: Boolean = false) {
        // Set before the reload, so the list sorts this booking first as soon as it lands.
        _focusedBookingId.value = bookingId
        if (asHost) {
            requestHostTab(HostMainTab.BOOKINGS)
            loadHostBookings()
        } else {
            loadRenterBookings()
        }
    }

    fun requestHostTab(tab: HostMainTab?) {
        _requestedHostTab.value = tab
    }

    /** Loads the cars for the params; a load with params is a search, counted once its results arrive. */
    fun loadCars(params: Map<String, String>) = viewModelScope.launch {
        // Not routed through forAccount, because the public car list is not tied to an account and
        // is kept across logout.
        _carsState.value = UiState.Loading
        _carsState.value = runCatching { carsRepository.cars(params) }
            .fold({ cars -> if (params.isNotEmpty()) trackSearch(params, cars.size); UiState.Success(cars) }, { UiState.Error(readableMessage(it, "Unable to load cars")) })
    }

    private fun trackSearch(params: Map<String, String>, results: Int) {
        // Blank values count as not applied. With q 'suv', region '', sort 'price' and seats '5',
        // the event has q 'suv', region and city null, and filters 'seats', since q, region, city
        // and sort are never listed as filters.
        val applied = params.filterValues { it.isNotBlank() }
        AnalyticsService.track("search", mapOf(
            "q" to applied["q"], "region" to applied["region"], "city" to applied["city"], "results" to results,
            "filters" to (applied.keys - setOf("q", "region", "city", "sort")).joinToString(","),
        ))
    }

    /** Saves or unsaves a car; a guest gets the sign-in prompt, returning to returnRoute. */
    fun toggleFavorite(carId: String, isFavorite: Boolean, returnRoute: String) {
        if (!_isAuthenticated.value) {
            requireAuthentication("Sign in or sign up to save cars.", returnRoute)
            return
        }
        viewModelScope.launch {
            runCatching {
                // isFavorite is the state the caller shows, so true removes the car and false adds
                // it.
                if (isFavorite) carsRepository.removeFavorite(carId) else carsRepository.addFavorite(carId)
            }.onSuccess {
                // The set changes only after the server agrees, so a failed request leaves the
                // heart as it was.
                _favoriteIds.value = if (isFavorite) _favoriteIds.value - carId else _favoriteIds.value + carId
                AnalyticsService.track(if (isFavorite) "car_unfavorited" else "car_favorited", mapOf("car_id" to carId))
            }.onFailure { _snackbar.value = readableMessage(it, "Unable to update saved cars") }
        }
    }

    fun loadRenterBookings() = viewModelScope.launch {
        // The current list stays while reloading, because there is no Loading step here, unlike in
        // loadMyCars.
        forAccount({ bookingRepository.bookings("renter") }) { result ->
            _renterBookings.value = result.fold({ UiState.Success(it) }, { UiState.Error(readableMessage(it, "Unable to load trips")) })
        }
    }

    fun loadHostBookings() = viewModelScope.launch {
        forAccount({ bookingRepository.bookings("host") }) { result ->
            _hostBookings.value = result.fold({ UiState.Success(it) }, { UiState.Error(readableMessage(it, "Unable to load bookings")) })
        }
    }

    private var myCarsLoad: Job? = null

    /** A new load replaces one still running, so an older answer never lands after it. */
    fun loadMyCars(): Job {
        // Cancelling matters because forAccount drops a cancelled load's answer through its
        // isActive check.
        myCarsLoad?.cancel()
        return viewModelScope.launch {
            _myCarsState.value = UiState.Loading
            forAccount({ hostRepository.myCars() }) { result ->
                _myCarsState.value = result.fold({ UiState.Success(it) }, { UiState.Error(readableMessage(it, "Unable to load your cars")) })
            }
        }.also { myCarsLoad = it }
    }

    fun toggleCarAvailability(car: CarDto) = viewModelScope.launch {
        // The value sent is true only when is_available is false. Both true and null send false,
        // so a car with unknown availability is handled like an available one.
        runCatching { hostRepository.setCarAvailability(car.id, car.is_available == false) }
            .onSuccess { updated -> replaceMyCar(updated) }
            .onFailure { _snackbar.value = readableMessage(it, "Unable to update availability") }
    }

    fun saveAvailabilityWindow(carId: String, startDate: String, endDate: String, available: Boolean) = viewModelScope.launch {
        // On success the car is swapped into the host's list, and also into the admin list when
        // that list is loaded.
        runCatching { hostRepository.saveAvailabilityWindow(carId, startDate.trim(), endDate.trim(), available) }
            .onSuccess { updated ->
                replaceMyCar(updated)
                (_adminCars.value as? UiState.Success)?.let { cars -> _adminCars.value = UiState.Success(cars.data.map { if (it.id == updated.id) updated else it }) }
                _snackbar.value = "Availability saved."
            }
            .onFailure { _snackbar.value = readableMessage(it, "Unable to save availability") }
    }

    private fun replaceMyCar(updated: CarDto) {
        // While the list is (re)loading, the change arrives with the load instead.
        val cars = (_myCarsState.value as? UiState.Success)?.data ?: run { loadMyCars(); return }
        // Only the car with the same id is swapped; the order and the other cars stay as they
        // were.
        _myCarsState.value = UiState.Success(cars.map { if (it.id == updated.id) updated else it })
    }

    fun upsertProfile(
        userId: String,
        firstName: String,
        lastName: String,
        fullName: String,
        city: String,
        region: String,
        phone: String,
        avatarFile: File?,
    ) = viewModelScope.launch {
        upsertProfileWithAvatar(avatarFile, userId, firstName, lastName, fullName, city, region, phone)
    }

    fun loadNotificationPreferences() = viewModelScope.launch {
        // Only a reply that carries data lands; a failure or an empty reply keeps the current
        // switches.
        forAccount({ hostRepository.notificationPreferences().data }) { result -> result.onSuccess { prefs -> prefs?.let { _notificationPreferences.value = it } } }
    }

    /** Changes the given switches, keeping the others as they are. */
    fun updateNotificationPreference(
        bookingUpdates: Boolean? = null,
        messages: Boolean? = null,
        accountSecurity: Boolean? = null,
        newsAnnouncements: Boolean? = null,
    ) = viewModelScope.launch {
        // Each switch left null keeps its current value, so the request always carries all four:
        // passing only messages=false sends the other three unchanged.
        val current = _notificationPreferences.value
        val request = NotificationPreferencesUpdateRequest(
            booking_updates = bookingUpdates ?: current.booking_updates,
            messages = messages ?: current.messages,
            account_security = accountSecurity ?: current.account_security,
            news_announcements = newsAnnouncements ?: current.news_announcements,
        )
        // The local switches change only to what the server returns, so a failed or empty reply
        // leaves them as they were.
        runCatching { hostRepository.updateNotificationPreferences(request) }
            .onSuccess { response -> response.data?.let { _notificationPreferences.value = it } }
            .onFailure { _snackbar.value = readableMessage(it, "Unable to update notification preferences") }
    }

    private var messagesLoad: Job? = null

    /** A new load replaces one still running; a send stops it too, so it cannot undo the send. */
    fun loadMessages(conversationId: String): Job {
        // There is no Loading step, so the current messages stay while reloading; openConversation
        // sets Loading first when switching conversations. Messages are ordered with
        // MessageCreatedAtComparator before they land.
        messagesLoad?.cancel()
        return viewModelScope.launch {
            forAccount({ messagingRepository.messages(conversationId, true).data }) { result ->
                _messagesState.value = result.fold({ UiState.Success(it.sortedWith(MessageCreatedAtComparator())) }, { UiState.Error(readableMessage(it, "Unable to load messages")) })
            }
        }.also { messagesLoad = it }
    }

    private var conversationsLoad: Job? = null

    /** A new refresh replaces one still running, so the list never goes back to an older answer. */
    fun refreshConversations(): Job {
        conversationsLoad?.cancel()
        return viewModelScope.launch {
            forAccount({ messagingRepository.conversations().data }) { result ->
                _conversations.value = result.fold({ UiState.Success(it) }, { UiState.Error(readableMessage(it, "Unable to load conversations")) })
            }
        }.also { conversationsLoad = it }
    }

    fun postMessage(conversationId: String, body: String): Job {
        messagesLoad?.cancel()
        return viewModelScope.launch { sendMessage(body, conversationId) }
    }

    /** The signed-in user's profile; without a profile avatar, the account's avatar stands in. */
    internal suspend fun loadMeWithAvatarFallback(): MobileMeDto {
        val loaded = authRepository.me()
        val avatar = loaded.preferredAvatarRaw()
        // The fallback applies only when a profile exists, its avatar_url is blank and
        // preferredAvatarRaw gives a value; otherwise the loaded result is returned unchanged.
        return if (loaded.profile != null && loaded.profile.avatar_url.isNullOrBlank() && avatar != null) {
            loaded.copy(profile = loaded.profile.copy(avatar_url = avatar))
        } else {
            loaded
        }
    }

    fun loadHostStatus() = viewModelScope.launch {
        // A successful reply replaces the stored application, and a failure keeps it.
        forAccount({ hostRepository.hostApplication().data }) { result -> result.onSuccess { _hostApplication.value = it } }
    }

    /**
     * Unlike the other actions, this one throws on failure and leaves the message to its caller;
     * on success the returned application is stored.
     */
    internal suspend fun submitHostApplication(request: HostApplicationRequest): HostApplicationEnvelope =
        hostRepository.submitHostApplication(request).also { _hostApplication.value = it.data }

    /** The price range analytics reports instead of an exact amount, in GHS. */
    fun analyticsPriceBucket(amount: Double): String = when {
        // Each upper bound is exclusive: 99.99 gives 0-99, 250 gives 250-499, 1000 gives 1000+,
        // and a negative amount falls into 0-99.
        amount < 100 -> "0-99"
        amount < 250 -> "100-249"
        amount < 500 -> "250-499"
        amount < 1000 -> "500-999"
        else -> "1000+"
    }

    /**
     * Inside the class this member is chosen over the extension of the same name, and it simply
     * delegates to it.
     */
    fun readableMessage(error: Throwable, fallback: String): String = error.readableMessage(fallback)

    // --- main shell ---
    private val _savedCars = MutableStateFlow<UiState<List<CarDto>>>(UiState.Loading)
    val savedCars: StateFlow<UiState<List<CarDto>>> = _savedCars
    private val _pushStatus = MutableStateFlow<PushStatusDto?>(null)
    val pushStatus: StateFlow<PushStatusDto?> = _pushStatus

    /** The saved cars, each loaded by its id. */
    fun loadSavedCars() = viewModelScope.launch {
        // Sends one request per saved id, one after another. Any failure fails the whole list, and
        // an empty set gives an empty list without any request.
        forAccount({ _favoriteIds.value.map { carsRepository.car(it) } }) { result ->
            _savedCars.value = result.fold({ UiState.Success(it) }, { UiState.Error(readableMessage(it, "Unable to load saved cars")) })
        }
    }

    /** Whether the server can send push notifications, and why not. */
    fun loadPushStatus() = viewModelScope.launch {
        // Failures are ignored and keep the last known status.
        runCatching { hostRepository.pushStatus().push }.onSuccess { _pushStatus.value = it }
    }

    /** Reviews a completed trip; the trips reload to show it reviewed. */
    fun submitReview(bookingId: String, rating: Int, comment: String) = viewModelScope.launch {
        // The comment is trimmed before sending, so a comment of only spaces goes as empty; the
        // trips reload only on success.
        runCatching { bookingRepository.submitReview(bookingId, rating, comment.trim()) }
            .onSuccess { response ->
                AnalyticsService.track("review_submitted", mapOf("car_id" to response.data?.car_id))
                _snackbar.value = "Thanks for your review."
                loadRenterBookings()
            }
            .onFailure { _snackbar.value = readableMessage(it, "Unable to submit your review") }
    }

    // --- car detail and booking ---

    /** The trip chosen on a car's page, carried to its checkout. */
    data class BookingDraft(val carId: String, val startDate: LocalDate, val endDate: LocalDate, val region: String, val city: String, val address: String)

    private val _carDetail = MutableStateFlow<UiState<CarDto>>(UiState.Loading)
    val carDetail: StateFlow<UiState<CarDto>> = _carDetail
    private val _bookingDraft = MutableStateFlow<BookingDraft?>(null)
    val bookingDraft: StateFlow<BookingDraft?> = _bookingDraft

    /** Loads one car with its blocked dates; the car already shown stays until the new one arrives. Only the car's page counts a view. */
    fun loadCar(carId: String, countView: Boolean = true) = viewModelScope.launch {
        // Loading is shown only when switching to another car, so reloading the car already shown
        // keeps it on screen. A view is counted only after the car loads.
        if ((_carDetail.value as? UiState.Success)?.data?.id != carId) _carDetail.value = UiState.Loading
        _carDetail.value = runCatching { carsRepository.car(carId) }
            .fold({ UiState.Success(it).also { if (countView) AnalyticsService.track("car_view", mapOf("car_id" to carId)) } }, { UiState.Error(readableMessage(it, "Unable to load this car")) })
    }

    fun setBookingDraft(draft: BookingDraft) {
        _bookingDraft.value = draft
    }

    /** Holds the car for the trip and starts its checkout; Paystack returns to the app's callback link. */
    fun startBookingPayment(
        trip: BookingDraft,
        tripMode: String,
        deliveryAddress: String,
        deliveryTime: String,
        contactPhone: String,
        deliveryNotes: String,
        onReady: (PaystackInitDto) -> Unit,
        onError: (String) -> Unit,
    ) = viewModelScope.launch {
        // Dates go as ISO text from LocalDate.toString, and the same callback link is used for
        // every checkout.
        createBookingHoldAndStartPayment(
            trip.carId, trip.region, trip.startDate.toString(), trip.endDate.toString(), tripMode, trip.city, trip.address,
            deliveryAddress, deliveryTime, contactPhone, deliveryNotes, "dalrenor://paystack/callback", onReady, onError,
        )
    }

    /** Asks whether the checkout was paid: a paid one books the trip, which Trips then shows first. */
    fun verifyBookingPayment(reference: String, onPaid: () -> Unit, onUnpaid: (String) -> Unit) = viewModelScope.launch {
        runCatching { bookingRepository.verifyPaystack(reference).data }
            .onSuccess { result ->
                if (!result.paid) return@onSuccess onUnpaid("Payment not completed yet. Open the checkout to finish paying.")
                // A paid checkout clears both, so neither carries over into the next booking.
                _pendingCheckout.value = null
                _bookingDraft.value = null
                AnalyticsService.track("booking_completed", mapOf("car_id" to result.car_id))
                // focusBooking also reloads the trips, so the new booking shows first there.
                result.booking_id?.let { focusBooking(it) }
                // Instant book is read from the car detail only while it still shows the paid car;
                // any other state gives the message that the host will confirm.
                val instantBook = (_carDetail.value as? UiState.Success)?.data?.takeIf { it.id == result.car_id }?.instant_book == true
                _snackbar.value = if (instantBook) "Trip booked and confirmed." else "Trip booked. The host will confirm it soon."
                onPaid()
            }
            .onFailure { onUnpaid(readableMessage(it, "Unable to check the payment")) }
    }

    /** Opens the conversation with the car's host, starting it when there is none. */
    fun messageHost(carId: String, onReady: (String) -> Unit) = viewModelScope.launch {
        runCatching { messagingRepository.createConversation(carId).id }
            .onSuccess(onReady)
            .onFailure { _snackbar.value = readableMessage(it, "Unable to message the host") }
    }

    // --- messages, profile, dashboard, public host profile ---

    private val _hostPublicProfile = MutableStateFlow<UiState<HostPublicProfileDto>>(UiState.Loading)
    val hostPublicProfile: StateFlow<UiState<HostPublicProfileDto>> = _hostPublicProfile

    /** Shows a conversation's own messages. */
    fun openConversation(conversationId: String) = viewModelScope.launch {
        // Loading comes first, so the previous conversation's messages never show under the new
        // one while it loads.
        _messagesState.value = UiState.Loading
        loadMessages(conversationId)
    }

    fun loadHostPublicProfile(ownerId: String) = viewModelScope.launch {
        // Always resets to Loading, so another host's profile never shows while this one loads.
        _hostPublicProfile.value = UiState.Loading
        _hostPublicProfile.value = runCatching { carsRepository.hostProfile(ownerId) }
            .fold({ UiState.Success(it) }, { UiState.Error(readableMessage(it, "Unable to load this host")) })
    }

    // --- becoming a host and listings ---

    private val _carCatalog = MutableStateFlow<Map<String, List<String>>>(emptyMap())
    /** The server's makes by name, each with its models' names. */
    val carCatalog: StateFlow<Map<String, List<String>>> = _carCatalog
    private val _listingPhotos = MutableStateFlow<UiState<CarPhotosEnvelope>>(UiState.Loading)
    val listingPhotos: StateFlow<UiState<CarPhotosEnvelope>> = _listingPhotos

    /** Sends the host application with its ID sides and face photo; onResult gets null or the failure's message. */
    fun applyToHost(front: File?, back: File?, face: File?, request: (String, String) -> HostApplicationRequest, onResult: (String?) -> Unit) =
        viewModelScope.launch {
            // stored is the application last loaded by loadHostStatus or returned by
            // submitHostApplication.
            val stored = _hostApplication.value
            // Uses the loaded profile's user id, else the stored one, else an empty string.
            val userId = _me.value?.user?.id ?: sessionStore.userId.orEmpty()
            // Each new file is passed along with the path already stored for the same side.
            submitHostApplicationWithDocuments(front, stored?.id_front_path, back, stored?.id_back_path, face, userId, request, onResult)
        }

    fun loadCarCatalog() = viewModelScope.launch {
        // associate keeps the last entry for a repeated make name, and each make maps to its
        // models' names in the server's order.
        runCatching { hostRepository.carCatalog().makes }
            .onSuccess { makes -> _carCatalog.value = makes.associate { make -> make.name to make.models.map { it.name } } }
    }

    /**
     * Creates the listing (carId null) or updates it, then stores the picked photos in their order, the
     * first being the cover. A listing needs a title and a daily price.
     */
    fun saveListing(carId: String?, request: HostCarRequest, photos: List<File>, onResult: (ListingSubmissionResult) -> Unit) =
        viewModelScope.launch {
            val result = when {
                // Checks run title first, then price. A null daily_price counts as 0 and fails the
                // price check, so no request is sent.
                request.title.isBlank() -> ListingSubmissionResult.Failure("Add a title for your listing.")
                (request.daily_price ?: 0.0) <= 0.0 -> ListingSubmissionResult.Failure("Set a daily price for your listing.")
                else -> runCatching {
                    val car = if (carId == null) hostRepository.createCar(request) else hostRepository.updateCar(carId, request)
                    // Photos upload one at a time in list order; the first failure stops the rest,
                    // and the whole call reports Failure.
                    photos.forEach { hostRepository.addCarPhoto(car.id, storageRepository.uploadCarPhoto(car.id, it)) }
                    car.id
                }.fold({ ListingSubmissionResult.Success(it) }, { ListingSubmissionResult.Failure(readableMessage(it, "Unable to save your listing")) })
            }
            if (result is ListingSubmissionResult.Success) _snackbar.value = if (carId == null) "Listing submitted for review." else "Listing saved."
            onResult(result)
        }

    fun loadListingPhotos(carId: String) = viewModelScope.launch {
        _listingPhotos.value = UiState.Loading
        _listingPhotos.value = runCatching { hostRepository.carPhotos(carId) }
            .fold({ UiState.Success(it) }, { UiState.Error(readableMessage(it, "Unable to load photos")) })
    }

    /** Uploads each file and adds it after the car's photos. */
    fun addListingPhotos(carId: String, files: List<File>) = viewModelScope.launch {
        // Each add returns the car's photos so far, and only the last reply is kept because it
        // holds them all. An empty file list gives null and leaves the photos unchanged.
        runCatching { files.map { hostRepository.addCarPhoto(carId, storageRepository.uploadCarPhoto(carId, it)) }.lastOrNull() }
            .onSuccess { photos -> photos?.let { _listingPhotos.value = UiState.Success(it) } }
            .onFailure { _snackbar.value = readableMessage(it, "Unable to add photos") }
    }

    fun removeListingPhoto(carId: String, photoId: String) = viewModelScope.launch {
        runCatching { hostRepository.removeCarPhoto(carId, photoId) }
            .onSuccess { _listingPhotos.value = UiState.Success(it) }
            .onFailure { _snackbar.value = readableMessage(it, "Unable to remove the photo") }
    }

    // --- host bookings, earnings, reviews, favourites, host profile, admin ---

    private val _hostReviews = MutableStateFlow<UiState<List<ReviewDto>>>(UiState.Loading)
    val hostReviews: StateFlow<UiState<List<ReviewDto>>> = _hostReviews
    private val _adminDisputes = MutableStateFlow<UiState<List<DisputeDto>>>(UiState.Loading)
    val adminDisputes: StateFlow<UiState<List<DisputeDto>>> = _adminDisputes
    private val _adminConversations = MutableStateFlow<UiState<List<ConversationDto>>>(UiState.Loading)
    val adminConversations: StateFlow<UiState<List<ConversationDto>>> = _adminConversations
    private val _adminCars = MutableStateFlow<UiState<List<CarDto>>>(UiState.Loading)
    val adminCars: StateFlow<UiState<List<CarDto>>> = _adminCars

    /** Approves or declines (with the reason given) a booking awaiting the host. */
    fun decideBooking(bookingId: String, approve: Boolean, reason: String? = null) = viewModelScope.launch {
        // A blank or spaces-only reason is sent as null, whatever approve is.
        val request = BookingDecisionRequest(if (approve) "approve" else "decline", reason?.trim()?.takeIf { it.isNotEmpty() })
        runCatching { bookingRepository.decide(bookingId, request) }
            .onSuccess { updated ->
                val bookings = (_hostBookings.value as? UiState.Success)?.data.orEmpty()
                // Only the decided booking is swapped in the host's list; the others keep their
                // place.
                _hostBookings.value = UiState.Success(bookings.map { if (it.id == updated.id) updated else it })
                _snackbar.value = if (approve) "Booking approved." else "Booking declined."
            }
            .onFailure { _snackbar.value = readableMessage(it, "Unable to update the booking") }
    }

    /** Opens the conversation with the booking's renter, starting it when there is none yet. */
    fun openBookingConversation(bookingId: String, onOpen: (String) -> Unit) = viewModelScope.launch {
        runCatching { bookingRepository.bookingConversation(bookingId).id }
            .onSuccess(onOpen)
            .onFailure { _snackbar.value = readableMessage(it, "Unable to open the conversation") }
    }

    /** The bookings that count toward earnings: paid, and neither declined nor cancelled. */
    internal fun paidBookings(bookings: List<BookingDto>): List<BookingDto> =
        bookings.filter { it.payment_status == "paid" && it.status != "declined" && it.status != "cancelled" }

    fun loadHostReviews() = viewModelScope.launch {
        forAccount({ bookingRepository.hostReviews().data }) { result ->
            _hostReviews.value = result.fold({ UiState.Success(it) }, { UiState.Error(readableMessage(it, "Unable to load reviews")) })
        }
    }

    /**
     * The three lists load one after another, and each lands or fails on its own.
     */
    fun loadAdminData() = viewModelScope.launch {
        forAccount({ hostRepository.adminDisputes().data }) { result ->
            _adminDisputes.value = result.fold({ UiState.Success(it) }, { UiState.Error(readableMessage(it, "Unable to load disputes")) })
        }
        forAccount({ hostRepository.adminConversations().data }) { result ->
            _adminConversations.value = result.fold({ UiState.Success(it) }, { UiState.Error(readableMessage(it, "Unable to load conversations")) })
        }
        forAccount({ hostRepository.adminCars() }) { result ->
            _adminCars.value = result.fold({ UiState.Success(it) }, { UiState.Error(readableMessage(it, "Unable to load listings")) })
        }
    }

    companion object {
        /** The newest push token this process received, before it is stored. */
        object PushTokenHolder {
            /**
             * Volatile, so a token written on one thread is seen by a read on another.
             */
            @Volatile
            var token: String? = null
        }
    }
}
