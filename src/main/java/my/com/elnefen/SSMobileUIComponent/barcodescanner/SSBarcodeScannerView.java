/*
 * Hosts an ML Kit camera preview with a graphic overlay and turns each detected barcode into
 * delegate callbacks. startCameraSource resets the scan state, checks Google Play services, builds
 * the camera source once (after the camera permission check) with the overlay's detection range,
 * then starts the preview. The BarcodeProcessor gets this view as its callback, so every detection
 * comes back through barcodeGraphicTrackerNewBarcodeDetected. Code 39, Code 128 and other
 * whitelisted formats complete on the first read, while QR codes are read either as single codes
 * or as parts of a sequence whose payloads look like "index-total|data", collected until the total
 * is reached. Each completion callback, and the reset after it, is posted to the UI thread by
 * casting the Context to Activity, so the view must be created with an Activity context.
 */
package my.com.elnefen.SSMobileUIComponent.barcodescanner;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.PermissionUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileUIComponent.R;
import my.com.elnefen.SSMobileUIComponent.UIComponentAPI;
import my.com.elnefen.SSMobileUIComponent.barcodescanner.mlkit.BarcodeGraphic;
import my.com.elnefen.SSMobileUIComponent.barcodescanner.mlkit.BarcodeProcessor;
import my.com.elnefen.SSMobileUIComponent.barcodescanner.mlkit.BarcodeTrackerCallback;
import my.com.elnefen.SSMobileUIComponent.barcodescanner.mlkit.CameraSource;
import my.com.elnefen.SSMobileUIComponent.barcodescanner.mlkit.CameraSourceFactory;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;

public class SSBarcodeScannerView extends FrameLayout implements BarcodeTrackerCallback {

    private final String logTag = "SSBarcodeScannerView - ";

    private Context context;

    private CameraSourcePreview preview;
    private GraphicOverlay<BarcodeGraphic> graphicOverlay;

    private final int defaultScanMode = 1;

    private CameraSource cameraSource;
    private int cameraFacing = 0;

    /**
     * Distinct raw values seen in the current QR sequence, in the order they were accepted;
     * contains() on this list is how duplicates are dropped.
     */
    private ArrayList<String> scannedQrValues;

    /**
     * Counts distinct sequence payloads accepted so far and is compared with qrCapturedTotalTarget
     * to detect completion.
     */
    private int qrCapturedCount;
    private int qrCapturedTotalTarget;
    /**
     * Reads counted toward completing a single (non-sequence) QR code; it returns to zero whenever
     * a new value arrives.
     */
    private int singleQrCount;
    private boolean isQrSequenceMode;
    private String lastQrValue;
    private String barcodeRawValue;

    /**
     * Index parts of the accepted sequence payloads; an index that is already here but arrives
     * with a different payload triggers a reset.
     */
    private ArrayList<Integer> capturedSequenceIndexes;

    /**
     * All four bounds must differ from -1 for createCameraSource to use them; if any one is -1,
     * the preview's visible rectangle is used instead.
     */
    private int rectTop = -1;
    private int rectBottom = -1;
    private int rectLeft = -1;
    private int rectRight = -1;

    /**
     * Total from the previous QR frame that got through without returning; a different total on a
     * later sequence frame counts as a different code set.
     */
    private int lastQrTotalTarget;

    public long startPerformanceTime = 0;

    /**
     * Stores format ids that are checked against Barcode.getFormat(); by default it holds QR, Code
     * 39 and Code 128, and addBarcodeFormatTypeWhitelist can only add to it.
     */
    private List barcodeFormatWhitelist = new ArrayList() {{
        add(SSBarcodeScannerViewFormatType.QR_CODE.getId());
        add(SSBarcodeScannerViewFormatType.CODE_39.getId());
        add(SSBarcodeScannerViewFormatType.CODE_128.getId());
    }};

    private SSBarcodeScannerViewDelegate delegate = null;


    public SSBarcodeScannerView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SSBarcodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    public SSBarcodeScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * When runtime permission checks apply and CAMERA isn't granted, the state is broadcast and no
     * source is built, so cameraSource stays null and startCameraSource skips preview.start.
     */
    private void ensureCameraSource() {
        if (PermissionUtil.checkPermissionRequired()) {
            PermissionUtil.PermissionState permState = PermissionUtil.check(context, Manifest.permission.CAMERA);
            try {
                if (permState != PermissionUtil.PermissionState.GRANT) {
                    PermissionUtil.broadcastPermissionState(context, 10005, permState);
                } else {
                    this.createCameraSource(true, false);
                }
            } catch (Exception e) {

            }
        } else {
            this.createCameraSource(true, false);
        }


    }

