/*
 * Supplies a ViewPager2 with one BannerFragment per page, passing that banner's url as the
 * "key_banner_url" argument.
 */
package app.ui.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.fragment.BannerFragment
import app.analysis.Banner

class BannerPagerAdapter (fragment: Fragment) : FragmentStateAdapter(fragment) {

    val banners = ArrayList<Banner>()

    // The banners are repeated so the pager can keep scrolling past the last one
    override fun getItemCount(): Int {
        return banners.size * 1000
    }

    override fun createFragment(position: Int): Fragment {
        // Page 3004 with 3 banners maps to index 1; an empty list gives a page count of 0, so this
        // is not reached.
        val realPosition = position % banners.size
        val url = banners[realPosition].url
        val fragment = BannerFragment()
        val bundle = Bundle()
        bundle.putString("key_banner_url", url)
        fragment.arguments = bundle
        return fragment
    }
}
