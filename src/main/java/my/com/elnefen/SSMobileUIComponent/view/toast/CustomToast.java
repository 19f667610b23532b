/*
 * Shows any view as a toast-like popup by hosting it in an untitled, non-cancelable Dialog whose
 * window is transparent, undimmed and placed at the top, bottom or centre. The constructor builds
 * that dialog at once, so show, the timed show and dismiss all act on the same dialog.
 */
package my.com.elnefen.SSMobileUIComponent.view.toast;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import my.com.elnefen.SSMobileUIComponent.UIComponentAPI;

public class CustomToast
{
    private Context              context    = null;
	private View                 contentView          = null;
	private CustomToastPositionType  position   = null;
	
    /**
     * Built by initUI during construction; show and dismiss do nothing while it is null.
     */
    private Dialog dialog = null;

	/**
	 * CustomToast show
	 */
	public void show()
	{
		if(this.dialog != null) {
			try
			{
				// Any exception from showing is only logged at debug level, never rethrown.
				this.dialog.show();
			}
		    catch(Exception ex)
		    {
			    if(UIComponentAPI.getLogger() != null && UIComponentAPI.getLogger().isDebugEnabled())
				{
			        UIComponentAPI.getLogger().debug("Showing CustomToast Caused Exception.");
			    }
		    }
		}
	}
	
	/**
	 * CustomToast show, dismissing it after a delay
	 */
	public void show(long delayMillis) 
	{
		this.show();
		
		//Dismiss after a delay
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
            public void run()
			{
				// Skips the dismissal if dismiss() already closed the toast before the delay ran
				// out.
				if(dialog != null && dialog.isShowing()) {
				    try
					{
				        dialog.dismiss();
					}
				    catch(Exception ex)
				    {
					    if(UIComponentAPI.getLogger() != null && UIComponentAPI.getLogger().isDebugEnabled())
						{
						    UIComponentAPI.getLogger().debug("Dismiss CustomToast Caused Exception.");
						}
				    }
				}
			}
        }, delayMillis);
	}
	
	/**
	 * CustomToast constructor
	 */
	public CustomToast(Context context, View contentView, CustomToastPositionType position) 
	{
		this.context = context;
		this.contentView = contentView;
		this.position = position;
		
		this.initUI();
	}
	
	/**
	 * CustomToast dismiss
	 */
	public void dismiss()  
    {
        if(this.dialog != null && this.dialog.isShowing()) {
           
            try
            {
                this.dialog.dismiss();
            }
            catch(Exception ex)
            {
                if(UIComponentAPI.getLogger() != null && UIComponentAPI.getLogger().isDebugEnabled())
                {
                    UIComponentAPI.getLogger().debug("Dismiss CustomToast Caused Exception.");
                }
            }
        }
    }
	
	/**
	 * Builds the transparent, non-cancelable dialog that hosts the content view
	 */
	public void initUI()
	{
		this.dialog = new Dialog(context, android.R.style.Theme_Dialog);
		// The title feature must be requested before setContentView, or Android throws.
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.dialog.setContentView(this.contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Back key and outside touches cannot close it, so it goes away only through dismiss or
		// the timed show.
		this.dialog.setCancelable(false);
		this.dialog.setCanceledOnTouchOutside(false);
		
		WindowManager.LayoutParams wlmp = this.dialog.getWindow().getAttributes();
		wlmp.dimAmount = 0.0F;
		// With TOP or BOTTOM gravity this moves the window 20 pixels in from that edge.
		wlmp.y = 20;
		
		// A null position throws NullPointerException here; an unlisted constant keeps the
		// window's default gravity.
		switch(this.position) {
			case CustomToastPositionTypeTop:
				wlmp.gravity = Gravity.TOP;
				break;
			case CustomToastPositionTypeBottom:
				wlmp.gravity = Gravity.BOTTOM;
				break;
			case CustomToastPositionTypeCenter:
				wlmp.gravity = Gravity.CENTER;
				break;
			default:
				break;
		}
		
		this.dialog.getWindow().setAttributes(wlmp);
		
		// Wrap-content sizing lets the window shrink to the content view even though the view was
		// attached with match-parent parameters.
		this.dialog .getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.dialog .getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}
}
