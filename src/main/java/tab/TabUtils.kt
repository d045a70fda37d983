/*
 * selectTab selects the tab at index; an index out of range does nothing because getTabAt returns
 * null. SelectListener reduces the tab listener to one callback with the position.
 */
package tab

import com.google.android.material.tabs.TabLayout

object TabUtils {

    fun selectTab(layout: TabLayout, index: Int) {
        layout.getTabAt(index)?.select()
    }

    /**
     * A tab listener that only hears which tab became selected.
     */
    abstract class SelectListener : TabLayout.OnTabSelectedListener {

        abstract fun onSelected(position: Int)

        /**
         * Reselecting the current tab does not call onSelected.
         */
        override fun onTabSelected(tab: TabLayout.Tab) = onSelected(tab.position)

        override fun onTabUnselected(tab: TabLayout.Tab) {}

        override fun onTabReselected(tab: TabLayout.Tab) {}
    }
}
