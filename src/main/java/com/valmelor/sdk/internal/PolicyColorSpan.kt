package com.valmelor.sdk.internal

import android.text.style.ForegroundColorSpan

/**
 * 隐私政策链接颜色 Span
 */
class PolicyColorSpan(color: Int) : ForegroundColorSpan(color)
