/*
 * Marks an edit field as an amount; it adds no members.
 */
package unnamed;

public interface AmountControl extends EditTextControl {
}
