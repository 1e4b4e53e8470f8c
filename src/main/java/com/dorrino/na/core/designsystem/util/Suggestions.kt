package com.dorrino.na.core.designsystem.util

/** The reader's feedback on a story: none yet, show more like it, or show fewer. */
enum class Suggestions {
    NOTHING,
    SUGGEST_MORE,
    SUGGEST_LESS,
}
