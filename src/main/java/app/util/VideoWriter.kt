package app.util

import android.graphics.Bitmap
import android.util.Size
import org.jcodec.api.SequenceEncoder
import org.jcodec.common.Codec
import org.jcodec.common.Format
import org.jcodec.common.io.FileChannelWrapper
import org.jcodec.common.io.NIOUtils
import org.jcodec.common.model.ColorSpace
import org.jcodec.common.model.Picture
import org.jcodec.common.model.Rational
import java.io.File

/**
 * Writes frames to an H.264 MP4 through jcodec. Every frame is scaled to the given size, which
 * must be even in both directions.
 */
class VideoWriter(private val path: String, private val size: Size) {

    private var channel: FileChannelWrapper? = null
    private var encoder: SequenceEncoder? = null
    private val pixels = IntArray(size.width * size.height)

    fun start() {
        val out = NIOUtils.writableChannel(File(path))
        channel = out
        encoder = SequenceEncoder(out, Rational.R(FPS, 1), Format.MOV, Codec.H264, null)
    }

    fun addFrame(bitmap: Bitmap) {
        val frame = Bitmap.createScaledBitmap(bitmap, size.width, size.height, false)
        frame.getPixels(pixels, 0, size.width, 0, 0, size.width, size.height)
        encoder?.encodeNativeFrame(toPicture(pixels, size.width, size.height))
    }

    // Writes the index that makes the file playable; without it the file is left unfinished.
    fun finish(complete: Boolean) {
        if (complete) encoder?.finish()
    }

    fun release() {
        NIOUtils.closeQuietly(channel)
        channel = null
        encoder = null
    }

    companion object {
        private const val FPS = 25

        // jcodec keeps RGB as one interleaved plane with each value shifted down by 128.
        fun toPicture(argb: IntArray, width: Int, height: Int): Picture {
            val picture = Picture.create(width, height, ColorSpace.RGB)
            val data = picture.getPlaneData(0)
            for (i in 0 until width * height) {
                val color = argb[i]
                data[i * 3] = ((color shr 16 and 0xFF) - 128).toByte()
                data[i * 3 + 1] = ((color shr 8 and 0xFF) - 128).toByte()
                data[i * 3 + 2] = ((color and 0xFF) - 128).toByte()
            }
            return picture
        }
    }
}
