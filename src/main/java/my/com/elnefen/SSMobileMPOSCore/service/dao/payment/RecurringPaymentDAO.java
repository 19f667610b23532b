package my.com.elnefen.SSMobileMPOSCore.service.dao.payment;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

/**
 * Recurring payment settings. No base class, and every field carries the serializer exclusion
 * annotation.
 */
public class RecurringPaymentDAO {

    /**
     * Duration and frequency are kept as raw Strings, so units and format are whatever the caller
     * gives; nothing here checks them.
     */
    @GsonExclusionSerializer
    private String duration;

    @GsonExclusionSerializer
    private String frequency;

    @GsonExclusionSerializer
    private String recurringMid;

    @GsonExclusionSerializer
    private String referenceId;

    /**
     * Empty constructor; every field starts null until its setter is called.
     */
    public RecurringPaymentDAO() {
    }

    /// <FUNC parameters="" return="" description="duration" />
    public String getDuration() {

        return this.duration;
    }

    /// <FUNC parameters="" return="" description="frequency" />
    public String getFrequency() {

        return this.frequency;
    }

    /// <FUNC parameters="" return="" description="recurringMid" />
    public String getRecurringMid() {

        return this.recurringMid;
    }

    /// <FUNC parameters="" return="" description="referenceId" />
    public String getReferenceId() {

        return this.referenceId;
    }

    /// <proc parameters="" return="" description="duration" />
    public void setDuration(String duration) {

        this.duration = duration;
    }

    /// <proc parameters="" return="" description="frequency" />
    public void setFrequency(String frequency) {

        this.frequency = frequency;
    }

    /// <proc parameters="" return="" description="recurringMid" />
    public void setRecurringMid(String recurringMid) {

        this.recurringMid = recurringMid;
    }

    /// <proc parameters="" return="" description="referenceId" />
    public void setReferenceId(String referenceId) {

        this.referenceId = referenceId;
    }
}
