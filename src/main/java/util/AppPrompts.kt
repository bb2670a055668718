/*
 * Screen-size checks, plus the two ways of asking for a store rating: a dialog shown on counted
 * launches, and Play's in-app review.
 */
package util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.google.android.play.core.review.ReviewManagerFactory
import es.velvitro.savia.R

/**
 * One preferences file holds the launch count and whether the user chose to rate.
 */
private const val PROMPT_PREFERENCES = "rate_prompt"
private const val KEY_LAUNCHES = "launches"
private const val KEY_DONE = "done"
private const val LAUNCHES_BEFORE_PROMPT = 5

/**
 * Large screens (at least 720dp wide, in landscape) navigate with the side drawer.
 */
fun Activity.isLargeScreen(): Boolean {
    val configuration = resources.configuration
    // Both conditions must hold: a 720dp tablet held in portrait is not large.
    return configuration.smallestScreenWidthDp >= 720 &&
        configuration.screenWidthDp > configuration.screenHeightDp
}

/**
 * A lower bar than isLargeScreen, with no orientation check: a 600dp device in portrait counts.
 */
fun isTabletMode(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

/**
 * Counts launches and, every fifth one until the user rates or declines for good, asks to rate the
 * app in its store page.
 */
fun showRatePrompt(activity: Activity) {
    val preferences = activity.getSharedPreferences(PROMPT_PREFERENCES, Context.MODE_PRIVATE)
    // Once Rate was tapped, launches stop being counted.
    if (preferences.getBoolean(KEY_DONE, false)) return
    val launches = preferences.getInt(KEY_LAUNCHES, 0) + 1
    preferences.edit().putInt(KEY_LAUNCHES, launches).apply()
    // The dialog shows on launches 5, 10, 15 and so on; Cancel stores nothing, so the count runs
    // on to the next multiple.
    if (launches % LAUNCHES_BEFORE_PROMPT != 0) return
    AlertDialog.Builder(activity)
        .setTitle(R.string.RATINGS_ASK_FOR_RATING_TITLE)
        .setMessage(R.string.RATINGS_ASK_FOR_RATING)
        .setPositiveButton(R.string.REUSABLE_KEY_RATE) { _, _ ->
            preferences.edit().putBoolean(KEY_DONE, true).apply()
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
            )
        }
        .setNegativeButton(R.string.REUSABLE_KEY_CANCEL, null)
        .show()
}

/**
 * Asks Play for its in-app review flow and launches it when Play hands one back.
 */
fun requestReview(activity: Activity) {
    val manager = ReviewManagerFactory.create(activity)
    // A failed request shows nothing; a successful one hands its result to launchReviewFlow.
    manager.requestReviewFlow().addOnCompleteListener { request ->
        if (request.isSuccessful) manager.launchReviewFlow(activity, request.result)
    }
}
