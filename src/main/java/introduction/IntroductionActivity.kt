/*
 * Builds its screen in code: padded text and one button that ends the activity with RESULT_OK.
 */
package introduction

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import es.velvitro.savia.R

/**
 * The library's introduction: what the app offers, and a button that closes it.
 */
class IntroductionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.INTRODUCTORY_PAGE_TITLE)
        // 16dp in pixels: at density 2.0 the padding is 32px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(this@IntroductionActivity).apply { setText(R.string.INTRODUCTION_TEXT) })
            addView(Button(this@IntroductionActivity).apply {
                setText(R.string.REUSABLE_KEY_ACCEPT)
                setOnClickListener {
                    // Only the button gives RESULT_OK. Leaving with back gives RESULT_CANCELED, so
                    // the opener can tell the two apart.
                    setResult(RESULT_OK)
                    finish()
                }
            })
        })
    }
}
