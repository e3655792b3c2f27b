package com.dalrenor.app.ui.navigation

import androidx.compose.runtime.Composer
import com.dalrenor.app.ui.viewmodel.AppViewModel

/**
 * Holds every argument dalrenorNavAppContent needs so the call can be replayed later as a plain
 * (Composer, Int) function. Each captured value stays fixed for the life of this instance.
 */
class DalrenorNavGraphLambda2(
    private val viewModel: AppViewModel,
    private val currentUserName: String,
    private val currentPhoneNumber: String,
    private val location: String,
    private val profilePhotoUrl: String?,
    private val cloudinaryCloudName: String?,
    private val cloudinaryUploadPreset: String?,
    private val locationsRemaining: String,
    private val canBypassBillingGate: String,
    private val carsFlow: String,
    private val currentUserId: String?,
    private val autoStartDemoWelcome: () -> Unit,
    private val openPilotWebsite: () -> Unit,
    private val openPrivacyPolicyWebsite: () -> Unit,
    private val openSharedProfileWebsite: () -> Unit,
    private val openPaystackLink: () -> Unit,
    private val changed: Int,
    private val changed1: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // changed and changed1 are passed through untouched, alongside p1 and p2. They are the
        // change masks dalrenorNavAppContent receives, so swapping or recomputing them alters what
        // it treats as changed.
        dalrenorNavAppContent(
            viewModel = viewModel,
            currentUserName = currentUserName,
            currentPhoneNumber = currentPhoneNumber,
            location = location,
            profilePhotoUrl = profilePhotoUrl,
            cloudinaryCloudName = cloudinaryCloudName,
            cloudinaryUploadPreset = cloudinaryUploadPreset,
            locationsRemaining = locationsRemaining,
            canBypassBillingGate = canBypassBillingGate,
            carsFlow = carsFlow,
            currentUserId = currentUserId,
            autoStartDemoWelcome = autoStartDemoWelcome,
            openPilotWebsite = openPilotWebsite,
            openPrivacyPolicyWebsite = openPrivacyPolicyWebsite,
            openSharedProfileWebsite = openSharedProfileWebsite,
            openPaystackLink = openPaystackLink,
            `$changed` = changed,
            `$changed1` = changed1,
            p1 = p1,
            p2 = p2
        )
    }
}
