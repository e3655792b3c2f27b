package com.dalrenor.app

import androidx.test.core.app.ApplicationProvider
import com.dalrenor.app.ui.viewmodel.AppViewModel
import com.dalrenor.app.ui.viewmodel.AppViewModelFactory
import org.robolectric.shadows.ShadowLooper

/** Polls until the condition holds, running the main looper's due work in between. */
fun awaitUntil(timeoutMs: Long = 5_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        ShadowLooper.idleMainLooper()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        Thread.sleep(20)
    }
}

/** The application's own container, as DalrenorApplication built it. */
fun container(): AppContainer = ApplicationProvider.getApplicationContext<DalrenorApplication>().container

/** A view model made the way the app makes it, once its bootstrap has finished. */
fun newViewModel(): AppViewModel =
    AppViewModelFactory(container()).create(AppViewModel::class.java).also { vm -> awaitUntil { !vm.bootstrapping.value } }
