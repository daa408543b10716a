/*
 * Declares a List subtype, ad, with methods a and b that each take a callback of the nested
 * abstract type a. That type declares five abstract methods taking the list and int arguments.
 */
package unnamed;

import java.util.List;

public interface ad<T> extends List<T> {
    void a(a<? extends ad<T>> callback);

    void b(a<? extends ad<T>> callback);

    abstract class a<T extends ad> {
        public abstract void a(T list);

        public abstract void a(T list, int start, int count);

        public abstract void a(T list, int from, int to, int count);

        public abstract void b(T list, int start, int count);

        public abstract void c(T list, int start, int count);
    }
}
