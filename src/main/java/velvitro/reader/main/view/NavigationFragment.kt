package velvitro.reader.main.view

import androidx.fragment.app.Fragment

/**
 * A screen shown in a section's secondary_framelayout that keeps its own stack of screens in its
 * own secondary_framelayout; the section hands back presses down to the innermost one.
 */
open class NavigationFragment : Fragment()
