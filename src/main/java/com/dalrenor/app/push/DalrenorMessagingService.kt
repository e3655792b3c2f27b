/*
 * Handles Firebase Cloud Messaging callbacks. A new token is written both to PushTokenStore and to
 * the view model's PushTokenHolder. Each incoming message becomes a notification on a single
 * channel. Every key of the message's data map is copied into the tap intent as a string extra, so
 * MainActivity reads routing values such as conversation_id from its intent.
 */
package com.dalrenor.app.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.dalrenor.app.MainActivity
import com.dalrenor.app.ui.viewmodel.AppViewModel
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Receives push from Firebase Cloud Messaging: keeps each new token, and turns a message into a
 * notification whose tap opens MainActivity with the message's data as extras (conversation_id,
 * booking_id with recipient_role, car_id, announcement_*).
 */
class DalrenorMessagingService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        PushTokenStore.saveToken(token)
        AppViewModel.Companion.PushTokenHolder.token = token
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        // The title falls back from the notification block to the data keys and then to the app
        // name; the body falls back the same way but ends at an empty string.
        val title = message.notification?.title ?: data["title"] ?: data[MainActivity.EXTRA_ANNOUNCEMENT_TITLE] ?: "Dalrenor"
        val body = message.notification?.body ?: data["body"] ?: data[MainActivity.EXTRA_ANNOUNCEMENT_BODY].orEmpty()
        val intent = Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            data.forEach { (key, value) -> putExtra(key, value) }
        }
        // The same message id gives the same request code, so a repeated message reuses its
        // PendingIntent and replaces its notification instead of stacking a second one.
        val requestCode = (message.messageId ?: data.toString()).hashCode()
        val tap = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val manager = getSystemService(NotificationManager::class.java) ?: return
        // Notification channels exist only from Android 8.0, so older versions post without
        // creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Bookings and messages", NotificationManager.IMPORTANCE_DEFAULT))
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(tap)
            .build()
        manager.notify(requestCode, notification)
    }

    private companion object {
        const val CHANNEL_ID = "dalrenor_updates"
    }
}
