package unnamed;

/**
 * The main screen's side menu: the screens nothing else opens.
 */
public interface DriverMenuHandler extends MenuHandler {
    /**
     * Each item opens one screen in DriverMainPresenter.open; a new item needs a case there.
     */
    enum Item {
        PROFILE,
        CREDIT,
        RECENT_JOBS,
        SUBSCRIPTIONS,
        GET_IN_TOUCH
    }

    void setItemListener(ValueListener<Item> listener);
}
