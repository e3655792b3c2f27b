/*
 * Renders a row of home-tab buttons that write directly into caller-owned MutableState holders:
 * one empties the search text, the other raises the filter-sheet flag.
 */
package com.dalrenor.app.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment

import com.dalrenor.app.ui.theme.DalrenorColors

/** 홈 탭 quick actions: 검색어 지우기, 필터 시트 열기. */
class HomeTabActions(
    private val homeSearchText: MutableState<String>,
    private val showHomeFilterSheet: MutableState<Boolean>,
    private val colors: DalrenorColors,
) {
    @Composable
    fun Content() {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 검색어가 있을 때만 지우기 버튼 표시
            if (homeSearchText.value.isNotEmpty()) {
                // Clearing the text also hides this button on the next recomposition, because the
                // check above reads the same state.
                IconButton(onClick = { homeSearchText.value = "" }) {
                    ClearSearchIcon(colors)
                }
            }
            // Only sets the flag to true; this class never resets it.
            IconButton(onClick = { showHomeFilterSheet.value = true }) {
                FilterIcon()
            }
        }
    }
}
