/*
 * Holds a candidate application's identifiers, kernel id, priority, feature-support flags and its
 * data container read list as byte arrays.
 */
package com.talrolio.mpos.sdk.data.external

data class ApplicationCandidateData(
    val adfName: String,
    val applicationIdentifier: String,
    val kernelId: String,
    val applicationPriorityIndicator: String,
    val deferredAuthorizationSupported: Boolean,
    val dataStorageSupported: Boolean,
    val extendedLoggingSupported: Boolean,
    val tearingRecoverySupported: Boolean,
    val dataContainerReadList: List<ByteArray>
)
