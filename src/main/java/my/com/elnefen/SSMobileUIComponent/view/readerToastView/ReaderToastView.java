/*
 * Keeps one shared instance that builds two toast layouts, one for an inserted state and one for a
 * removed state, and shows each through a cached CustomToast centred on screen for a given number
 * of seconds. The static set methods build or replace a layout from resource IDs, drawables or a
 * custom view. A built inserted layout can also carry a top icon and a battery row of percentage
 * text plus an icon; these widgets are kept on the outer instance so later calls can restyle them.
 * setReaderToastViewBatteryLevelUI supplies the colours, battery icon and optional threshold that
 * flashReaderToastViewInserted uses to fill the battery row. Build a layout before flashing it,
 * and build the inserted one with a top icon before calling either setImgBattery method.
 */
package my.com.elnefen.SSMobileUIComponent.view.readerToastView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import my.com.elnefen.SSMobileAndroidUtilEngine.ui.UIUtil;
import my.com.elnefen.SSMobileUIComponent.view.toast.CustomToast;
import my.com.elnefen.SSMobileUIComponent.view.toast.CustomToastPositionType;

import org.junit.Assert;

public final class ReaderToastView {

	private ImageView topIcon;
	private LinearLayout textContainer;
	private TextView percentText = null;
	private ImageView chargingIcon = null;
	private int normalColor;
	private int lowColor;
	private int criticalColor;
	private Drawable batteryIcon;
	private Context context = null;
	/**
	 * -2 means no limit, so the battery row shows for any checked level; any other value shows it
	 * only at or below that percentage.
	 */
	private int threshold = -2;
	private ReaderToastView.InsertedView insertedView = null;
	private ReaderToastView.RemovedView removedView = null;
	/**
	 * Toast wrapping the current inserted view, built on the first flash after a rebuild.
	 */
	private CustomToast insertedToast = null;
	private CustomToast removedToast = null;
	private static ReaderToastView instance = null;
	/**
	 * View id given to the battery row container so layoutIcons can place the top icon below it.
	 */
	private int textContainerId = 1001;
	/**
	 * True when the inserted layout has no battery row (no top icon, or a custom view); flashing
	 * then leaves its content unchanged.
	 */
	private boolean hasNoIcon = false;

	/**
	 * Resets the threshold to -2, so the six-argument overload applies its own threshold
	 * afterwards. A battery icon ID with no drawable is not caught here; the resource exception
	 * reaches the caller.
	 */
	public final static void setReaderToastViewBatteryLevelUI(Context context, int batteryIconID, int normalIconColor, int lowIconColor, int criticalIconColor) {

		ReaderToastView.getInstance(context);
		ReaderToastView.instance.batteryIcon = ReaderToastView.instance.context.getResources().getDrawable(batteryIconID);
		ReaderToastView.instance.normalColor = normalIconColor;
		ReaderToastView.instance.criticalColor = criticalIconColor;
		ReaderToastView.instance.lowColor = lowIconColor;
		ReaderToastView.instance.threshold = -2;
	}

	/**
	 * Example: with criticalLevel 20, a flash at 35 percent hides the battery row and one at 15
	 * percent shows it.
	 */
	public final static void setReaderToastViewBatteryLevelUI(Context context, int batteryIconID, int normalIconColor, int lowIconColor, int criticalIconColor, int criticalLevel) {

		setReaderToastViewBatteryLevelUI(context, batteryIconID, normalIconColor, lowIconColor, criticalIconColor);

		ReaderToastView.instance.threshold = criticalLevel;
	}

	/**
	 * A topIconID of 0 leaves out the top icon and the battery row; other IDs must all resolve or
	 * the resource lookup throws.
	 */
	public static final void setReaderToastViewInsertedUI(Context context, int backgroundDrawableID, int topIconID, int chargingIconID, String displayText) {

		// Only the inserted view is rebuilt from scratch; the removed view and the battery styling
		// set up before this call stay.
		ReaderToastView.getInstance(context).insertedView = instance.new InsertedView(context);
		instance.insertedToast = null;
		instance.hasNoIcon = false;

		ReaderToastView.InsertedView container = null;
		Drawable background = null;
		Drawable topIcon = null;
		Drawable chargingIcon = null;

		if (topIconID == 0) {

			ReaderToastView.instance.hasNoIcon = true;

			container = ReaderToastView.getInstance(context).insertedView;
			background = ReaderToastView.instance.context.getResources().getDrawable(backgroundDrawableID);
			chargingIcon = ReaderToastView.instance.context.getResources().getDrawable(chargingIconID);

		} else {

			container = ReaderToastView.getInstance(context).insertedView;
			background = ReaderToastView.instance.context.getResources().getDrawable(backgroundDrawableID);
			topIcon = ReaderToastView.instance.context.getResources().getDrawable(topIconID);
			chargingIcon = ReaderToastView.instance.context.getResources().getDrawable(chargingIconID);
		}

		// buildInsertedView reads hasNoIcon, so it has to be set before this call.
		container.buildInsertedView(ReaderToastView.instance.context, background, topIcon, chargingIcon, displayText);
	}

