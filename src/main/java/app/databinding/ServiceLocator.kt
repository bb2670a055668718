package app.databinding

import org.koin.java.KoinJavaComponent

/** Java code's lookup of the app's shared objects: Koin's definitions (see velvitro.reader_kotlin.di). */
object ServiceLocator {
    @JvmStatic
    fun <T : Any> get(type: Class<T>): T = KoinJavaComponent.get(type)
}
