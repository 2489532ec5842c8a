/*
 * Combines container behaviour with a string value for controls that show text.
 */
package unnamed;

public interface TextControl extends ContainerControl, ValueControl<String> {
}
