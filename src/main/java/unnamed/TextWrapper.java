/*
 * Holds one mutable string in a public field.
 */
package unnamed;

public class TextWrapper {
    public String value;

    public TextWrapper(String value) {
        this.value = value;
    }
}
