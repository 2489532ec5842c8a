/*
 * Shows the support contacts from processor.status.support and answers taps on them. render
 * flattens the phones, then the e-mail if there is one, then the links into one row list, and
 * onItemClick maps a position back through that same order, so the two must change together.
 * Without support info the list is empty, the message and social networks are cleared, and the
 * powered-by link is hidden.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's support contacts: phones, then the e-mail, then links as rows; social networks and
 * the powered-by link. Opened for registering, it shows the server's registration text instead
 * of the title.
 */
public class GetInTouchPresenter extends ScreenCallback<GetInTouchView> implements GetInTouchView.Controller {
    public boolean registration;

    public final SupportInfo info() {
        // Null while the processor has no status yet, which render shows as having no contacts.
        return processor.status != null ? processor.status.support : null;
    }

    @Override
    public void render() {
        SupportInfo info = info();
        List<String> items = new ArrayList<>();
        if (info != null) {
            items.addAll(info.phones);
            if (info.email != null) {
                items.add(info.email);
            }
            items.addAll(info.links);
        }
        view.showTitle(text(R.string.GetInTouch_Title));
        view.setHomeButton(true, info != null);
        // The registration text appears only when the screen was opened for registering; otherwise
        // null clears the message.
        view.setMessage(registration && info != null ? info.registrationMessage : null);
        view.setItems(items);
        view.setSocialNetworks(info != null ? new ArrayList<>(info.social.keySet()) : null);
        view.setPoweredByVisible(info != null && info.poweredByUrl != null);
    }

    @Override
    public void onItemClick(int position) {
        SupportInfo info = info();
        // With two phones and an e-mail, rows 0 and 1 call, row 2 sends the e-mail and row 3 opens
        // links.get(0).
        int phones = info.phones.size();
        int email = info.email != null ? 1 : 0;
        if (position < phones) {
            view.callPhone(info.phones.get(position));
        } else if (position < phones + email) {
            // The e-mail body carries the app version and the driver's phone, with "-" when the
            // state holds no phone.
            String phone = processor.state.phone != null ? processor.state.phone : "-";
            view.sendEmail(info.email, info.emailSubject,
                    text(R.string.GetInTouch_EmailBody, AppInfo.getInstance().getVersionText(), phone));
        } else {
            view.openUrl(info.links.get(position - phones - email));
        }
    }

    @Override
    public void onSocialNetworkClick(GetInTouchView.SocialNetwork socialNetwork) {
        view.openUrl(info().social.get(socialNetwork));
    }

    @Override
    public void onPoweredByClick() {
        view.openUrl(info().poweredByUrl);
    }

    @Override
    public void onBack() {
        close();
    }
}
