/*
 * Defines the sleep timer's options, where minutes encodes the kind: positive values are timed, 0
 * is off and -1 is the end of the chapter.
 */
package px

/**
 * The sleep timer's choices. A timed option carries its length in minutes; END_CHAPTER stops at
 * the end of the current chapter and DISABLED means no timer.
 */
object SleepTimerConfig {

    enum class SleepTimerOption(val minutes: Int) {
        DISABLED(0),
        MINUTES_5(5),
        MINUTES_15(15),
        MINUTES_30(30),
        MINUTES_45(45),
        MINUTES_60(60),
        END_CHAPTER(-1);

        /**
         * 15 minutes gives 900,000 ms. END_CHAPTER would give -60,000, so read this only when
         * isTimed is true.
         */
        val milliseconds: Long
            get() = minutes * 60_000L

        val isTimed: Boolean
            get() = minutes > 0

        /**
         * fromMinutes(30) gives MINUTES_30, while 20, 0 and -1 all give DISABLED, since
         * END_CHAPTER is not timed.
         */
        companion object {
            /** The timed option of that many minutes, or DISABLED when none has it. */
            @JvmStatic
            fun fromMinutes(minutes: Int): SleepTimerOption =
                values().firstOrNull { it.isTimed && it.minutes == minutes } ?: DISABLED
        }
    }
}
