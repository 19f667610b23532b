package my.com.elnefen.SSMobileUIComponent.view.popOverView;

/**
 * Told when a popover shows and when it is dismissed.
 */
public interface CustomPopoverViewDelegate {
    void customPopoverViewDidShow(CustomPopoverView view);
    void customPopoverViewDidDismiss(CustomPopoverView view);
}