	public static final void setReaderToastViewInsertedUI(Context context, Drawable backgroundDrawable, Drawable topIcon, Drawable chargingIcon, String displayText) {

		// getInstance on the left is evaluated before instance.new on the right, so instance
		// exists even on the first call.
		ReaderToastView.getInstance(context).insertedView = instance.new InsertedView(context);
		instance.insertedToast = null;
		instance.hasNoIcon = false;
		// Here a null drawable, not a resource ID of 0, marks the layout as having no battery row.
		if (topIcon == null)
			ReaderToastView.instance.hasNoIcon = true;
		ReaderToastView.getInstance(context).insertedView.buildInsertedView(ReaderToastView.instance.context, backgroundDrawable, topIcon, chargingIcon, displayText);

	}

	/**
	 * hasNoIcon keeps flashes from touching the battery row fields, which a custom layout never
	 * creates.
	 */
	public static final void setReaderToastViewInsertedUICustom(Context context, View customView) {

		ReaderToastView container = ReaderToastView.getInstance(context);
		container.insertedView = container.new InsertedView(context);
		container.insertedToast = null;
		container.hasNoIcon = true;
		container.insertedView.setCustomView(customView);
	}

	/**
	 * Same pattern as the inserted setup, minus the battery row: a topIconID of 0 leaves only the
	 * message.
	 */
	public static final void setReaderToastViewRemovedUI(Context context, int backgroundDrawableID, int topIconID, String displayText) {

		ReaderToastView.getInstance(context).removedView = instance.new RemovedView(context);
		instance.removedToast = null;
		ReaderToastView.RemovedView container = null;
		Drawable background = null;
		Drawable topIcon = null;

		if (topIconID == 0) {

			container = ReaderToastView.getInstance(context).removedView;
			background = ReaderToastView.instance.context.getResources().getDrawable(backgroundDrawableID);

		} else {

			container = ReaderToastView.getInstance(context).removedView;
			background = ReaderToastView.instance.context.getResources().getDrawable(backgroundDrawableID);
			topIcon = ReaderToastView.instance.context.getResources().getDrawable(topIconID);
		}

		container.buildRemovedView(ReaderToastView.instance.context, background, topIcon, displayText);
	}

	public static final void setReaderToastViewRemovedUI(Context context, Drawable backgroundDrawable, Drawable topIcon, String displayText) {

		ReaderToastView.getInstance(context).removedView = instance.new RemovedView(context);
		instance.removedToast = null;
		ReaderToastView.getInstance(context).removedView.buildRemovedView(ReaderToastView.instance.context, backgroundDrawable, topIcon, displayText);
	}

	public static final void setReaderToastViewRemovedUICustom(Context context, View customView) {

		ReaderToastView container = ReaderToastView.getInstance(context);
		container.removedView = container.new RemovedView(context);
		container.removedToast = null;
		container.removedView.setCustomView(customView);
	}

	/**
	 * Moves the battery row to the top of its box and places the top icon below it; after a build
	 * the two are both centred in the same box and overlap. Needs the fields set by an inserted
	 * layout built with a top icon.
	 */
	public static final void setImgBatteryAboveReader(Context context) {
		ReaderToastView.getInstance(context).insertedView.layoutIcons(context);

	}

	/**
	 * Example: marginTop 12 gives the percentage text an 8dp top margin and the icon a 12dp one,
	 * so the text sits 4dp higher.
	 */
	public static final void setImgBatteryMarginTop(Context context, int marginTop) {
		ReaderToastView.getInstance(context).insertedView.layoutTexts(context, marginTop);

	}

	/**
	 * wait is in seconds and is multiplied by 1000 before it reaches CustomToast.show.
	 */
	public static final void flashReaderToastViewInserted(Context context, int wait, ReaderToastViewBatteryLevelType batteryLevel, int batteryPercentage) {
		ReaderToastView.showInsertedToast(context, wait, batteryLevel, batteryPercentage);
	}

