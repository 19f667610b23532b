package my.com.elnefen.sspog.attest;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

import sspog.SimpleLogger;

/**
 * Collects one snapshot of device sensors, location, camera, NFC, Bluetooth and microphone state,
 * and serialises it as JSON. It listens both for continuous sensors (SensorEventListener) and for
 * one-shot trigger sensors (TriggerEventListener).
 */
class SensorInfo extends TriggerEventListener implements SensorEventListener {
    private final String TAG = "SensorInfo";
    /**
     * Static, so readings carry over between instances and between collect() calls; later runs
     * update the existing entries instead of starting empty.
     */
    private static Map<String, SensorReading> readings;
    /**
     * Holds the latch that collect() is waiting on, or null when nothing waits; sensor callbacks
     * release it from another thread.
     */
    private final AtomicReference<CountDownLatch> pendingLatch = new AtomicReference<>();
    /**
     * Weak so this object does not keep an Activity or other Context alive; every use must allow
     * get() to return null.
     */
    private final WeakReference<Context> contextRef;
    private SensorManager sensorManager;
    /**
     * Sum of the type ids of the sensors registered in this run. Because it is a sum rather than a
     * bitwise OR of single bits, the completion test in recordReading matches only when the type
     * ids happen not to share bits.
     */
    private long expectedMask;
    private long receivedMask;


    /**
     * sensorManager stays null if the context is already gone, and registerSensors and
     * unregisterSensors would then throw.
     */
    public SensorInfo(Context context) {
        contextRef = new WeakReference<>(context);
        if(contextRef.get() != null) {
            sensorManager = (SensorManager) contextRef.get().getSystemService(Context.SENSOR_SERVICE);
        }
    }

    /**
     * Joins values with commas, for example {1.0, 2.5} becomes "1.0,2.5". Returns null for a null
     * or empty array, and parseValues reverses the format.
     */
    private String joinValues(float[] values) {
        if (values != null && values.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i=0; i<values.length; i++) {
                sb.append(values[i]);

                if (i != values.length-1) {
                    sb.append(',');
                }
            }

            return sb.toString();
        }

