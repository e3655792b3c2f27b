package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * プッシュ通知登録のレスポンス。
 *
 * 各フィールドは optional で、なければ null。
 */
@Serializable
data class PushRegisterResponse(
    val registered: Boolean? = null,
    val warning: String? = null,
    val message: String? = null
)
