package my.com.elnefen.SSMobileUIComponent.barcodescanner.mlkit;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.net.Uri;
import android.os.Build.VERSION_CODES;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.camera.core.ExperimentalGetImage;
import androidx.camera.core.ImageProxy;
import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/** Utils functions for bitmap conversions. */
public class BitmapUtils {
  private static final String TAG = "BitmapUtils";

  /** Loads a bitmap from the given uri and applies its EXIF orientation. */
  @Nullable
  public static Bitmap loadBitmapFromUri(ContentResolver contentResolver, Uri imageUri)
      throws IOException {
    Bitmap bmp = MediaStore.Images.Media.getBitmap(contentResolver, imageUri);
    // Returns null before reading EXIF when no bitmap was decoded.
    if (bmp == null) {
      return null;
    }
    int orientation = readRotation(contentResolver, imageUri);
    int rotationDegrees = 0;
    boolean flipX = false;
    boolean flipY = false;
    // Transpose and transverse are a ±90 degree rotation plus a horizontal flip. Normal, undefined
    // and unknown values leave the image unchanged.
    switch (orientation) {
      case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
        flipX = true;
        break;
      case ExifInterface.ORIENTATION_ROTATE_180:
        rotationDegrees = 180;
        break;
      case ExifInterface.ORIENTATION_FLIP_VERTICAL:
        flipY = true;
        break;
      case ExifInterface.ORIENTATION_TRANSVERSE:
        rotationDegrees = -90;
        flipX = true;
        break;
      case ExifInterface.ORIENTATION_TRANSPOSE:
        rotationDegrees = 90;
        flipX = true;
        break;
      case ExifInterface.ORIENTATION_ROTATE_90:
        rotationDegrees = 90;
        break;
      case ExifInterface.ORIENTATION_ROTATE_270:
        rotationDegrees = -90;
        break;
      default:
        break;
    }
    return rotateAndMirror(bmp, rotationDegrees, flipX, flipY);
  }

  /** Converts a YUV_420_888 image from CameraX API to a bitmap. */
  @Nullable
  @RequiresApi(VERSION_CODES.LOLLIPOP)
  @ExperimentalGetImage
  public static Bitmap fromImageProxy(ImageProxy image) {
    FrameMetadata frameMetadata =
        new FrameMetadata.Builder()
            .setWidth(image.getWidth())
            .setHeight(image.getHeight())
            .setRotation(image.getImageInfo().getRotationDegrees())
            .build();
    ByteBuffer nv21Buffer =
        toNv21(image.getImage().getPlanes(), image.getWidth(), image.getHeight());
    return fromYuvBuffer(nv21Buffer, frameMetadata);
  }

  /**
   * Converts an NV21 buffer to a bitmap.
   *
   * @return a {@link Bitmap}, or null if the conversion fails.
   */
  @Nullable
  public static Bitmap fromYuvBuffer(ByteBuffer yuv, FrameMetadata metadata) {
    // Rewinding copies the whole buffer up to its limit, whatever was read before.
    yuv.rewind();
    byte[] yuvBytes = new byte[yuv.limit()];
    yuv.get(yuvBytes, 0, yuvBytes.length);
    try {
      YuvImage img = new YuvImage(yuvBytes, ImageFormat.NV21, metadata.getWidth(), metadata.getHeight(), null);
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      // The whole frame goes through a JPEG at quality 80 to become a Bitmap.
      img.compressToJpeg(new Rect(0, 0, metadata.getWidth(), metadata.getHeight()), 80, stream);
      Bitmap bmp = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
      stream.close();
      int rotation = metadata.getRotation();
      return rotateAndMirror(bmp, rotation, false, false);
    } catch (Exception e) {
      // conversion failed
    }
    return null;
  }

  private static Bitmap rotateAndMirror(Bitmap source, int rotation, boolean flipX, boolean flipY) {
    Matrix matrix = new Matrix();
    // The rotation comes before the mirror, so flips apply to the rotated image.
    matrix.postRotate(rotation);
    matrix.postScale(flipX ? -1 : 1, flipY ? -1 : 1);
    Bitmap rotatedBitmap =
        Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    // createBitmap can return the source itself. Recycling it in that case would hand the caller a
    // recycled bitmap.
    if (rotatedBitmap != source) {
      source.recycle();
    }
    return rotatedBitmap;
  }

