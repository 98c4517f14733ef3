/*
 * Shows two fixed tabs, in progress and completed, in a ViewPager. onViewCreated fills the lazily
 * made CategoryPagerAdapter's category list and attaches the adapter to the pager. It then links a
 * TabLayout whose titles come from that same list.
 */
package app.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.analysis.Category
import app.ids.bindings.FragmentArtworkBinding
import app.ui.adapter.CategoryPagerAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.lanberia.app.pixelcoloring.R

class ArtworkFragment : Fragment(R.layout.fragment_artwork) {

    /**
     * Built from requireView on first read, so it must not be touched before the view exists, that
     * is, before onViewCreated.
     */
    private val binding by lazy {
        FragmentArtworkBinding.bind(requireView())
    }

    private val pagerAdapter by lazy {
        CategoryPagerAdapter(this@ArtworkFragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val categories = arrayListOf(
            Category(
                id = "category_in_progress",
                name = getString(R.string.in_progress),
                order = 1,
                active = true
            ),
            Category(
                id = "category_completed",
                name = getString(R.string.completed),
                order = 1,
                active = true
            )
        )
        // Clearing first keeps the list at exactly these two entries when the view is created
        // again.
        pagerAdapter.categories.clear()
        pagerAdapter.categories.addAll(categories)
        pagerAdapter.notifyDataSetChanged()
        binding.viewPager.run {
            // Keeps up to five pages on each side alive, which is more than the two tabs present.
            offscreenPageLimit = 5
            adapter = pagerAdapter
        }
        // Titles are read by position from the adapter's list, so the list must be filled before
        // attach is called.
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { tab, position ->
            tab.text = pagerAdapter.categories[position].name
        }.attach()
    }

    companion object {
        private const val DEFAULT_INDEX = 0
    }
}
