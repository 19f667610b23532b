package com.talrolio.mpos.sdk.transaction.processing

/** The pre-processing indicators of one combination (EMV Book B 3.1). */
class PreProcessingIndicators {
    var statusCheckRequestedFlag = false
    var contactlessApplicationNotAllowedFlag = false
    var zeroAmountFlag = false
    var readerContactlessFloorLimitExceeded = false
    var readerCvmRequiredLimitExceeded = false
}
