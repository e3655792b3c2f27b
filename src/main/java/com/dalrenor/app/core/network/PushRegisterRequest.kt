package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * プッシュ通知登録用リクエストボディ。
 */
@Serializable
data class PushRegisterRequest(
    val deviceToken: String,
    val platform: String,
    val previousDeviceToken: String? = null
)
