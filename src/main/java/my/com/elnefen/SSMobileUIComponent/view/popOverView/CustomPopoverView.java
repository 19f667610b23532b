/*
 * Shows a content view as a popover inside a host ViewGroup. The view adds itself to the host as a
 * transparent overlay that fills the host, then places a container holding the content and its
 * background at a rectangle computed from an anchor rectangle and an arrow direction. Construction
 * only wraps the content and measures its padded size. showCustomPopoverView lays it out, attaches
 * the optional close button, fades in and tells the delegate; a dismiss removes everything from
 * the host and tells the delegate again. Call setDelegate before showing to receive both
 * callbacks.
 */
package my.com.elnefen.SSMobileUIComponent.view.popOverView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;

import my.com.elnefen.SSMobileAndroidUtilEngine.ui.UIUtil;

public final class CustomPopoverView extends RelativeLayout implements View.OnTouchListener, View.OnClickListener {

	private CustomPopoverViewDelegate delegate = null;
	private RelativeLayout containerLayout;
	private Drawable backgroundDrawable = null;
	private Context context;
	/**
	 * True while a fade-in or fade-out runs; outside touches and a new fade are ignored until it
	 * ends.
	 */
	private boolean animating;
	/**
	 * The flag last passed to showCustomPopoverView, reused so dismissals from a touch or the
	 * close button fade only when the show did.
	 */
	private boolean animated;
	private boolean showing;
	private Rect parentFrame;
	/**
	 * Popover rectangle in this overlay's own coordinates, because its left and top become the
	 * container's margins; touch hit-testing compares event positions against it.
	 */
	private Rect popoverFrame;
	private Drawable buttonBackground = null;
	private Button closeButton;
	private boolean hasCloseButton;
	private int animationDuration = 300;
	private ViewGroup parent;
	/**
	 * Content size plus the container's padding; a non-positive side leaves that side at the full
	 * space available when an arrow direction is used.
	 */
	private Point paddedSize;

	/**
	 * A close-button ID that resolves to no drawable turns the close button off. The layout is
	 * inflated with no root, so its own root layout parameters give way to the fill-parent ones
	 * used when it joins the container.
	 */
	public CustomPopoverView(Context context, int contentViewResId, int imgBackgroundResId, Point contentSize, ViewGroup parentView, int btnCloseCrossBackgroundResId) {

		super(context);

		try {

			// Each lookup is caught on its own, so a missing drawable clears only itself.
			this.backgroundDrawable = context.getResources().getDrawable(imgBackgroundResId);

		} catch (Resources.NotFoundException e) {

			this.backgroundDrawable = null;

		}

		try {

			this.buttonBackground = context.getResources().getDrawable(btnCloseCrossBackgroundResId);

		} catch (Resources.NotFoundException e) {

			this.buttonBackground = null;

		}

		this.hasCloseButton = this.buttonBackground != null;
		this.context = context;
		this.parent = parentView;

		View view = View.inflate(context, contentViewResId, null);

		this.configure(view, contentSize);
	}

	/**
	 * A null closeableImage means no close button; a null background leaves the container without
	 * one.
	 */
	public CustomPopoverView(Context context, View contentView, Drawable background, Point contentSize, ViewGroup parentView, Drawable closeableImage) {

		super(context);

		this.context = context;
		this.backgroundDrawable = background;
		this.parent = parentView;
		this.buttonBackground = closeableImage;
		this.hasCloseButton = closeableImage != null;

		this.configure(contentView, contentSize);
	}

