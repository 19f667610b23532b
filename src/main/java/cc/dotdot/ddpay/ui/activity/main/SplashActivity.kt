package cc.dotdot.ddpay.ui.activity.main

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import cc.dotdot.ddpay.util.Logger
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Launcher. Getting the remote config util sets its defaults and starts the fetch before
 * MainActivity, whose injection reads the config, is started; the splash route there decides
 * where the app goes.
 */
@SuppressLint("CustomSplashScreen")
@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {

    @Inject
    lateinit var remoteConfigUtil: RemoteConfigUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.log("SplashActivity", "remote config ready: ${remoteConfigUtil.isReady()}")
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
