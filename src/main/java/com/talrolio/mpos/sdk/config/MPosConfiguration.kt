/*
 * Wraps the reader configuration, and toString renders it as JSON text.
 */
package com.talrolio.mpos.sdk.config

import com.talrolio.mpos.sdk.cardreader.config.ReaderConfiguration
import com.talrolio.mpos.sdk.core.extensions.toJSONString

data class MPosConfiguration(val readerConfiguration: ReaderConfiguration) {
    override fun toString(): String {
        return this.toJSONString()
    }
}
