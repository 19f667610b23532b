package my.com.elnefen.SSMobileUIComponent;

/**
 * Constants of the UI components.
 */
public final class UIComponentConstant {
    /** Choices of the image picker, in the order ImageHandler reads them: 0 camera, 1 gallery. */
    public static final String[] IMAGE_SELECTIONS = {"Take Photo", "Choose from Gallery"};

    private UIComponentConstant() {}
}
