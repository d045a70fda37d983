/*
 * Builds a Prism4j grammar on each request from one shared token list, varying only the keyword
 * alternation. Short names such as js or cpp are first resolved to a keyword set. Unknown
 * languages get null. Comments and strings are listed first and marked greedy.
 */
package grammar

import io.noties.prism4j.Prism4j
import java.util.regex.Pattern

/**
 * The code languages the preview highlights: C-like grammars that differ in their keywords.
 */
class GrammarLocator : io.noties.prism4j.GrammarLocator {

    private val keywords = mapOf(
        "javascript" to "var|let|const|function|return|if|else|for|while|do|switch|case|break|continue|new|this|class|extends|import|export|from|default|try|catch|finally|throw|typeof|instanceof|in|of|async|await|yield",
        "java" to "public|private|protected|static|final|abstract|class|interface|enum|extends|implements|new|return|if|else|for|while|do|switch|case|break|continue|try|catch|finally|throw|throws|import|package|void|int|long|boolean|char|byte|short|float|double|this|super",
        "kotlin" to "fun|val|var|class|object|interface|data|sealed|open|override|private|public|internal|protected|return|if|else|when|for|while|do|break|continue|try|catch|finally|throw|import|package|in|is|as|this|super|companion|lateinit|by",
        "c" to "int|long|char|float|double|void|short|unsigned|signed|struct|union|enum|typedef|static|const|return|if|else|for|while|do|switch|case|break|continue|goto|sizeof|include|define"
    )

    private val aliases = mapOf("js" to "javascript", "kt" to "kotlin", "cpp" to "c", "clike" to "c")

    override fun grammar(prism4j: Prism4j, language: String): Prism4j.Grammar? {
        val name = aliases[language] ?: language
        // For example, "kt" maps to "kotlin" and gets its keyword list, while "python" has no
        // entry and returns null.
        val words = keywords[name] ?: return null
        return Prism4j.grammar(
            name,
            Prism4j.token("comment", Prism4j.pattern(Pattern.compile("//.*|/\\*[\\s\\S]*?\\*/"), false, true)),
            Prism4j.token("string", Prism4j.pattern(Pattern.compile("([\"'`])(?:\\\\[\\s\\S]|(?!\\1)[^\\\\])*\\1"), false, true)),
            Prism4j.token("keyword", Prism4j.pattern(Pattern.compile("\\b(?:$words)\\b"))),
            Prism4j.token("boolean", Prism4j.pattern(Pattern.compile("\\b(?:true|false|null)\\b"))),
            Prism4j.token("number", Prism4j.pattern(Pattern.compile("\\b0x[\\da-f]+\\b|(?:\\b\\d+\\.?\\d*|\\B\\.\\d+)(?:e[+-]?\\d+)?", Pattern.CASE_INSENSITIVE))),
            Prism4j.token("function", Prism4j.pattern(Pattern.compile("[a-z_]\\w*(?=\\()", Pattern.CASE_INSENSITIVE))),
            Prism4j.token("operator", Prism4j.pattern(Pattern.compile("[-+*/%=!<>&|^~?:]+"))),
            Prism4j.token("punctuation", Prism4j.pattern(Pattern.compile("[{}\\[\\];(),.]")))
        )
    }

    /**
     * Reports both full names and aliases, for example js as well as javascript.
     */
    override fun languages(): Set<String> = keywords.keys + aliases.keys
}
