/*
 * Holds a form to be sent. businessName, email and phone carry no annotation, while messageType,
 * partnerCode and terminalAccountId are tagged GsonExclusionSerializer. SendFormServiceDAO wraps
 * an instance under the couponDTO key.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class SendFormDAO {
    /**
     * Contact fields are stored as given; nothing here checks the email or phone format, or that
     * either one is present.
     */
    private String businessName;
    private String email;

    @GsonExclusionSerializer
    private String messageType;

    @GsonExclusionSerializer
    private String partnerCode;

    private String phone;

    @GsonExclusionSerializer
    private String terminalAccountId;


    /**
     * Getters return fields as stored, and every field is null until its setter runs.
     */
    public String getBusinessName() {
        return businessName;
    }

    public String getEmail() {
        return email;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getTerminalAccountId() {
        return terminalAccountId;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTerminalAccountId(String terminalAccountId) {
        this.terminalAccountId = terminalAccountId;
    }
}
