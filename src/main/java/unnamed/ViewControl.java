/*
 * Adds nothing to the container control it extends; it only gives it this type.
 */
package unnamed;

public interface ViewControl extends ContainerControl {
}
