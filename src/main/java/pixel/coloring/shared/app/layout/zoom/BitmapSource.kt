package pixel.coloring.shared.app.layout.zoom

import android.graphics.Bitmap

/**
 * The bitmap a ZoomImageView draws. With recycle set, the view recycles it when it lets it go.
 */
class BitmapSource(val bitmap: Bitmap, val recycle: Boolean)
