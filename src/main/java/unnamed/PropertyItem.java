/*
 * A serializable pair: a property name and its joined tag names.
 */
package unnamed;

import java.io.Serializable;

public class PropertyItem implements Serializable {
    public String name;
    public String tags;
}