	/**
	 * Places a 30 by 30 pixel button centred on the popover's top-right corner, so half of it
	 * sticks out above and to the right of the frame; presentAt subtracts closeButtonLength from
	 * the available space to leave room for this. popoverFrame must already be set.
	 */
	private void addCloseButton() {

		Rect rectFrame = new Rect(this.popoverFrame.left + this.popoverFrame.width() - 15, this.popoverFrame.top - 15, this.popoverFrame.left + this.popoverFrame.width() + 15, this.popoverFrame.top + 15);
		LayoutParams lp = new LayoutParams(rectFrame.width(), rectFrame.height());
        lp.leftMargin = rectFrame.left;
        lp.topMargin = rectFrame.top;

        this.closeButton = new Button(context);
        this.closeButton.setBackgroundDrawable(buttonBackground);
        this.closeButton.setOnClickListener(this);
        this.closeButton.setLayoutParams(lp);
        this.addView(this.closeButton);
	}

	private void configure(View contentView, Point contentSize) {
		this.setupContent(contentView, contentSize);
	}

	/**
	 * Without animation the overlay is removed and the delegate told at once. With animation,
	 * removal and the callback wait for onAnimationEnd. If a fade is already running the call does
	 * nothing, so a close-button tap during the fade-in is dropped.
	 */
	private void dismiss(final boolean animated) {

		if (!animated) {

			this.removeFromParent();

			if (this.delegate != null) {
				this.delegate.customPopoverViewDidDismiss(this);
			}

		} else if (!animating) {

			AlphaAnimation anim = new AlphaAnimation(1, 0);
			anim.setDuration(animationDuration);
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation arg0) {

					removeFromParent();

					animating = false;
					if (delegate != null) {
						delegate.customPopoverViewDidDismiss(CustomPopoverView.this);
					}
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationStart(Animation arg0) {
				}

			});

