package z1

object TextLength {

    /**
     * How many characters the text has as a reader counts them (a surrogate pair is one).
     */
    fun count(text: String): Int = text.codePointCount(0, text.length)
}
