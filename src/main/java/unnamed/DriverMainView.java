/*
 * Lists the main screen's controls that DriverMainPresenter reads on every render: the texts,
 * buttons, toggles and panels it fills, shows, folds and wires, plus the map parts inherited from
 * MapContract.
 */
package unnamed;

/** Main screen: status switch, map with its layers, working radius, day totals, scheduled orders. */
public interface DriverMainView extends MapContract {
    TextControl getChannelsListText();

    ButtonControl getSosButton();

    DriverMenuHandler getDriverMenuHandler();

    void showMessage(String message);

    /**
     * Gets each MapUpdate; the presenter passes its map presenter's setMap, so updates reach the
     * map.
     */
    void setMapUpdateListener(ValueListener<MapUpdate> listener);

    PanelControl getMapButtonsPanel();

    PanelControl getChannelsPanel();

    /**
     * The presenter only shows or hides it, while a status request is out.
     */
    ContainerControl getToolbarProgress();

    ButtonControl getWorkingRadiusButton();

    ButtonControl getBackToTripButton();

    TextControl getTotalRidesText();

    PanelControl getWorkingRadiusPanel();

    PanelControl getWorkingRadiusControlsPanel();

    TextControl getWorkingRadiusText();

    LongPressButtonControl getWorkingRadiusPlusButton();

    LongPressButtonControl getWorkingRadiusMinusButton();

    PanelControl getTotalInfoPanel();

    TextControl getTotalDurationText();

    TextControl getTotalDistanceText();

    TextControl getTotalEarnedText();

    PanelControl getScheduledPanel();

    ButtonControl getScheduledNewText();

    ToggleControl getFutureOrdersToggle();

    TextControl getChannelsCountText();

    ToggleControl getStatusToggle();

    ToggleControl getHeatmapToggle();

    ToggleControl getTrafficToggle();

    ToggleControl getDriversToggle();

    TextControl getMenuText();
}
