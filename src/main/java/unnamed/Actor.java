package unnamed;

/**
 * Something that messages can be told to, e.g. the driver's session state, which hands them on to
 * its processor.
 */
public interface Actor<M> {
    /**
     * Returns nothing; the result of a message is not reported to the caller.
     */
    void tell(M message);
}
