package unnamed;

/**
 * The region picker of the phone form: marks the form's region and hands the chosen one back.
 */
public class RegionPickerPresenter extends ScreenCallback<RegionPickerView> implements RegionPickerView.Callback {
    public final AuthPresenter auth;
    /**
     * The form's current region, which is the one marked; the chosen one goes back through
     * onRegionSelected.
     */
    public final String regionCode;
    public boolean shown;

    public RegionPickerPresenter(AuthPresenter auth, String regionCode) {
        this.auth = auth;
        this.regionCode = regionCode;
    }

    @Override
    public void render() {
        // The mark fades in when the list first opens.
        view.setSelectedRegion(regionCode, !shown);
        shown = true;
    }

    @Override
    public void onClose() {
        close();
    }

    @Override
    public void onRegionSelected(String regionCode) {
        close();
        auth.onRegionChosen(regionCode);
    }
}
