package unnamed;

/** List of the companies the driver works for; logout leaves it. */
public interface SelectCompanyView extends ProcessorView {
    ButtonControl getLogoutButton();

    ContainerControl getProgress();

    /**
     * The company rows are to be bound again from the list adapter.
     */
    void notifyCompaniesChanged();

    interface CompanyItem {
        TextControl getCompanyName();
    }

    interface Callback extends ProcessorView.Callback {
        ListControl<CompanyItem> getListAdapter();
    }
}
