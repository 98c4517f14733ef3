/*
 * Loads a GIF from the URL passed under "key_banner_url" into the card image with Glide, caching
 * it on disk. When that argument is absent or blank, nothing is loaded.
 */
package app.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.ids.bindings.FragmentBannerBinding
import com.lanberia.app.pixelcoloring.R

class BannerFragment : Fragment(R.layout.fragment_banner) {

    /**
     * A getter, not a lazy value, so every read binds to the current view.
     */
    private val bannerBinding get() = FragmentBannerBinding.bind(requireView())

    private val bannerUrl by lazy {
        arguments?.getString("key_banner_url") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (bannerUrl.isNotEmpty()) {
            Glide.with(this).asGif()
                .load(bannerUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(bannerBinding.cardImage)
        }
    }
}
