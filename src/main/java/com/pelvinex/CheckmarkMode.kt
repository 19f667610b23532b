package com.pelvinex

/** What the checkmark element shows after the logo: nothing, the tick alone, or the tick with text. */
enum class CheckmarkMode {
    NONE,
    CHECKMARK,
    CHECKMARK_WITH_TEXT
}
