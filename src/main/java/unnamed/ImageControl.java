package unnamed;

/** An image chosen by name. */
public interface ImageControl extends ContainerControl, ValueControl<String> {
}
