package unnamed;

/**
 * The regular expression that a value of the annotated kind must match.
 */
public @interface RegexPattern {
    /**
     * The expression itself; it has no default, so every use must supply one.
     */
    String value();
}
