/*
 * Robolectric tests that DataBindingUtil picks the right binding class for each layout and
 * configuration. They also check that MainContainerBinding.inflate yields a MainFrameBinding with
 * its container wired, and that the catalog banner shows its model's title and forwards clicks.
 */
package app.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import es.velvitro.savia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogBannerItemViewModel

@RunWith(RobolectricTestRunner::class)
class AppDataBinderMapperTest {

    /**
     * A getter, so each use wraps the current test's application in the app theme.
     */
    private val inflater: LayoutInflater
        get() = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Savia))

    /**
     * Inflated with no parent and not attached.
     */
    private fun inflate(layoutId: Int): ViewDataBinding = DataBindingUtil.inflate(inflater, layoutId, null, false)

    @Test
    fun defaultLayoutGetsItsDirectorysBinding() {
        assertTrue(inflate(R.layout.activity_changed_pass) is ActivityChangedPassBinding)
        // BookshelfFragment's route: the base's inflate reaches the mapper's MainFrameBinding
        val main = MainContainerBinding.inflate(inflater, null, false)
        assertTrue(main is MainFrameBinding)
        // The container property must be the very view with the id main_framelayout.
        assertSame(main.root.findViewById<View>(R.id.main_framelayout), main.container)
    }

    @Test
    @Config(qualifiers = "large")
    fun largeLayoutGetsTheLargeBinding() {
        // The large qualifier selects the layout's large variant, hence the Large binding class.
        assertTrue(inflate(R.layout.activity_changed_pass) is ActivityChangedPassLargeBinding)
    }

    @Test
    fun catalogBannerShowsTheModelsTitleAndForwardsClicks() {
        var clicks = 0
        val binding = inflate(R.layout.fragment_catalog_banner_item) as CatalogBannerItemBinding
        // The model's lambda counts the clicks.
        binding.setVariable(es.velvitro.savia.BR.model, CatalogBannerItemViewModel("http://covers/1.png", "Summer reads") { clicks++ })
        // Applies the pending bindings at once, before the title is read.
        binding.executePendingBindings()
        assertEquals("Summer reads", binding.titleView.text.toString())
        binding.imageView.performClick()
        assertEquals(1, clicks)
    }
}
