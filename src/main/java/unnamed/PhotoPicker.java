package unnamed;

/** Where a new photo comes from. */
public interface PhotoPicker {
    /**
     * The only two sources a new photo can come from.
     */
    enum Source {
        CAMERA,
        GALLERY
    }
}
