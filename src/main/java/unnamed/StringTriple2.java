/*
 * Three public mutable strings grouped as one value, with no behavior.
 */
package unnamed;

public class StringTriple2 {
    public String first;
    public String second;
    public String third;
}
