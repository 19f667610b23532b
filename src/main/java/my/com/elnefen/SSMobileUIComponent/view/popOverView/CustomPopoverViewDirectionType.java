package my.com.elnefen.SSMobileUIComponent.view.popOverView;

/**
 * Side of the popover its arrow points from.
 */
public enum CustomPopoverViewDirectionType {
    CustomPopoverViewDirectionTypeArrowUp,
    CustomPopoverViewDirectionTypeArrowDown,
    CustomPopoverViewDirectionTypeArrowLeft,
    CustomPopoverViewDirectionTypeArrowRight,
    CustomPopoverViewDirectionTypeArrowNone
}
