/*
 * Opens the first camera with the requested facing and configures it: preview size, NV21 format,
 * continuous focus when offered, and flash. It then starts the preview on the given surface. Each
 * preview frame goes through processFrame to the current frame processor, with the preview size
 * and sensor orientation, and the processor draws into the shared GraphicOverlay. Camera, flash
 * mode and processor are guarded by the instance lock, so start, stop, release, setFlashMode and
 * frame delivery never interleave. Frames flow only between start and stop; release also stops the
 * processor.
 */
package my.com.elnefen.SSMobileUIComponent.barcodescanner.mlkit;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.android.gms.common.images.Size;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

import my.com.elnefen.SSMobileUIComponent.barcodescanner.GraphicOverlay;

/**
 * The camera (android.hardware.Camera) of the scanner: shows the preview on a surface and hands each preview frame
 * (NV21) to the frame processor. The preview size is the supported one closest to 1280x720.
 */
@SuppressWarnings("deprecation")
public class CameraSource {
    /**
     * Target preview size; closestSize picks the supported size with the smallest sum of width and
     * height distances from it.
     */
    private static final int REQUESTED_WIDTH = 1280;
    private static final int REQUESTED_HEIGHT = 720;

    private final GraphicOverlay graphicOverlay;
    private final int facing;
    private Camera camera;
    private Size previewSize;
    /**
     * Sensor orientation in degrees, read from CameraInfo at start and passed unchanged as each
     * frame's rotation.
     */
    private int rotation;
    private String flashMode;
    private VisionProcessorBase<?> frameProcessor;

    CameraSource(Context context, GraphicOverlay graphicOverlay, int facing, String flashMode) {
        this.graphicOverlay = graphicOverlay;
        this.facing = facing;
        this.flashMode = flashMode;
    }

    /**
     * Returns at once when a camera is already open, so repeated calls don't reopen it. Throws
     * IOException when no camera faces the requested way or open returns null.
     */
    public synchronized CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        if (camera != null) {
            return this;
        }
        int id = cameraId();
        if (id < 0) {
            throw new IOException("no camera facing " + facing);
        }
        camera = Camera.open(id);
        if (camera == null) {
            throw new IOException("camera " + id + " not available");
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        rotation = info.orientation;
        Camera.Parameters parameters = camera.getParameters();
        // When the driver lists no preview sizes, closestSize returns null and the driver's
        // default preview size stays in effect.
        Camera.Size size = closestSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        applyFlashMode(parameters);
        camera.setParameters(parameters);
        // Read back after setParameters, because the size actually applied is what each frame
        // buffer holds and what FrameMetadata must describe.
        Camera.Size actual = camera.getParameters().getPreviewSize();
        previewSize = new Size(actual.width, actual.height);
        camera.setPreviewCallback((data, cam) -> processFrame(data));
        camera.setPreviewDisplay(surfaceHolder);
        camera.startPreview();
        return this;
    }

    /**
     * Frames are dropped until a processor is set. ByteBuffer.wrap shares the callback's array
     * without copying it.
     */
    private synchronized void processFrame(byte[] data) {
        if (frameProcessor != null && data != null && previewSize != null) {
            frameProcessor.processByteBuffer(ByteBuffer.wrap(data), new FrameMetadata.Builder()
                    .setWidth(previewSize.getWidth()).setHeight(previewSize.getHeight()).setRotation(rotation).build(),
                    graphicOverlay);
        }
    }

    /**
     * Clearing the callback before release stops further frames. Nulling the field lets a later
     * start reopen the camera.
     */
    public synchronized void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /** Stops the camera and the frame processor. */
    public synchronized void release() {
        stop();
        if (frameProcessor != null) {
            frameProcessor.stop();
            frameProcessor = null;
        }
    }

    public synchronized Size getPreviewSize() {
        return previewSize;
    }

    public int getCameraFacing() {
        return facing;
    }

    public synchronized String getFlashMode() {
        return flashMode;
    }

    /**
     * The mode is stored either way: it is applied now if the camera is open, otherwise at the
     * next start. A mode the camera doesn't support is silently skipped by applyFlashMode.
     */
    public synchronized void setFlashMode(String mode) {
        flashMode = mode;
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            applyFlashMode(parameters);
            camera.setParameters(parameters);
        }
    }

    /**
     * The old processor is stopped first, so it accepts no more frames once it is replaced.
     */
    public synchronized void setFrameProcessor(VisionProcessorBase<?> processor) {
        if (frameProcessor != null) {
            frameProcessor.stop();
        }
        frameProcessor = processor;
    }

    private void applyFlashMode(Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFlashModes();
        if (flashMode != null && modes != null && modes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
        }
    }

    /**
     * Returns the index of the first camera whose facing matches, or -1 when none does.
     */
    private int cameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Example: for 1920x1080 (distance 640+360=1000) and 1280x960 (0+240=240), it picks 1280x960.
     * On a tie the earlier size wins, since the comparison is strict. A null or empty list gives
     * null.
     */
    private static Camera.Size closestSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size s : sizes) {
                int diff = Math.abs(s.width - REQUESTED_WIDTH) + Math.abs(s.height - REQUESTED_HEIGHT);
                if (diff < bestDiff) {
                    best = s;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }
}