	public static final void flashReaderToastViewRemoved(Context context, final int wait) {
		ReaderToastView.showRemovedToast(context, wait);
	}

	/**
	 * Each call rebinds the singleton to the caller's context. The default colours are raw ARGB
	 * values; showInsertedToast resolves a colour as a resource ID and falls back to the raw value.
	 */
	public static ReaderToastView getInstance(Context context) {

		if (instance == null) {

			instance = new ReaderToastView();

			instance.batteryIcon = null;
			instance.normalColor = android.graphics.Color.parseColor("#cccccc");
			instance.criticalColor = android.graphics.Color.parseColor("#ec1c23");
			instance.lowColor = android.graphics.Color.parseColor("#f6ab18");
			// These start empty, and hasNoIcon starts false, so an inserted layout must be built
			// with a set method before the first inserted flash, which reads the battery fields.
			instance.insertedView = instance.new InsertedView(context);
			instance.removedView = instance.new RemovedView(context);
		}

		instance.context = context;
		return instance;
	}

	private ReaderToastView() {
		// Guards against a second instance while one is live; getInstance builds one only while the
		// field is null, so the check passes.
		Assert.assertTrue("Duplication of singleton instance", instance == null);
	}

	/**
	 * The view's own white background is made fully transparent, so only the inner box's drawable
	 * shows around the message; a custom layout has no such background, hence the null check.
	 */
	private static void showRemovedToast(Context context, final int wait) {

		ReaderToastView.RemovedView container = ReaderToastView.getInstance(context).removedView;
		if (container.getBackground() != null)
			container.getBackground().setAlpha(0);

		// Built once per layout and reused on each flash until a set method clears it.
		if (instance.removedToast == null) {
			instance.removedToast = new CustomToast(context, instance.removedView, CustomToastPositionType.CustomToastPositionTypeCenter);
		}

		instance.removedToast.show(wait * 1000);
	}

	/**
	 * Chooses the battery row for each flash: hidden for NoCheck, or when a threshold is set and
	 * the percentage is above it. Charging shows only the icon, swapped to batteryIcon when one
	 * was set. Any other level shows the percentage text, coloured critical, low or normal.
	 */
	private static void showInsertedToast(Context context, final int wait, ReaderToastViewBatteryLevelType batteryLevel, int batteryPercentage) {

		ReaderToastView.InsertedView container = ReaderToastView.getInstance(context).insertedView;
		if (container.getBackground() != null)
			container.getBackground().setAlpha(0);

		if (ReaderToastView.getInstance(context).hasNoIcon != true) {

			if (batteryLevel != ReaderToastViewBatteryLevelType.ReaderToastViewBatteryLevelTypeNoCheck &&
					(instance.threshold == -2 || batteryPercentage <= instance.threshold)) {

				instance.chargingIcon.setVisibility(View.VISIBLE);

				// Once swapped, the icon keeps batteryIcon's image on later flashes until the
				// inserted layout is rebuilt.
				if (batteryLevel == ReaderToastViewBatteryLevelType.ReaderToastViewBatteryLevelTypeCharging) {

					instance.percentText.setVisibility(View.GONE);

					// show charging icon
					if (instance.batteryIcon != null)
						ReaderToastView.instance.chargingIcon.setImageDrawable(ReaderToastView.instance.batteryIcon);

				} else {

					// Example: 15 with CriticalLow shows 15% in criticalColor.
					instance.percentText.setText(Integer.toString(batteryPercentage) + "%");
					instance.percentText.setVisibility(View.VISIBLE);

					if (batteryLevel == ReaderToastViewBatteryLevelType.ReaderToastViewBatteryLevelTypeCriticalLow) {

						instance.percentText.setTextColor(resolveColor(context, instance.criticalColor));

					} else if (batteryLevel == ReaderToastViewBatteryLevelType.ReaderToastViewBatteryLevelTypeLow) {

						instance.percentText.setTextColor(resolveColor(context, instance.lowColor));

					} else {

						instance.percentText.setTextColor(resolveColor(context, instance.normalColor));
					}

				}

			} else {

				instance.percentText.setVisibility(View.GONE);
				instance.chargingIcon.setVisibility(View.GONE);
			}
		}

		// The toast wraps the same view for every show, so a rebuilt view is only picked up
		// because its setup also clears this toast field.
		if (instance.insertedToast == null) {
			instance.insertedToast = new CustomToast(context, instance.insertedView, CustomToastPositionType.CustomToastPositionTypeCenter);
		}

		instance.insertedToast.show(wait * 1000);

	}

