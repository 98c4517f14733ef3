/*
 * Supplies a ViewPager2 with one CategoryFragment per category, passing that category's id as the
 * "key_category_id" argument.
 */
package app.ui.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.analysis.Category
import app.fragment.CategoryFragment

class CategoryPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * The page count is this list's size, one page per category in list order.
     */
    val categories = ArrayList<Category>()

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun createFragment(position: Int): Fragment {
        val categoryId = categories[position].id
        val fragment = CategoryFragment()
        val bundle = Bundle()
        bundle.putString("key_category_id", categoryId)
        fragment.arguments = bundle
        return fragment
    }
}
