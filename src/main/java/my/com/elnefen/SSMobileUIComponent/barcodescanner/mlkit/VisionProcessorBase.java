package my.com.elnefen.SSMobileUIComponent.barcodescanner.mlkit;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;

import my.com.elnefen.SSMobileUIComponent.barcodescanner.GraphicOverlay;

/**
 * Runs a detector on camera frames (NV21), one frame at a time: frames that arrive while one is being detected
 * are dropped. Results go to onSuccess with the overlay, failures to onFailure; after stop no frame is taken.
 */
public abstract class VisionProcessorBase<T> {
    private boolean busy;
    private boolean stopped;

    protected VisionProcessorBase(Context context) {
    }

    protected abstract Task<T> detectInImage(InputImage image);

    protected abstract void onSuccess(@NonNull T results, @NonNull GraphicOverlay graphicOverlay);

    protected abstract void onFailure(@NonNull Exception e);

    public synchronized void processByteBuffer(ByteBuffer data, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay) {
        if (busy || stopped) {
            return;
        }
        busy = true;
        InputImage image = InputImage.fromByteBuffer(data, frameMetadata.getWidth(), frameMetadata.getHeight(),
                frameMetadata.getRotation(), InputImage.IMAGE_FORMAT_NV21);
        detectInImage(image)
                .addOnSuccessListener(results -> {
                    graphicOverlay.clear();
                    onSuccess(results, graphicOverlay);
                    graphicOverlay.postInvalidate();
                    frameDone();
                })
                .addOnFailureListener(e -> {
                    onFailure(e);
                    frameDone();
                });
    }

    private synchronized void frameDone() {
        busy = false;
    }

    public synchronized void stop() {
        stopped = true;
    }
}
