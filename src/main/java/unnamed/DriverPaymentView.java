package unnamed;

/** Trip payment: cost breakdown, tips and extras, and how the passenger paid. */
public interface DriverPaymentView extends ProcessorView {
    void showMessage(String text);

    ContainerControl getProgressWidget();

    TextControl getTotalText_();

    ButtonControl getTripCostWidget();

    TextControl getDiscountText_();

    ToggleControl getShowDetailsButton();

    ContainerControl getDetailsContainer();

    TextControl getFlagDownFeeText_();

    TextControl getDurationText_();

    TextControl getDistanceText_();

    TextControl getServiceText_();

    ContainerControl getExtraInfoContainer();

    TextControl getExtraInfoText_();

    ContainerControl getTipsContainer();

    TextControl getTipsText_();

    ButtonControl getExtraWidget();

    TextControl getFixedCostText_();

    ButtonControl getConfirmButton();

    ButtonControl getCashButton();

    ButtonControl getTerminalButton();

    ButtonControl getCancelButton();

    TextControl getStatusErrorText_();

    TextControl getStatusWaitText_();
}
