package my.com.elnefen.SSMobileUIComponent.barcodescanner;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.annotation.RequiresPermission;

import com.google.android.gms.common.images.Size;

import java.io.IOException;

import my.com.elnefen.SSMobileUIComponent.UIComponentAPI;
import my.com.elnefen.SSMobileUIComponent.barcodescanner.mlkit.CameraSource;

/**
 * Preview the camera image in the screen.
 */
public class CameraSourcePreview extends ViewGroup{

	/**
	 * Member Variables
	 */
	private static final String TAG = "CameraSourcePreview";
	private Context 			context;
	// surface view
	private SurfaceView 		surfaceView;
	// Flag that the surface is ready to start
	private boolean 			surfaceAvailable;
	// Flag that a start has been requested
	private boolean 			startRequested;
	// CameraSource for preview
	private CameraSource 		cameraSource;
	// Camera Overlay
	private GraphicOverlay graphicOverlay;



	
	/**
	 * Start the preview with the given camera source; a null source stops the current one.
	 * @param cameraSource
	 * @throws IOException
	 */
	@RequiresPermission(Manifest.permission.CAMERA)
	public void start(CameraSource cameraSource) throws IOException, SecurityException 
	{
		// A null source stops the current one and is then stored, so no start is attempted.
		if (cameraSource == null) {
			stop();
		}
		this.cameraSource = cameraSource;
 

			if (this.cameraSource != null) {
				startRequested = true;
				// Defers the start until the surface exists; surfaceCreated and onLayout both
				// retry it.
				startIfReady();
			}
	 
	}

	@RequiresPermission(Manifest.permission.CAMERA)
	public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException, SecurityException {
		this.graphicOverlay = overlay;
		start(cameraSource);
	}
	
	
	/**
	 * Class Constructor
	 * @param context
	 * @param attrs
	 */
	public CameraSourcePreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		startRequested  = Boolean.FALSE;
		surfaceAvailable = Boolean.FALSE;

		surfaceView = new SurfaceView(context);
		surfaceView.getHolder().addCallback(new SurfaceCallback());
		addView(surfaceView);
	}
	
	
	 
 
	
    /**
     * Check if the device's current orientation is portrait or landscape
     * @return the correct orientation
     */
    private boolean isPortraitMode()
    {
        int orientation = context.getResources().getConfiguration().orientation;
 
        if (orientation  == Configuration.ORIENTATION_LANDSCAPE)
        {
            return false;
        }else if (orientation == Configuration.ORIENTATION_PORTRAIT) 
        {
            return true;
        }else {
            // Undefined orientations are treated as landscape.
            UIComponentAPI.getLogger().debug(TAG + "isPortraitMode returning false by default");
            return false;
        }
    }
 

	
	/**
	 * Start the CameraSource and try to show the content of it. 
	 * If the surface is not yet ready, we just flag that it should be started when it is ready.
	 *
	 * @throws IOException  if the camera source could not be started
	 */
	@RequiresPermission(Manifest.permission.CAMERA)
	private void startIfReady() throws IOException, SecurityException {
		// Needs both flags. startRequested is cleared only after a successful start, so a start
		// that throws is retried on the next layout or surface creation.
		if (startRequested && surfaceAvailable) {
			 
 			cameraSource.start(surfaceView.getHolder());
			
			if ( graphicOverlay != null )
			{
				Size size = cameraSource.getPreviewSize(); 
				// For example, a 1280x720 preview gives setCameraInfo(720, 1280) in portrait and
				// (1280, 720) in landscape.
				int min = Math.min(size.getWidth(), size.getHeight());
				int max = Math.max(size.getWidth(), size.getHeight());
				
				if (isPortraitMode())
				{
                    // Swap width and height sizes when in portrait, since it will be rotated by
                    // 90 degrees
					graphicOverlay.setCameraInfo(min, max, cameraSource.getCameraFacing());
				}else {
					graphicOverlay.setCameraInfo(max, min, cameraSource.getCameraFacing());
				}	
 				graphicOverlay.clear();
			}
 			startRequested = false;
 		} 
 
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
  		// A 320x240 fallback is used until the camera reports a preview size.
  		int width = 320;
	    int height = 240;
	    
	    if (cameraSource != null) {
	        Size size = cameraSource.getPreviewSize(); 
	        if (size != null) {
	            width = size.getWidth();
	            height = size.getHeight();
	        }
	    }
 	 
        // Swap width and height sizes when not in portrait mode
     	if (false == isPortraitMode())
        {
        	int tmp = width;
        	width = height;
        	height = tmp;
        }
	
	    
	    int layoutWidth = right - left;
	    int layoutHeight = bottom - top;

	    // Scale the child to fill the layout and crop the overflow evenly on both sides.
	    int w = 0;
	    int h = 0;
	    // The larger ratio wins, so the child covers the whole layout. For example, a 1080x2160
	    // layout with a 1280x720 preview gives cw = 1.5 and ch = 1.6875, so scaledWidth = 1215 and
	    // w = (1215 - 1080) / 2 = 67.
	    float cw = (float) layoutWidth / (float) height;
	    float ch = (float) layoutHeight / (float) width;
	    if (cw > ch)
	    {
            int scaledHeight = (int) (width * cw);
            h = (scaledHeight - layoutHeight) / 2;
            layoutHeight = scaledHeight;
            w = 0;
	    }else {
            int scaledWidth = (int) (height * ch);
            w = (scaledWidth - layoutWidth) / 2;
            layoutWidth = scaledWidth;
            h = 0;
	    }
	    
	    for (int i = 0, n = getChildCount(); i < n; ++i) {
	     	    // Negative offsets centre the child, which overflows by w or h on each side; in
	     	    // the example above it spans -67 to 1148.
	     	    getChildAt(i).layout(w * -1, h * -1, layoutWidth - w , layoutHeight - h );
	    }
	
	
		try {
			// Errors are logged, and a failed start leaves the preview blank until the next
			// retry.
			startIfReady();
		} catch (SecurityException se) {
			Log.e(TAG, "Camera permission missing, could not start camera source", se);
 		} catch (IOException e) {
			Log.e(TAG, "Could not start camera source", e);
 		}
		
		
		
		
	}


	/**
	 *  Release this CameraView 
	 */
	public void release() {
		if (cameraSource != null) {
			try
			{
				
				// Errors from release are ignored, and the reference is dropped either way, so a
				// later start needs a source passed in again.
				cameraSource.release();
			} catch(Exception e)
			{}
			cameraSource = null;
		}
	}
	
	
	/**
	 * Stops the camera preview.
	 */
	public void stop()
 	{
		 if (null!=cameraSource) {
			// Keeps the source, but startRequested stays false, so nothing restarts until start is
			// called again.
			cameraSource.stop();
		}
	}

	private class SurfaceCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceCreated(SurfaceHolder surface) {
			surfaceAvailable = true;
			try {
				startIfReady();
			} catch (SecurityException se) {
				Log.e(TAG, "Camera permission missing, could not start camera source", se);
			} catch (IOException e) { 
				Log.e(TAG, "Could not start camera source", e);
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder surface) {
			// Only the flag is cleared; the camera source is not stopped here.
			surfaceAvailable = false;
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}
	}
 
 
}
