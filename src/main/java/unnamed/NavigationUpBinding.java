package unnamed;

/**
 * The up control under the name its screens use.
 */
public class NavigationUpBinding extends UpButton {
}
