package unnamed;

/**
 * Property ids that the bindings pass to notifyPropertyChanged and compare in onFieldChange. _all
 * stands for every property of an object.
 */
public class BR {
    public static final int _all = 0;
}
