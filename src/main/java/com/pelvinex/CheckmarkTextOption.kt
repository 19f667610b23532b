/*
 * Each option names the string property of a language's text data that CheckmarkElement reads
 * reflectively as its caption.
 */
package com.pelvinex

import sensory.LanguageCatalog
import kotlin.reflect.KProperty1

enum class CheckmarkTextOption(val mapValue: KProperty1<LanguageCatalog.TextOptionData, String>) {
    APPROVE(mapValue = LanguageCatalog.TextOptionData::approve),
    SUCCESS(mapValue = LanguageCatalog.TextOptionData::success),
    COMPLETE(mapValue = LanguageCatalog.TextOptionData::complete)
}
