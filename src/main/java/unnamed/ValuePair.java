package unnamed;

/**
 * Two values kept together, e.g. an icon and the view id it goes with.
 */
public class ValuePair<A, B> {
    /**
     * The fields are final, but the values they hold may be null or mutable.
     */
    public final A first;
    public final B second;

    public ValuePair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