        return null;
    }

    /**
     * Installs next as the pending latch and counts down any previous one, so an earlier waiter is
     * never left blocked. Passing null only clears and releases the current latch.
     */
    private CountDownLatch swapLatch(CountDownLatch next) {
        CountDownLatch previous = pendingLatch.getAndSet(next);

        if (previous != null) {
            previous.countDown();
        }
        return next;
    }

    /**
     * getAndSet ensures only one caller releases the latch, even when several sensor callbacks
     * finish at about the same time.
     */
    private void releaseLatch() {
        CountDownLatch pending = pendingLatch.getAndSet(null);

        if(pending != null) {
            pending.countDown();
        }
    }

    /**
     * Stores a reading under a fixed JSON key for its sensor type. Types not listed still add to
     * receivedMask but are not stored.
     */
    private synchronized void recordReading(Sensor sensor, float[] values, int accuracy) {
        String reading = joinValues(values);
        // Adds the type id on every event. If a sensor reports twice before it is unregistered, it
        // is counted twice and the mask test can give a wrong result.
        receivedMask += sensor.getType();

        SensorReading sensorReading = new SensorReading(accuracy, System.currentTimeMillis(), reading);
        switch(sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                readings.put("accelerometer", sensorReading);
                break;
            case Sensor.TYPE_AMBIENT_TEMPERATURE:
                readings.put("ambientTemperature", sensorReading);
                break;
            case Sensor.TYPE_GYROSCOPE:
                readings.put("gyroscope", sensorReading);
                break;
            case Sensor.TYPE_GRAVITY:
                readings.put("gravity", sensorReading);
                break;
            case Sensor.TYPE_LIGHT:
                readings.put("lightSensor", sensorReading);
                break;
            case Sensor.TYPE_LINEAR_ACCELERATION:
                readings.put("linearAcceleration", sensorReading);
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                readings.put("magneticField", sensorReading);
                break;
            case Sensor.TYPE_PRESSURE:
                readings.put("pressure", sensorReading);
                break;
            case Sensor.TYPE_PROXIMITY:
                readings.put("proximity", sensorReading);
                break;
            case Sensor.TYPE_ROTATION_VECTOR:
                readings.put("rotationVector", sensorReading);
                break;
            case Sensor.TYPE_RELATIVE_HUMIDITY:
                readings.put("humidity", sensorReading);
                break;
        }

        // release the waiting collector once every registered sensor type has reported
        if ((receivedMask & expectedMask) == expectedMask) {
            releaseLatch();
        }
    }

    /**
     * A failed serialisation is logged and the key is left out, so one bad entry does not stop the
     * others.
     */
    private void putReading(JSONObject superObj, String id, SensorReading sensorReading) {
        try {
            superObj.putOpt(id, sensorReading.toJson());
        }
        catch(JSONException e) {
            SimpleLogger.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Reverses joinValues. Any part that fails to parse becomes 0.0 instead of aborting, so a bad
     * token gives a zero in that position.
     */
    private float[] parseValues(String string) {
        String[] values = string.split(",");

        if (values.length == 0) {
            return null;
        }

        float[] floats = new float[values.length];

        for (int i = 0; i < values.length; i++) {
            try {
                floats[i] = Float.parseFloat(values[i]);
            } catch (NumberFormatException e) {
                SimpleLogger.e(TAG, e.getLocalizedMessage());
                floats[i] = 0.0f;
            }
        }
        return floats;
    }

    @SuppressLint("UnsupportedChromeOsCameraSystemFeature")
    private void fillDerivedReadings() {
        SensorReading gravity = readings.get("gravity");
        SensorReading magnetic = readings.get("magneticField");
        SensorReading orientation = readings.get("orientation");
        SensorReading inclination = readings.get("inclination");

        // getRotationMatrix needs both vectors, so derivation runs only when both sensors produced
        // a real, non-empty reading.
        if(gravity != null && gravity.isAvailable() && gravity.getReading() != null && !gravity.getReading().isEmpty() && magnetic != null && magnetic.isAvailable() && magnetic.getReading() != null && !magnetic.getReading().isEmpty()) {
            float[] outR = new float[9];
            float[] I = new float[9];
            float[] orientFloats = new float[3];

            if(SensorManager.getRotationMatrix(outR, I, parseValues(gravity.getReading()), parseValues(magnetic.getReading()))) {
                SensorManager.getOrientation(outR, orientFloats);

                if(orientation != null) {
                    orientation.update(0, new java.util.Date().getTime(), joinValues(orientFloats));
                }
            }

            // This runs even when getRotationMatrix returned false, in which case outR and I are
            // still all zeros.
            if(inclination != null) {
                inclination.update(0, new java.util.Date().getTime(), joinValues(new float[]{SensorManager.getInclination(I)}));
            }
        }

        readings.put("orientation", orientation);
        readings.put("inclination", inclination);

        Context context = contextRef != null && contextRef.get() != null ? contextRef.get() : null;
        SensorReading location = readings.get("location");

        if(context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            try {
                Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                if (loc != null) {
                    float[] locFloats = new float[]{(float) loc.getLongitude(), (float) loc.getLatitude(), (float) loc.getAltitude()};
                    // The timestamp is milliseconds of elapsed realtime since boot, not wall-clock
                    // time like the other readings.
                    long time = TimeUnit.NANOSECONDS.toMillis(loc.getElapsedRealtimeNanos());
                    location = new SensorReading((int) loc.getAccuracy(), time, joinValues(locFloats));
                }
            }
            catch(SecurityException | NullPointerException e) {
                location = new SensorReading();
                SimpleLogger.e(TAG, e.getLocalizedMessage());
            }

        }

        readings.put("location", location);

        CameraReading cameraFront = (CameraReading) readings.get("camera_front");
        CameraReading cameraBack = (CameraReading) readings.get("camera_back");

        if(context != null) {
            PackageManager packageManager = context.getPackageManager();
            if(packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                // Both cameras are first reset to "OFF" with a count of 0. The loop below then
                // counts each camera id by the direction its lens faces.
                if(packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA) && cameraBack != null) {
                    cameraBack.updateWithCount(0, new java.util.Date().getTime(), "OFF", 0);
                }
                if(packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT) && cameraFront != null) {
                    cameraFront.updateWithCount(0, new java.util.Date().getTime(), "OFF", 0);
                }


                try {
                    CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                    String[] cameraIds = cameraManager.getCameraIdList();
                    for(String cameraId: cameraIds) {
                        CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);

                        Integer integer = characteristics.get(CameraCharacteristics.LENS_FACING);
                        if(integer != null) {
                            if(integer.intValue() == CameraCharacteristics.LENS_FACING_FRONT) {
                                if(cameraFront != null) {
                                    cameraFront.recordActivation();
                                }
                            }
                            else if(integer.intValue() == CameraCharacteristics.LENS_FACING_BACK) {
                                if(cameraBack != null) {
                                    cameraBack.recordActivation();
                                }
                            }

                        }
                    }

                    // Marks a camera "ON" when the system reports it as in use. The callback runs
                    // on the main looper, and it is unregistered again before the results are
                    // stored.
                    CameraManager.AvailabilityCallback availabilityCallback = new CameraManager.AvailabilityCallback() {
                        @Override
                        public void onCameraAvailable(@NonNull String cameraId) {
                            super.onCameraAvailable(cameraId);

                        }

                        @Override
                        public void onCameraUnavailable(@NonNull String cameraId) {
                            super.onCameraUnavailable(cameraId);
                            try {
                                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
                                Integer integer = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                                if(integer != null) {
                                    if(integer.intValue() == CameraCharacteristics.LENS_FACING_FRONT) {
                                        if(cameraFront == null) return;
                                        cameraFront.setAccuracy(0);
                                        cameraFront.setTimestamp(new java.util.Date().getTime());
                                        cameraFront.setReading("ON");
                                    }
                                    else if(integer.intValue() == CameraCharacteristics.LENS_FACING_BACK) {
                                        if(cameraBack == null) return;
                                        cameraBack.setAccuracy(0);
                                        cameraBack.setTimestamp(new java.util.Date().getTime());
                                        cameraBack.setReading("ON");
                                    }
                                }
                            }
                            catch(Exception e) {
                                SimpleLogger.e(TAG, e.getLocalizedMessage());
                            }
                        }
                    };
                    cameraManager.registerAvailabilityCallback(availabilityCallback, new Handler(Looper.getMainLooper()));

                    // Gives the availability callback a short time to deliver its initial state
                    // before the results are stored.
                    try {
                        Thread.sleep(100);
                    } finally {
                        cameraManager.unregisterAvailabilityCallback(availabilityCallback);
                    }
                }
                catch(Exception e) {
                    SimpleLogger.e(TAG, e.getLocalizedMessage());
                }
            }

        }

        readings.put("camera_front", cameraFront);
        readings.put("camera_back", cameraBack);

        SensorReading nfc = readings.get("nfc");
        if(context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
            NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
            NfcAdapter adapter = manager.getDefaultAdapter();
            if(adapter != null && nfc != null) {
                nfc.update(0, new java.util.Date().getTime(), adapter.isEnabled() ? "ON" : "OFF");
            }
        }

        readings.put("nfc", nfc);

        SensorReading bluetooth = readings.get("bluetooth");
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        String btState = "OFF";
        if(bluetoothAdapter != null) {
            if(bluetoothAdapter.isEnabled()) {
                btState = "ON";
                // Bluetooth is reported as "CONNECTED" if any of these profiles is connected. On
                // S and later the check is skipped when BLUETOOTH_CONNECT is not granted,
                // and the state then stays "ON".
                final int BLUETOOTH_PROFILES[] = new int[] {BluetoothProfile.A2DP, BluetoothProfile.HEADSET, BluetoothProfile.GATT, BluetoothProfile.GATT_SERVER};
                for (int profileType: BLUETOOTH_PROFILES) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                            if (bluetoothAdapter.getProfileConnectionState(profileType) == BluetoothProfile.STATE_CONNECTED) {
                                btState = "CONNECTED";
                            }
                        }
                    }
                    else {
                        if(bluetoothAdapter.getProfileConnectionState(profileType) == BluetoothProfile.STATE_CONNECTED) {
                            btState = "CONNECTED";
                        }
                    }
                }
            }

            if(bluetooth != null) {
                bluetooth.update(0, new java.util.Date().getTime(), btState);
            }
        }

        readings.put("bluetooth", bluetooth);

        // The microphone is always replaced with an unavailable placeholder.
        SensorReading microphone = new SensorReading();
        readings.put("microphone", microphone);
    }

    /**
     * Registers every default sensor the device has and adds its type to expectedMask. It then
     * makes sure that every key reported by toJson has at least an unavailable placeholder.
     */
    private synchronized void registerSensors() {
        List<Sensor> deviceSensors = new ArrayList<>();

        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if(sensor != null){
            deviceSensors.add(sensor);
        }

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if(sensor != null){
            deviceSensors.add(sensor);
        }

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        if(sensor != null){
            deviceSensors.add(sensor);
        }

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
        if(sensor != null){
            deviceSensors.add(sensor);
        }

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if(sensor != null){
            deviceSensors.add(sensor);
        }

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        if(sensor != null){
            deviceSensors.add(sensor);
        }

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if(sensor != null) {
            deviceSensors.add(sensor);
        }

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
        if(sensor != null) {
            deviceSensors.add(sensor);
        }

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        if(sensor != null) {
            deviceSensors.add(sensor);
        }

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if(sensor != null) {
            deviceSensors.add(sensor);
        }

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if(sensor != null) {
            deviceSensors.add(sensor);
        }

        for(final Sensor sen : deviceSensors)  {
            expectedMask += sen.getType();

            // One-shot sensors must be requested through requestTriggerSensor; registerListener
            // does not deliver their events.
            if(sen.getReportingMode() == Sensor.REPORTING_MODE_ONE_SHOT) {
                sensorManager.requestTriggerSensor(this, sen);
            }
            else {
                sensorManager.registerListener(this, sen, SensorManager.SENSOR_DELAY_NORMAL, 0);
            }
        }

        if(readings.get("accelerometer") == null) {
            readings.put("accelerometer", new SensorReading());
        }

        if(readings.get("gyroscope") == null) {
            readings.put("gyroscope", new SensorReading());
        }

        if(readings.get("ambientTemperature") == null) {
            readings.put("ambientTemperature", new SensorReading());
        }

        if(readings.get("gravity") == null) {
            readings.put("gravity", new SensorReading());
        }

        if(readings.get("lightSensor") == null) {
            readings.put("lightSensor", new SensorReading());
        }

        if(readings.get("linearAcceleration") == null) {
            readings.put("linearAcceleration", new SensorReading());
        }

        if(readings.get("magneticField") == null) {
            readings.put("magneticField", new SensorReading());
        }

        if(readings.get("orientation") == null) {
            readings.put("orientation", new SensorReading());
        }

        if(readings.get("pressure") == null) {
            readings.put("pressure", new SensorReading());
        }

        if(readings.get("proximity") == null) {
            readings.put("proximity", new SensorReading());
        }

        if(readings.get("rotationVector") == null) {
            readings.put("rotationVector", new SensorReading());
        }

        if(readings.get("humidity") == null) {
            readings.put("humidity", new SensorReading());
        }

        if(readings.get("location") == null) {
            readings.put("location", new SensorReading());
        }

        if(readings.get("inclination") == null) {
            readings.put("inclination", new SensorReading());
        }

        if(readings.get("camera_front") == null) {
            readings.put("camera_front", new CameraReading());
        }

        if(readings.get("camera_back") == null) {
            readings.put("camera_back", new CameraReading());
        }

        if(readings.get("nfc") == null) {
            readings.put("nfc", new SensorReading());
        }

        if(readings.get("bluetooth") == null) {
            readings.put("bluetooth", new SensorReading());
        }

        if(readings.get("microphone") == null) {
            readings.put("microphone", new SensorReading());
        }
    }

    private void unregisterSensors() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onTrigger(TriggerEvent event) {
        recordReading(event.sensor, event.values, 0);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Takes only the first event per sensor and unregisters that sensor straight away, which keeps
     * the count in receivedMask to one per sensor.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        recordReading(event.sensor, event.values, event.accuracy);
        sensorManager.unregisterListener(this, event.sensor);
    }

    /**
     * Blocking call: it waits up to 1000 ms on the first run and 500 ms afterwards for every
     * sensor to report, then reads the derived state. Do not call it on the main thread, because
     * it sleeps and waits.
     */
    public void collect() {
        synchronized (this) {
            expectedMask = 0;
            receivedMask = 0;
        }

        // The first run has no earlier values to fall back on, so it waits longer.
        boolean is_the_first_run = readings == null;

        if(is_the_first_run) {
            readings = Collections.synchronizedMap(new HashMap<>());
        }

        registerSensors();


        CountDownLatch latch = new CountDownLatch(1);
        latch = swapLatch(latch);
        long waitMillis = is_the_first_run ? 1000 : 500;
        try {
            latch.await(waitMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            SimpleLogger.e(TAG, e.getLocalizedMessage());
        } finally {
            // Clears the latch so a late callback does not count down one that a later collect()
            // is waiting on.
            swapLatch(null);
        }

        fillDerivedReadings();

        // Unregisters any sensors that never reported within the wait time.
        unregisterSensors();
    }

    public JSONObject toJson() {
        JSONObject superObj = new JSONObject();

        if(readings != null) {
            readings.forEach((key,value)-> {
                putReading(superObj, key, value);
            });
        }

        return superObj;
    }
}
