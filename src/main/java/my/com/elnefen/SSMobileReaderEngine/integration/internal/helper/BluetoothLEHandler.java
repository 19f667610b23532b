/*
 * Connects to a Bluetooth LE reader over GATT and exposes it as a byte stream. connect blocks
 * until service discovery, an optional power-state check and bonding mark the link connected, or
 * until the timeout passes, and then reports the outcome to the delegate. Notifications on the
 * read characteristic are queued in rxBuffer and drained by the input stream, which polls every
 * 100 ms. Outgoing data is buffered by the output stream and, on flush, written to the write
 * characteristic in chunks, each waiting for its write callback. The caller thread and the GATT
 * callback share one volatile state field, and the callback wakes waiters through connectLock and
 * dataLock.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.helper;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.ByteProcessUtil;
import my.com.elnefen.SSMobileUtilEngine.logging.Logger;

@TargetApi(24)
public class BluetoothLEHandler implements IBluetoothHandler {

	/**
	 * Used both to open the GATT connection and to register the bond receiver; setContext can
	 * replace it between connections.
	 */
	private Context                             context;
	/**
	 * Set on every connect before connectGatt runs; onServicesDiscovered reads the service UUIDs
	 * in list order and the characteristic UUIDs from it.
	 */
	private BluetoothBLEFields 					bleFields;
	private IBluetoothHandlerDelegate           delegate;
	/**
	 * Replaced by each connectGatt call; the disconnected callback closes it and sets it to null.
	 */
	private BluetoothGatt                       gatt;
	private BluetoothGattService                gattService;
	/**
	 * Filled in by onServicesDiscovered: tx receives the chunked writes, rx notifications feed
	 * rxBuffer, cn is only looked up and logged, and power, when present, gates the connected
	 * state.
	 */
	private BluetoothGattCharacteristic         txCharacteristic;
	private BluetoothGattCharacteristic         rxCharacteristic;
	private BluetoothGattCharacteristic         cnCharacteristic;
	private BluetoothGattCharacteristic         powerCharacteristic;
	/**
	 * Created lazily by getInputStream and getOutputStream and dropped by closeConnection, so the
	 * next use after a close gets fresh streams.
	 */
	private OutputStream                        outputStream;
	private InputStream                         inputStream;
	/**
	 * A new latch is created for every chunk; the tx write callback or a disconnect counts it
	 * down.
	 */
	private CountDownLatch                      writeLatch;
	private BroadcastReceiver                   bondStateReceiver   = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver stays registered until bonding ends; a failed bond unregisters it and
			// wakes connectGatt, which then reports the failure.
			if (intent.getAction().equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
				int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
				if (bondState == BluetoothDevice.BOND_BONDED) {
					context.unregisterReceiver(this);
					setConnectionState(CONNECTION_STATE.STATE_CONNECTED);
				} else if (bondState == BluetoothDevice.BOND_NONE) {
					context.unregisterReceiver(this);
					synchronized (connectLock) { connectLock.notify(); }
				}
			}
		}
	};
	/**
	 * Volatile because the caller thread reads it while the GATT callback thread writes it.
	 */
	private volatile CONNECTION_STATE              	connectionState    	= CONNECTION_STATE.STATE_NONE;
	/**
	 * Guarded by its own monitor: the callback appends notified bytes and InputStreamImpl removes
	 * them in arrival order.
	 */
	private final Queue<Byte>                       rxBuffer            = new LinkedList<>();
	/**
	 * connectLock wakes connectGatt when connecting ends; dataLock wakes readers polling for
	 * bytes.
	 */
	private final Object                            connectLock         = new Object();
	private final Object        					dataLock       		= new Object();

	/**
	 * Static, so a size set by one connect applies to every instance and stays until another
	 * connect passes a positive value.
	 */
	private static int maxCharacteristicSize = 19;
	/**
	 * Static as well; it bounds both the connect wait and each chunk's write confirmation, and 0
	 * means no limit.
	 */
	private static int 			connectTimeoutMs 	= 10000;
	private final Logger      	logger;
	private static final int	noNotifyStatus		= 59;


	/**
	 * The logger comes from ReaderHandler's local reader API, so that API must already be
	 * available when a handler is built.
	 */
	public BluetoothLEHandler(@NonNull Context context, @NonNull IBluetoothHandlerDelegate delegate) {
		this.context	= context;
		this.delegate   = delegate;
		logger =  ReaderHandler.getLocalReaderApi().getLogger();
	}
	/**
	 * Read buffered data through the input stream
	 */
	private int readFromStream(byte[] buffer) throws IOException {
		return getInputStream().read(buffer);
	}

	/**
	 * Disconnect GATT and close input and output streams
	 */
	private void closeConnection() {
		try {
			if (logger.isDebugEnabled()) logger.debug("Disconnect GATT");

			if (gatt != null) { gatt.disconnect(); }

			if (logger.isDebugEnabled()) logger.debug("Close InputStream");
			if (inputStream != null) {
				inputStream.close();
				inputStream = null;
			}

			if (logger.isDebugEnabled()) logger.debug("Close OutputStream");
			if (outputStream != null) {
				outputStream.close();
				outputStream = null;
			}

			connectionState = CONNECTION_STATE.STATE_DISCONNECTED;
		} catch (IOException e) {
			if (logger.isErrorEnabled()) logger.error("Error closing input/output streams");
		}

		if (logger.isDebugEnabled()) logger.debug("Connector is closed");
	}

	/**
	 * Initialize GATT connection, register a callback and connect.
	 */
	private void connectGatt(@NonNull BluetoothDevice device) {
		if (logger.isDebugEnabled()) logger.debug("[BLE] connectBtDevice");

		// Bytes left over from an earlier connection are dropped so the first read returns only
		// data from this one.
		synchronized (rxBuffer) { rxBuffer.clear(); }
		connectionState = CONNECTION_STATE.STATE_CONNECTING;

		// An earlier GATT object is released before a new one is opened, so its callbacks cannot
		// change this connection's state.
		if (gatt != null) {
			gatt.disconnect();
			gatt.close();
		}

		if (logger.isDebugEnabled()) logger.debug("Connect GATT %s", bleFields.getServiceUuids());
		gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);

		if (logger.isDebugEnabled()) logger.debug("Wait to establish connection...");
		try {
			// Object.wait(0) waits without limit, so a timeout of 0 returns only when some
			// callback notifies connectLock.
			synchronized (connectLock) { connectLock.wait(connectTimeoutMs); }
		} catch (InterruptedException e) { }

		// The state is checked instead of trusting the wakeup, since a bond failure or a
		// disconnect also notifies connectLock.
		if (connectionState != CONNECTION_STATE.STATE_CONNECTED) {
			if (logger.isDebugEnabled()) logger.debug("Close GATT object");

			if (gatt != null) {
				gatt.disconnect();
				gatt.close();
			}

			if (delegate != null) delegate.onError(null);
		} else {
			if (logger.isDebugEnabled()) logger.debug("Set read characteristic notification");
			// Read notifications are switched on only after the link is marked connected, so
			// rxBuffer fills only from then on.
			setNotificationEnabled(rxCharacteristic, true);
			if (logger.isDebugEnabled()) logger.debug("Connection established");
			if (delegate != null) delegate.onDeviceConnected(device);
		}
	}

	/**
	 * A simple helper function that requests a read of a characteristic and logs the result.
	 */
	private void readCharacteristic(BluetoothGattCharacteristic theCharacteristic) {
		if (logger.isDebugEnabled()) logger.debug("Trying to read characteristic: "+theCharacteristic.getUuid());
		boolean result = gatt.readCharacteristic(theCharacteristic);
		if (logger.isDebugEnabled()) logger.debug("Read characteristic returns "+result);
	}

	/**
	 * Enable or disable notification of changes through the characteristic's first descriptor.
	 */
	private void setNotificationEnabled(BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (logger.isDebugEnabled()) logger.debug("Enabling Notifications: " + characteristic.getUuid());
		gatt.setCharacteristicNotification(characteristic, enabled);
		List<BluetoothGattDescriptor> lDescriptors = characteristic.getDescriptors();
		if (!lDescriptors.isEmpty()) {
			BluetoothGattDescriptor curDesc = lDescriptors.get(0);
			if (enabled) {
				if (logger.isDebugEnabled()) logger.debug("Enabling notification for characteristic: " + characteristic.getUuid());
				curDesc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			} else {
				if (logger.isDebugEnabled()) logger.debug("Disabling notification for characteristic: " + characteristic.getUuid());
				curDesc.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			}
            gatt.writeDescriptor(curDesc);
			if (logger.isDebugEnabled()) logger.debug("All notifications are enabled");
		}
        // The calling thread pauses 250 ms whether or not a descriptor was written; this includes
        // the callback thread when called from onCharacteristicRead.
        SystemClock.sleep(250);
	}

	/**
	 * Update connection state
	 */
	private void setConnectionState(CONNECTION_STATE value) {
		if (logger.isDebugEnabled()) logger.debug("Setting connection state to " + value);
		connectionState = value;

		synchronized (connectLock) { connectLock.notify(); }
		synchronized (dataLock) { dataLock.notify(); }
	}

	/**
	 * Drives the connect sequence: connected, service discovery, optional power read and
	 * notification, optional bonding, then setConnectionState.
	 */
	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		/**
		 * @see   BluetoothGattCallback
		 */
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			super.onCharacteristicChanged(gatt, characteristic);
			if (logger.isDebugEnabled()) logger.debug("onCharacteristicChanged " + characteristic.getUuid().toString());

			// Characteristics are compared by identity with the objects found during service
			// discovery.
			if (characteristic == rxCharacteristic) {
				if (logger.isDebugEnabled()) logger.debug("Reading data from device");

				byte bytes[] = characteristic.getValue();
				synchronized (rxBuffer) {
					for (byte b : bytes) {
						rxBuffer.add(b);
					}
				}
				synchronized (dataLock) { dataLock.notify(); }
			} else if (characteristic == powerCharacteristic) {
				// The first byte is compared with the ASCII character '1'; any other value is only
				// logged as powered off.
				if (characteristic.getValue()[0] == '1') {
					if (logger.isDebugEnabled()) logger.debug("Device is powered ON");
					// Power changes only advance a connect in progress; once connected they are
					// only logged.
					if (connectionState == CONNECTION_STATE.STATE_CONNECTING) {
						BluetoothDevice device = gatt.getDevice();
						if (device != null && device.getBondState() == BluetoothDevice.BOND_NONE) {
							IntentFilter intent = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
							context.registerReceiver(bondStateReceiver, intent);
							device.createBond();
						} else if (device != null && device.getBondState() == BluetoothDevice.BOND_BONDED) {
							setConnectionState(CONNECTION_STATE.STATE_CONNECTED);
						}
					}
				} else {
					if (logger.isDebugEnabled()) logger.debug("Device is powered OFF");
				}
			}
		}

		/**
		 * @see   BluetoothGattCallback
		 */
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicRead(gatt, characteristic, status);
			if (logger.isDebugEnabled()) logger.debug("onCharacteristicRead: " + characteristic.getUuid() + ", status=" + status);
			// A successful power read only enables power notifications; connecting goes on when a
			// later notification reports '1'.
			if (status == BluetoothGatt.GATT_SUCCESS && characteristic == powerCharacteristic) {
				if (logger.isDebugEnabled()) logger.debug("Enable power state characteristic notification");
				setNotificationEnabled(powerCharacteristic, true);
			}

		}

		/**
		 * @see   BluetoothGattCallback
		 */
		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
										  BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicWrite(gatt, characteristic, status);

			if (logger.isDebugEnabled()) logger.debug("onCharacteristicWrite: " + characteristic.getUuid() + ", status=" + status);

			// Only a successful write on tx releases the waiting chunk; any other status leaves
			// writeChunks waiting until its timeout.
			if (status == BluetoothGatt.GATT_SUCCESS &&
					characteristic == txCharacteristic) {

				if (logger.isDebugEnabled()) logger.debug("Writing completed");
				if(writeLatch != null) writeLatch.countDown();
			}

		}

		/**
		 * @see   BluetoothGattCallback
		 */
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			super.onConnectionStateChange(gatt, status, newState);

			if (logger.isDebugEnabled()) logger.debug("onConnectionStateChange status=" + status + ", newState=" + newState);

			if (newState == BluetoothProfile.STATE_CONNECTED) {
				if (logger.isDebugEnabled()) logger.debug("GATT is connected");
				// The link is usable only after discovery and the power and bond checks, so the
				// state stays at connecting here.
				connectionState = CONNECTION_STATE.STATE_CONNECTING;
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				if (logger.isDebugEnabled()) logger.debug("GATT is disconnected");
				// The handler's own GATT object is closed and cleared, so connectGatt and
				// closeConnection do not reuse it.
				if (BluetoothLEHandler.this.gatt != null) {
					BluetoothLEHandler.this.gatt.close();
					BluetoothLEHandler.this.gatt = null;
				}
				CONNECTION_STATE previousState = connectionState;
				connectionState = CONNECTION_STATE.STATE_DISCONNECTED;
				synchronized (connectLock) { connectLock.notify(); }
				synchronized (dataLock) { dataLock.notify(); }
				// A chunk write still waiting for its confirmation is released, so it fails on the
				// state check instead of waiting without limit when the timeout is 0.
				if (writeLatch != null) writeLatch.countDown();


				// The state before this disconnect is checked, so a drop while connecting is left to
				// connectGatt; a disconnect reported with noNotifyStatus is not passed on to the
				// delegate.
				boolean notify = previousState != CONNECTION_STATE.STATE_CONNECTING && status != noNotifyStatus;

				if (delegate != null && notify) delegate.onDisconnected();

			}
		}

		/**
		 * @see   BluetoothGattCallback
		 */
		@Override
		public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			super.onDescriptorRead(gatt, descriptor, status);
			if (logger.isDebugEnabled()) logger.debug("onDescriptorRead: " + descriptor.getUuid().toString());
		}

		/**
		 * @see   BluetoothGattCallback
		 */
		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			super.onDescriptorWrite(gatt, descriptor, status);
			if (logger.isDebugEnabled()) logger.debug("onDescriptorWrite: " + descriptor.getUuid().toString());
		}

		/**
		 * @see   BluetoothGattCallback
		 */
		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			super.onServicesDiscovered(gatt, status);
			if (logger.isDebugEnabled()) logger.debug("onServicesDiscovered " + status);

			if (logger.isDebugEnabled()) {
				logger.debug("GATT services:");
				for (BluetoothGattService eachService : BluetoothLEHandler.this.gatt.getServices()) {
					logger.debug("  -> " + eachService.getUuid().toString());
				}
			}

			// With UUIDs A and B configured and the device offering both, A is used and B is never
			// checked.
			for (UUID eachUuid : bleFields.getServiceUuids()) {
				gattService = BluetoothLEHandler.this.gatt.getService(eachUuid);
				if (gattService != null) break;
			}

			if (gattService == null) {
				if (logger.isDebugEnabled()) logger.debug("GATT service not found");
			} else {
				if (logger.isDebugEnabled()) logger.debug("GATT service found: "+gattService.getUuid().toString());

				if (logger.isDebugEnabled()) {
					logger.debug("GATT service characteristics:");
					for (BluetoothGattCharacteristic characteristic : gattService.getCharacteristics()) {
						logger.debug("  -> " + characteristic.getUuid().toString());
					}
				}

				txCharacteristic = gattService.getCharacteristic(bleFields.getWriteUuid());
				if (txCharacteristic == null) {
					if (logger.isDebugEnabled()) logger.debug("TX characteristic not found");
				} else {
					if (logger.isDebugEnabled()) logger.debug("TX characteristic found: "+txCharacteristic.getUuid().toString());
					rxCharacteristic = gattService.getCharacteristic(bleFields.getReadUuid());
					if (rxCharacteristic == null) {
						if (logger.isDebugEnabled()) logger.debug("RX characteristic not found");
					} else {
						if (logger.isDebugEnabled()) logger.debug("RX characteristic found: "+rxCharacteristic.getUuid().toString());

						cnCharacteristic = gattService.getCharacteristic(bleFields.getConnUuid());
						if (logger.isDebugEnabled() && cnCharacteristic != null) {
							logger.debug("CN characteristic found: "+cnCharacteristic.getUuid().toString());
						}

						powerCharacteristic = gattService.getCharacteristic(bleFields.getPowerUuid());
						if (powerCharacteristic != null) {
                            if (logger.isDebugEnabled()) {
								logger.debug("PW characteristic found: "+powerCharacteristic.getUuid().toString());
								logger.debug("Read power state characteristic");
							}
							readCharacteristic(powerCharacteristic);
						} else {
							// With no power characteristic the link counts as connected as soon as
							// tx and rx are found.
							setConnectionState(CONNECTION_STATE.STATE_CONNECTED);
						}

						return;
					}
				}
			}

			// Reached when the service, tx or rx is missing; connectGatt then finds a
			// non-connected state and reports onError.
			gatt.disconnect();
			gatt.close();
		}
	};

	/**
	 * Output stream implementation
	 */
	private class OutputStreamImpl extends OutputStream {

		private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		private IOException closeException;

		/**
		 * @see OutputStream
		 */
		@Override
		public void write(int oneByte) throws IOException {
			synchronized (buffer) {
				buffer.write(oneByte);
			}
		}

		/**
		 * @see OutputStream
		 */
		@Override
		public void write(@NonNull byte[] bytes) throws IOException {
			write(bytes, 0, bytes.length);
		}

		/**
		 * @see OutputStream
		 */
		@Override
		public void write(@NonNull byte[] bytes, int start, int count) throws IOException {
			synchronized (buffer) {
				buffer.write(bytes, start, count);
			}
		}

		/**
		 * @see OutputStream
		 */
		@Override
		public void close() throws IOException {
			// After close, bytes are still buffered but every later flush throws this exception.
			closeException = new IOException("OutputStreamImpl. The stream is closed");
		}

		/**
		 * @see OutputStream
		 */
		@Override
		public void flush() throws IOException {
			if (closeException != null){
                throw closeException;
			}

			if (connectionState != CONNECTION_STATE.STATE_CONNECTED) {
				throw new IOException("Device is not connected");
			}

			// The buffer stays locked while all chunks are sent, so concurrent writers cannot mix
			// their data into one message. The buffer is cleared after every send, even one that
			// throws, so chunks already sent are not sent again on the next flush.
			synchronized (buffer) {
				byte bytes[] = buffer.toByteArray();

				try {
					writeChunks(bytes);
				} finally {
					buffer.reset();
				}
			}
		}

	}

	/**
	 * Input stream implementation
	 */
	private class InputStreamImpl extends InputStream {

		private IOException closeException;

		/**
		 * @see   InputStream
		 */
		@Override
		public int read() throws IOException {
			// Polls in 100 ms steps, and a dataLock notify ends a step early.
			while (available() == 0) {
				try {
					synchronized (dataLock) { dataLock.wait(100); }
				} catch (InterruptedException e) { }
			}

			synchronized (rxBuffer) {
				return (int)rxBuffer.remove();
			}
		}

		/**
		 * @see   InputStream
		 */
		@Override
		public int read(@NonNull byte[] bytes) throws IOException { return read(bytes, 0, bytes.length); }

		/**
		 * @see   InputStream
		 */
		@Override
		public int read(@NonNull byte[] bytes, int bytesOffset, int length) throws IOException {
			int available;

			while (true) {
				available = available();
				if (available == 0) {
					// Wait until some data buffered
					try {
						synchronized (dataLock) { dataLock.wait(100); }
					} catch (InterruptedException e) { }
				} else {
					break;
				}
			}

			int readCount = Math.min(available, length);
			synchronized (rxBuffer) {
				for (int i = 0; i < readCount; i++) {
					byte tmp = rxBuffer.remove();
					bytes[bytesOffset++] = tmp;
				}
			}

			return readCount;
		}

		/**
		 * @see   InputStream
		 */
		@Override
		public int available() throws IOException {
			if (closeException != null) return -1;

			if (connectionState != CONNECTION_STATE.STATE_CONNECTED) return -1;

			synchronized (rxBuffer) {
				return rxBuffer.size();
			}
		}

		/**
		 * @see   InputStream
		 */
		@Override
		public void close() throws IOException {
			closeException = new IOException("InputStreamImpl. The stream is closed");
		}

	}

	/**
	 * Update the context used for GATT connections
	 */
	public void setContext(@NonNull Context context) {
		this.context = context;
	}

	/**
	 * @see   IBluetoothHandler
	 */
	@Override
	public void setDelegate(@NonNull IBluetoothHandlerDelegate delegate) {
		this.delegate = delegate;
	}


	/**
	 * @see   IBluetoothHandler
	 */
	@Override
	public synchronized CONNECTION_STATE getConnectionState() {
		return connectionState;
	}

	/**
	 * @see   IBluetoothHandler
	 */
	@Override
	public void connect(@NonNull BluetoothDevice device, int timeoutMs, @NonNull BluetoothBLEFields fields) {
		if (context == null) throw new IllegalArgumentException("Context must not be null");

		if (device == null) throw new IllegalArgumentException("BluetoothDevice shouldn't be null");

		if (timeoutMs < 0) throw new IllegalArgumentException("Timeout cannot be negative");
		connectTimeoutMs = timeoutMs;
		this.bleFields = fields;
		int maxBufferFromField = fields.getMaxCharacteristicBuffer();
		// A value of 0 or less keeps the current size, which starts at 19.
		if(maxBufferFromField > 0) {
			maxCharacteristicSize = maxBufferFromField;
		}
		if (logger.isDebugEnabled()){
			logger.debug("MAX_CHARACTERISTIC_SIZE %d - maxBufferFromField %d",maxCharacteristicSize,maxBufferFromField);
	
		}

		connectGatt(device);
	}

	/**
	 * @see IBluetoothHandler
	 */
	@Override
	public void disconnect() {
		if (CONNECTION_STATE.STATE_NONE != connectionState && CONNECTION_STATE.STATE_DISCONNECTED != connectionState) {
			closeConnection();
		}
	}

	/**
	 * @see   IBluetoothHandler
	 */
	@Override
	public int read(byte[] bytes) throws IOException {
		if (connectionState != CONNECTION_STATE.STATE_CONNECTED) throw new IllegalStateException("Connection is not established.");

		return readFromStream(bytes);
	}

	/**
	 * Split byte[] stream to fixed size chunks and write to TX GATT characteristic
	 */
	private void writeChunks(byte[] bytes) throws IOException {
		if (logger.isDebugEnabled()) logger.debug("Write: " + ByteProcessUtil.bytesToHex(bytes) + " ("+bytes.length+")");
		int offset = 0;
		boolean writeResult = true;
		while (offset < bytes.length) {
			int chunkSize = Math.min(bytes.length - offset, maxCharacteristicSize);
			byte chunk[] = new byte[chunkSize];
			System.arraycopy(bytes, offset, chunk, 0, chunkSize);

			if (logger.isDebugEnabled()) logger.debug("Set characteristic value: " + ByteProcessUtil.bytesToHex(chunk));
			txCharacteristic.setValue(chunk);
			txCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

			// A fresh latch is created before the write request so the write callback cannot count
			// down a latch from an earlier chunk.
			writeLatch = new CountDownLatch(1);

			if (logger.isDebugEnabled()) logger.debug("Writing characteristic");
			writeResult = gatt.writeCharacteristic(txCharacteristic);

			if (logger.isDebugEnabled()) logger.debug("Write characteristic returns " + writeResult);

			// A refused write stops the loop with an exception, so the caller knows the message
			// was not fully sent.
			if (!writeResult) throw new IOException("Write failed");

			offset += chunkSize;

			// Wait until we get confirmation about write completed
			try {
				// The per-chunk wait reuses the connect timeout; a timeout of 0 waits without limit.
				boolean waitResult = true;
				if (connectTimeoutMs > 0) {
					waitResult = writeLatch.await(connectTimeoutMs, TimeUnit.MILLISECONDS);
				} else {
					writeLatch.await();
				}
				if (!waitResult) {
					throw new IOException("Write timeout");
				}
				if (connectionState != CONNECTION_STATE.STATE_CONNECTED) {
					throw new IOException("Write failed");
				}
			} catch (InterruptedException e) {
				// An interrupt is only logged, and the loop goes on with the next chunk.
				if (logger.isErrorEnabled()) logger.error(e.getMessage(), e);
			}
		}
		if (logger.isDebugEnabled()) logger.debug("Write completed");
	}

	/**
	 * @see   IBluetoothHandler
	 */
	@Override
	public void write(@NonNull byte[] bytes) throws IOException {
		if (connectionState != CONNECTION_STATE.STATE_CONNECTED) throw new IllegalStateException("Connection is not established.");

		writeToOutputStream(bytes, 0);
	}

	/**
	 * Write data to output stream
	 */
	private void writeToOutputStream(byte[] bytes, int flags) throws IOException {
		// Writing and then flushing right away sends every call to the device as its own sequence
		// of chunks.
		getOutputStream().write(bytes);
		getOutputStream().flush();
	}

	/**
	 * Create an instance of InputStreamImpl
	 */
	private InputStream getInputStream() {
		// Created on first use; closeConnection clears it, so the next read gets a new, open
		// stream.
		if (inputStream == null) inputStream = new InputStreamImpl();

		return inputStream;
	}

	/**
	 * Create an instance of OutputStreamImpl
	 */
	private OutputStream getOutputStream() {
		// Created on first use; closeConnection clears it, so the next write gets a new, open
		// stream with an empty buffer.
		if (outputStream == null) outputStream = new OutputStreamImpl();

		return outputStream;
	}
}
