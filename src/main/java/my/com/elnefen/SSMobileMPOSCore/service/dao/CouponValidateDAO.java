/*
 * Holds the fields of one coupon validation exchange as plain strings plus a list of payment
 * options, with one getter and one setter per field and no logic linking them. Each field carries
 * GsonExclusionSerializer, GsonExclusionDeserializer or neither, and that tag is the only
 * per-field setting here; what it does in each direction is up to the parser that reads it.
 * CouponValidateServiceDAO wraps an instance under the couponDTO key.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao;

import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class CouponValidateDAO {
    /**
     * Starts as an empty list, so a fresh instance never returns null from getPaymentOptions.
     * setPaymentOptions replaces the reference, so setPaymentOptions(null) makes the getter return
     * null. The getter hands back this same list, so a caller that adds to it changes this object.
     */
    @GsonExclusionDeserializer
    private List<String> paymentOptions = new ArrayList();
    /**
     * partnerCode, terminalAccountId and currencyCode are the only three fields tagged
     * GsonExclusionSerializer; every other tagged field here carries GsonExclusionDeserializer.
     */
    @GsonExclusionSerializer
    private String partnerCode;
    @GsonExclusionSerializer
    private String terminalAccountId;
    @GsonExclusionDeserializer
    private String transactionId;
    /**
     * question, questionCode and answerType are stored separately, and nothing here checks that an
     * answerType belongs to its question.
     */
    @GsonExclusionDeserializer
    private String question;
    @GsonExclusionDeserializer
    private String questionCode;
    @GsonExclusionDeserializer
    private String answerType;
    @GsonExclusionDeserializer
    private String description;
    @GsonExclusionDeserializer
    private String couponValue;
    /**
     * couponCode has no exclusion annotation, and neither do amount, phone and email, so neither
     * tag is attached to these four fields.
     */
    private String couponCode;
    @GsonExclusionDeserializer
    private String couponType;
    @GsonExclusionDeserializer
    private String promoCode;
    /**
     * All money values are kept as String, so nothing here parses, rounds or range-checks them. A
     * value such as "10.50" comes back exactly as it was set, and comparing or adding amounts is
     * left to callers.
     */
    @GsonExclusionDeserializer
    private String discountAmount;
    @GsonExclusionDeserializer
    private String netAmount;
    @GsonExclusionDeserializer
    private String roundingAdjustment;
    /**
     * Setting amount does not update netAmount, discountAmount or roundingAdjustment. Each is an
     * independent string, so keeping them consistent is the caller's job.
     */
    private String amount;
    @GsonExclusionSerializer
    private String currencyCode;
    /**
     * Nothing ties the minimum to the maximum, so a minimum above the maximum is stored as given.
     */
    @GsonExclusionDeserializer
    private String minDiscountAmount;
    @GsonExclusionDeserializer
    private  String maxDiscountAmount;
    /**
     * Contact fields are stored as given, with no format or presence check.
     */
    private String phone;
    private String email;



    /**
     * Each getter returns its field as stored. Every field except paymentOptions is null until its
     * setter runs.
     */
    public String getAmount() {
        return amount;
    }

    public String getAnswerType() {
        return answerType;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDescription() {
        return description;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getEmail() {
        return email;
    }

    public String getMaxDiscountAmount() {
        return maxDiscountAmount;
    }

    public String getMinDiscountAmount() {
        return minDiscountAmount;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public List<String> getPaymentOptions() {
        return paymentOptions;
    }

    public String getPhone() {
        return phone;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionCode() {
        return questionCode;
    }

    public String getRoundingAdjustment() {
        return roundingAdjustment;
    }

    public String getTerminalAccountId() {
        return terminalAccountId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Each setter stores its argument with no checks, so null, empty strings and malformed numbers
     * are all accepted.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMaxDiscountAmount(String maxDiscountAmount) {
        this.maxDiscountAmount = maxDiscountAmount;
    }

    public void setMinDiscountAmount(String minDiscountAmount) {
        this.minDiscountAmount = minDiscountAmount;
    }

    public void setNetAmount(String netAmount) {
        this.netAmount = netAmount;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public void setPaymentOptions(List<String> paymentOptions) {
        this.paymentOptions = paymentOptions;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionCode(String questionCode) {
        this.questionCode = questionCode;
    }

    public void setRoundingAdjustment(String roundingAdjustment) {
        this.roundingAdjustment = roundingAdjustment;
    }

    public void setTerminalAccountId(String terminalAccountId) {
        this.terminalAccountId = terminalAccountId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
