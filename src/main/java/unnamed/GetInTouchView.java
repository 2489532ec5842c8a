/*
 * Declares the support contacts screen: the presenter sets the title, the message, the flat row
 * list, the social network icons and the powered-by link, and the view carries out calls, e-mails
 * and opening links. Taps come back through Controller as a row position or a SocialNetwork value.
 */
package unnamed;

import java.util.List;

/** Support contacts: phones, e-mail, web and social networks. */
public interface GetInTouchView extends ProcessorView {
    enum SocialNetwork {
        FACEBOOK,
        INSTAGRAM,
        VK,
        TWITTER
    }

    void setMessage(String message);

    void sendEmail(String email, String subject, String body);

    void openUrl(String url);

    void callPhone(String phone);

    void setPoweredByVisible(boolean visible);

    void setSocialNetworks(List<? extends SocialNetwork> socialNetworks);

    void setItems(List<String> items);

    void showTitle(String title);

    void setHomeButton(boolean showHomeAsUp, boolean hasData);

    interface Controller extends ProcessorView.Callback {
        void onBack();

        void onPoweredByClick();

        void onSocialNetworkClick(SocialNetwork socialNetwork);

        void onItemClick(int position);
    }
}
