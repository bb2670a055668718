package webtest

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import app.base.UserListsBottomSheet
import app.base.UserListsController
import es.velvitro.savia.R
import moretest.HostActivity
import moretest.MoreTestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import velvitro.reader_kotlin.ui.bookshelf.views.BookshelfFragment
import velvitro.reader_kotlin.ui.lists.views.EditUserListActivity

/** "Add to my lists" for a record: the sheet of the user's lists, a check adds, an uncheck removes, and a new list. */
@RunWith(RobolectricTestRunner::class)
class UserListsTest : MoreTestSupport() {

    private val record = "r2001"

    private fun sheet() = host.supportFragmentManager.findFragmentByTag(UserListsBottomSheet::class.java.name) as? UserListsBottomSheet

    private fun checks(): Map<String, CheckBox> {
        val list = sheet()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        return (0 until list.childCount).map { list.getChildAt(it) as CheckBox }.associateBy { it.text.toString() }
    }

    private fun showSheet(): Map<String, CheckBox> {
        UserListsController(host, host.supportFragmentManager, record, "").show()
        return sheetShown()
    }

    private fun sheetShown(): Map<String, CheckBox> {
        waitFor { sheet()?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.childCount ?: 0 > 0 }
        return checks()
    }

    /** The bookshelf's Options menu of Don Quixote (r2001), then "Add to my lists". */
    private fun showSheetFromBookshelf(): Map<String, CheckBox> {
        host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, BookshelfFragment()).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.rv_list)
        waitFor { list.adapter?.itemCount == 9 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 9000)
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.title).text == "Don Quixote" }
            .findViewById<View>(R.id.menu_button).performClick()
        waitFor { ShadowDialog.getLatestDialog() != null }
        withText(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.LISTS_ADD_TO_LIST))!!.performClick()
        return sheetShown()
    }

    private fun withText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { withText(view.getChildAt(it), text) }
        else -> null
    }

    private fun recordsOf(listId: Int) = server.data.getAsJsonArray("lists").map { it.asJsonObject }
        .first { it.get("id").asInt == listId }.getAsJsonArray("items").map { it.asJsonObject.get("recordId").asString }

    private fun events() = KoinJavaComponent.get<AnalyticsTracker>(AnalyticsTracker::class.java).trackedEvents

    @Test
    fun fromTheBookshelfCheckingAddsTheRecordAndUncheckingRemovesIt() {
        signIn()
        val lists = showSheetFromBookshelf()

        assertEquals(mapOf("To read this summer" to true, "Favourites" to false), lists.mapValues { it.value.isChecked })
        lists.getValue("Favourites").performClick()
        waitFor { sheet() == null }
        assertEquals(listOf(record), recordsOf(2))
        assertEquals(app.getString(R.string.LISTS_TOAST_ADD_TO_LIST), ShadowToast.getTextOfLatestToast())

        showSheetFromBookshelf().getValue("To read this summer").performClick()
        waitFor { sheet() == null }
        assertEquals(listOf("501"), recordsOf(1))
        assertEquals(app.getString(R.string.LISTS_TOAST_REMOVE_FROM_LIST), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("EVENT_ADD_TO_LIST", "EVENT_REMOVE_FROM_LIST"), events().filter { "_LIST" in it })
    }

    @Test
    fun aNewListIsMadeWithTheRecordAndAppearsInTheSheet() {
        signIn()
        open(R.id.moreFragment)
        showSheet()
        sheet()!!.requireView().findViewById<View>(R.id.new_list_button).performClick()
        waitFor { sheet() == null }
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(3020, started.requestCode)

        val editor = Robolectric.buildActivity(EditUserListActivity::class.java, started.intent).setup().get()
        editor.findViewById<EditText>(R.id.list_name).setText("Holiday books")
        editor.findViewById<View>(R.id.list_save).performClick()
        waitFor { editor.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        assertEquals(true, showSheet().getValue("Holiday books").isChecked)
        assertEquals("EVENT_NEW_LIST", events().last { "_LIST" in it })
    }

    @Test
    fun aListNeedsAName() {
        signIn()
        open(R.id.moreFragment)
        val editor = Robolectric.buildActivity(EditUserListActivity::class.java,
            EditUserListActivity.createIntent(host, record, "")).setup().get()
        editor.findViewById<View>(R.id.list_save).performClick()
        waitFor { true }

        assertEquals(app.getString(R.string.LISTS_NAME_EMPTY), editor.findViewById<TextView>(R.id.list_error).text.toString())
        assertEquals(3, server.data.getAsJsonArray("lists").size())
    }
}
