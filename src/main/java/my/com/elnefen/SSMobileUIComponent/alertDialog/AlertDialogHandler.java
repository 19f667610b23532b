package my.com.elnefen.SSMobileUIComponent.alertDialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Assert;

/**
 * 
 *         The alertdialog handler class是用来设置alertdialog， 可用于设置proompt， error msg等等
 * 
 */

public final class AlertDialogHandler {

	/**
	 * The AlertDialogHandler Singleton instance.
	 */
	private static AlertDialogHandler instance;

	/**
	 * Reports only the most recently created dialog, and is false before any dialog has been
	 * created. Because the dialog is assigned inside a posted UI runnable, a check made right
	 * after showAlert can still see the previous dialog.
	 */
	public static final boolean isAlertDialogShowing() {

		if (AlertDialogHandler.getInstance().dialog != null) {
			return AlertDialogHandler.getInstance().dialog.isShowing();
		}

		return false;

	}

	/**
	 * Show an alert dialog with the default theme.
	 * 
	 * @param con
	 *            the activity context
	 * @param delegate
	 *            the receiver of button clicks
	 * @param theType
	 *            how the dialog buttons behave
	 * @param requestCode
	 *            the code passed back to the delegate
	 * @param title
	 *            the dialog title
	 * @param message
	 *            the dialog message
	 * @param positiveTitle
	 *            the positive button title
	 * @param negativeTitle
	 *            the negative button title, used only by two-button types
	 */
	public static final void showAlert(final Context con, final AlertDialogHandlerDelegate delegate,
			final AlertDialogType theType, final int requestCode, final String title, final String message,
			final String positiveTitle, final String negativeTitle) {
		// -1 is the sentinel that makes createDialog use the plain context with no theme wrapper.
		AlertDialogHandler.showAlert(con, delegate, theType, requestCode, title, message, positiveTitle, negativeTitle,
				-1);

	}

	/**
	 * Matches only the latest dialog's request code; an earlier dialog replaced by a later
	 * showAlert call is never reported here.
	 */
	public static final boolean isAlertDialogShowing(final int targetReqCode) {

		if (AlertDialogHandler.getInstance().dialog != null
				&& AlertDialogHandler.getInstance().requestCode == targetReqCode) {
			return AlertDialogHandler.getInstance().dialog.isShowing();
		}

		return false;

	}

	/**
	 * Show an alert dialog.
	 * 
	 * @param con
	 *            the activity context
	 * @param delegate
	 *            the receiver of button clicks
	 * @param theType
	 *            how the dialog buttons behave
	 * @param requestCode
	 *            the code passed back to the delegate
	 * @param title
	 *            the dialog title
	 * @param message
	 *            the dialog message
	 * @param positiveTitle
	 *            the positive button title
	 * @param negativeTitle
	 *            the negative button title, used only by two-button types
	 * @param themeResId
	 *            the theme resource, or -1 for the default theme
	 */
	public static final void showAlert(final Context con, final AlertDialogHandlerDelegate delegate,
			final AlertDialogType theType, final int requestCode, final String title, final String message,
			final String positiveTitle, final String negativeTitle, final int themeResId) {

		// All state lives on one shared instance, so each call overwrites type, requestCode,
		// context and delegate. The button listeners copy these fields when the dialog is created,
		// so each dialog reports its own request code to its own delegate.
		final AlertDialogHandler ah = AlertDialogHandler.getInstance();

		// save the dialog settings
		ah.type = theType;
		ah.requestCode = requestCode;
		ah.context = con;

		// set the delegate
		if (ah.type == AlertDialogType.AlertDialogTypeNoAction) {
			// NoAction drops the delegate, so clicks on this dialog notify nobody.
			ah.delegate = null;
		} else {
			ah.delegate = delegate;
		}

		String negTitle = null;

		// Only the two-button types keep the negative title; every other type passes null.
		switch (theType) {
		case AlertDialogTypeTwoButtonsSingleAction:
		case AlertDialogTypeTwoButtonsTwoActions:
			negTitle = negativeTitle;
			break;
		case AlertDialogTypeSingleAction:
			negTitle = null;
			break;
		default:
			negTitle = null;
			break;
		}

		// createDialog reads the stored type to decide which buttons to add, so the type must be
		// saved before this call.
		ah.createDialog(con, title, message, positiveTitle, negTitle, themeResId);

	}

	/**
	 * Create an alert dialog
	 */
	private AlertDialogHandler() {
		// A runtime JUnit assertion; it throws AssertionError if a second instance is ever
		// constructed.
		Assert.assertTrue("Duplication of singleton instance", instance == null);
	}

	/**
	 * Dialog builder
	 */
	private AlertDialog.Builder builder;

