package core

/**
 * A record the codec writes and reads back: a map-backed model, or a class with a @KatTag and a
 * static KatFeature named "feature".
 */
interface KatRecord
