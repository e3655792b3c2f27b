/*
 * Tests the process-wide AnalyticsService against the stub. Events queue while consent is
 * undecided, are replayed with a session key once consent is granted, and are dropped along with
 * the key on denial; the queue holds at most 30 events, and long strings are cut. Each test starts
 * undecided because @Before makes a decision, waits for it to reach the stub, then wipes both the
 * stub's record and the stored preferences. preferences() opens the store the service keeps its
 * decision in, which lets a test force a stale consent version.
 */
package com.dalrenor.app.core.analytics

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dalrenor.app.awaitUntil
import com.dalrenor.stubs.ApiStubServer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// DalrenorApplication (from the manifest) initialises AnalyticsService with its session store.
@RunWith(RobolectricTestRunner::class)
class AnalyticsServiceTest {
    private val stub = ApiStubServer().start()

    @After
    fun stop() = stub.close()

    // Other test classes may leave events waiting in this process-wide queue: a decision drops
    // them, then the stored decision is forgotten so each test starts undecided.
    @Before
    fun startUndecided() {
        AnalyticsService.setConsent(false)
        // Waiting for this decision to arrive keeps it out of the test's own consent counts.
        awaitUntil { stub.consents.size == 1 }
        stub.consents.clear()
        // commit() writes at once, so the test body starts undecided.
        preferences().edit().clear().commit()
    }

    private fun preferences() = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("dalrenor_analytics", Context.MODE_PRIVATE)

    /**
     * Null when the payload has no session key, as with a denial.
     */
    private fun JsonObject.key() = this["sessionKey"]?.jsonPrimitive?.content
    /**
     * Also asserts that the batch holds exactly one event.
     */
    private fun JsonObject.event() = this["events"]!!.jsonArray.single().jsonObject

    @Test
    fun eventsWaitForConsentAndAreReplayedWithTheSessionKeyOnceGranted() {
        AnalyticsService.track("car_view", mapOf("car_id" to "c1", "secret" to "x", "filters" to listOf("a"), "days" to 3))
        // An event name that must not be sent: only car_view arrives after consent.
        AnalyticsService.track("made_up_event", mapOf("car_id" to "c2"))
        assertTrue(AnalyticsService.needsConsentDecision())
        // Gives any early send time to arrive before checking that none did.
        Thread.sleep(300)
        assertTrue(stub.analyticsBatches.isEmpty())

        AnalyticsService.setConsent(true)
        // Granting sends the consent record and one batch with the event that waited.
        awaitUntil { stub.consents.size == 1 && stub.analyticsBatches.size == 1 }
        val consent = stub.consents.single()
        assertTrue(consent["analytics"]!!.jsonPrimitive.boolean)
        val key = consent.key()!!
        // The key has the form sess_, then 12 lowercase hex digits, an underscore and a number.
        assertTrue(key, key.matches(Regex("sess_[0-9a-f]{12}_\\d+")))
        val replayed = stub.analyticsBatches.single()
        assertTrue(replayed.key()!!.startsWith("sess_"))
        assertEquals("car_view", replayed.event()["name"]!!.jsonPrimitive.content)
        // Unknown props and non-primitive values never leave the device.
        assertEquals(setOf("car_id", "days"), replayed.event()["props"]!!.jsonObject.keys)

        // Once consent is granted, events go out as they are tracked, under the same key and
        // marked as android.
        AnalyticsService.track("search", mapOf("q" to "suv"))
        awaitUntil { stub.analyticsBatches.size == 2 }
        assertEquals(key, stub.analyticsBatches[1].key())
        assertEquals("android", stub.analyticsBatches[1]["platform"]!!.jsonPrimitive.content)
    }

    @Test
    fun denyingDropsWaitingEventsAndTheSessionKey() {
        AnalyticsService.track("search", mapOf("q" to "suv"))
        // Denying drops the waiting search, and the denial record carries no key.
        AnalyticsService.setConsent(false)
        awaitUntil { stub.consents.size == 1 }
        assertFalse(stub.consents[0]["analytics"]!!.jsonPrimitive.boolean)
        assertNull(stub.consents[0].key())
        // Tracked while denied, this event must never be sent either.
        AnalyticsService.track("search", mapOf("q" to "sedan"))

        AnalyticsService.setConsent(true)
        awaitUntil { stub.consents.size == 2 }
        val first = stub.consents[1].key()
        // Denying and granting again yields four consent records, and the newest key differs from
        // the first.
        AnalyticsService.setConsent(false)
        AnalyticsService.setConsent(true)
        awaitUntil { stub.consents.size == 4 }
        val second = stub.consents.last { it.key() != null }.key()
        assertNotEquals(first, second)
        // Neither search is sent, whether it was queued before the denial or tracked during it.
        Thread.sleep(300)
        assertTrue(stub.analyticsBatches.isEmpty())
    }

    @Test
    fun atMostThirtyEventsWaitStringsAreCutAndAnOldConsentVersionAsksAgain() {
        // Queues 35 events before any decision, each with a 250-character query.
        repeat(35) { AnalyticsService.track("search", mapOf("q" to "x".repeat(250), "position" to it)) }
        AnalyticsService.setConsent(true)
        // Only 30 reach the stub, and the sleep checks that no more follow.
        awaitUntil { stub.analyticsBatches.size == 30 }
        Thread.sleep(300)
        assertEquals(30, stub.analyticsBatches.size)
        val props = stub.analyticsBatches.map { it.event()["props"]!!.jsonObject }
        // The query is cut to 200 characters.
        assertEquals(200, props[0]["q"]!!.jsonPrimitive.content.length)
        // Sorted so arrival order does not matter. Positions 0 to 29 arrive, so the first 30
        // events are kept and the last 5 are dropped.
        assertEquals((0 until 30).map { it.toString() }, props.map { it["position"]!!.jsonPrimitive.content }.sortedBy { it.toInt() })

        assertTrue(AnalyticsService.hasConsent())
        // A stored consent version older than the current one makes the service ask again and
        // count consent as not given.
        preferences().edit().putString("analytics_consent_version", "2025-01-01").commit()
        assertTrue(AnalyticsService.needsConsentDecision())
        assertFalse(AnalyticsService.hasConsent())
        // Leaves the service denied for later tests.
        AnalyticsService.setConsent(false)
    }
}
