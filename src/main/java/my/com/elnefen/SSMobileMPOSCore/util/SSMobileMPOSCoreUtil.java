/*
 * Keeps one shared helper object for a card-payment core: it runs the payment and user-input
 * timeouts, formats amounts for display, checks the card reader's battery, and records transaction
 * IDs awaiting reversal or TC upload in session data. Two java.util.Timer instances each tick once
 * a second and share one timed-out flag; whichever timer reaches its limit first stops both and
 * notifies the payment handler. The reversal methods write into MposSessionData, and the sale,
 * sales-completion and refund variants also remember the ID for a later TC-upload call. Static
 * helpers cover amount formatting, Base64 decoding, MD5 checks of a user ID and a background job
 * that fills a file with random bytes.
 */
package my.com.elnefen.SSMobileMPOSCore.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

import my.com.elnefen.SSMobileAndroidUtilEngine.location.LocationProviderType;
import my.com.elnefen.SSMobileAndroidUtilEngine.location.LocationServiceHandler;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreUserDataHandler;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.CoreInitializer;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MposSessionData;
import my.com.elnefen.SSMobileMPOSCore.service.transaction.CoreServiceTask;
import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileUtilEngine.codec.Base64;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.exception.SSErrorType;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil;
import my.com.elnefen.SSMobileUtilEngine.security.HashUtil;

import org.junit.Assert;

public class SSMobileMPOSCoreUtil {

	/** TAG for debug purposes */
	private final static String TAG         = "SSMobileMPOSCoreUtil :: ";

	/**
	 * Created lazily by getInstance; the private constructor asserts it is still null, so building
	 * a second instance throws an AssertionError.
	 */
	private static SSMobileMPOSCoreUtil instance = null;

	public static SSMobileMPOSCoreUtil getInstance() {
		if (null == instance) {
			instance = new SSMobileMPOSCoreUtil();
		}
		return instance;
	}

	private SSMobileMPOSCoreUtil() {
		Assert.assertNull("Duplication of singleton instance", instance);
	}

	/**
	 * Set only by the sale, sales-completion and refund reversal adders;
	 * addLastTransactionIntoTCUpload saves it, and it stays null until one of those adders has
	 * run.
	 */
	private String lastTransaction = null;
	
	/**
	 * A cancelled Timer cannot schedule again, so each start or resume builds a new one and the
	 * stop methods null these out.
	 */
	private Timer paymentTimer = null;
	private Timer paymentUserInputTimer = null;
	/**
	 * Limits in seconds, read from user data when a timer starts; a configured 0 becomes 70 for
	 * payment and 30 for user input.
	 */
	private float paymentTimeout = 0;
	private float paymentUserInputTimeout = 0;
	/**
	 * Tick counters. startPaymentTimer resets the payment count but continuePaymentTimer does not,
	 * so a resumed payment keeps its earlier elapsed seconds.
	 */
	private float ivAPaymentSeconds = 0;
	private float ivAUserInputSeconds = 0;
	/**
	 * Shared by both timers: either tick can set it, and every start or resume clears it.
	 */
	private boolean paymentTimedOut = false;

	/**
	 * Stays 0 until setStartPerformanceTimeNow runs, so reading elapsed time first returns the
	 * current epoch milliseconds.
	 */
	private long performanceStartTime = 0;

	public boolean isPaymentTimeout() {
		return paymentTimedOut;
	}

	/**
	 * Cancel stops future ticks and purge drops the cancelled task; the method is also called from
	 * the timer's own thread through handlePaymentTimeout.
	 */
	private void stopPaymentTimer() {
		if (null != paymentTimer) {
			if (CoreInitializer.getLogger().isDebugEnabled()) {
				CoreInitializer.getLogger().debug("Stop payment timer");
			}
			paymentTimer.cancel();
			paymentTimer.purge();
			paymentTimer = null;
		}
	}

	private void stopPaymentUserInputTimer() {
		if (null != paymentUserInputTimer) {
			if (CoreInitializer.getLogger().isDebugEnabled()) {
				CoreInitializer.getLogger().debug("Stop payment user timer");
			}
			paymentUserInputTimer.cancel();
			paymentUserInputTimer.purge();
			paymentUserInputTimer = null;
		}
	}

