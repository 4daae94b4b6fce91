/*
 * Marks strings that must be Java identifiers, such as "_count1" but not "1count".
 */
package unnamed;

@RegexPattern("\\p{javaJavaIdentifierStart}\\p{javaJavaIdentifierPart}*")
public @interface IdentifierPattern {
}