  private static void copyPlane(
      Image.Plane plane, int imageWidth, int imageHeight, byte[] output, int offset, int pixelStride) {
    ByteBuffer buffer = plane.getBuffer();
    // We have to rewind the buffer as we may have read from it while checking whether the input image was
    // planar.
    buffer.rewind();
    int rowStride = plane.getRowStride();
    // Rounding up counts a last row that has no padding. A limit of 1919 with a row stride of 640
    // gives 3 rows.
    int numRow = (buffer.limit() + rowStride - 1) / rowStride;
    if (numRow == 0) {
      return;
    }
    // Size according to YUV ratios.
    int numCol = imageWidth / (imageHeight / numRow);
    int inputOffset = 0;
    for (int row = 0; row < numRow; row++) {
      int endOffset = inputOffset;
      for (int col = 0; col < numCol; col++) {
        output[offset] = buffer.get(endOffset);
        offset += pixelStride;
        endOffset += plane.getPixelStride();
      }
      inputOffset += rowStride;
    }
  }

  private static ByteBuffer toNv21(Image.Plane[] planes, int imageWidth, int imageHeight) {
    ByteBuffer chromaBuffer;
    int dataSize = imageWidth * imageHeight;
    int offset = 0;
    // The Y plane takes w*h bytes, and V and U take w*h/4 each. For 640x480 that is 307200 +
    // 153600 = 460800 bytes.
    byte[] nv21 = new byte[dataSize + dataSize / 4 * 2];

    Image.Plane yPlane = planes[0];
    Image.Plane uPlane = planes[1];
    Image.Plane vPlane = planes[2];

    if (isSemiPlanar(planes, imageWidth, imageHeight)) {
      // U and V planes are interleaved (semi-planar). Copy the Y plane, then the chroma data
      // directly from the plane buffers.
      yPlane.getBuffer().get(nv21, 0, dataSize);
      offset = dataSize;
      chromaBuffer = uPlane.getBuffer();
      // Copy the Cr value.
      vPlane.getBuffer().get(nv21, offset, 1);
      offset += 1;
      // Copy the remaining interleaved chroma data after the Cr value.
      chromaBuffer.get(nv21, offset, dataSize * 2 / 4 - 1);
    } else {
      // Copy every plane row by row.
      copyPlane(yPlane, imageWidth, imageHeight, nv21, 0, 1);
      // V is written at dataSize and U at dataSize+1, each with stride 2, which interleaves them
      // as VU.
      copyPlane(uPlane, imageWidth, imageHeight, nv21, dataSize + 1, 2);
      copyPlane(vPlane, imageWidth, imageHeight, nv21, dataSize, 2);
    }
    return ByteBuffer.wrap(nv21);
  }

  /**
   * Returns whether the U and V planes share one interleaved buffer, with the V plane starting one
   * byte before the U plane (NV21 layout).
   */
  private static boolean isSemiPlanar(Image.Plane[] planes, int imageWidth, int imageHeight) {
    ByteBuffer uBuffer = planes[1].getBuffer();
    ByteBuffer vBuffer = planes[2].getBuffer();

    // Retrieve current position of v-buffer as we will need to reset the buffer to this position.
    int vBufferPos = vBuffer.position();

    // Retrieve current limit of u-buffer as we will need to reset the buffer to this value.
    int uBufferLimit = uBuffer.limit();

    // Modify the limit and position of u and v buffers. The limit is changed so that the value of
    // the last byte in the buffer can be checked in isolation without considering the remaining bytes
    // in the buffer. The position is changed so that the next byte can be read by the buffer.
    vBuffer.position(vBufferPos + 1);
    uBuffer.limit(uBufferLimit - 1);

    // Check that the buffer is two bytes shorter than the number of
    // elements in the two planes and they both start at the same position.
    boolean hasSameBufferSizeAndStartPos =
        vBuffer.remaining() == imageWidth * imageHeight * 2 / 4 - 2
            && vBuffer.compareTo(uBuffer) == 0;

    // Reset the position of the v buffer to its previous value.
    vBuffer.position(vBufferPos);

    // Reset the limit of the u buffer to its previous value.
    uBuffer.limit(uBufferLimit);
    return hasSameBufferSizeAndStartPos;
  }

  private static int readRotation(ContentResolver contentResolver, Uri imageUri) {
    // Only content and file URIs are opened. Any other scheme gets no rotation.
    if (!ContentResolver.SCHEME_CONTENT.equals(imageUri.getScheme())
            && !ContentResolver.SCHEME_FILE.equals(imageUri.getScheme())) {
      return ExifInterface.ORIENTATION_UNDEFINED;
    }

    try (InputStream inputStream = contentResolver.openInputStream((imageUri))) {
      if (inputStream == null) {
        return ExifInterface.ORIENTATION_UNDEFINED;
      }
      ExifInterface exif = new ExifInterface(inputStream);
      // A missing orientation tag counts as normal.
      return exif.getAttributeInt(
          ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    } catch (IOException e) {
      // A read failure falls back to no rotation.
      return ExifInterface.ORIENTATION_UNDEFINED;
    }
  }
}
