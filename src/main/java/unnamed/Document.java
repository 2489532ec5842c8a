/*
 * Holds one requested document. Its id, title, type and required flag are fixed at creation, while
 * the text or photo URL is filled in afterwards.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A document the server asks of the driver (or a payout detail): a text or a photo. */
public class Document {
    public final String id;
    public final String title;
    public final DocumentType type;
    public final boolean required;
    public String text;
    public String photoUrl;

    public Document(String id, String title, DocumentType type, boolean required) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.required = required;
    }

    /**
     * A text document counts as filled only with non-blank text, so "  " is not filled; any other
     * type needs a photo URL.
     */
    public boolean isFilled() {
        return type == DocumentType.TEXT ? text != null && !text.trim().isEmpty() : photoUrl != null;
    }

    /**
     * Makes new objects with the same values in the same order, so edits to the copies leave the
     * originals untouched.
     */
    public static List<Document> copy(List<Document> documents) {
        List<Document> copies = new ArrayList<>();
        for (Document document : documents) {
            Document copy = new Document(document.id, document.title, document.type, document.required);
            copy.text = document.text;
            copy.photoUrl = document.photoUrl;
            copies.add(copy);
        }
        return copies;
    }
}
