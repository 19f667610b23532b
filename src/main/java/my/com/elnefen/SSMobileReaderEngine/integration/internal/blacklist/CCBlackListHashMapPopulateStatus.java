/*
 * Declares two constant status values for a populate step, with no fields or behaviour.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.blacklist;

public enum CCBlackListHashMapPopulateStatus {
    CCBlackListHashMapPopulateStatusNotDoing,
    CCBlackListHashMapPopulateStatusPreparing;
}
