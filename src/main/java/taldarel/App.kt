/*
 * Sets up the application: keeps the application context in a global and initialises the ThreeTen
 * time-zone library.
 */
package taldarel

import android.app.Application
import android.content.Context
import com.jakewharton.threetenabp.AndroidThreeTen

class App : Application() {

    companion object {
        lateinit var appContext : Context

    }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        AndroidThreeTen.init(this);
    }
}
