/*
 * On start it brings up Koin once, then the connectivity monitor and the AudioEngine. It then
 * registers a process lifecycle observer that sends foreground and background broadcasts limited
 * to this package. The companion keeps two login flags that any thread can set and read through
 * static accessors.
 */
package velvitro.reader_kotlin

import android.app.Application
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import io.audioengine.mobile.AudioEngine
import network.ConnectivityMonitor
import org.koin.java.KoinJavaComponent
import settings.LanguageSettings
import velvitro.reader_kotlin.di.appModules

/**
 * The application: starts Koin with every module of the app and the connectivity monitor, and
 * tells the app's screens when it goes to the foreground or the background.
 */
class VelvitroApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Skipped when a Koin context already exists, since calling startKoin a second time would
        // throw.
        if (GlobalContext.getOrNull() == null) {
            startKoin {
                androidContext(this@VelvitroApp)
                modules(appModules)
            }
        }
        ConnectivityMonitor.init(this)
        // Findaway audiobooks: the AudioEngine reaches the Findaway API through the library's server.
        AudioEngine.init(this) {
            // The lambda reads LanguageSettings from Koin, so it needs Koin started above. The
            // trailing slash is trimmed so exactly one slash separates the library URL from the
            // path.
            KoinJavaComponent.get<LanguageSettings>(LanguageSettings::class.java).libraryUrl.trimEnd('/') + "/findaway/v4/"
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            // ProcessLifecycleOwner reports start when the first activity starts, and stop, after
            // a short delay, once the last one stops.
            override fun onStart(owner: LifecycleOwner) = broadcast("velvitro.action.foreground")
            override fun onStop(owner: LifecycleOwner) = broadcast("velvitro.action.background")
        })
    }

    private fun broadcast(action: String) {
        sendBroadcast(Intent(action).setPackage(packageName))
    }

    companion object {
        @Volatile
        private var loginInProgress = false

        @Volatile
        private var ssoLoginInProgress = false

        /** True while the sign-in screen is waiting for the server's answer to a login. */
        @JvmStatic
        fun isLoginInProgress(): Boolean = loginInProgress

        @JvmStatic
        fun isSsoLoginInProgress(): Boolean = ssoLoginInProgress

        @JvmStatic
        fun setLoginInProgress(inProgress: Boolean) {
            loginInProgress = inProgress
        }

        @JvmStatic
        fun setSsoLoginInProgress(inProgress: Boolean) {
            ssoLoginInProgress = inProgress
        }
    }
}
