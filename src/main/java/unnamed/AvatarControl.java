package unnamed;

/** A person's photo; null clears it. */
public interface AvatarControl extends ContainerControl, ValueControl<PhotoModel> {
}
