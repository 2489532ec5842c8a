package unnamed;

/** A wallet item widget (not a screen): may be inactive or covered by a button. */
public interface WalletItemView {
    /**
     * The wallet sets this and the cover separately; an expired card gets both.
     */
    void setInactive(boolean inactive);

    void setCoverContent(boolean isVisible, String buttonText, String additionalInfo);
}
