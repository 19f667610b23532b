/*
 * Holds logon values as plain strings plus one Boolean: a question with its code and answer type,
 * a default question with its own code and answer type, a partner code, a login link, a terminal
 * account id and a campaign flag. LogonServiceModelDAO nests one instance under the JSON key
 * couponDTO.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO;

/**
 * Has no constructor and no base class, so unlike the ServiceDAO models nothing runs on creation
 * and every field starts null.
 */
public class LogonModelDAO {
    private String answerType;
    private String defaultAnswerType;
    private String defaultQuestion;
    private String defaultQuestionCode;
    /**
     * A boxed Boolean, so it has three states: null when never set, then true or false. Callers
     * that unbox getHasCampaign into a boolean get a NullPointerException on null.
     */
    private Boolean hasCampaign;
    private String loginLink;
    private String partnerCode;
    private String question;
    private String questionCode;
    private String terminalAccountId;
    public String getAnswerType() {
        return answerType;
    }
    public String getDefaultAnswerType() {
        return defaultAnswerType;
    }
    public String getDefaultQuestion() {
        return defaultQuestion;
    }
    public String getDefaultQuestionCode() {
        return defaultQuestionCode;
    }
    public Boolean getHasCampaign() {
        return hasCampaign;
    }
    public String getLoginLink() {
        return loginLink;
    }
    public String getPartnerCode() {
        return partnerCode;
    }
    public String getQuestion() {
        return question;
    }
    public String getQuestionCode() {
        return questionCode;
    }
    public String getTerminalAccountId() {
        return terminalAccountId;
    }
    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }
    public void setDefaultAnswerType(String defaultAnswerType) {
        this.defaultAnswerType = defaultAnswerType;
    }
    public void setDefaultQuestion(String defaultQuestion) {
        this.defaultQuestion = defaultQuestion;
    }
    public void setDefaultQuestionCode(String defaultQuestionCode) {
        this.defaultQuestionCode = defaultQuestionCode;
    }
    public void setHasCampaign(Boolean hasCampaign) {
        this.hasCampaign = hasCampaign;
    }
    public void setLoginLink(String loginLink) {
        this.loginLink = loginLink;
    }
    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }
    public void setQuestion(String question) {
        this.question = question;
    }
    public void setQuestionCode(String questionCode) {
        this.questionCode = questionCode;
    }
    public void setTerminalAccountId(String terminalAccountId) {
        this.terminalAccountId = terminalAccountId;
    }
}