	private static int resolveColor(Context context, int color) {
		try {
			return context.getResources().getColor(color);
		} catch (Resources.NotFoundException e) {
			return color;
		}
	}

	/**
	 * Root of the inserted toast: a white view filling its parent that holds one vertical box with
	 * the caller's background. Its battery widgets are stored on the outer instance, so the
	 * restyling and flashing methods reach them through those fields.
	 */
	private class InsertedView extends RelativeLayout {

		/**
		 * Copied from textContainerId when the view is created; layoutIcons uses that same value
		 * directly.
		 */
		int containerId = textContainerId;

		public InsertedView(Context context) {
			super(context);
		}

		private void layoutIcons(Context context) {

			RelativeLayout.LayoutParams topContainerLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			topContainerLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			topContainerLP.addRule(RelativeLayout.CENTER_HORIZONTAL);

			// 10dp of top padding, less than the 30dp set at build time, now that the row sits
			// above the icon rather than over it.
			instance.textContainer.setPadding(0, (int) UIUtil.dpToPixels(context, 10), 0, 0);

			instance.textContainer.setLayoutParams(topContainerLP);

			RelativeLayout.LayoutParams topIconLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The BELOW rule resolves only because the icon and the row share one relative box and
			// the row carries this id.
			topIconLP.addRule(RelativeLayout.BELOW, textContainerId);
			instance.topIcon.setLayoutParams(topIconLP);

		}

		private void layoutTexts(Context context, int margin) {

			LinearLayout.LayoutParams lpPercentText = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lpPercentText.setMargins(0, (int) UIUtil.dpToPixels(context, margin - 4), (int) UIUtil.dpToPixels(context, 10), 0);

			instance.percentText.setLayoutParams(lpPercentText);

			LinearLayout.LayoutParams lpChargingIcon = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lpChargingIcon.setMargins(0, (int) UIUtil.dpToPixels(context, margin), 0, 0);
			instance.chargingIcon.setLayoutParams(lpChargingIcon);
		}

		/**
		 * Each call adds a new box to this view. The message comes first, then, when hasNoIcon is
		 * false, a relative box in which the top icon and the battery row are both centred and so
		 * overlap.
		 */
		private void buildInsertedView(Context context, Drawable backgroundDrawable, Drawable topIcon, Drawable chargingIcon, String displayText) {

			this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			this.setBackgroundColor(Color.WHITE);

			LinearLayout.LayoutParams lpContainer = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lpContainer.setMargins((int) UIUtil.dpToPixels(context, 40), 0, (int) UIUtil.dpToPixels(context, 40), 0);

			LinearLayout container = new LinearLayout(context);
			container.setLayoutParams(lpContainer);
			container.setBackgroundDrawable(backgroundDrawable);
			container.setGravity(Gravity.CENTER);
			container.setOrientation(LinearLayout.VERTICAL);

			this.addView(container);

			TextView messageTxt = new TextView(context);
			RelativeLayout.LayoutParams lpMsg = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			messageTxt.setLayoutParams(lpMsg);
			messageTxt.setGravity(Gravity.CENTER);
			messageTxt.setText(displayText);
			messageTxt.setTextColor(Color.parseColor("#ffffff"));
			messageTxt.setTextSize(20);
			messageTxt.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			container.addView(messageTxt);

			if (ReaderToastView.this.hasNoIcon != true) {

				RelativeLayout topRelativeContainer = new RelativeLayout(context);
				RelativeLayout.LayoutParams topRelativeContainerLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				topRelativeContainer.setLayoutParams(topRelativeContainerLP);
				container.addView(topRelativeContainer);

				RelativeLayout.LayoutParams topIconLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				topIconLP.addRule(RelativeLayout.CENTER_HORIZONTAL);

				ReaderToastView.this.topIcon = new ImageView(context);
				ReaderToastView.this.topIcon.setLayoutParams(topIconLP);
				ReaderToastView.this.topIcon.setPadding((int) UIUtil.dpToPixels(context, 40), (int) UIUtil.dpToPixels(context, 10), (int) UIUtil.dpToPixels(context, 40), (int) UIUtil.dpToPixels(context, 10));

				ReaderToastView.this.topIcon.setImageDrawable(topIcon);

				topRelativeContainer.addView(ReaderToastView.this.topIcon);

				RelativeLayout.LayoutParams topContainerLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				topContainerLP.addRule(RelativeLayout.CENTER_IN_PARENT);

				ReaderToastView.this.textContainer = new LinearLayout(context);
				ReaderToastView.this.textContainer.setLayoutParams(topContainerLP);
				ReaderToastView.this.textContainer.setId(containerId);
				ReaderToastView.this.textContainer.setPadding(0, (int) UIUtil.dpToPixels(context, 30), 0, 0);

				topRelativeContainer.addView(ReaderToastView.this.textContainer);

				LinearLayout.LayoutParams lpPercentText = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lpPercentText.setMargins(0, 0, (int) UIUtil.dpToPixels(context, 10), 0);

				ReaderToastView.this.percentText = new TextView(context);
				ReaderToastView.this.percentText.setLayoutParams(lpPercentText);
				ReaderToastView.this.percentText.setGravity(Gravity.CENTER);
				// Placeholder text and grey colour; showInsertedToast sets both whenever it makes
				// the text visible.
				ReaderToastView.this.percentText.setText("100%");
				ReaderToastView.this.percentText.setTextSize(17);
				ReaderToastView.this.percentText.setTextColor(android.graphics.Color.parseColor("#666666"));
				ReaderToastView.this.percentText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

				ReaderToastView.this.textContainer.addView(ReaderToastView.this.percentText);

				LinearLayout.LayoutParams lpChargingIcon = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lpChargingIcon.gravity = Gravity.CENTER;
				ReaderToastView.this.chargingIcon = new ImageView(context);
				ReaderToastView.this.chargingIcon.setLayoutParams(lpChargingIcon);
				ReaderToastView.this.chargingIcon.setImageDrawable(chargingIcon);

				ReaderToastView.this.textContainer.addView(ReaderToastView.this.chargingIcon);
			}

		}