	/**
	 * The alert dialog shown
	 */
	private AlertDialog dialog;

	// Keeps a reference to the delegation reciever
	private AlertDialogHandlerDelegate delegate = null;

	// used to determine how the dialog is viewed
	private AlertDialogType type;

	// used as the dialog request code
	private int requestCode = 0;

	/**
	 * Keep the context object
	 */
	private Context context;

	private void showDialog(final Context con, final String title, final String message, final String positiveTitle,
			final String negativeTitle) {

		createDialog(con, title, message, positiveTitle, negativeTitle, -1);

	}

	/**
	 * 
	 * create alertdialog and show it on the UI thread
	 * 
	 * @param con
	 *            the activity context
	 * @param title
	 *            the dialog title
	 * @param message
	 *            the dialog message
	 * @param positiveTitle
	 *            the positive button title
	 * @param negativeTitle
	 *            the negative button title
	 * @param themeResId
	 *            the theme resource, or -1 for the default theme
	 */
	private void createDialog(final Context con, final String title, final String message, final String positiveTitle,
			final String negativeTitle, final int themeResId) {

		if (themeResId != -1) {
			builder = new AlertDialog.Builder(new ContextThemeWrapper(con, themeResId));
		} else {
			builder = new AlertDialog.Builder(con);
		}

		builder.setTitle(title);
		builder.setMessage(message);
		builder.setIcon(android.R.drawable.ic_dialog_alert);

		// Back and outside taps do not close the dialog; only a button or forceDismissAlertDialog
		// does.
		builder.setCancelable(false);

		// buttons?
		switch (AlertDialogHandler.getInstance().type) {
		case AlertDialogTypeTwoButtonsSingleAction:
		case AlertDialogTypeTwoButtonsTwoActions:
			builder.setPositiveButton(positiveTitle, createButtonListener());
			builder.setNegativeButton(negativeTitle, createButtonListener());
			break;
		case AlertDialogTypeSingleAction:
		default:
			builder.setPositiveButton(positiveTitle, createButtonListener());
			break;
		}

		// con must be an Activity, or this cast throws ClassCastException. The builder is copied
		// here so that a later call cannot replace it before this runnable runs.
		final AlertDialog.Builder dialogBuilder = builder;
		Activity activity = (Activity) con;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				dialog = dialogBuilder.create();
				dialog.show();

			}
		});

	}

	/**
	 * dismiss the alert dialog when the event has ended
	 */
	public static final void forceDismissAlertDialog() {

		AlertDialogHandler.dismissDialog();

	}

	/**
	 * Dismiss the dialog
	 */
	private static void dismissDialog() {
		// Dismissal is posted to the Activity stored by the last showAlert call.
		if (AlertDialogHandler.getInstance().dialog != null
				&& AlertDialogHandler.getInstance().dialog.isShowing() == true) {

			Activity activity = (Activity) AlertDialogHandler.getInstance().context;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					try {
						// If dismiss throws, the reference is cleared so that isAlertDialogShowing
						// reports false afterwards.
						AlertDialogHandler.getInstance().dialog.dismiss();
					} catch (Exception ex) {
						// drop the dialog reference if it cannot be dismissed
						AlertDialogHandler.getInstance().dialog = null;
					}

				}
			});

		}
	}

	/**
	 * Utility method to create a new button listener
	 * 
	 * @return a new click listener that notifies the delegate
	 */
	private DialogInterface.OnClickListener createButtonListener() {
		final AlertDialogType clickType = type;
		final AlertDialogHandlerDelegate clickDelegate = delegate;
		final int clickRequestCode = requestCode;
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface di, final int which) {

				// The type is the one saved when the listener was created.
				switch (clickType) {
				case AlertDialogTypeSingleAction:
				case AlertDialogTypeTwoButtonsTwoActions:
					if (clickDelegate != null) {
						clickDelegate.alertDialogHandlerButtonDidClicked(which,
								clickRequestCode);
					}
					break;
				case AlertDialogTypeTwoButtonsSingleAction:

					if (clickDelegate != null) {
						// For this type only the negative button reaches the delegate; the
						// positive button just closes the dialog.
						if (which == DialogInterface.BUTTON_NEGATIVE) {
							clickDelegate.alertDialogHandlerButtonDidClicked(which,
									clickRequestCode);
						}

					}
					break;
				default:
					break;
				}

				// Runs for every type after any delegate call, so the delegate sees the click
				// while the dialog is still open.
				di.dismiss();

			}
		};
	}

	/**
	 * Lazy creation without locking; the constructor assertion fails if two threads race to create
	 * the instance.
	 */
	private static AlertDialogHandler getInstance() {
		if (instance == null) {
			instance = new AlertDialogHandler();
		}
		return instance;
	}
}
