/*
 * Top-level Compose color constants for the app's brand shades, page and card backgrounds, border,
 * muted text and status states.
 */
package com.dalrenor.app.ui.theme

import androidx.compose.ui.graphics.Color

val BrandBlue = Color(0xFF1484D9)           // #1484D9 主色
val BrandNavy = Color(0xFF0A2B54)           // #0A2B54
val BrandLight = Color(0xFFEDF7FF)          // #EDF7FF 淡色背景

val PageBackground = Color(0xFFF7FAFF)
val CardBackground = Color(0xFFFFFFFF)

/**
 * The low alpha byte 0x14 makes this a mostly transparent black, so the border picks up the color
 * of whatever lies beneath it.
 */
val Border = Color(0x14000000)              // 浅灰边框
val MutedText = Color(0xFF737D91)           // 浅灰蓝色正文

val Success = Color(0xFF1CA160)             // 成功态
val Warning = Color(0xFFED8F30)             // 警告态
val Danger = Color(0xFFE04040)              // 错误信息
