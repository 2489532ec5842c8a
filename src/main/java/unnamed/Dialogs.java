package unnamed;

import java.util.List;

/**
 * Dialogs described by their buttons; the clicked button itself is reported back.
 */
public final class Dialogs {
    private Dialogs() {
    }

    /**
     * Only how a button looks; the clicked Button object is what is reported.
     */
    public enum ButtonStyle {
        PRIMARY,
        SECONDARY
    }

    /** The text is read when the dialog is shown. */
    public static class Button {
        public final Supplier<String> text;
        public final ButtonStyle style;

        /**
         * Button has no equals, so a reported button matches by identity only.
         */
        public Button(Supplier<String> text, ButtonStyle style) {
            this.text = text;
            this.style = style;
        }
    }

    public interface Builder {
        void setTitle(String title);

        void setMessage(String message);

        void setButtons(List<Button> buttons);

        /** Reported when the dialog is cancelled (back key); without one it cannot be cancelled. */
        void setCancelButton(Button button);

        void show();
    }
}
