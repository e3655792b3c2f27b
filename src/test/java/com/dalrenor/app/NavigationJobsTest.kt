package com.dalrenor.app

import android.Manifest
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.dalrenor.stubs.ApiStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The start's own jobs: the auth guard's return route, links, announcements and appearance.
@RunWith(RobolectricTestRunner::class)
class NavigationJobsTest {
    /**
     * Started once per test instance, so each test gets fresh stub rows.
     */
    private val stub = ApiStubServer().start()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() {
        closeApps()
        stub.close()
    }

    private fun signIn(email: String) {
        // Waits for the sign-in screen first, so the fields exist before any text is typed.
        compose.waitForText("Welcome back")
        compose.onNodeWithText("Email").performTextInput(email)
        compose.onNodeWithText("Password").performTextInput("password123")
        compose.onNodeWithText("Sign in").performClick()
    }

    @Test
    fun aGuestSignsInFromThePromptAndReturnsToTheRouteItWasOn() {
        stub.launchApp()
        compose.waitForText("Continue as guest")
        compose.onNodeWithText("Continue as guest").performClick()
        compose.waitForText("More")
        compose.onNodeWithText("More").performClick()
        compose.onNodeWithText("Edit profile").performClick()
        // Edit profile needs an account, so a guest gets the prompt. After signing in, the app
        // must come back to the same route, showing the user's name and the Edit profile row.
        compose.waitForText("Sign in required")
        compose.onNodeWithText("Sign in").performClick()
        signIn("ama@example.com")
        compose.waitForText("Ama Mensah")
        compose.onNodeWithText("Edit profile").assertExists()
    }

    @Test
    fun aConversationLinkWaitsForSignInThenOpens() {
        stub.conversations += mutableMapOf("id" to "conv-1", "members" to listOf("renter-ama", "host-esi"), "car_title" to "Toyota Corolla 2020")
        stub.messages += mutableMapOf("id" to "msg-1", "conversation_id" to "conv-1", "sender_id" to "host-esi", "body" to "Your car is ready.", "created_at" to "2026-12-01T08:00:00Z")
        stub.launchApp()
        // The first app is closed, so the link starts a new MainActivity. That activity must ask
        // for sign-in and only then open the linked conversation.
        closeApps()
        launchMain(Intent(Intent.ACTION_VIEW, Uri.parse("dalrenor://conversation/conv-1"), ApplicationProvider.getApplicationContext(), MainActivity::class.java))
        signIn("ama@example.com")
        compose.waitForText("Your car is ready.")
    }

    @Test
    fun backFromALinkedCarLeadsHomeAndARecreatedAppDoesNotOpenTheLinkAgain() {
        stub.launchApp("ama@example.com")
        closeApps()
        val scenario = launchMain(Intent(Intent.ACTION_VIEW, Uri.parse("dalrenor://car/car-rav4"), ApplicationProvider.getApplicationContext(), MainActivity::class.java))
        compose.waitForText("Book now")
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText("Find your ride")
        // recreate relaunches with the same link intent, so the app must remember that the link
        // was already handled. waitForIdle gives any late navigation a chance to run before Book
        // now is counted as absent.
        scenario.recreate()
        compose.waitForText("Find your ride")
        compose.waitForIdle()
        assertEquals(0, compose.onAllNodesWithTextCount("Book now"))
    }

    @Test
    fun announcementsShowOnHomeOnceAndDismissingMarksThemSeen() {
        stub.announcements += mutableMapOf("id" to "ann-1", "title" to "Now in Tamale", "body" to "Cars in the north.", "cta_url" to "https://example.com/tamale", "cta_label" to "See cars")
        val scenario = stub.launchApp("ama@example.com")
        compose.waitForText("Now in Tamale")
        // The notification permission must have been requested during this launch.
        scenario.onActivity { activity ->
            assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(activity).lastRequestedPermission.requestedPermissions)
        }
        compose.onNodeWithText("See cars").performClick()
        // Tapping the call to action must record the announcement as seen, both on the server
        // under the user and announcement ids and in the local session. It must also open the
        // announcement's URL with ACTION_VIEW.
        awaitUntil { ("renter-ama" to "ann-1") in stub.seenAnnouncements }
        assertTrue("ann-1" in container().session.seenAnnouncementIds())
        val opened = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://example.com/tamale", opened.action to opened.dataString)

        closeApps()
        // Launch extras carrying an announcement show it with its news category label. Got it must
        // mark it seen locally and remove it from the screen.
        launchMain(
            Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
                .putExtra(MainActivity.EXTRA_ANNOUNCEMENT_ID, "ann-2").putExtra(MainActivity.EXTRA_ANNOUNCEMENT_TITLE, "Holiday hours")
                .putExtra(MainActivity.EXTRA_ANNOUNCEMENT_CATEGORY, "news"),
        )
        compose.waitForText("Holiday hours")
        compose.onNodeWithText("News & announcements").assertExists()
        compose.onNodeWithText("Got it").performClick()
        awaitUntil { "ann-2" in container().session.seenAnnouncementIds() }
        compose.waitUntil(5_000) { compose.onAllNodesWithTextCount("Holiday hours") == 0 }
    }

    @Test
    fun switchingAppearanceRebuildsTheScreenThroughTheSplashWithoutAskingForNotificationsAgain() {
        val scenario = stub.launchApp("ama@example.com")
        compose.waitForText("Find your ride")
        // lastRequestedPermission keeps the last request object, so comparing it by identity
        // before and after the switch proves no new request was made.
        fun permissionRequest(): Any? {
            var request: Any? = null
            scenario.onActivity { request = shadowOf(it).lastRequestedPermission }
            return request
        }
        awaitUntil { permissionRequest() != null }
        val asked = permissionRequest()
        compose.onNodeWithText("More").performClick()
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Dark mode"))
        compose.onNodeWithText("Dark mode").performClick()
        // During the rebuild the app name shows first and then home again, and the dark mode
        // choice must be saved in the session.
        compose.waitForText("Dalrenor")
        compose.waitForText("Find your ride")
        assertTrue(container().session.darkMode)
        assertSame(asked, permissionRequest())
    }
}
