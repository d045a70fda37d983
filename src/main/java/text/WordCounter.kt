package text

object WordCounter {

    /**
     * Words in the text as a writer counts them: each CJK character is one word, and each run of
     * Latin letters or digits is one word; spaces and punctuation count nothing.
     */
    fun count(text: String): Int {
        var count = 0
        var inWord = false
        for (char in text) {
            when {
                // A Han character also ends a Latin run, so "ab中cd" counts 3.
                Character.UnicodeScript.of(char.code) == Character.UnicodeScript.HAN -> {
                    count++
                    inWord = false
                }
                // Letters and digits of any script other than Han join runs.
                char.isLetterOrDigit() -> {
                    if (!inWord) count++
                    inWord = true
                }
                else -> inWord = false
            }
        }
        return count
    }
}
