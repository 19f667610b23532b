package my.com.elnefen.SSMobileUIComponent.barcodescanner.mlkit;

import android.content.Context;
import android.hardware.Camera;

import my.com.elnefen.SSMobileUIComponent.barcodescanner.GraphicOverlay;

/**
 * The scanner's camera source: the camera with the given Camera.CameraInfo facing, with the torch
 * on when flash is asked for.
 */
public final class CameraSourceFactory {
    private CameraSourceFactory() {
    }

    @SuppressWarnings("deprecation")
    public static CameraSource create(Context context, GraphicOverlay graphicOverlay, int facing, boolean useFlash) {
        return new CameraSource(context, graphicOverlay, facing,
                useFlash ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
    }
}
