/*
 * Holds two int ids as a value pair whose equality and hash use both fields, so it can serve as a
 * hash key; changing first through setFirst after insertion changes the hash.
 */
package unnamed;

public class AdIdPair {
    private int first = -1;
    private int second = -1;


    public AdIdPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AdIdPair)) {
            return false;
        }
        AdIdPair p = (AdIdPair) obj;
        return first == p.getFirst() && second == p.getSecond();
    }

    @Override
    public int hashCode() {
        // For example, (2, 5) hashes to 31*2+5 = 67, and (0, 67) also gives 67, so equals settles
        // such collisions.
        return 31 * first + second;
    }
}
