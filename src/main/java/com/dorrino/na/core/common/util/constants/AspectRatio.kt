package com.dorrino.na.core.common.util.constants

/** Image aspect ratios (width / height) the cards lay out with. */
enum class AspectRatio(val value: Float) {
    RATIO_16_9(16f / 9f),
    RATIO_9_16(9f / 16f),
    RATIO_12_16(12f / 16f),
    RATIO_1_1(1f);

    fun ratio(): Float = value
}
