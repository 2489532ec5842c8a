package unnamed;

/**
 * Key of the map's icon cache: one bitmap per drawable. Subclasses add more (a tint) and compare
 * it too; keys of different classes never match.
 */
public class MarkerIconKey {
    public final int drawableId;

    public MarkerIconKey(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getDrawableId() {
        return drawableId;
    }

    @Override
    public boolean equals(Object o) {
        // Compares exact classes rather than instanceof, so a tinted subclass key never equals a
        // plain key with the same drawable.
        return o != null && o.getClass() == getClass() && ((MarkerIconKey) o).drawableId == drawableId;
    }

    @Override
    public int hashCode() {
        return drawableId;
    }
}
