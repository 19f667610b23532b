package my.com.elnefen.SSMobileUIComponent.image;

/**
 * Told which image source was picked: 3001 camera, 3002 gallery.
 */
public interface ImageHandlerListener {
    void imageHandlerDidSelectImagePicker(int which);
}
