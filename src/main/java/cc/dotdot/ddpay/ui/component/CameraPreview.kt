/*
 * Shows a live camera feed in Compose by wrapping a PreviewView, and a second composable also
 * sends sampled frames to an analyzer that tries to decode barcode text. Both composables build
 * their use cases inside the view factory. A coroutine then waits for the process camera provider,
 * unbinds everything and binds the new use cases to the current lifecycle owner. On the analysis
 * path, a frame becomes a Bitmap through a JPEG round trip, its pixels go into a ZXing luminance
 * source, and any decoded text goes to the caller.
 */
package cc.dotdot.ddpay.ui.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.Image
import android.view.ViewGroup
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import cc.dotdot.ddpay.util.Logger
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import java.io.ByteArrayOutputStream
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

@SuppressLint("UnsafeOptInUsageError")
@Composable
fun CameraPreview(
    modifier: Modifier = Modifier,
    scaleType: PreviewView.ScaleType = PreviewView.ScaleType.FILL_CENTER,
    selector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA,
) {
    // The scope belongs to the composition, so the binding coroutine is cancelled if the
    // composable leaves before the provider is ready.
    val scope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current

    // The factory runs when the view is created, not on each recomposition, so binding happens
    // once per view.
    AndroidView(
        factory = {
            PreviewView(it).apply {
                this.scaleType = scaleType
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
                val preview = Preview.Builder()
                    .build()
                    .also { preview ->
                        preview.setSurfaceProvider(surfaceProvider)
                    }
                scope.launch {
                    it.getCameraProvider()
                        .apply {
                            try {
                                // Clearing every existing binding on the provider first lets this
                                // set be bound without clashing with use cases bound earlier.
                                unbindAll()
                                bindToLifecycle(
                                    lifecycleOwner,
                                    selector,
                                    preview
                                )
                            } catch (e: Exception) {
                                // Binding failures, such as a selector that matches no camera, are
                                // logged and not rethrown.
                                Logger.error("CameraPreview", "Use case binding failed", e)
                            }
                        }
                }
            }
        },
        modifier = modifier,
    )
}

@SuppressLint("UnsafeOptInUsageError")
@Composable
fun CameraQRScan(
    modifier: Modifier = Modifier,
    scaleType: PreviewView.ScaleType = PreviewView.ScaleType.FILL_CENTER,
    selector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA,
    onQRCodeDetect: (String) -> Unit,
) {
    val scope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current

    AndroidView(
        modifier = modifier,
        factory = {
            PreviewView(it).apply {
                this.scaleType = scaleType
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
                val preview = Preview.Builder()
                    .build()
                    .also { preview ->
                        preview.setSurfaceProvider(surfaceProvider)
                    }
                // Starting at zero means the first frame always passes the one-second check below.
                var lastAnalyzedTimeMillis = 0L
                val analysisUseCase = ImageAnalysis.Builder()
                    .build()
                    .also { analysis ->
                        analysis.setAnalyzer(it.getExecutor()) { image ->
                            val currentTimeMillis = System.currentTimeMillis()
                            // 1초에 한 번만 프레임을 분석
                            if (currentTimeMillis - lastAnalyzedTimeMillis >= 1000) {
                                // The timestamp is taken before decoding. With frames at 0, 400
                                // and 1000 ms, the frames at 0 and 1000 ms are analyzed and the
                                // one at 400 ms is skipped, whatever decoding costs.
                                lastAnalyzedTimeMillis = currentTimeMillis
                                val bitmap = image.image?.toBitmap() ?: return@setAnalyzer
                                val qrCode = bitmap.readQrCode()
                                if (qrCode != null) {
                                    // This fires for every sampled frame that decodes, so a code
                                    // held in view is reported about once per second, repeatedly.
                                    onQRCodeDetect(qrCode)
                                }
                            }
                            // Closing the frame lets ImageAnalysis deliver the next one; skipped
                            // frames are closed here too.
                            image.close()
                        }
                    }

                scope.launch {
                    it.getCameraProvider()
                        .apply {
                            try {
                                unbindAll()
                                // This is the same binding as CameraPreview, plus the analysis use
                                // case, so frames reach the analyzer while the preview shows.
                                bindToLifecycle(
                                    lifecycleOwner,
                                    selector,
                                    preview,
                                    analysisUseCase,
                                )
                            } catch (e: Exception) {
                                Logger.error("CameraPreview", "Use case binding failed", e)
                            }
                        }
                }
            }
        },
    )
}

/**
 * Turns the provider's future into a suspend call: the listener resumes the coroutine with the
 * provider once the future completes.
 */
private suspend fun Context.getCameraProvider(): ProcessCameraProvider = suspendCoroutine { continuation ->
    ProcessCameraProvider.getInstance(this).also { future ->
        future.addListener({
            // The listener runs only after the future completes, so get returns without waiting.
            continuation.resume(future.get())
        }, getExecutor())
    }
}

private fun Context.getExecutor(): Executor {
    // With the main executor, the provider listener and the frame analyzer both run on the UI
    // thread.
    return ContextCompat.getMainExecutor(this)
}

private fun Bitmap.readQrCode(): String? {
    // There is one ARGB int per pixel, stored row by row. Index i maps to column i % width and row
    // i / width; with a width of 4, index 6 is (2, 1).
    val intArray = IntArray(width * height)

    // 픽셀 추출
    for (i in intArray.indices) {
        // i % width는 현재 픽셀의 가로 위치를 나타냄
        // i / width는 현재 픽셀의 세로 위치를 나타냄
        intArray[i] = getPixel(i % width, i / width)
    }

    // RGBLuminanceSource 생성
    val source = RGBLuminanceSource(width, height, intArray)
    // HybridBinarizer turns luminance into black and white using local thresholds before decoding.
    val bitmap = BinaryBitmap(HybridBinarizer(source))
    return try {
        // MultiFormatReader throws when nothing decodes, and any exception here becomes null.
        MultiFormatReader().decode(bitmap).text
    } catch (e: Exception) {
        // 비트맵에 QR 이미지가 아닌 경우
        null
    }
}

/**
 * Puts the Y plane bytes and then the V plane bytes into one NV21-labelled array, compresses that
 * to JPEG and decodes it back into a Bitmap.
 */
private fun Image.toBitmap(): Bitmap {
    val yBuffer = planes[0].buffer
    val vBuffer = planes[2].buffer

    val ySize = yBuffer.remaining()
    val vSize = vBuffer.remaining()

    val nv21 = ByteArray(ySize + vSize)

    // Y, V 값을 각각 nv21 배열로 복사
    yBuffer.get(nv21, 0, ySize)
    vBuffer.get(nv21, ySize, vSize)

    val yuvImage = YuvImage(nv21, ImageFormat.NV21, width, height, null)
    val out = ByteArrayOutputStream()
    // The JPEG covers the whole frame at quality 50, which keeps the intermediate byte array
    // smaller at some cost in detail.
    yuvImage.compressToJpeg(Rect(0, 0, yuvImage.width, yuvImage.height), 50, out)
    val imageBytes = out.toByteArray()
    return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
}
