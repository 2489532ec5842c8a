package unnamed;

/** A photo as a view shows it (avatar, car photo); the same values as Photo. */
public interface PhotoModel extends Photo {
}
