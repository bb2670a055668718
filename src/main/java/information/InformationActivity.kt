/*
 * Hosts InformationFragment and passes it the intent's extras, which hold the page name, as its
 * arguments.
 */
package information

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity

/** One information page on its own screen (the sign-in form's create-account and forgot-password links). */
class InformationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation, the fragment manager restores the fragment by itself. Adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, InformationFragment().apply { arguments = intent.extras })
                .commit()
        }
    }

    companion object {
        fun start(context: Context, page: InformationPage) {
            // The page is passed by its enum name under ARG_PAGE.
            context.startActivity(Intent(context, InformationActivity::class.java).putExtra(ARG_PAGE, page.name))
        }
    }
}