    /**
     * The detection range is set on the overlay before the factory receives that overlay, and the
     * processor is attached last with this view as its tracker callback.
     */
    private void createCameraSource(boolean autoFocus, boolean useFlash) {

        if (rectTop != -1 && rectBottom != -1 && rectLeft != -1 && rectRight != -1) {
            graphicOverlay.setManualFilterDetectorRange(rectTop, rectBottom, rectLeft, rectRight);
        } else {
            // No manual rectangle is set, so the detection range becomes the preview's global
            // visible rectangle, which only has a useful size once the preview has been laid out.
            Rect boundsPrev = new Rect();
            preview.getGlobalVisibleRect(boundsPrev);
            float left = boundsPrev.left;
            float top = boundsPrev.top;

            // These two values, along with the measured size and bounds below, are used only in
            // the debug log.
            float screenWidthPx = AndroidDeviceUtil.getDeviceScreenInfo(UIComponentAPI.getAppContext(), 1400);
            float screenHeightPx = AndroidDeviceUtil.getDeviceScreenInfo(UIComponentAPI.getAppContext(), 1500);
            UIComponentAPI.getLogger().debug(logTag + "createCameraSource() - screenSize in px :: width: " + screenWidthPx + " height : " + screenHeightPx);
            UIComponentAPI.getLogger().debug(logTag + "createCameraSource() - mPreview :: " + preview.getMeasuredWidth() + " : " + preview.getMeasuredHeight());
            UIComponentAPI.getLogger().debug(logTag + "createCameraSource() - mPreview :: left " + left + " top: " + top + " right: " + boundsPrev.right + " bottom: " + boundsPrev.bottom);
            graphicOverlay.setManualFilterDetectorRange(boundsPrev.top, boundsPrev.bottom, boundsPrev.left, boundsPrev.right);
        }

        // Create the mlkit scanner processor pipeline.
        cameraSource = CameraSourceFactory.create(context, graphicOverlay, cameraFacing, useFlash);

        cameraSource.setFrameProcessor(new BarcodeProcessor(graphicOverlay, this, context));
    }


    /**
     * Inflates the layout into this FrameLayout, looks up the preview and overlay, and creates the
     * lists that resetScanState later clears without recreating them.
     */
    private void initView() {
        UIComponentAPI.getLogger().debug(logTag + "initData()");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View containerView = inflater.inflate(R.layout.view_ssbarcode_scanner, this);
        preview = containerView.findViewById(R.id.view_ssbarcode_scanner_preview);
        graphicOverlay = containerView.findViewById(R.id.view_ssbarcode_scanner_graphicOverlay);


        scannedQrValues = new ArrayList<>();
        qrCapturedCount = 0;
        lastQrValue = null;

        capturedSequenceIndexes = new ArrayList<>();
    }

    /**
     * The cast relies on the caller's instanceof check made before posting this task.
     */
    private void notifyDifferentQrCodeMorphing() {
        ((SSBarcodeScannerViewMorphingDelegate) this.delegate).onCaptureDifferentQRCodeMorphing();
    }

    /**
     * Passes the index list itself rather than a copy, along with the current total.
     */
    private void notifyQrCodeProgressedMorphing() {
        ((SSBarcodeScannerViewMorphingDelegate) this.delegate).onCaptureProgressedForQRCodeMorphing(capturedSequenceIndexes, qrCapturedTotalTarget);
    }

    /**
     * Returns QR progress to an empty state but keeps the whitelist, rectangle, delegate and
     * camera source. It runs at start and inside each completion task posted to the UI thread.
     */
    private void resetScanState() {
        lastQrValue = null;

        scannedQrValues.clear();
        qrCapturedCount = 0;
        qrCapturedTotalTarget = 0;
        singleQrCount = 0;
        isQrSequenceMode = false;

        capturedSequenceIndexes.clear();

        lastQrTotalTarget = 0;

    }

    /**
     * A null list is ignored, and ids already in the whitelist are skipped, so repeated calls
     * never add duplicates.
     */
    public void addBarcodeFormatTypeWhitelist(ArrayList<SSBarcodeScannerViewFormatType> whitelist) {
        if (whitelist != null) {
            for (SSBarcodeScannerViewFormatType barcodeFormatTypeToAdd : whitelist) {
                if (!barcodeFormatWhitelist.contains(barcodeFormatTypeToAdd.getId())) {
                    barcodeFormatWhitelist.add(barcodeFormatTypeToAdd.getId());
                }
            }
        }

    }

