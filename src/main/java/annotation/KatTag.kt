package annotation

/**
 * The tag a record is written under, so the codec can create it again.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class KatTag(val value: String)
