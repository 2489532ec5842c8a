/*
 * Contact screen that the controller drives through the view methods. onCreate inflates the layout
 * and looks up every view field; after that the controller sets the message, rebuilds the item
 * rows and social icons, toggles the powered-by block, and sets the title and home icon, or asks
 * the activity to open email, URL or dialer intents. Each user action (row tap, icon tap,
 * powered-by tap, back press, home button) becomes a ValueListener of the controller that is
 * handed to sendCallback. The view fields are filled in onCreate, so the view methods expect to be
 * called after it.
 */
package com.lanviren.taxi.android.presentation;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.List;

import unnamed.ActivityUtils;
import unnamed.Actor;
import unnamed.ChildManager;
import unnamed.ClickListenerBinding;
import unnamed.R;
import unnamed.GetInTouchView;
import unnamed.ValueListener;
import unnamed.ValuePair;
import unnamed.ViewUtils;

public final class GetInTouchActivity extends ProcessorActivity<Actor<?>, ChildManager, GetInTouchView.Controller> implements GetInTouchView {

    public Toolbar toolbar;
    public TextView messageView;
    public ViewGroup itemsContainer;
    /**
     * Shown only while there is no message, so it takes the place of the message text.
     */
    public View bottomExpanderView;
    public ViewGroup socialContainer;
    public View poweredByContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setContentLayout(this, R.layout.get_in_touch);
        ActivityUtils.setupToolbar(this);

        toolbar = findViewById(R.id.toolbar);
        this.messageView = findViewById(R.id.get_in_touch_message);
        itemsContainer = findViewById(R.id.get_in_touch_items_container);
        bottomExpanderView = findViewById(R.id.get_in_touch_bottom_expander);
        socialContainer = findViewById(R.id.get_in_touch_social_container);
        poweredByContainer = findViewById(R.id.get_in_touch_powered_by_container);
        // The listener is wrapped in ClickListenerBinding so the tap reaches sendCallback as the
        // shared PoweredByAction.
        poweredByContainer.setOnClickListener(new ClickListenerBinding(new ValueListener<View>() {
            @Override
            public final void accept(View view) {
                sendCallback(PoweredByAction.poweredByAction);
            }
        }));
    }

    @Override
    public void setMessage(String message) {
        // The text is set even when it is null. Visibility then follows from null alone: for
        // example, "Hi" shows the message and hides the expander and toolbar, while null hides the
        // message and shows both of them.
        messageView.setText(message);
        final boolean noMessage = message == null;
        ViewUtils.setVisible(messageView, !noMessage);
        ViewUtils.setVisible(bottomExpanderView, noMessage);
        ViewUtils.setVisible(toolbar, noMessage);
    }

    @Override
    public void sendEmail(String email, String subject, String body) {
        ActivityUtils.sendEmail(this, email, subject, body);
    }

    @Override
    public void openUrl(String url) {
        ActivityUtils.openUrl(this, url);
    }

    @Override
    public void callPhone(String phone) {
        ActivityUtils.dial(this, phone);
    }

    @Override
    public void setPoweredByVisible(boolean visible) {
        ViewUtils.setVisible(poweredByContainer, visible);
    }

    @Override
    public void setSocialNetworks(List<? extends SocialNetwork> socialNetworks) {
        // Old icons are removed first, so calling this again replaces the set rather than adding
        // to it, and a null list leaves the container empty.
        socialContainer.removeAllViews();
        if (socialNetworks != null) {
            for (final SocialNetwork social : socialNetworks) {
                final ValuePair<Integer, Integer> iconAndId;

                switch (social) {
                    case FACEBOOK:
                        iconAndId = new ValuePair<>(R.drawable.ic_social_facebook_a, R.id.get_in_touch_social_facebook);
                        break;

                    case INSTAGRAM:
                        iconAndId = new ValuePair<>(R.drawable.ic_social_instagram_a, R.id.get_in_touch_social_instagram);
                        break;

                    case VK:
                        iconAndId = new ValuePair<>(R.drawable.ic_social_vk_a, R.id.get_in_touch_social_vk);
                        break;

                    case TWITTER:
                        iconAndId = new ValuePair<>(R.drawable.ic_social_twitter_a, R.id.get_in_touch_social_twitter);
                        break;

                    default:
                        // An unknown network gets -1 as its icon, and the iconId check below then
                        // skips it, so it adds no view.
                        iconAndId = new ValuePair<>(-1, -1);
                }

                final int iconId = iconAndId.getFirst();

                if (iconId >= 0) {
                    int viewId = iconAndId.getSecond();

                    View view = getLayoutInflater().inflate(R.layout.get_in_touch_social, socialContainer, false);
                    ImageView imageView = view.findViewById(R.id.get_in_touch_social_image_view);
                    imageView.setImageResource(iconId);

                    if (viewId >= 0) {
                        // Giving each icon its network's fixed id makes the icon views tell the
                        // networks apart. The -1 guard only matters for the default pair, which is
                        // already skipped.
                        imageView.setId(viewId);
                    }

                    view.setOnClickListener(new ClickListenerBinding(new ValueListener<View>() {
                        @Override
                        public final void accept(View view) {
                            sendCallback(new ValueListener<Controller>() {
                                @Override
                                public final void accept(Controller controller) {
                                    // The loop variable is captured, so each icon reports its own
                                    // network even though the listeners fire later.
                                    controller.onSocialNetworkClick(social);
                                }
                            });
                        }
                    }));
                    socialContainer.addView(view);
                }
            }
        }
    }

    @Override
    public void setItems(final List<String> items) {
        // The list must be non-null, because size() is called on it directly. Rows are rebuilt
        // from scratch on every call.
        itemsContainer.removeAllViews();

        for (int index = 0, count = items.size(); index < count; index++) {
            final String text = items.get(index);
            // A final copy of the index lets the listener capture it. The controller gets the
            // zero-based row, so a tap on the third row sends 2.
            final int position = index;
            View view = getLayoutInflater().inflate(R.layout.get_in_touch_item, itemsContainer, false);
            TextView textView = view.findViewById(R.id.get_in_touch_item_text);
            textView.setText(text);
            view.setOnClickListener(new ClickListenerBinding(new ValueListener<View>() {
                @Override
                public final void accept(View view) {
                    sendCallback(new ValueListener<Controller>() {
                        @Override
                        public final void accept(Controller controller) {
                            controller.onItemClick(position);
                        }
                    });
                }
            }));
            itemsContainer.addView(view);
        }
    }

    @Override
    public void showTitle(String title) {
        ActivityUtils.setTitle(this, title);
    }

    @Override
    public void setHomeButton(boolean showHomeAsUp, boolean hasData) {
        ActivityUtils.setHomeAsUpEnabled(this, showHomeAsUp);
        // When there is data the navigation icon is a close icon; otherwise it is a back arrow.
        ActivityUtils.setNavigationIcon(this, hasData ? R.drawable.ic_header_close_white : R.drawable.ic_header_back_arrow_white);
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so the framework does not finish the activity here. What happens on
        // back is left to the controller's onBack.
        sendCallback(CloseAction.closeAction);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean result;
        if (item.getItemId() == android.R.id.home) {
            sendCallback(HomeAction.homeAction);
            // Returning true marks the home item as handled, so the superclass never sees it.
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
