package my.com.elnefen.SSMobileReaderEngine.integration.internal;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilAPI;
import my.com.elnefen.SSMobileReaderEngine.ReaderAPI;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderInfo;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderInfoPool;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.ReaderConfigVO;
import my.com.elnefen.SSMobileReaderEngine.integration.delegate.ReaderHandlerDelegate;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.BluetoothHandlerManager;
import my.com.elnefen.SSMobileReaderEngine.integration.type.PINISOFormat;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderHandlerType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderOnBoardKernelType;
import my.com.elnefen.SSMobileUtilEngine.logging.DiscardLogger;
import standin.bluepad.BluePadDevice;

/**
 * Test helper: the reader engine set up for one external reader type as its host would (the reader binary it
 * bundles in ReaderInfoPool), and the stand-in BluePad device paired over Robolectric's Bluetooth, at the far
 * end of the SPP socket. The delegates' calls are recorded (method name, then its arguments).
 */
final class PairedBluePad {
    final List<Object[]> calls = new CopyOnWriteArrayList<>();
    final BluePadDevice device;
    final ReaderAPI api;
    private final BluetoothDevice bluetoothDevice;

    PairedBluePad(ReaderHandlerType type, String name, String firmwareName, String version) throws Exception {
        Application context = ApplicationProvider.getApplicationContext();
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        AndroidUtilAPI.init(context, false, false, false, false, false, false, 0, 60000, 1000);
        ReaderConfigVO config = new ReaderConfigVO();
        config.setLogger(new DiscardLogger());
        config.setAppContext(context);
        config.setReaderList(new ReaderHandlerType[]{type});
        config.setExecutorService(Executors.newSingleThreadExecutor());
        config.setReaderOnBoardKernelType(ReaderOnBoardKernelType.ConfigurationDefault);
        config.setPINISOFormat(PINISOFormat.ISO0);
        api = new ReaderAPI(config);
        ReaderHandler.getInstance(api);
        ReaderHandler.setLocalReaderApi(api);
        ReaderInfoPool.addReaderInfo(new ReaderInfo(context, "reader_app", version, new String[0], type));
        ReaderHandler.getInstance().setDelegate(recorder(ReaderHandlerDelegate.class));
        ReaderHandler.getInstance().setKernelDelegate(recorder(ReaderHandler.ReaderHandlerKernelDelegate.class));

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        bluetoothDevice = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(bluetoothDevice).setName(name);
        shadowOf(adapter).setBondedDevices(Set.of(bluetoothDevice));
        BluetoothSocket socket = bluetoothDevice.createRfcommSocketToServiceRecord(BaseReaderConstants.SSSerialPortUuid);
        // The handshake salt the reader engine ships with: 32 zero bytes.
        device = new BluePadDevice(firmwareName, "SS_PINPAD_APP", version, 12345678L, new byte[32]);
        device.start(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
    }

    void connect() {
        ReaderHandler.getInstance().connectBlueToothDevice(bluetoothDevice);
    }

    boolean called(String method) {
        return calls.stream().anyMatch(c -> c[0].equals(method));
    }

    /** The arguments of the delegate's first call of the method, running the main looper while waiting. */
    Object[] await(String method) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object[] call : calls) {
                if (call[0].equals(method)) return call;
            }
            Thread.sleep(50);
        }
        fail("no " + method + " in " + calls.stream().map(c -> c[0]).toList());
        return null;
    }

    void close() throws Exception {
        ReaderHandler.getInstance().disconnectBlueToothDevice();
        device.stop();
        for (int i = 0; i < 100 && BluetoothHandlerManager.getInstance().isReceiving(); i++) {
            Thread.sleep(50);
        }
    }

    <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Object[] call = new Object[1 + (args == null ? 0 : args.length)];
            call[0] = method.getName();
            if (args != null) System.arraycopy(args, 0, call, 1, args.length);
            calls.add(call);
            return method.getReturnType() == boolean.class ? false : null;
        }));
    }
}
