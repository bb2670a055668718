package threading

import rx.Scheduler
import rx.schedulers.Schedulers

/**
 * The RxJava schedulers background work runs on.
 */
object WorkSchedulers {
    @JvmStatic
    fun background(): Scheduler = Schedulers.io()
}
