/*
 * Tests custom widgets on a plain AppCompat activity: the slide-to-unlock threshold, the progress
 * button's loading state, widgets built in code without attributes, the car photo view, and the
 * multi- and single-choice spinners. Layout tests go through show, which inflates a layout into a
 * fresh root, gives it a fixed 1000 by 2000 size and returns one view from it. Spinner tests open
 * the spinner, click a row in the latest alert dialog and idle the main looper before checking
 * what the listener got.
 */
package com.lanviren.taxi.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanviren.taxi.android.presentation.MultiSpinner;
import com.lanviren.taxi.android.presentation.SingleSpinner;
import com.lanviren.taxi.android.presentation.widget.ProgressButton;
import com.lanviren.taxi.android.presentation.widget.SlideToUnlock;
import com.lanviren.taxi.android.presentation.widget.WidthLimitedFrameLayout;
import com.lanviren.taxi.driver.view.CarPhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.CarOption;
import unnamed.CarOptionLabelFormatter;
import unnamed.LocalPhoto;
import unnamed.R;
import unnamed.RemotePhoto;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * Rebuilt before each test, themed and fully set up.
     */
    AppCompatActivity activity;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup runs onCreate, so views inflated later get the app theme.
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
    }

    View show(int layout, int id) {
        // A new root each time, set as content, replaces whatever the previous call showed.
        FrameLayout root = new FrameLayout(activity);
        activity.getLayoutInflater().inflate(layout, root, true);
        activity.setContentView(root);
        // Exact specs give every view a fixed size, so size-based values such as the slider's
        // maxSlide are worked out before the test reads them.
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 2000);
        // Idling runs work the views posted during inflation and layout.
        shadowOf(Looper.getMainLooper()).idle();
        return root.findViewById(id);
    }

    static void drag(View view, float fromX, float toX) {
        // Down, move and up at y=10 with times t, t+50 and t+100; the move jumps straight to toX.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void slideUnlocksOnlyPastHalf() {
        SlideToUnlock slider = (SlideToUnlock) show(R.layout.driver_scheduled_job, R.id.driver_scheduled_job_start_widget);
        int[] unlocks = new int[1];
        slider.setOnClickListener(v -> unlocks[0]++);
        // maxSlide must be positive or the fractions below would not move the thumb at all.
        assertTrue(slider.maxSlide > 0);

        // 40% of maxSlide: with maxSlide 500 the drag ends at x=210 after 200 px, short of half,
        // so there is no unlock and the slider stays enabled.
        drag(slider, 10, 10 + slider.maxSlide * 0.4f);
        assertEquals(0, unlocks[0]);
        assertTrue(slider.isEnabled());

        // 60% passes half: one unlock, after which the slider is disabled.
        drag(slider, 10, 10 + slider.maxSlide * 0.6f);
        assertEquals(1, unlocks[0]);
        assertFalse(slider.isEnabled());
    }

    @Test
    public void progressButtonShowsProgressTextWhileLoading() {
        ProgressButton button = (ProgressButton) show(R.layout.auth, R.id.phone_signin_ok);
        // The label's normal text is kept to check it comes back when loading ends.
        String normal = button.label.getText().toString();
        button.setLoading(true);
        assertEquals(activity.getString(R.string.General_Progress), button.label.getText().toString());
        assertEquals(View.VISIBLE, button.spinner.getVisibility());
        button.setLoading(false);
        assertEquals(normal, button.label.getText().toString());
    }

    @Test
    public void widgetsMadeInCodeWithoutAttributesWork() {
        // Built with only a context, each widget must still work with its default values.
        ProgressButton button = new ProgressButton(activity);
        button.setLoading(true);
        button.setLoading(false);
        // No text attribute was given, so the label is empty after loading ends.
        assertEquals("", button.label.getText().toString());
        SlideToUnlock slider = new SlideToUnlock(activity);
        assertNotNull(((ImageView) slider.findViewById(R.id.slide_to_unlock_thumb_image)).getDrawable());
        WidthLimitedFrameLayout limited = new WidthLimitedFrameLayout(activity);
        // A maxWidth of 300 wins over both the 800 minimum and the 1000 that AT_MOST allows, so
        // the measured width is 300.
        limited.maxWidth = 300;
        limited.setMinimumWidth(800);
        limited.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(300, limited.getMeasuredWidth());
    }

    @Test
    public void aLocalPhotoReplacesARemoteOneStillLoading() {
        CarPhotoView photo = (CarPhotoView) show(R.layout.car, R.id.editcar_edit_car_photo);
        // A remote photo starts loading; the local one set right after it must be what shows once
        // the main looper idles.
        photo.setModel(new RemotePhoto("https://dispatch.example/car.jpg"));
        photo.setModel(new LocalPhoto(Uri.parse("file:///car.jpg")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(photo.isImageSet());
        assertFalse(photo.isPlaceholderVisible());
        assertEquals(View.VISIBLE, photo.getImageView().getVisibility());
    }

    @Test
    public void multiSpinnerSummarisesAndReportsTheChoice() {
        MultiSpinner spinner = (MultiSpinner) show(R.layout.car, R.id.editcar_spinner_options);
        List<Object> reported = new ArrayList<>();
        spinner.setListener(reported::addAll);
        spinner.setNoneSelectedText("None", 0);
        // All options offered with child seat preselected; the adapter's single item is the
        // summary label of that choice.
        spinner.setItemsWithSelectedValues(CarOption.values(), new CarOption[]{CarOption.CHILD_SEAT}, new CarOptionLabelFormatter(activity.getResources()));
        assertEquals(new CarOptionLabelFormatter(activity.getResources()).format(CarOption.CHILD_SEAT), spinner.getAdapter().getItem(0));

        spinner.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Row 1 is toggled in the dialog, and the positive button confirms the choice.
        dialog.getListView().performItemClick(dialog.getListView(), 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<CarOption> both = Arrays.asList(CarOption.CHILD_SEAT, CarOption.PETS_ALLOWED);
        // The listener gets the whole selection, child seat then pets, and the summary becomes the
        // formatted list of both.
        assertEquals(both, reported);
        assertEquals(new CarOptionLabelFormatter(activity.getResources()).formatList(both), spinner.getAdapter().getItem(0));
    }

    @Test
    public void singleSpinnerReportsTheChosenValue() {
        // Made in code with no attributes; items and listener are set straight on its fields.
        SingleSpinner spinner = new SingleSpinner(activity, null);
        // Values a and b with labels A and B, and -1 as the initial index.
        spinner.items = spinner.new SpinnerItems<>(new String[]{"a", "b"}, new CharSequence[]{"A", "B"}, -1);
        Object[] chosen = new Object[1];
        spinner.listener = value -> chosen[0] = value;

        spinner.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(dialog.getListView(), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 reports value b, and the spinner's single shown item becomes its label B.
        assertEquals("b", chosen[0]);
        assertEquals("B", spinner.getAdapter().getItem(0));
    }
}
