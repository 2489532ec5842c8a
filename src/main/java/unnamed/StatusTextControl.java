package unnamed;

/** A text whose style follows a status, e.g. red for an error. */
public interface StatusTextControl extends TextControl {
    enum Status { NORMAL, SUCCESS, ERROR }

    /**
     * In StatusTextBinding this sets only the style, not the text.
     */
    void bind(Status status);
}
