/*
 * Covers how the app starts: the splash and sign-in, creating an account, a stored session the
 * stub refuses, the analytics consent prompt, and push messages turned into notifications. Each
 * test uses its own stub and the shared launch helpers. @After clears the process-wide push token
 * holder, closes launched activities and stops the stub, so nothing carries into the next test.
 */
package com.dalrenor.app

import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dalrenor.app.core.analytics.AnalyticsService
import com.dalrenor.app.push.DalrenorMessagingService
import com.dalrenor.app.push.PushTokenStore
import com.dalrenor.app.ui.viewmodel.AppViewModel
import com.dalrenor.stubs.ApiStubServer
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val stub = ApiStubServer().start()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() {
        // The holder lives in AppViewModel's companion, so a token left here would reach the next
        // test.
        AppViewModel.Companion.PushTokenHolder.token = null
        closeApps()
        stub.close()
    }

    private fun signIn(email: String, password: String) {
        compose.onNodeWithText("Email").performTextInput(email)
        compose.onNodeWithText("Password").performTextInput(password)
        compose.onNodeWithText("Sign in").performClick()
    }

    @Test
    fun theSplashLeadsToSignInWhichRefusesAWrongPasswordAndRegistersPushOnceSignedIn() {
        // Hands the messaging service a new token before anyone signs in, and PushTokenStore keeps
        // it as the current token.
        Robolectric.buildService(DalrenorMessagingService::class.java).create().get().onNewToken("fcm-start")
        assertEquals("fcm-start", PushTokenStore.currentToken())
        // No email is given, so the app starts signed out.
        stub.launchApp()
        compose.waitForText("Welcome back")
        signIn("ama@example.com", "wrong-password")
        compose.waitForText("Invalid email or password.")
        // performTextInput adds to what a field already holds, so both fields are emptied before
        // the second try.
        compose.onNodeWithText("Email").performTextClearance()
        compose.onNodeWithText("Password").performTextClearance()
        signIn("ama@example.com", "password123")
        compose.waitForText("Find your ride")
        // The upload happens after sign-in without a further tap; the helper keeps running the
        // main looper until it is recorded.
        awaitUntil { PushTokenStore.lastUploadedToken() == "fcm-start" }
        // The stub stores the token under the signed-in user's id.
        assertEquals("fcm-start", stub.pushTokens["renter-ama"])
    }

    @Test
    fun aNewAccountIsCreatedAndOpensMain() {
        stub.launchApp()
        compose.waitForText("Welcome back")
        compose.onNodeWithText("Create an account").performClick()
        compose.waitForText("Create your account")
        compose.onNodeWithText("Full name").performTextInput("Yaw Asante")
        compose.onNodeWithText("Email").performTextInput("yaw@example.com")
        compose.onNodeWithText("Password").performTextInput("password123")
        compose.onNodeWithText("Create account").performClick()
        compose.waitForText("Find your ride")
        // The session's user id is the new account's, and the stub's profile for that id holds the
        // full name that was typed.
        assertEquals("Yaw Asante", stub.profiles.getValue(container().session.userId!!)["full_name"])
    }

    @Test
    fun aSessionTheServerNoLongerAcceptsSignsOutAtStart() {
        // Stores a session with a token the stub does not accept, before the app starts.
        container().session.saveSession("tok_revoked", "renter-ama", "ama@example.com")
        stub.launchApp()
        // The app tells the user first, then lands on sign-in with the stored token cleared.
        compose.waitForText("Session expired. Please log in again.")
        compose.waitForText("Welcome back")
        assertNull(container().session.token)
    }

    @Test
    fun theAppAsksForAnalyticsConsentUntilDecided() {
        // launchMain(), unlike launchApp(), leaves the consent question open. The first launch is
        // closed unanswered, and the second must still ask.
        launchMain().close()
        launchMain()
        compose.onNodeWithText("Allow").performClick()
        // Granting posts the decision to the stub.
        awaitUntil { stub.consents.isNotEmpty() }
        assertTrue(AnalyticsService.hasConsent())
        launchMain()
        compose.waitForText("Welcome back")
        // Once consent is decided, a fresh launch shows no Allow button.
        assertEquals(0, compose.onAllNodesWithTextCount("Allow"))
        // Leaves the process-wide service with consent denied for later tests.
        AnalyticsService.setConsent(false)
    }

    @Test
    fun aPushBecomesANotificationWhoseTapCarriesItsData() {
        // A data-only message: a title, a body and the two fields the tap should carry.
        val message = RemoteMessage.Builder("sender@fcm.googleapis.com")
            .addData("title", "Booking request").addData("body", "Kofi asked for your Corolla")
            .addData("booking_id", "bk-1").addData("recipient_role", "host").build()
        Robolectric.buildService(DalrenorMessagingService::class.java).create().get().onMessageReceived(message)
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java)
        // single() also asserts that exactly one notification was posted.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Booking request", shadowOf(notification).contentTitle)
        // The intent wrapped by the notification's PendingIntent.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        assertEquals("bk-1" to "host", tap.getStringExtra("booking_id") to tap.getStringExtra("recipient_role"))
    }
}
