package compress

/**
 * How an image is compressed: JPEG quality (0-100) and the longest side it may keep, in pixels.
 */
class CompressOptions(val quality: Int, val maxSide: Int = 2560)
