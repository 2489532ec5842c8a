/*
 * Checks under Robolectric that each layout named in NAMES inflates in a plain themed
 * AppCompatActivity. The names are split on spaces and looked up by reflection on R.layout. A
 * misspelled or removed name therefore fails with NoSuchFieldException rather than with an
 * assertion. Each layout is inflated into a fresh FrameLayout and must leave at least one child
 * there.
 */
package com.lanviren.taxi.driver;

import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    /** Every layout the code names. */
    static final String[] NAMES = ("add_credit_card auth car card_3d_secure credit_info credit_transfer_recipient_list_item "
            + "credit_transfer_recipient_search credit_transfer_recipient_search_type_item credit_transfer_send_credit "
            + "credit_transfer_status documents documents_image_list_item documents_text_list_item driver_main "
            + "driver_on_the_way driver_payment driver_payment_status driver_recent_job driver_recent_jobs "
            + "driver_recent_jobs_header driver_recent_jobs_item driver_scheduled_job driver_scheduled_jobs "
            + "driver_scheduled_jobs_header driver_scheduled_jobs_item driver_subscription_details "
            + "driver_subscription_details_item driver_time_input get_in_touch get_in_touch_item get_in_touch_social "
            + "launcher payout_footer payout_image_list_item payout_text_list_item region_picker registration_completed "
            + "select_channel_list_item select_channels select_company select_company_list_item select_profile "
            + "select_profile_list_item sign_in sign_in_image_demo_prod_image slidetounlock_widget sms_code spinner_item "
            + "sync_time top_up_credit transaction_history transaction_history_list_item transaction_history_sticky_header "
            + "turn_on_page user_profile wallet_item_base wallet_item_credit_card wallet_item_inactive_view").split(" ");

    @Test
    public void everyLayoutInflates() throws Exception {
        // Every pass builds, uses and destroys its own controller, so nothing a layout adds to one
        // activity is seen by the next layout.
        for (String name : NAMES) {
            // A fresh activity each, since the map layouts add their fragment to the activity.
            ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
            // The theme goes on the activity before setup(), so it is already in place when
            // onCreate runs and the layout's themed attributes resolve.
            controller.get().setTheme(R.style.AppTheme);
            // setup() runs create, start, resume and the visible step, so the activity has a
            // window and a live fragment manager before anything is inflated.
            AppCompatActivity activity = controller.setup().get();
            FrameLayout parent = new FrameLayout(activity);
            // getField(name).getInt(null) reads the static id of that layout. Inflating with
            // attachToRoot true adds the result to parent, which also lets a layout whose root is
            // a merge tag inflate.
            activity.getLayoutInflater().inflate(R.layout.class.getField(name).getInt(null), parent, true);
            // The layout name is the assertion message, so a failure names the layout that left
            // the parent empty.
            assertTrue(name, parent.getChildCount() > 0);
            // The activity is destroyed before the next name is tried, which releases it and any
            // fragment it holds.
            controller.destroy();
        }
    }
}