			// Set before starting so touches during the fade-out cannot start a second dismissal.
			animating = true;
			this.startAnimation(anim);
		}
	}

	public void dismissCustomPopoverView(boolean animated) {
		this.dismiss(animated);
	}

	/**
	 * Dismisses when an event lands more than 5 pixels outside popoverFrame on any side; with a
	 * frame from x 90 to 390, a touch at x 392 is kept and one at 396 dismisses. Every event
	 * returns true, so views under the overlay get no touches while it is shown.
	 */
	private boolean handleTouch(View v, MotionEvent event) {

		if (!animating && v == this) {

			if ((int) event.getX() < (popoverFrame.left - 5) || (int) event.getX() > (popoverFrame.right + 5) || (int) event.getY() < (popoverFrame.top - 5)
					|| (int) event.getY() > (popoverFrame.bottom + 5)) {
				this.dismissCustomPopoverView(animated);
			}
		}

		return true;
	}

	public boolean isShowing() {
		return this.showing;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(this.closeButton)) {
			this.dismissCustomPopoverView(animated);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return this.handleTouch(v, event);
	}

	/**
	 * Adds the overlay to the host, then derives the popover rectangle. For up and down it is
	 * centred horizontally on the anchor and sits below (up) or above (down) it; for left and
	 * right it is centred vertically and sits right (left) or left (right) of it. Its size is the
	 * space on that side, capped by paddedSize when positive. fromFrame must share parentFrame's
	 * coordinate space, since its edges are offset by parentFrame's left and top.
	 */
	private void presentAt(Rect fromFrame, Rect inFrame, CustomPopoverViewDirectionType permittedArrowDirections, boolean animated) {

		this.animated = animated;

		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.parent.addView(this, lp);

		this.parentFrame = UIUtil.getRectFrame(this.parent);

		int margin = 5;
		// 25 pixels with a close button, 5 without.
		int closeButtonLength = (this.hasCloseButton ? 20 : 0) + 5;

		int popoverX = 0;
		int popoverY = 0;
		int popoverWidth = 0;
		int popoverHeight = 0;

		switch (permittedArrowDirections) {

			case CustomPopoverViewDirectionTypeArrowUp:
			case CustomPopoverViewDirectionTypeArrowDown: {

				int maxPopoverWidth = (int) this.parentFrame.width() - margin - closeButtonLength;
				if (maxPopoverWidth < 0) {
					maxPopoverWidth = 0;
				}

				int maxPopoverHeight = 0;

				if (permittedArrowDirections == CustomPopoverViewDirectionType.CustomPopoverViewDirectionTypeArrowUp) {

					// Arrow up puts the popover below the anchor, so the height is from the
					// anchor's bottom to the host's bottom less the margin; arrow down uses the
					// space above the anchor less closeButtonLength.
					maxPopoverHeight = (int) this.parentFrame.height() - (fromFrame.bottom - (int) this.parentFrame.top) - margin;

				} else {

					maxPopoverHeight = (int) fromFrame.top - (int) this.parentFrame.top - closeButtonLength;
				}

				if (maxPopoverHeight < 0) {
					maxPopoverHeight = 0;
				}

				if (this.paddedSize.x > 0 && this.paddedSize.x < maxPopoverWidth) {
					maxPopoverWidth = this.paddedSize.x;
				}

				if (this.paddedSize.y > 0 && this.paddedSize.y < maxPopoverHeight) {
					maxPopoverHeight = this.paddedSize.y;
				}

				// Example, arrow up, host 480x800 at the origin, anchor bottom 100 and centre x
				// 240, close button on, paddedSize 300x200: width 450 capped to 300, height 695
				// capped to 200, actualX = 240 - 150 = 90, and 90 + 300 + 25 = 415 fits, so the
				// frame is (90,100)-(390,300).
				int actualX = (int) fromFrame.centerX() - (int) this.parentFrame.left - (maxPopoverWidth / 2);

				// A non-positive start snaps to the margin; a start that would push the frame plus
				// the button space past the right edge is pulled back so it ends at that edge.
				if (actualX > 0) {

					if (actualX + maxPopoverWidth + closeButtonLength > this.parentFrame.width()) {
						actualX = (int) this.parentFrame.width() - maxPopoverWidth - closeButtonLength;
					}

				} else {

					actualX = margin;
				}

				popoverX = actualX;
				popoverWidth = maxPopoverWidth;

				int actualY = 0;

				if (permittedArrowDirections == CustomPopoverViewDirectionType.CustomPopoverViewDirectionTypeArrowUp) {
					actualY = fromFrame.bottom - (int) this.parentFrame.top;
				} else {
					actualY = (int) fromFrame.top - (int) this.parentFrame.top - maxPopoverHeight;
				}

				popoverY = actualY;
				popoverHeight = maxPopoverHeight;

			}
				break;

			case CustomPopoverViewDirectionTypeArrowLeft:
			case CustomPopoverViewDirectionTypeArrowRight: {

				int maxPopoverWidth = 0;

				if (permittedArrowDirections == CustomPopoverViewDirectionType.CustomPopoverViewDirectionTypeArrowLeft) {

					maxPopoverWidth = (int) this.parentFrame.width() - (fromFrame.right - (int) this.parentFrame.left) - closeButtonLength;

				} else {

					maxPopoverWidth = (int) fromFrame.left - (int) this.parentFrame.left - margin;
				}

				if (maxPopoverWidth < 0) {
					maxPopoverWidth = 0;
				}

				int maxPopoverHeight = (int) this.parentFrame.height() - margin - closeButtonLength;

				if (maxPopoverHeight < 0) {
					maxPopoverHeight = 0;
				}

				if (this.paddedSize.x > 0 && this.paddedSize.x < maxPopoverWidth) {
					maxPopoverWidth = this.paddedSize.x;
				}

				if (this.paddedSize.y > 0 && this.paddedSize.y < maxPopoverHeight) {
					maxPopoverHeight = this.paddedSize.y;
				}

				int actualX = 0;

				if (permittedArrowDirections == CustomPopoverViewDirectionType.CustomPopoverViewDirectionTypeArrowLeft) {
					actualX = fromFrame.right - (int) this.parentFrame.left;
				} else {
					actualX = (int) fromFrame.left - (int) this.parentFrame.left - maxPopoverWidth;
				}

				popoverX = actualX;
				popoverWidth = maxPopoverWidth;

				int actualY = (int) fromFrame.centerY() - (int) this.parentFrame.top - (maxPopoverHeight / 2);

				// Vertical form of the same clamp: a non-positive top becomes closeButtonLength,
				// and an overflow is pulled up to end at the host's bottom.
				if (actualY > 0) {

					if (actualY + maxPopoverHeight > this.parentFrame.height()) {
						actualY = (int) this.parentFrame.height() - maxPopoverHeight;
					}

				} else {

					actualY = closeButtonLength;
				}

				popoverY = actualY;
				popoverHeight = maxPopoverHeight;
			}
				break;
			// No arrow: the popover goes at inFrame's top-left with exactly paddedSize, with no
			// clamping to the host.
			case CustomPopoverViewDirectionTypeArrowNone: {

				popoverX = inFrame.left;
				popoverY = inFrame.top;
				popoverWidth = this.paddedSize.x;
				popoverHeight = this.paddedSize.y;
			}
				break;

		}

		this.popoverFrame = new Rect(popoverX, popoverY, popoverX + popoverWidth, popoverY + popoverHeight);

		LayoutParams lpContainer = new LayoutParams(this.popoverFrame.width(), this.popoverFrame.height());
		lpContainer.leftMargin = this.popoverFrame.left;
		lpContainer.topMargin = this.popoverFrame.top;
		this.addView(this.containerLayout, lpContainer);

		if (this.hasCloseButton) {
			this.addCloseButton();
		}

		this.fadeIn(animated);

		// showing goes back to false only in removeFromParent.
		this.showing = true;

		if (this.delegate != null) {
			this.delegate.customPopoverViewDidShow(this);
		}
	}

	/**
	 * Detaches the content from the container and the container and close button from the overlay
	 * before removing the overlay, so the content view ends with no parent.
	 */
	private void removeFromParent() {
		this.showing = false;
		this.containerLayout.removeAllViews();
		this.removeAllViews();
		this.parent.removeView(this);
	}

	public void setDelegate(CustomPopoverViewDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Attaches nothing to the host; that waits for presentAt. The padding read here comes from the
	 * background drawable, because setting a background that has padding applies it: a drawable
	 * with 10-pixel insets on each side adds 20 to each axis.
	 */
	private void setupContent(View contentView, Point contentSize) {

		this.setBackgroundColor(Color.TRANSPARENT);

		// Listening on the overlay lets touches outside the container reach handleTouch.
		this.setOnTouchListener(this);

		this.containerLayout = new RelativeLayout(this.getContext());
		this.containerLayout.setBackgroundDrawable(this.backgroundDrawable);

		this.containerLayout.addView(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		this.paddedSize = new Point(contentSize);

		this.paddedSize.x += this.containerLayout.getPaddingLeft() + this.containerLayout.getPaddingRight();
		this.paddedSize.y += this.containerLayout.getPaddingTop() + this.containerLayout.getPaddingBottom();
	}

	public void showCustomPopoverView(Rect fromFrame, Rect inFrame, CustomPopoverViewDirectionType permittedArrowDirections, boolean animated) {
		this.presentAt(fromFrame, inFrame, permittedArrowDirections, animated);
	}

	/**
	 * Without animation nothing runs and the overlay simply appears; with it, outside touches
	 * cannot dismiss for animationDuration milliseconds.
	 */
	private void fadeIn(boolean animated) {
		if (animated) {
			if (!animating) {
				AlphaAnimation anim = new AlphaAnimation(0, 1);
				anim.setDuration(animationDuration);
				anim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationEnd(Animation arg0) {
						animating = false;
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationStart(Animation arg0) {
					}

				});

				animating = true;
				this.startAnimation(anim);
			}
		}
	}

}
