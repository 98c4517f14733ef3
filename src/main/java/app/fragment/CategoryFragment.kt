/*
 * Lists the images of one category in a RecyclerView fed by the CategoryViewModel's artworks
 * LiveData; the category id comes from the "key_category_id" argument. A tap opens an action
 * dialog and shows an ad for the in-progress and completed ids, and otherwise starts coloring if
 * the image is created. As the dialog's listener, the fragment turns its choices into a share
 * screen, a coloring screen, or reset and delete calls run on the view model's IO scope.
 */
package app.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.observe
import androidx.lifecycle.viewModelScope
import app.analysis.Image
import app.ids.bindings.FragmentCategoryBinding
import app.imagedialog.ImageActionDialog
import app.ui.adapter.ImageAdapter
import app.ui.adapter.OnItemClickListener
import app.ui.layout.SpacingItemDecoration
import app.viewmodel.CategoryViewModel
import app.viewmodel.CategoryViewModelFactory
import com.lanberia.app.pixelcoloring.activity.ColoringActivity
import com.lanberia.app.pixelcoloring.activity.ShareActivity
import com.lanberia.app.pixelcoloring.R
import com.lanberia.app.pixelcoloring.ads.AdHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CategoryFragment : Fragment(R.layout.fragment_category), OnItemClickListener,
    ImageActionDialog.ImageActionListener {

    private val binding get() =
        FragmentCategoryBinding.bind(requireView())

    /**
     * Made on first use through a factory carrying the category id; a missing argument falls back
     * to an empty id.
     */
    private val viewModel by lazy {
        val categoryId = arguments?.getString("key_category_id") ?: ""
        val viewModelFactory =
            CategoryViewModelFactory(requireActivity().application, categoryId)
        ViewModelProvider(
            this@CategoryFragment, viewModelFactory
        )[CategoryViewModel::class.java]
    }

    private val adapter by lazy {
        // remote is true for any id containing "category", which includes both tab ids that open
        // the dialog below.
        ImageAdapter(
            remote = viewModel.categoryId.contains("category"),
            listener = this@CategoryFragment
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Log tag is "PIX#" plus the caller's simple class name
        val caller = Throwable().stackTrace[2].className
        // Reading viewModel here creates it during onCreate, before the view exists.
        Log.d(
            "PIX#" + (caller?.substringAfterLast(".") ?: "null"),
            "onCreate - categoryId: ${viewModel.categoryId}"
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The root is the RecyclerView itself, so adapter names its property and is set explicitly
        // from the fragment's field.
        binding.root.run {
            adapter = this@CategoryFragment.adapter
            addItemDecoration(SpacingItemDecoration(requireContext()))
        }
        // Tied to the view lifecycle so updates stop when the view is destroyed and resume with a
        // new one.
        viewModel.artworks.observe(viewLifecycleOwner) { images ->
            updateImages(images)
        }
    }

    private fun updateImages(images: List<Image>) {
        val caller = Throwable().stackTrace[2].className
        Log.d(
            "PIX#" + (caller?.substringAfterLast(".") ?: "null"),
            "updateImages - size: ${images.size}"
        )
        adapter.submitList(images)
    }

    override fun onItemClick(position: Int) {
        val caller = Throwable().stackTrace[2].className
        Log.d(
            "PIX#" + (caller?.substringAfterLast(".") ?: "null"),
            "onItemClick - position: $position"
        )
        val image = adapter.getItem(position)
        // Only the two fixed ids from the artwork tabs get the dialog; every other id goes
        // straight to coloring.
        if (viewModel.categoryId == "category_in_progress" || viewModel.categoryId == "category_completed") {
            openShareDialog(image)
        } else {
            openLinearColoring(image)
        }
    }

    private fun openShareDialog(image: Image) {
        // The dialog reports back to this fragment and receives the tapped image in its arguments
        // under "key_image".
        val dialog = ImageActionDialog().apply {
            listener = this@CategoryFragment
            arguments = Bundle().apply {
                putParcelable("key_image", image)
            }
        }
        val tag = "InProgressImageDialog"
        val manager = childFragmentManager
        val caller = Throwable().stackTrace[2].className
        Log.d("PIX#" + (caller?.substringAfterLast(".") ?: "null"), "showIfNeeded")
        // Show the dialog only if it is not already added
        if (manager.findFragmentByTag(tag) == null) {
            dialog.show(manager, tag)
        }
        // The ad is requested even when a dialog with this tag was already showing, and it is
        // skipped when the fragment has no activity.
        activity?.run {
            AdHelper.getInstance().show(
                activity = this,
                isLoading = false
            )
        }
    }

    override fun onShare(image: Image) {
        val intent = Intent(context, ShareActivity::class.java).apply {
            putExtra("key_image_id", image.id)
        }
        startActivity(intent)
    }

    override fun onReset(image: Image) {
        // Reset and delete run on the IO dispatcher in the view model's scope, so they keep going
        // after the fragment's view is gone, but not past the view model.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.resetArtworkImage(image)
        }
    }

    override fun onBrush(image: Image) {
        val intent = Intent(requireContext(), ColoringActivity::class.java).apply {
            putExtra("key_image_id", image.id)
        }
        startActivity(intent)
    }

    override fun onDelete(image: Image) {
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.deleteArtworkImage(image)
        }
    }

    private fun openLinearColoring(image: Image) {
        // Taps on images that are not yet created do nothing.
        if (image.isCreated) {
            val intent = Intent(requireContext(), ColoringActivity::class.java).apply {
                putExtra("key_image_id", image.id)
            }
            startActivity(intent)
        }
    }

    companion object {
        private const val DEFAULT_INDEX = 0
    }
}
