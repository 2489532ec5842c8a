/*
 * Gives EditTextControl a second name and adds no members.
 */
package unnamed;

public interface NotesControl extends EditTextControl {
}
