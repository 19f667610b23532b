package my.com.elnefen.SSMobileUIComponent.barcodescanner;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Overlay that draws graphics on top of the camera preview.
 * 
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {
	// A lock object for accessing the member attributes related to the graphic overlay.
	private final Object	lock;
	// Remember the canvas and view of the preview.
	private int previewWidth;
	// Remember the canvas and view of the preview.
	private int previewHeight;
	// Remember the canvas and view of the preview.
	private int canvasWidth;
	// Remember the canvas and view of the preview.
	private int canvasHeight;
	// Add scale factor to the graphic specifically when graphic need to drawn
	private float	widthScaleFactor;
	// Add scale factor to the graphic specifically when graphic need to drawn
	private float	heightScaleFactor;
	// Remember which camera camera facing it is using 
	private int facing;
	// Add graphics that draw the related data into the overlay.
	private Set<T> graphics;
	
	// Attributes of FilterDetector parameters to draw 
	private int mFilterDetectorTopPosition; 
	private int mFilterDetectorBottomPosition;
	private int mFilterDetectorLeftPosition; 
	private int mFilterDetectorRightPosition; 
	
	/**
	 * Base class for a graphic drawn in the overlay
	 */
	public static abstract class Graphic {
		/**
		 * Reads the overlay's private fields directly, so values come from its latest state.
		 */
		private GraphicOverlay overlay;

		public Graphic(GraphicOverlay overlay) {
			this.overlay = overlay;
		}

		/**
		 * Draw the graphics correspondingly
		 * @param canvas
		 */
		public abstract void draw(Canvas canvas);

		/**
		 * Get the canvas height
		 * @return the canvas height
		 */
		public int getCanvasHeight() {
			// Set in onDraw; both are 0 before the first draw.
			return overlay.canvasHeight;
		}

		/**
		 * Get the canvas width
		 * @return the canvas width
		 */
		public int getCanvasWidth() {
			return overlay.canvasWidth;
		}

		
		/**
		 * Posts an invalidate() command to a view which is not necessarily on the UI thread.
		 */
		public void postInvalidate() {
			overlay.postInvalidate();
		}


		// Adjusts a horizontal value of the supplied value from the preview scale to the view scale.
		public float scaleX(float horizontalValue) {
			 
			// The factor stays 1.0 until onDraw sees a non-zero preview size. For example, a
			// canvas 1080 wide and a preview 720 wide give 1.5, so x = 100 becomes 150.
			return horizontalValue * overlay.widthScaleFactor;
		}

		// Adjusts a vertical value of the supplied value from the preview scale to the view scale.
		public float scaleY(float verticalValue) {
 
			return verticalValue * overlay.heightScaleFactor;
		}

		
		// Adjusts the supplied value from the preview scale to the view scale.
		public float translateX(float horizontalValue) {
			
			// Returns the mirror coordinate if it's in front camera
			if (overlay.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				// The front camera is mirrored against the view width; with width 1080 and factor
				// 1.5, x = 100 becomes 930.
				return overlay.getWidth() - scaleX(horizontalValue);
			}
			
			// Otherwise returns the scaled coordinate
			return scaleX(horizontalValue);
		}

		// Adjusts the supplied value from the preview scale to the view scale.
		public float translateY(float verticalValue) { 
			return scaleY(verticalValue); 
		}
		
		
	}

	/**
	 * Get graphicsOverlay object and initlize all the parameters of it
	 * @param context
	 * @param attrs
	 */
	public GraphicOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Guards the graphics set and the preview info, which other threads change while onDraw
		// iterates over them.
		lock = new Object();
		previewWidth = 0;
		previewHeight = 0;
		widthScaleFactor = 1.0f;
		heightScaleFactor = 1.0f;
		// Back-facing by default, so translateX does not mirror until setCameraInfo says
		// otherwise.
		facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		graphics = new HashSet<T>();
		mFilterDetectorTopPosition = 0;
		mFilterDetectorBottomPosition = 0;
		mFilterDetectorLeftPosition = 0;
		mFilterDetectorRightPosition = 0;
		
 	}

	/**
	 * Removes all graphics from the overlay.
	 */
	public void clear() {
		synchronized (lock) {
			graphics.clear();
		}
		// postInvalidate may be called from any thread; the redraw happens later on the UI thread.
		postInvalidate();
	}

	/**
	 * Adds a graphic to the overlay.
	 * @param graphic
	 */
	public void add(T graphic) {
		synchronized (lock) {
			graphics.add(graphic);
		}
		postInvalidate();
	}

	/**
	 * Removes a graphic from the overlay.
	 * @param graphic
	 */
	public void remove(T graphic) {
		synchronized (lock) {
			graphics.remove(graphic);
		}
		postInvalidate();
	}

	/**
	 * Returns a vector of graphics.
	 * @return a vector of graphics.
	 */
	public List<T> getGraphics() {
		synchronized (lock) {
			// Returns a copy, so callers can iterate without the lock while graphics are added or
			// removed.
			return new Vector<T>(graphics);
		}
	}

	/**
	 * Read without the lock; the value comes from the last onDraw.
	 */
	public float getHeightScaleFactor() {
		return heightScaleFactor;
	}
	public float getWidthScaleFactor() {
		return widthScaleFactor;
	}

	/**
	 * Set the further parameter of the camera data into graphics overlay, which will be utilized to calculate some VFinder data
	 * @param previewWidth
	 * @param previewHeight
	 * @param facing
	 */
	public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
		synchronized (lock) {
			this.previewWidth = previewWidth;
			this.previewHeight = previewHeight;
			this.facing = facing;
		}
		// Scale factors are recomputed on the next onDraw, not here.
		postInvalidate();
	}

	/**
	 * Set Manual FilterDetector range
	 * 
	 */	
	public void setManualFilterDetectorRange(int intTopY,int intBottomY,int intLeftX,int intRightX) {
		// Stored as given, with no ordering check and no redraw request, so the new range shows
		// only on the next draw.
		synchronized (lock) {
			mFilterDetectorTopPosition = intTopY;
			mFilterDetectorBottomPosition = intBottomY;
			mFilterDetectorLeftPosition = intLeftX;
			mFilterDetectorRightPosition = intRightX;
		}
	 
	}  
	
	
	
	public int getmFilterDetectorTopPosition() {
		return mFilterDetectorTopPosition;
	}

	public int getmFilterDetectorBottomPosition() {
		return mFilterDetectorBottomPosition;
	}

	public int getmFilterDetectorLeftPosition() {
		return mFilterDetectorLeftPosition;
	}

	public int getmFilterDetectorRightPosition() {
		return mFilterDetectorRightPosition;
	}

	/**
	 * For all the graphics which are already registered into the overlay, use it draw individually. 
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		synchronized (lock) {
			// While either preview dimension is 0, the factors keep their previous values.
			if ((previewWidth != 0) && (previewHeight != 0)) {
				widthScaleFactor = (float) canvas.getWidth() / (float) previewWidth;
				heightScaleFactor = (float) canvas.getHeight() / (float) previewHeight;
			}

			canvasWidth = canvas.getWidth();
			canvasHeight = canvas.getHeight();
			
			// Draw each graphic in canvas.
			for (T graphic : graphics) {
				// HashSet order makes the draw order unspecified. Drawing holds the lock, so add,
				// remove and clear on other threads wait until it finishes.
				graphic.draw(canvas);
			}
		}
	}





}
