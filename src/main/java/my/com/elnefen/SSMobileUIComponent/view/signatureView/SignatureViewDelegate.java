package my.com.elnefen.SSMobileUIComponent.view.signatureView;

/**
 * Told by SignatureView when the signer touches the pad.
 */
public interface SignatureViewDelegate {
    void signatureViewDidOnTouch();
}
