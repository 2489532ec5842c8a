package unnamed;

/** Searchable list of regions for the phone number's country. */
public interface RegionPickerView extends ProcessorView {
    /**
     * Gets the form's region code; animate true makes the mark fade in.
     */
    void setSelectedRegion(String countryCode, boolean animate);

    interface Callback extends ProcessorView.Callback {
        void onClose();

        void onRegionSelected(String regionCode);
    }
}
