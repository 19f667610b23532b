/*
 * Plays one video from a URL inside Compose by hosting a media3 PlayerView through AndroidView,
 * starting on its own and showing no controls. One ExoPlayer is built and prepared when the
 * composable enters composition, a listener passes the ended state to onFinished, and the player
 * is released when the composable leaves.
 */
package cc.dotdot.ddpay.ui.component

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.OptIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

@OptIn(UnstableApi::class)
@Composable
fun Video(modifier: Modifier = Modifier, url: String, onFinished: () -> Unit = {}) {
    val context = LocalContext.current
    // With no keys, the player and its media source are built once, so a later change of url does
    // not reload the video.
    val player = remember {
        ExoPlayer.Builder(context).build().apply {
            val dataSourceFactory = DefaultDataSource.Factory(context)
            val cachedDataSourceFactory =
                DefaultDataSource.Factory(context, dataSourceFactory)
            val source = ProgressiveMediaSource.Factory(cachedDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(url))
            setMediaSource(source)
            prepare()
        }
    }
    // These settings are applied again on each recomposition, with the same values each time.
    player.playWhenReady = true
    player.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
    player.repeatMode = Player.REPEAT_MODE_OFF
    // Notifies the caller once playback has reached the end; one listener at a time, replaced
    // only when the callback changes.
    DisposableEffect(player, onFinished) {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    Player.STATE_ENDED -> {
                        onFinished()
                    }
                }
            }
        }
        player.addListener(listener)
        onDispose { player.removeListener(listener) }
    }
    // The factory runs once per view, and hiding the controller and turning it off keep the
    // controls off screen.
    AndroidView(factory = {
        PlayerView(context).apply {
            hideController()
            useController = false
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
            this.player = player
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }, modifier)
    // Keyed on Unit, so release happens only when Video leaves composition, not on recomposition
    // or a url change.
    DisposableEffect(Unit) {
        onDispose {
            player.release()
        }
    }
}