	/**
	 * Reports low only when the reader needs battery checks and is connected; isDynamicBattery
	 * picks the latest reading over the last stored one.
	 */
	public static boolean isReaderBatteryLevelCriticalLow(boolean isDynamicBattery) {
		if (ReaderHandler.getInstance().isCheckBatteryRequired() &&
				ReaderHandler.getInstance().isReaderConnected()) {
			int batteryLevel;
			if (isDynamicBattery)
				batteryLevel = ReaderHandler.getInstance().getLatestBatteryLevel();
			else
				batteryLevel = ReaderHandler.getInstance().getLastUpdatedBatteryLevel();

			// Any level from 5 down counts as critical except -1, which is excluded from the test.
			if (batteryLevel != -1 && batteryLevel <= 5) {
				return true;
			}
		}
		return false;

	}

	/**
	 * Writes into the app's external Downloads files directory as random.bin, overwriting any
	 * earlier file, and reports the outcome through toasts.
	 */
	public static void generateRandomData(Context context) {
		File filesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		File file = new File(filesDir, "random.bin");
		byte[] buffer = new byte[1024];
		SecureRandom random = CryptoUtil.SecureUtil.sharedSecureRandom();
		RandomDataWriter r = new RandomDataWriter(context, file, buffer, random);
		r.execute();
	}

    /**
     * Returns true unconditionally, with no version check.
     */
    public static boolean checkAndroidVersionSupportFingerprint() {
      return true;

    }
	
	/**
	 * Removes all separators and reads the digits as minor units, then scales by the currency
	 * exponent. Example with exponent 2: "1,234.50" becomes "123450", and 123450 / 100 gives
	 * 1234.5. Null or empty input is treated as "0".
	 */
	public static String getDisplayAmount(String textString) {

		if (textString == null || textString.isEmpty()) {
			textString = "0";
		}

		// If dropping commas leaves nothing, the dot-stripped original is kept instead.
		if(textString.contains(",") || textString.contains(".")){
			String withoutCommas = textString.replace(",", "");

			if(withoutCommas.isEmpty()){
				textString = textString.replace(".", "");
			}else {
				textString = withoutCommas.replace(".", "");
			}
		}

		int shl = Integer.parseInt(CoreInitializer.getCoreConfiguration().TRANSACTION_CURRENCY_EXP());

		// 1 << shl written in binary and read back as decimal gives 10^shl
		int shlBase = Integer.parseInt(Integer.toBinaryString(1 << shl));

		// Hiding decimals with a non-zero exponent still divides by the base first. With exponent
		// 0 the base is 1, so the raw digits are formatted directly.
		if(CoreInitializer.getCoreConfiguration().SHOW_CURRENCY_WITHOUT_DECIMAL() && shl > 0) {
			return StringFormatUtil.formatNumber(Double.parseDouble(textString) / shlBase, false);
		} else if(CoreInitializer.getCoreConfiguration().SHOW_CURRENCY_WITHOUT_DECIMAL()) {
			return StringFormatUtil.formatNumber(textString, false);
		} else {
			return StringFormatUtil.formatNumber(Double.parseDouble(textString) / shlBase, true);
		}
	}

	/**
	 * Cleans the input like getDisplayAmount, but when decimals are hidden it formats the raw
	 * digits without dividing. With exponent 2, "12345" stays 12345 here, where getDisplayAmount
	 * would show 123.45.
	 */
	public static String getDisplayEntryAmount(String textString){
		if (textString == null || textString.isEmpty()) {
			textString = "0";
		}
		if(textString.contains(",") || textString.contains(".")){
			String withoutCommas = textString.replace(",", "");
			if(withoutCommas.isEmpty()){
				textString = textString.replace(".", "");
			}else {
				textString = withoutCommas.replace(".", "");
			}
		}
		int shl = Integer.parseInt(CoreInitializer.getCoreConfiguration().TRANSACTION_CURRENCY_EXP());
		int shlBase = Integer.parseInt(Integer.toBinaryString(1 << shl));
		if(CoreInitializer.getCoreConfiguration().SHOW_CURRENCY_WITHOUT_DECIMAL()) {
			return StringFormatUtil.formatNumber(textString, false);
		} else {
			return StringFormatUtil.formatNumber(Double.parseDouble(textString) / shlBase, true);
		}
	}

