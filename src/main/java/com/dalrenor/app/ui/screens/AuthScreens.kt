/*
 * Draws the splash screen and the sign-in and sign-up forms. LoginScreen and SignupScreen keep
 * their field text in rememberSaveable state, so typed values survive rotation and recreation.
 * Both pass that text through the shared AuthForm and AuthField layout. On submit they hand the
 * raw values to AppViewModel, and they move to other screens only through the callbacks passed in.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.dalrenor.app.ui.theme.BrandBlue
import com.dalrenor.app.ui.theme.LocalDalrenorColors
import com.dalrenor.app.ui.viewmodel.AppViewModel

/** The brand on blue while the session is checked. */
@Composable
fun SplashScreen() {
    Box(modifier = Modifier.fillMaxSize().background(BrandBlue), contentAlignment = Alignment.Center) {
        Text("Dalrenor", color = Color.White, style = MaterialTheme.typography.displaySmall, fontWeight = FontWeight.Black)
    }
}

/**
 * Lays out a bold title, a muted subtitle and the caller's fields in one column. The page scrolls,
 * so the fields stay reachable on a short screen or when the keyboard takes space. The padding is
 * applied after verticalScroll, so it sits inside the scrolling area and scrolls with the content.
 */
@Composable
private fun AuthForm(title: String, subtitle: String, content: @Composable () -> Unit) {
    val colors = LocalDalrenorColors.current
    Column(
        modifier = Modifier.fillMaxSize().background(colors.pageBackground).verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Text(title, style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Black, color = colors.brandNavy)
        Text(subtitle, style = MaterialTheme.typography.bodyLarge, color = colors.mutedText)
        content()
    }
}

/**
 * A single-line field. With password true, the text is masked and the keyboard is a password
 * keyboard. Otherwise the keyboard is an e-mail keyboard, which the full-name field on sign-up
 * also gets.
 */
@Composable
private fun AuthField(label: String, value: String, onValueChange: (String) -> Unit, password: Boolean = false) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        shape = RoundedCornerShape(16.dp),
        visualTransformation = if (password) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = if (password) KeyboardType.Password else KeyboardType.Email),
        modifier = Modifier.fillMaxWidth(),
    )
}

/** Sign in with e-mail and password, go to sign-up, or browse as a guest. */
@Composable
fun LoginScreen(viewModel: AppViewModel, onSignUp: () -> Unit, onContinueAsGuest: () -> Unit) {
    // Fields start empty. Values are not trimmed before they reach the view model, so surrounding
    // spaces are sent as typed.
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    AuthForm("Welcome back", "Sign in to book cars, message hosts and manage your trips.") {
        AuthField("Email", email, { email = it })
        AuthField("Password", password, { password = it }, password = true)
        // Enabled only when both fields hold a non-space character, so a field holding only spaces
        // keeps the button disabled.
        GradientPillButton(label = "Sign in", modifier = Modifier.fillMaxWidth(), enabled = email.isNotBlank() && password.isNotBlank()) {
            viewModel.login(email, password)
        }
        TextButton(onClick = onSignUp, modifier = Modifier.fillMaxWidth()) { Text("Create an account") }
        TextButton(onClick = onContinueAsGuest, modifier = Modifier.fillMaxWidth()) { Text("Continue as guest") }
    }
}

/** Create an account; back returns to sign-in. */
@Composable
fun SignupScreen(viewModel: AppViewModel, onBack: () -> Unit) {
    // Full name is not part of the enabled check below, so an account can be requested with it
    // empty.
    var fullName by rememberSaveable { mutableStateOf("") }
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    AuthForm("Create your account", "Rent cars across Ghana, or list your own.") {
        AuthField("Full name", fullName, { fullName = it })
        AuthField("Email", email, { email = it })
        AuthField("Password", password, { password = it }, password = true)
        GradientPillButton(label = "Create account", modifier = Modifier.fillMaxWidth(), enabled = email.isNotBlank() && password.isNotBlank()) {
            // The argument order is email, password, then full name, unlike the order the fields
            // are shown in.
            viewModel.signup(email, password, fullName)
        }
        TextButton(onClick = onBack, modifier = Modifier.fillMaxWidth()) { Text("I already have an account") }
    }
}
