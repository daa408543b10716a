/*
 * Mutable pair of two strings with public fields, no logic.
 */
package unnamed;

public class StringPair {
	public String first;
	public String second;
}