	/**
	 * Returns null for null input instead of calling the decoder; the 0 passed is the decoder's
	 * flags value.
	 */
	public static byte[] b64decode(String data) {
		if (null != data) {
			return Base64.decode(data, 0);
		}
		return null;
	}

	/**
	 * Raw AsyncTask. onPreExecute and onPostExecute show toasts on the UI thread, and
	 * doInBackground does the file writing off it.
	 */
	private static class RandomDataWriter extends AsyncTask {
		private Context context;
		private File file;
		private byte[] buffer;
		private SecureRandom random;
		/**
		 * Counts bytes toward the size limit; failed records any IOException from opening, writing
		 * or closing.
		 */
		private int bytesWritten = 0;
		private boolean failed = false;

		RandomDataWriter(Context context, File file, byte[] buffer, SecureRandom random) {
			this.context = context;
			this.file = file;
			this.buffer = buffer;
			this.random = random;
		}

		@Override
		protected Object doInBackground(Object[] args) {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				// The limit is 150 * 1024 * 1024 = 157,286,400 bytes, filled by 153,600 rounds of
				// a fresh 1 KiB random chunk.
				while (bytesWritten < 150 * 1024 * 1024) {
					bytesWritten += 1024;
					random.nextBytes(buffer);
					fos.write(buffer);
				}
			} catch (IOException e) {
				failed = true;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						failed = true;
					}
				}
			}

			return null;
		}

		/**
		 * Logs the buffer as hex, which holds the last chunk generated, before choosing the
		 * success or failure toast.
		 */
		@Override
		protected void onPostExecute(Object unused) {
			CoreInitializer.getLogger().info("random: %s", HexUtil.encodeToString(buffer));
			if (failed) {
				Toast.makeText(context, "failed generating random @ " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(context, "done generating random @ " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
		}

		@Override
		protected void onPreExecute() {
			Toast.makeText(context, "Start generating random", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Starts the overall payment countdown from zero. With delay 0 the first tick fires at once,
	 * so with the default 70 the counter reaches 70 about 69 seconds later.
	 */
	public void startPaymentTimer() {
		if (CoreInitializer.getLogger().isDebugEnabled()) {
			CoreInitializer.getLogger().debug("Start payment timer : " + SSMobileMPOSCoreUserDataHandler.getInstance().getPaymentTimeout());
		}
		ivAPaymentSeconds = 0;

		paymentTimeout = SSMobileMPOSCoreUserDataHandler.getInstance().
				getPaymentTimeout() == 0 ? 70F : SSMobileMPOSCoreUserDataHandler.
				getInstance().
				getPaymentTimeout();

		paymentTimedOut = false;

		// Any earlier payment timer is cancelled first, so only one ticks at a time.
		stopPaymentTimer();
		paymentTimer = new Timer();
		paymentTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				onPaymentTick();
			}
		}, 0, 1000);
	}

	/**
	 * Resumes the overall countdown after user input: the user-input timer is stopped and the
	 * payment count carries on from its earlier value, not from zero.
	 */
	public void continuePaymentTimer() {
		if (CoreInitializer.getLogger().isDebugEnabled()) {
			CoreInitializer.getLogger().debug("Resume payment timer");
		}

		paymentTimeout = SSMobileMPOSCoreUserDataHandler.getInstance().
				getPaymentTimeout() == 0 ? 70F : SSMobileMPOSCoreUserDataHandler.
				getInstance().
				getPaymentTimeout();

		stopPaymentUserInputTimer();
		paymentTimedOut = false;

		stopPaymentTimer();
		paymentTimer = new Timer();
		paymentTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				onPaymentTick();
			}
		}, 0, 1000);
	}

	/**
	 * Starts the user-input countdown from zero, defaulting to 30 ticks when the configured value
	 * is 0; it runs alongside any payment timer.
	 */
	public void startPaymentUserInputTimer() {
		if (CoreInitializer.getLogger().isDebugEnabled()) {
			CoreInitializer.getLogger().debug("Start payment user timer : " + SSMobileMPOSCoreUserDataHandler.getInstance().getPaymentUserInputTimeout());
		}
		ivAUserInputSeconds = 0;

		paymentUserInputTimeout = SSMobileMPOSCoreUserDataHandler.getInstance().
				getPaymentUserInputTimeout() == 0 ? 30F : SSMobileMPOSCoreUserDataHandler.
				getInstance().
				getPaymentUserInputTimeout();

		paymentTimedOut = false;

		stopPaymentUserInputTimer();
		paymentUserInputTimer = new Timer();
		paymentUserInputTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				onUserInputTick();
			}
		}, 0, 1000);
	}

	/**
	 * Runs on the payment Timer's own thread, not the UI thread, once a second.
	 */
	private void onPaymentTick() {
		ivAPaymentSeconds = ivAPaymentSeconds + 1;
		if (ivAPaymentSeconds >= paymentTimeout) {
			paymentTimedOut = true;
			handlePaymentTimeout();
		}
	}

	private void onUserInputTick() {
		ivAUserInputSeconds = ivAUserInputSeconds + 1;
		if (ivAUserInputSeconds >= paymentUserInputTimeout) {
			paymentTimedOut = true;
			handlePaymentTimeout();
		}
	}

	/**
	 * Goes through getInstance, which is this same object because the class is a singleton.
	 */
	public void stopAllPaymentTimer() {
		SSMobileMPOSCoreUtil.getInstance().stopPaymentUserInputTimer();
		SSMobileMPOSCoreUtil.getInstance().stopPaymentTimer();
	}

	/**
	 * Stops both timers before notifying, so the payment handler's onPaymentTimeout is called once
	 * per timeout, on the timer thread.
	 */
	private void handlePaymentTimeout() {
		if (CoreInitializer.getLogger().isDebugEnabled()) {
			CoreInitializer.getLogger().debug("Payment timeout");
		}
		stopAllPaymentTimer();
		CoreServiceTask.getInstance().getPaymentHandler().onPaymentTimeout();
	}

	/**
	 * The argument must be a ServiceDAO, or the cast throws ClassCastException. The user ID is
	 * lowercased first, so IDs differing only in case hash the same.
	 */
	public final String generateMD5(Object serviceDAO) {
		String combination = ((ServiceDAO) serviceDAO).getUserID().toLowerCase();
		byte[] plainTextData = HexUtil.decode(HexUtil.fromString(combination));
		return HashUtil.md5(plainTextData);
	}

	/**
	 * Returns null on a match and an application SSError with code 9998 otherwise. The comparison
	 * is case-sensitive, and a null response counts as a mismatch.
	 */
	public final SSError validateMD5WithResponse(Object serviceDAO, String response) {
		String generatedMD5 = generateMD5(serviceDAO);
		if (!generatedMD5.equals(response)) {
			SSError ssError = new SSError("SSMobileMPOSCoreErrorDomain", SSErrorType.SSErrorTypeApplication,"9998", null, null, null, null);
			return ssError;
		} else {
			return null;
		}
	}

	/**
	 * Saves the ID as the pending sale reversal and remembers it for a later TC upload.
	 */
	public final void addTransactionIntoReversal(String transactionCategory) {
		CoreInitializer.getLogger().info(TAG + String.format("=========addTransactionIntoReversal :: %s=========", transactionCategory));
		lastTransaction = transactionCategory;
		MposSessionData.getSessionData().saveReversalTrxId(transactionCategory);
	}

	public final void addTransactionIntoSalesCompletionReversal(String transactionCategory) {
		CoreInitializer.getLogger().info(TAG + String.format("=========addTransactionIntoSalesCompletionReversal :: %s=========", transactionCategory));
		lastTransaction = transactionCategory;
		MposSessionData.getSessionData().saveSalesCompletionReversalTrxId(transactionCategory);
	}

	public final void addTransactionIntoRefundReversal(String transactionCategory) {
		CoreInitializer.getLogger().info(TAG + String.format("=========addTransactionIntoRefundReversal :: %s=========", transactionCategory));
		lastTransaction = transactionCategory;
		MposSessionData.getSessionData().saveRefundReversalTrxId(transactionCategory);
	}

	public final void removeTransactionFromReversal() {
		CoreInitializer.getLogger().info(TAG + "=========removeTransactionFromReversal=========");
		MposSessionData.getSessionData().saveReversalTrxId("");
	}

	public final void removeTransactionFromSalesCompletionReversal() {
		CoreInitializer.getLogger().info(TAG + "=========removeTransactionFromSalesCompletionReversal=========");
		MposSessionData.getSessionData().saveSalesCompletionReversalTrxId("");
	}

	public final void removeTransactionFromRefundReversal() {
		CoreInitializer.getLogger().info(TAG + "=========removeTransactionFromRefundReversal=========");
		MposSessionData.getSessionData().saveRefundReversalTrxId("");
	}

	/**
	 * The void and void-refund adders only save the reversal ID; they leave lastTransaction
	 * unchanged.
	 */
	public final void addTransactionIntoVoidReversal(String transactionCategory) {
		CoreInitializer.getLogger().info(TAG + String.format("=========addTransactionIntoVoidReversal :: %s=========", transactionCategory));
		MposSessionData.getSessionData().saveVoidReversalTrxId(transactionCategory);
	}

	public final void addTransactionIntoVoidRefundReversal(String transactionCategory) {
		CoreInitializer.getLogger().info(TAG + String.format("=========addTransactionIntoVoidRefundReversal :: %s=========", transactionCategory));
		MposSessionData.getSessionData().saveVoidRefundReversalTrxId(transactionCategory);
	}

	public final void removeTransactionFromVoidReversal() {
		CoreInitializer.getLogger().info(TAG + "=========removeTransactionFromVoidReversal=========");
		MposSessionData.getSessionData().saveVoidReversalTrxId("");
	}

	public final void removeTransactionFromVoidRefundReversal() {
		CoreInitializer.getLogger().info(TAG + "=========removeTransactionFromVoidRefundReversal=========");
		MposSessionData.getSessionData().saveVoidRefundReversalTrxId("");
	}

	/**
	 * Saves whichever ID the last sale, sales-completion or refund adder recorded; removing
	 * reversals does not clear it.
	 */
	public final void addLastTransactionIntoTCUpload() {
		CoreInitializer.getLogger().info(TAG + String.format("=========addTransactionIntoTCUpload :: %s=========", lastTransaction));
		MposSessionData.getSessionData().saveTcTrxId(lastTransaction);
	}

	public final void removeTransactionFromTCUpload() {
		CoreInitializer.getLogger().info(TAG + "=========removeTransactionFromTCUpload=========");
		MposSessionData.getSessionData().saveTcTrxId("");
	}

	/**
	 * Clears all five reversal slots by writing empty IDs; the TC-upload slot is left unchanged.
	 */
	public final void removeAllReversalKeyValues() {
		removeTransactionFromReversal();
		removeTransactionFromRefundReversal();
		removeTransactionFromVoidReversal();
		removeTransactionFromVoidRefundReversal();
		removeTransactionFromSalesCompletionReversal();
	}

	/**
	 * The DEFAULT_LOCATION_SERVICE setting picks the simulated provider when true and the Google
	 * provider when false.
	 */
	public final LocationServiceHandler getLocationServiceHandler() {
		LocationProviderType type = CoreInitializer
				.getCoreConfiguration()
				.DEFAULT_LOCATION_SERVICE() ?
				LocationProviderType.LocationProviderTypeSimulate :
				LocationProviderType.LocationProviderTypeGoogle;
		return LocationServiceHandler.getInstance(type);
	}

	public final void setStartPerformanceTimeNow() {
		this.performanceStartTime = System.currentTimeMillis();
	}

	/**
	 * Milliseconds since the last setStartPerformanceTimeNow; reading it leaves the start time
	 * unchanged.
	 */
	public final long getLastPerformanceTimeMilis() {
		return System.currentTimeMillis() - performanceStartTime;
	}

}
