/*
 * Declares the trip payment screen a presenter drives: the total and the breakdown rows under a
 * details toggle, tips and extras, the cash, terminal, confirm and cancel buttons, and separate
 * texts for a payment error and for waiting.
 */
package unnamed;

/** Trip payment: cost breakdown, tips and extras, and how the passenger paid. */
public interface DriverPaymentView extends ProcessorView {
    void showMessage(String text);

    ContainerControl getProgressWidget();

    TextControl getTotalText();

    ButtonControl getTripCostWidget();

    TextControl getDiscountText();

    ToggleControl getShowDetailsButton();

    ContainerControl getDetailsContainer();

    TextControl getFlagDownFeeText();

    TextControl getDurationText();

    TextControl getDistanceText();

    TextControl getServiceText();

    ContainerControl getExtraInfoContainer();

    TextControl getExtraInfoText();

    ContainerControl getTipsContainer();

    TextControl getTipsText();

    ButtonControl getExtraWidget();

    TextControl getFixedCostText();

    ButtonControl getConfirmButton();

    ButtonControl getCashButton();

    ButtonControl getTerminalButton();

    ButtonControl getCancelButton();

    TextControl getStatusErrorText();

    TextControl getStatusWaitText();
}
