/*
 * Tests AppViewModel directly, with no UI, against the API stub. The scenarios are expired
 * sessions, booking holds and payment URLs, host applications with ID images, message posting,
 * announcements and push registration. signIn saves a session before creating the view model and
 * then waits for the profile to load, since most actions need it. Calls that report through
 * callbacks run inside runBlocking, and background results are polled with awaitUntil.
 */
package com.dalrenor.app.ui.viewmodel

import com.dalrenor.app.awaitUntil
import com.dalrenor.app.container
import com.dalrenor.app.core.network.HostApplicationRequest
import com.dalrenor.app.core.network.MessageDto
import com.dalrenor.app.newViewModel
import com.dalrenor.app.push.PushTokenStore
import com.dalrenor.app.ui.state.UiState
import com.dalrenor.stubs.ApiStubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppViewModelTest {
    private val stub = ApiStubServer().start()

    @After
    fun stop() = stub.close()

    private fun signIn(email: String, userId: String): AppViewModel {
        container().session.saveSession(stub.tokenFor(email), userId, email)
        // Waits for the profile, since the view model loads it asynchronously after creation.
        return newViewModel().also { vm -> awaitUntil { vm.me.value != null } }
    }

    @Test
    fun aTokenTheServerRefusesSignsOutWithSessionExpired() {
        // The stub refuses this token, so loading the profile fails as unauthorized.
        container().session.saveSession("tok_revoked", "renter-ama", "ama@example.com")
        val vm = newViewModel()
        // Asserted without waiting, so the sign-out must be complete by the time newViewModel
        // returns.
        assertEquals("Session expired. Please log in again.", vm.snackbar.value)
        assertFalse(vm.isAuthenticated.value)
        assertNull(container().session.token)
    }

    private fun startPayment(vm: AppViewModel, carId: String = "car-corolla"): Pair<String?, String?> {
        var ready: String? = null
        var error: String? = null
        runBlocking {
            // The first string is the car, and the callbacks report the chosen payment URL or the
            // error message.
            vm.createBookingHoldAndStartPayment(
                carId, "Greater Accra Region", "2027-01-10", "2027-01-12", "pickup", "Accra", "Osu", "", "", "0240000000", "",
                "dalrenor://paystack/callback", onReady = { ready = it.payment_url }, onError = { error = it },
            )
        }
        return ready to error
    }

    @Test
    fun aBookingHoldNeedsAnAmountAndAPaymentUrlAndPrefersPaymentUrl() {
        val vm = signIn("ama@example.com", "renter-ama")
        val (url, _) = startPayment(vm)
        assertTrue(url!!.startsWith(stub.baseUrl + "/paystack/checkout/"))
        // pendingCheckout keeps the chosen URL in its authorization_url field.
        assertEquals(url, vm.pendingCheckout.value!!.authorization_url)
        // Two days at 350 plus 50 gives 750.
        assertEquals(2 * 350 + 50, stub.bookings.last()["total_amount"].let { (it as Number).toInt() })

        // Each hold holds its days, so each further hold is for another car.
        stub.offerPaymentUrl = false
        // Without a payment_url from the server, the authorization URL is used instead.
        assertTrue(startPayment(vm, "car-rav4").first!!.startsWith(stub.baseUrl + "/paystack/authorize/"))
        stub.offerAuthorizationUrl = false
        // With neither URL, only the error callback fires.
        assertEquals(null to "Missing payment URL from server.", startPayment(vm, "car-gle"))

        stub.offerPaymentUrl = true
        stub.car("car-fit")["daily_price"] = 0
        // A zero daily price makes a zero amount, which is rejected and also shown in the
        // snackbar.
        assertEquals(null to "Invalid payment amount from server.", startPayment(vm, "car-fit"))
        assertEquals("Invalid payment amount from server.", vm.snackbar.value)
    }

    @Test
    fun aHostApplicationNeedsBothIdSidesAndSplitsTheFallbackName() {
        // Signing up with a blank name leaves the host application's full name as the source of
        // the profile name.
        runBlocking { container().authRepository.signup("new@example.com", "password123", "") }
        val userId = container().session.userId!!
        val vm = newViewModel().also { vm -> awaitUntil { vm.me.value != null } }
        // The double space in the full name checks that splitting takes the first word as the
        // first name and keeps the rest as the last name.
        val request = { front: String, back: String -> HostApplicationRequest("Ana  Maria Silva", "0241112222", "Volta Region", "Ho Municipal", id_front_path = front, id_back_path = back) }
        val file = File.createTempFile("id-card", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val results = mutableListOf<String?>()
        runBlocking {
            // The first call lacks a front image and the second lacks a back image. The third
            // gives the back as an uploaded path plus a file that ends up as the avatar.
            vm.submitHostApplicationWithDocuments(null, " ", file, null, null, userId, request) { results += it }
            vm.submitHostApplicationWithDocuments(file, null, null, null, null, userId, request) { results += it }
            vm.submitHostApplicationWithDocuments(file, null, null, "host-ids/$userId/back-old.jpg", file, userId, request) { results += it }
        }
        assertEquals(listOf("ID front image is required", "ID back image is required", null), results)
        val profile = stub.profiles.getValue(userId)
        assertEquals("Ana" to "Maria Silva", profile["first_name"] to profile["last_name"])
        assertTrue((profile["avatar_url"] as String).startsWith("avatars/$userId/"))
        assertEquals("pending", stub.hostApplications.getValue(userId)["status"])
        // The profile reports the pending application once the view model reloads it.
        awaitUntil { vm.me.value?.host_application_status == "pending" }
    }

    @Test
    fun sentMessagesStayOrderedAndABlankOneIsNotSent() {
        stub.conversations += mutableMapOf("id" to "conv-1", "members" to listOf("renter-ama", "host-esi"), "car_title" to "Toyota Corolla 2020")
        stub.messages += mutableMapOf("id" to "msg-old", "conversation_id" to "conv-1", "sender_id" to "host-esi", "body" to "Welcome", "created_at" to "2026-11-30T10:00:00Z")
        val vm = signIn("ama@example.com", "renter-ama")
        // Seeds the message list directly, so the posts append to a known starting list.
        vm._messagesState.value = UiState.Success(listOf(MessageDto("msg-old", body = "Welcome", created_at = "2026-11-30T10:00:00Z")))
        vm.postMessage("conv-1", "  Is it free on Friday?  ")
        awaitUntil { (vm.messagesState.value as UiState.Success).data.size == 2 }
        // A message that is blank after trimming is not sent, and the order of the others is kept.
        vm.postMessage("conv-1", "   ")
        vm.postMessage("conv-1", "And Saturday?")
        awaitUntil { (vm.messagesState.value as UiState.Success).data.size == 3 }
        assertEquals(listOf("Welcome", "Is it free on Friday?", "And Saturday?"), (vm.messagesState.value as UiState.Success).data.map { it.body })
        assertEquals(listOf("Welcome", "Is it free on Friday?", "And Saturday?"), stub.messages.map { it["body"] })
        // The conversation summary shows the last sent message.
        awaitUntil { (vm.conversations.value as? UiState.Success)?.data?.single()?.last_message == "And Saturday?" }
    }

    @Test
    fun aDismissedShowOnceAnnouncementStaysDismissedAfterARestart() {
        stub.announcements += mutableMapOf("id" to "ann-1", "title" to "New cars", "show_once" to true)
        stub.announcements += mutableMapOf("id" to "ann-2", "title" to "Holiday hours")
        val vm = signIn("ama@example.com", "renter-ama")
        awaitUntil { vm.activeAnnouncement.value?.id == "ann-1" }
        vm.dismissActiveAnnouncement()
        // Dismissing a show-once announcement records it as seen on the stub and brings up the
        // next one.
        awaitUntil { vm.activeAnnouncement.value?.id == "ann-2" && ("renter-ama" to "ann-1") in stub.seenAnnouncements }

        // Clearing the stub's record shows that the dismissal is also remembered on the device
        // across a restart.
        stub.seenAnnouncements.clear()
        val restarted = newViewModel()
        awaitUntil { restarted.activeAnnouncement.value?.id == "ann-2" }
        restarted.showAnnouncementFromPush("ann-1", "New cars", null, "news", null)
        // A push for the dismissed show-once announcement does not replace the active one.
        assertEquals("ann-2", restarted.activeAnnouncement.value?.id)
    }

    @Test
    fun aPushRegistrationTheServerRefusesShowsItsWarningAndIsNotMarkedUploaded() {
        // The token holder is shared static state, so it is reset at the end of the test.
        AppViewModel.Companion.PushTokenHolder.token = "fcm-1"
        stub.pushConfigured = false
        val vm = signIn("ama@example.com", "renter-ama")
        vm.registerPushIfAvailable()
        awaitUntil { vm.snackbar.value == "Push notifications are not set up on the server yet." }
        // A refused registration must not be marked as uploaded, so the next call retries it.
        assertNull(PushTokenStore.lastUploadedToken())

        stub.pushConfigured = true
        vm.registerPushIfAvailable()
        // Once the server accepts the token, it is marked uploaded and stored under the user's id.
        awaitUntil { PushTokenStore.lastUploadedToken() == "fcm-1" }
        assertEquals("fcm-1", stub.pushTokens["renter-ama"])
        AppViewModel.Companion.PushTokenHolder.token = null
    }
}
