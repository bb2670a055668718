/*
 * Requests the Play in-app review flow and launches it over activity only when that request
 * succeeds. A failed request is logged with the record id, and nothing is shown.
 */
package rating

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory
import logging.Logger
import velvitro.reader.record.model.dao.Record

/**
 * Asks Google Play for its in-app review card once the user agreed to rate the app; the record is
 * the loan whose use led to the question.
 */
class RatingDialog(private val activity: Activity, private val record: Record) {

    fun show() {
        val manager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                // The launch's own outcome is not listened to, so show gives no feedback either
                // way.
                manager.launchReviewFlow(activity, request.result)
            } else {
                Logger.log("RatingDialog", "review not available after ${record.id}: ${request.exception?.message}")
            }
        }
    }
}
