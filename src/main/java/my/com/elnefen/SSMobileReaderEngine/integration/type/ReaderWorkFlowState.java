/*
 * Names the stages of a reader workflow, from none and ready through processing and authorising to
 * cancelled, succeeded or failed; each value string equals its constant name and no reverse lookup
 * is provided.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.type;

public enum ReaderWorkFlowState {
    ReaderWorkFlowStateNone("ReaderWorkFlowStateNone"),
    ReaderWorkFlowStateReady("ReaderWorkFlowStateReady"),
    ReaderWorkFlowStateProcessing("ReaderWorkFlowStateProcessing"),
    ReaderWorkFlowStateAuthorising("ReaderWorkFlowStateAuthorising"),
    ReaderWorkFlowStateCancelled("ReaderWorkFlowStateCancelled"),
    ReaderWorkFlowStateSucceed("ReaderWorkFlowStateSucceed"),
    ReaderWorkFlowStateFailed("ReaderWorkFlowStateFailed");

    private String value;

    private ReaderWorkFlowState(String value) { this.value = value; }

    public String getValue() { return value; }
}