    @Override
    public void barcodeGraphicTrackerNewBarcodeDetected(Barcode barcode) {
        String detailRaw;
        String detailCurrent[];
        // Cleared on every frame; only this method reads it.
        barcodeRawValue = null;
        // Frames with no raw value or with a format outside the whitelist change nothing except
        // clearing barcodeRawValue.
        if (barcode.getRawValue() != null && barcodeFormatWhitelist.contains(barcode.getFormat())) {
            UIComponentAPI.getLogger().debug(logTag + "Barcode Format :: " + SSBarcodeScannerViewFormatType.fromId(barcode.getFormat()).name() + "  value :: " + barcode.getRawValue() + " time: " + String.valueOf(Calendar.getInstance().getTimeInMillis() - startPerformanceTime) + "(ms)");
            // The logged time is the gap since the last accepted frame, and this restarts that
            // clock.
            startPerformanceTime = Calendar.getInstance().getTimeInMillis();
            barcodeRawValue = barcode.getRawValue();
            detailRaw = barcodeRawValue;
            boolean sequenceMode = false;
            detailCurrent = null;

            if (detailRaw == null)
                return;
            else {
                // Code 39 and Code 128 complete on the first read; the UI-thread task reports the
                // raw value of the frame that was accepted here.
                if (barcode.getFormat() == Barcode.FORMAT_CODE_39) {
                    if (this.delegate != null) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                delegate.captureCompletedForBarCode39(detailRaw);
                                resetScanState();
                            }
                        });
                    }
                } else if (barcode.getFormat() == Barcode.FORMAT_CODE_128) {
                    if (this.delegate != null) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                delegate.captureCompletedForBarCode128(detailRaw);
                                resetScanState();
                            }
                        });
                    }
                } else if (barcode.getFormat() == Barcode.FORMAT_QR_CODE) {//qr code morphing applies only for qr code
                    // equalsIgnoreCase returns false when lastQrValue is null, so the first QR
                    // after a reset always takes this branch.
                    if (!barcodeRawValue.equalsIgnoreCase(lastQrValue)) {
                        singleQrCount = 0;
                        UIComponentAPI.getLogger().debug(logTag + "Recorded :: " + detailRaw);
                        // For example "2-3|abc" splits into "2-3" and "abc", and then into index
                        // "2" and total "3". Anything without exactly one "|" or one "-", or with
                        // non-numeric parts, counts as a single code.
                        String[] rawPartition = detailRaw.split("\\|");
                        if (rawPartition.length == 2) {
                            detailCurrent = rawPartition[0].split("-");
                        }

                        qrCapturedTotalTarget = 0;
                        if (detailCurrent != null && detailCurrent.length == 2 && StringFormatUtil.checkNumericFormat(detailCurrent[0]) && StringFormatUtil.checkNumericFormat(detailCurrent[1])) {
                            isQrSequenceMode = true;
                            qrCapturedTotalTarget = Integer.parseInt(detailCurrent[1]);
                            UIComponentAPI.getLogger().debug(logTag + "qrCapturedTotalTarget = " + qrCapturedTotalTarget);
                        }
                        // A non-sequence code, or a total of 0, gets a target of 1, so the
                        // single-code check further down completes on this first read.
                        if (qrCapturedTotalTarget == 0) {
                            qrCapturedTotalTarget = 1;
                            isQrSequenceMode = false;
                            sequenceMode = false;
                        } else
                            sequenceMode = true;

                        // Resets when a set is under way and the total differs from the last
                        // frame's, or when an unseen payload reuses a captured index. For example,
                        // after "1-3|a" a frame of "1-3|b" has index 1 already captured, so the
                        // set restarts and the delegate hears of a different code.
                        if (sequenceMode && ((scannedQrValues.size() > 0 && qrCapturedTotalTarget != lastQrTotalTarget) || (!scannedQrValues.contains(barcodeRawValue) && capturedSequenceIndexes.contains(Integer.valueOf(detailCurrent[0]))))) {
                            //reset because they have diff category
                            this.resetScanState();

                            if (this.delegate != null && this.delegate instanceof SSBarcodeScannerViewMorphingDelegate) {
                                ((Activity) context).runOnUiThread(() -> notifyDifferentQrCodeMorphing());
                            }
                            return;
                        } else if (sequenceMode) {
                            //check if this is new qr we have encountered
                            if (scannedQrValues.size() == 0 || !scannedQrValues.contains(barcodeRawValue)) {
                                this.scannedQrValues.add(barcodeRawValue);
                                qrCapturedCount++;
                                capturedSequenceIndexes.add(Integer.valueOf(detailCurrent[0]));

                                if (this.delegate != null && this.delegate instanceof SSBarcodeScannerViewMorphingDelegate) {
                                    ((Activity) context).runOnUiThread(() -> notifyQrCodeProgressedMorphing());
                                }
                            } else {
                                //duplicated qr, drop this
                                UIComponentAPI.getLogger().debug(logTag + "Duplicated QR. Drop this... ");
                            }

                        }


                        // Completion is reached once the count of distinct payloads meets the
                        // total, for example three distinct codes for "n-3"; the delegate gets a
                        // copy of the list, so a reset before the UI-thread task runs cannot
                        // empty it.
                        if (sequenceMode && qrCapturedCount >= qrCapturedTotalTarget) {
                            if (this.delegate != null) {
                                final ArrayList<String> values = new ArrayList<>(scannedQrValues);
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        delegate.captureCompletedForQRCodeMorphing(values);
                                        resetScanState();
                                    }
                                });
                            }
                            return;
                        }

                        // Reached only with a target of 1, so the pre-increment takes
                        // singleQrCount from 0 to 1 and completes at once.
                        if (!sequenceMode && ++singleQrCount >= qrCapturedTotalTarget) {
                            if (this.delegate != null) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        delegate.captureCompletedForQRCode2D(detailRaw);
                                        resetScanState();
                                    }
                                });
                            }
                            return;
                        }
                    } else {
                        // The same value was seen on the previous accepted frame. It can complete
                        // only outside sequence mode; repeated sequence parts fall through and
                        // change nothing.
                        if (!isQrSequenceMode && ++singleQrCount >= qrCapturedTotalTarget) {
                            if (this.delegate != null) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        delegate.captureCompletedForQRCode2D(detailRaw);
                                        resetScanState();
                                    }
                                });
                            }
                            return;
                        }
                    }

                    // Reached only on frames that did not complete or reset. The recorded value
                    // and total let the next frame spot a repeat or a change of total.
                    lastQrValue = barcodeRawValue;
                    lastQrTotalTarget = qrCapturedTotalTarget;

                } else {
                    // Any other whitelisted format also completes on the first read, and its type
                    // is mapped back through fromId.
                    if (this.delegate != null) {
                        int barcodeType = barcode.getFormat();
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                delegate.captureCompletedForBarCodeOtherWhiteList(detailRaw, SSBarcodeScannerViewFormatType.fromId(barcodeType));
                                resetScanState();
                            }
                        });
                    }
                }


            }
        }
    }

    /**
     * Releases the preview on a background thread through SharedHandler; the cameraSource field is
     * left unchanged.
     */
    public void destroyCameraSource() {
        if (preview != null) {
            SharedHandler.runBgThread(() -> {
                preview.release();
            });
        }
    }

    /**
     * Stops the preview on a background thread, leaving the camera source in place so
     * startCameraSource can start it again.
     */
    public void pauseCameraSource() {
        if (preview != null) {
            SharedHandler.runBgThread(new Runnable() {
                @Override
                public void run() {
                    preview.stop();
                }
            });
        }
    }

    /**
     * Read only when the camera source is built, so the new value applies only to a source created
     * afterward.
     */
    public void setCameraFacing(int cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public void setDelegate(SSBarcodeScannerViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Takes effect only when the camera source is next created, because the range is applied in
     * createCameraSource.
     */
    public void setRectPosition(int rectTop, int rectBottom, int rectLeft, int rectRight) {
        this.rectTop = rectTop;
        this.rectBottom = rectBottom;
        this.rectLeft = rectLeft;
        this.rectRight = rectRight;
    }

    /**
     * Scan state is reset before anything else, so a restart never carries QR progress over. If
     * Play services need an update, the method returns before touching the camera, and cancelling
     * that prompt reports captureCancelled to the delegate.
     */
    public void startCameraSource() throws SecurityException, IOException {

        UIComponentAPI.getLogger().debug(logTag + "startCameraSource()");
        this.resetScanState();
        boolean notUpdated = AndroidDeviceUtil.checkGooglePlayServicesNeedUpdate(context, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        delegate.captureCancelled();
                    }
                });
            }
        });

        if (notUpdated) {
            return;
        }

        // The source is built once and reused on later starts; it is built again only if a failed
        // start has set it back to null.
        if (cameraSource == null)
            this.ensureCameraSource();


        if (cameraSource != null) {
            try {
                preview.start(cameraSource, graphicOverlay);
            } catch (IOException e) {
                UIComponentAPI.getLogger().error(logTag + "Unable to start camera source.", e);
                cameraSource.release();
                cameraSource = null;
            }
        }
    }


    /**
     * Returns true only when the torch was just switched on. It returns false when the torch was
     * switched off, and also when there is no source or the flash mode is null, in which case
     * nothing changes.
     */
    public boolean toggleTorchlightOnOff() {
        boolean isOn = false;
        if (cameraSource != null && cameraSource.getFlashMode() != null) {
            if (!cameraSource.getFlashMode().equals("torch")) {   // if currently off.

                cameraSource.setFlashMode("torch");
                isOn = true;
            } else {
                cameraSource.setFlashMode("off");
            }
        }
        return isOn;
    }


}
