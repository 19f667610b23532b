package com.talrolio.mpos.sdk.cardreader.kernel.flow.kernel.checks.flags

import com.talrolio.mpos.sdk.cardreader.kernel.flow.usagecontrol.ApplicationUsageControl

/** Whether the transaction is domestic (issuer country = terminal country), with the card's usage control. */
class FlagsState(@JvmField val domestic: Boolean, @JvmField val usageControl: ApplicationUsageControl)