		/**
		 * -2 is the value of WRAP_CONTENT, so a custom layout sizes to its content instead of
		 * filling its parent like the built layouts.
		 */
		private void setCustomView(View customView) {

			LayoutParams lp = new LayoutParams(-2, -2);
			this.setLayoutParams(lp);
			this.addView(customView);

		}

	}

	/**
	 * Root of the removed toast, built like the inserted one but with no battery row. Its top icon
	 * is held only locally, so nothing can restyle it after the build.
	 */
	private class RemovedView extends RelativeLayout {

		public RemovedView(Context context) {
			super(context);
		}

		private void buildRemovedView(Context context, Drawable backgroundDrawable, Drawable topIcon, String displayText) {

			this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			this.setBackgroundColor(Color.WHITE);

			LinearLayout.LayoutParams lpContainer = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lpContainer.setMargins((int) UIUtil.dpToPixels(context, 40), 0, (int) UIUtil.dpToPixels(context, 40), 0);

			LinearLayout container = new LinearLayout(context);
			container.setLayoutParams(lpContainer);
			container.setGravity(Gravity.CENTER);
			container.setOrientation(LinearLayout.VERTICAL);
			container.setBackgroundDrawable(backgroundDrawable);

			this.addView(container);

			TextView messageTxt = new TextView(context);
			RelativeLayout.LayoutParams lpMsg = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			messageTxt.setLayoutParams(lpMsg);
			messageTxt.setGravity(Gravity.CENTER);
			messageTxt.setText(displayText);
			messageTxt.setTextColor(Color.parseColor("#ffffff"));
			messageTxt.setTextSize(20);
			messageTxt.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

			container.addView(messageTxt);

			// The check is on the drawable itself, so both overloads leave out the icon box when
			// it is null.
			if (topIcon != null) {

				RelativeLayout topRelativeContainer = new RelativeLayout(context);
				RelativeLayout.LayoutParams topRelativeContainerLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				topRelativeContainer.setLayoutParams(topRelativeContainerLP);
				container.addView(topRelativeContainer);

				RelativeLayout.LayoutParams topIconLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				topIconLP.addRule(RelativeLayout.CENTER_HORIZONTAL);

				ImageView topIconImage = new ImageView(context);
				topIconImage.setLayoutParams(topIconLP);
				topIconImage.setPadding((int) UIUtil.dpToPixels(context, 40), (int) UIUtil.dpToPixels(context, 10), (int) UIUtil.dpToPixels(context, 40), (int) UIUtil.dpToPixels(context, 10));

				topIconImage.setImageDrawable(topIcon);

				topRelativeContainer.addView(topIconImage);
			}

		}

		private void setCustomView(View customView) {
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			this.setLayoutParams(lp);
			this.addView(customView);
		}

	}

}
