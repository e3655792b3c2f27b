package com.dalrenor.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.dalrenor.stubs.ApiStubServer
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val stub = ApiStubServer().start()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = stub.close()

    @Test
    fun withoutASessionTheSplashLeadsToSignInAndSignInOpensMain() {
        stub.launchApp()
        compose.waitForText("Welcome back")
        compose.onNodeWithText("Email").performTextInput("ama@example.com")
        compose.onNodeWithText("Password").performTextInput("password123")
        compose.onNodeWithText("Sign in").performClick()
        compose.waitForText("Find your ride")
    }
}
