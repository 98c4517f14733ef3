/*
 * Runs one banner auto-scroll step: it opens a fake drag on the banner pager when the animator
 * starts, then closes it, jumps back toward the middle after the last page, and arms the next
 * step.
 */
package app.fragment

import android.animation.Animator
import kotlin.math.max

class BannerAnimatorListener(
    private val fragment: HomeFragment
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        fragment.binding.subViewPager.beginFakeDrag()
    }
    override fun onAnimationEnd(animation: Animator) {
        if (fragment.binding.subViewPager.isFakeDragging) fragment.binding.subViewPager.endFakeDrag()
        fragment.binding.subViewPager.run {
            if (currentItem == fragment.bannerAdapter.itemCount - 1) {
                // With 4 banners this is 4 * 1000 / 2 - 1 = 1999; max keeps it at 0 when there are
                // no banners.
                val x = max(fragment.bannerAdapter.banners.size * 1000 / 2 - 1, 0)
                setCurrentItem(x, false)
            }
        }
        fragment.startAutoScroll()
    }
    override fun onAnimationCancel(animation: Animator) {
    }
    override fun onAnimationRepeat(animation: Animator) {
    }
}
