/*
 * Wraps the ZXing decorated barcode view. It filters each continuous decode by a format whitelist
 * and reports it to a delegate on the UI thread. startCameraSource resets the scan state. On its
 * first successful run it checks camera permission, installs a decoder for the whitelist, applies
 * facing, autofocus and torch settings, and starts continuous decoding with this object as the
 * callback; later calls only resume. Code 39, Code 128 and other whitelisted formats complete on
 * their first read. A QR code whose text has a numeric "n-total|..." prefix is collected across
 * frames until that many distinct texts are seen. Each completion posted to the UI thread resets
 * the shared scan state.
 */
package my.com.elnefen.SSMobileUIComponent.barcodescanner;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.camera.open.OpenCameraInterface;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.journeyapps.barcodescanner.camera.CameraSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.PermissionUtil;
import my.com.elnefen.SSMobileUIComponent.UIComponentAPI;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;

public class SSBarcodeScannerViewZXing
        extends DecoratedBarcodeView implements BarcodeCallback
{

    /**
     * Text of the most recent whitelisted decode, read by the delegate callbacks posted to the UI
     * thread.
     */
    private String currentText;

    private final String logPrefix = "SSBarcodeScannerViewZXing - ";

    private final int initialValue = 1;

    /**
     * Distinct texts collected for the current multi-part QR code; it grows together with
     * scannedCount and both are cleared together.
     */
    private ArrayList<String> scannedValues;

    private int scannedCount;

    /**
     * Last QR text handled without completing, compared case-insensitively so repeated frames of
     * the same part are not counted again; null after every reset.
     */
    private String lastRecorded;

    /**
     * Set only once decoding has been configured in startDecoding, so a start refused for lack of
     * permission is tried again on the next startCameraSource.
     */
    private boolean cameraStarted = false;

    /**
     * Requested Camera.CameraInfo facing value, where 0 is CAMERA_FACING_BACK.
     */
    private int cameraFacing = 0;

    /**
     * Torch state flipped by toggleTorchlightOnOff; if it is already true when decoding is first
     * configured, the torch is switched on then.
     */
    boolean torchOn = false;

    /**
     * Cast to Activity to post delegate callbacks, so it must be an Activity whenever a delegate
     * is set and a code is read.
     */
    private Context context;

    private SSBarcodeScannerViewDelegate delegate;

    /**
     * Formats given to the decoder factory and also used to accept or drop each decoded result.
     */
    private List formatWhitelist;

    /**
     * Part numbers (the text before "-") of the parts accepted so far for the current multi-part
     * QR code, sent to the morphing delegate as progress.
     */
    private ArrayList<Integer> sequenceNumbers;

    /**
     * Reads counted toward completing a plain QR code; set back to 0 whenever a new text arrives.
     */
    private int missCount;

    /**
     * Reads or parts needed to complete a QR code: the total from a "n-total|..." prefix,
     * otherwise 1.
     */
    private int targetCount;

    /**
     * Time in milliseconds of the previous accepted decode, used only to log the gap between
     * decodes; 0 until the first one.
     */
    public long startPerformanceTime = 0;

    /**
     * True while the current QR code carries a numeric "n-total" prefix with a nonzero total.
     */
    private boolean qrTargetMode;

    /**
     * targetCount of the last recorded QR text, so a code announcing a different total is detected
     * as a new code.
     */
    private int lastTarget;

    public SSBarcodeScannerViewZXing(Context context)
    {
        super(context);
        // Default whitelist of QR, Code 39 and Code 128; more formats can be appended with
        // addBarcodeFormatTypeWhitelist.
        this.formatWhitelist = new ArrayList()
        {{
            add(SSBarcodeScannerViewFormatType.QR_CODE.getZXingId());
            add(SSBarcodeScannerViewFormatType.CODE_39.getZXingId());
            add(SSBarcodeScannerViewFormatType.CODE_128.getZXingId());
        }};

        this.delegate = null;
        this.context = context;
        // initData must run in every constructor, because barcodeResult and resetScanState use the
        // lists it creates.
        this.initData();
    }

    public SSBarcodeScannerViewZXing(Context context, AttributeSet attributeSet)
    {
        super(context,attributeSet);
        this.formatWhitelist = new ArrayList()
        {{
            add(SSBarcodeScannerViewFormatType.QR_CODE.getZXingId());
            add(SSBarcodeScannerViewFormatType.CODE_39.getZXingId());
            add(SSBarcodeScannerViewFormatType.CODE_128.getZXingId());
        }};
        this.delegate = null;
        this.context = context;
        this.initData();
    }

    public SSBarcodeScannerViewZXing(Context context, AttributeSet attributeSet,int defType)
    {
        super(context,attributeSet,defType);
        this.formatWhitelist = new ArrayList()
        {{
            add(SSBarcodeScannerViewFormatType.QR_CODE.getZXingId());
            add(SSBarcodeScannerViewFormatType.CODE_39.getZXingId());
            add(SSBarcodeScannerViewFormatType.CODE_128.getZXingId());
        }};

        this.delegate = null;
        this.context = context;
        this.initData();
    }

    /**
     * Appends each format's ZXing id that is not already present, and ignores a null list. The
     * decoder factory is created from this list when decoding is first configured, so formats
     * meant to be decoded should be added before the first startCameraSource.
     */
    public void addBarcodeFormatTypeWhitelist(ArrayList<SSBarcodeScannerViewFormatType> list)
    {
        if (list != null)
        {
            for (SSBarcodeScannerViewFormatType barCodeType : list)
            {
                if(!this.formatWhitelist.contains(barCodeType.getZXingId()))
                    this.formatWhitelist.add(barCodeType.getZXingId());
            }
        }
    }

    /**
     * Called by decodeContinuous for each decode. Results with null text or a format outside the
     * whitelist are dropped. Each completed read is delivered on the UI thread, followed there by
     * resetScanState, so the next code starts from an empty state.
     */
    @Override
    public void barcodeResult(BarcodeResult barcodeResult)
    {
        this.currentText=null;

        if(barcodeResult.getText()!=null
                && this.formatWhitelist.contains(barcodeResult.getBarcodeFormat()))
        {
            UIComponentAPI.getLogger().debug("SSBarcodeScannerViewZXing - Barcode Format :: " + SSBarcodeScannerViewFormatType.fromZXingFormatType(barcodeResult.getBarcodeFormat()).name() + "  value :: " + barcodeResult.getText() + " time: "+String.valueOf(Calendar.getInstance().getTimeInMillis()-startPerformanceTime)+"(ms)");

            // The timer restarts here, so the next logged time is the gap since this accepted
            // decode.
            startPerformanceTime = Calendar.getInstance().getTimeInMillis();

            currentText = barcodeResult.getText();
            if (currentText!=null)
            {
                //capture barcode3of9
                if(barcodeResult.getBarcodeFormat()== BarcodeFormat.CODE_39)
                {
                    // Without a delegate the code is decoded, but nothing is reported and the
                    // state is not reset.
                    if(delegate!=null)
                    {
                        ((Activity)context).runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                delegate.captureCompletedForBarCode39(currentText);
                                resetScanState();
                            }
                        });
                    }
                }
                else if(barcodeResult.getBarcodeFormat()==BarcodeFormat.CODE_128)
                {
                    if(delegate!=null)
                    {
                        ((Activity)context).runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                delegate.captureCompletedForBarCode128(currentText);
                                resetScanState();
                            }
                        });
                    }
                }
                else if(barcodeResult.getBarcodeFormat()==BarcodeFormat.QR_CODE)
                {
                    //a QR value different from the last recorded one
                    if (!currentText.equalsIgnoreCase(lastRecorded))
                    {
                        UIComponentAPI.getLogger().debug("SSBarcodeScannerViewZXing - Recorded :: " + currentText);

                        // A new text restarts the repeat count used for plain QR codes.
                        missCount=0;

                        // QRCode Dynamic Logic
                        String[] qrCodeArray = currentText.split("\\|");
                        String qrCaptureRunningTotal = null;
                        String[] qrCaptureRunningArray = null;

                        // Only a text with exactly one "|" is checked for a prefix; for example
                        // "2-5|DATA" gives qrCodeArray {"2-5","DATA"} and qrCaptureRunningArray
                        // {"2","5"}.
                        if(qrCodeArray.length == 2 )
                        {
                            qrCaptureRunningTotal = qrCodeArray[0];
                            qrCaptureRunningArray = qrCaptureRunningTotal.split("-");
                        }
                        targetCount = 0;

                        //  QR Code Morphing
                        if(qrCaptureRunningArray != null && qrCaptureRunningArray.length == 2 && StringFormatUtil.checkNumericFormat(qrCaptureRunningArray[0]) && StringFormatUtil.checkNumericFormat(qrCaptureRunningArray[1]))
                        {
                            // Both halves must be numeric; with "2-5|DATA" this sets targetCount
                            // to 5, and part number 2 is later stored in sequenceNumbers.
                            qrTargetMode = true;
                            targetCount = Integer.parseInt(qrCaptureRunningArray[1]);
                            UIComponentAPI.getLogger().debug("SSBarcodeScannerViewZXing - qrCapturedTotalTarget = " + targetCount);
                        }

                        // A text without a valid prefix, or one announcing a total of 0, is
                        // treated as a plain QR code that needs one read.
                        if (targetCount == 0)
                        {
                            targetCount = 1;
                            qrTargetMode = false;
                        }

                        if(qrTargetMode)
                        {
                            // Because && binds tighter than ||, a code counts as different in two
                            // cases. One is when parts were already collected and its total
                            // differs from lastTarget. The other is when its text is new but its
                            // part number was already seen. For example, after "1-3|A", a read of
                            // "1-3|B" repeats part 1 with new text and restarts collection.
                            if (scannedValues.size()>0 && targetCount != lastTarget || (!scannedValues.contains(currentText) && sequenceNumbers.contains(Integer.valueOf(qrCaptureRunningArray[0]))))
                            {
                                //Different QR codes
                                this.resetScanState();

                                //Notify listener that a different QR codes is scanned. Start from round 1
                                if (delegate != null && delegate instanceof SSBarcodeScannerViewMorphingDelegate)
                                {
                                    ((Activity) context).runOnUiThread(() ->
                                    {
                                        this.notifyDifferentQrCode();
                                    });
                                }
                                // Returning before lastRecorded is set means the next read of this
                                // same text is handled as new and is counted in a fresh round.
                                return;
                            }
                            else
                            {
                                // Duplicate texts are not counted, so scannedCount equals the
                                // number of distinct parts seen.
                                if (scannedValues.size()==0 || !scannedValues.contains(currentText))
                                {
                                    scannedValues.add(currentText);
                                    scannedCount++;
                                    sequenceNumbers.add(Integer.valueOf(qrCaptureRunningArray[0]));

                                    //Notify listener that the scan counter has increased
                                    if (delegate != null && delegate instanceof SSBarcodeScannerViewMorphingDelegate)
                                    {
                                        ((Activity) context).runOnUiThread(() ->
                                        {
                                            this.notifyQrProgress();
                                        });
                                    }
                                }
                                else
                                {
                                    UIComponentAPI.getLogger().debug("SSBarcodeScannerViewZXing - Duplicated QR. Drop this... ");
                                }

                                // Completes once as many distinct parts as the announced total
                                // have been collected; with total 3, the third distinct part
                                // completes it.
                                if (scannedCount >= targetCount)
                                {
                                    if (delegate != null)
                                    {
                                        ((Activity) context).runOnUiThread(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                delegate.captureCompletedForQRCodeMorphing(scannedValues);
                                                resetScanState();
                                            }
                                        });
                                    }
                                    return;
                                }
                            }
                        }
                        else
                        {
                            //  Not dynamic code. Return it immediately
                            missCount++;
                            // For a plain code targetCount is 1 and missCount was just set to 0,
                            // so the first read completes at once.
                            if (missCount >= targetCount)
                            {
                                if (delegate != null)
                                {
                                    ((Activity) context).runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            delegate.captureCompletedForQRCode2D(currentText);
                                            resetScanState();
                                        }
                                    });
                                }
                                return;
                            }
                        }
                    }
                    else
                    {
                        //continue scanning same QR code
                        if(!this.qrTargetMode)
                        {
                            // This is not continues QR code
                            // Check if value scan frequently exceed the defined targetCount
                            missCount++;
                            // Repeats of the last recorded text count toward targetCount only for
                            // plain codes; in target mode they are ignored.
                            if (missCount >= targetCount)
                            {
                                //Final result.
                                if (delegate != null)
                                {
                                    ((Activity) context).runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            delegate.captureCompletedForQRCode2D(currentText);
                                            resetScanState();
                                        }
                                    });
                                }
                                return;
                            }
                        }
                    }

                    // Reached while a multi-part code is still collecting parts. Remembering the
                    // text skips later frames of the same part, and remembering the total lets a
                    // code with a different total be detected.
                    lastRecorded = currentText;
                    lastTarget = targetCount;
                }
                else
                {
                    if(delegate!=null)
                    {
                        // Any other whitelisted format, added through
                        // addBarcodeFormatTypeWhitelist, completes on its first read; the format
                        // is held in a local so the runnable can use it.
                        BarcodeFormat format =  barcodeResult.getBarcodeFormat();
                        ((Activity)context).runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                delegate.captureCompletedForBarCodeOtherWhiteList(currentText,SSBarcodeScannerViewFormatType.fromZXingFormatType(format));
                                resetScanState();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Pauses the view in the same way as pauseCameraSource.
     */
    public void destroyCameraSource()
    {
        super.pause();
    }

    /**
     * Creates the collections that resetScanState later clears in place rather than replaces.
     */
    private void initData()
    {
        UIComponentAPI.getLogger().debug(logPrefix+"initData()");
        this.scannedValues = new ArrayList();
        this.scannedCount = 0;
        this.lastRecorded = null;
        this.sequenceNumbers=new ArrayList<>();
    }

    /**
     * Posted only after checking that the delegate is a SSBarcodeScannerViewMorphingDelegate,
     * which this cast depends on.
     */
    private  void notifyDifferentQrCode()
    {
        ((SSBarcodeScannerViewMorphingDelegate)(this.delegate)).onCaptureDifferentQRCodeMorphing();
    }

    /**
     * Sends the part numbers collected so far and the announced total, e.g. [2, 1] and 5 after
     * parts 2 and 1 of five.
     */
    private  void notifyQrProgress()
    {
        ((SSBarcodeScannerViewMorphingDelegate)(this.delegate)).onCaptureProgressedForQRCodeMorphing(this.sequenceNumbers,this.targetCount);
    }

    /**
     * Returns every QR counter to its starting value; with lastRecorded null and lastTarget 0, the
     * next read is treated as a new code with no previous total.
     */
    private void resetScanState()
    {
        this.lastRecorded = null;
        this.scannedValues.clear();
        this.scannedCount=0;
        this.targetCount = 0;
        this.missCount = 0;
        this.qrTargetMode = false;
        this.sequenceNumbers.clear();
        this.lastTarget =0;
    }

    public void pauseCameraSource()
    {
        super.pause();
    }

    /**
     * Required by BarcodeCallback; candidate result points are not used.
     */
    public void possibleResultPoints(List<ResultPoint> list)
    {

    }

    /**
     * Read only when decoding is first configured, so a change after the first successful start
     * has no effect.
     */
    public void setCameraFacing(int cameraFacing)
    {
        this.cameraFacing = cameraFacing;
    }

    public void setDelegate(SSBarcodeScannerViewDelegate delegate)
    {
        this.delegate=delegate;
    }

    /**
     * Drops any half-collected QR code, configures decoding on the first successful start, then
     * resumes the view on every call.
     */
    public void startCameraSource() throws SecurityException
    {
        UIComponentAPI.getLogger().debug(logPrefix+"startCameraSource()");
        this.resetScanState();

        //  Configure the decoder only on the first start
        if(!cameraStarted)
        {
            this.startCameraWithPermission();
        }
        super.resume();
    }

    /**
     * When runtime permission checks apply and camera permission is not granted, the state is
     * broadcast through PermissionUtil and decoding is not configured. Any exception in that
     * branch is swallowed.
     */
    private void startCameraWithPermission()
    {
        boolean isTorch=this.torchOn;

        if (PermissionUtil.checkPermissionRequired())
        {
            PermissionUtil.PermissionState cameraPermissionState = PermissionUtil.check(context,
                    Manifest.permission.CAMERA);
            try
            {
                if (cameraPermissionState != PermissionUtil.PermissionState.GRANT)
                {
                    PermissionUtil.broadcastPermissionState(context,
                            10005,
                            cameraPermissionState);
                }
                else
                {
                    this.startDecoding(true,isTorch);
                }
            }
            catch (Exception exception)
            {

            }
        }
        else
        {
            this.startDecoding(true,isTorch);
        }
    }

    /**
     * Installs a decoder factory for the current whitelist and applies an Intent without extras.
     * It hides the status text and viewfinder, sets the torch, autofocus and camera id, and then
     * starts continuous decoding into barcodeResult.
     */
    private void startDecoding(boolean autoFocus, boolean isTorch)
    {
        super.getBarcodeView()
                .setDecoderFactory(new DefaultDecoderFactory(this.formatWhitelist));

        super.initializeFromIntent(new Intent());
        super.getStatusView().setVisibility(View.GONE);
        super.getViewFinder().setVisibility(View.GONE);

        if(isTorch)
           super.setTorchOn();

        // The settings are fetched, changed and set back so that autofocus and the requested
        // camera take effect.
        CameraSettings cameraSettings = super.getCameraSettings();
        cameraSettings.setAutoFocusEnabled(autoFocus);
        cameraSettings.setRequestedCameraId(cameraIdFacing(this.cameraFacing));
        super.setCameraSettings(cameraSettings);
        super.decodeContinuous(this);

        cameraStarted = true;
    }

    /**
     * The id of the first camera facing that way (a Camera.CameraInfo facing value), or
     * NO_REQUESTED_CAMERA, the library's own choice of the first back camera, when none does.
     */
    private static int cameraIdFacing(int facing)
    {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Camera ids are checked in order, so the lowest id with the requested facing is chosen.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++)
        {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing)
                return id;
        }
        return OpenCameraInterface.NO_REQUESTED_CAMERA;
    }

    /**
     * Returns the flag after flipping it, e.g. true after the first call from the initial off
     * state.
     */
    public boolean toggleTorchlightOnOff()
    {
        if (this.torchOn)
            super.setTorchOff();
        else
            super.setTorchOn();

        this.torchOn = !this.torchOn;
        return this.torchOn;
    }
}
