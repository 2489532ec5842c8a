package unnamed;

import com.lanviren.taxi.driver.view.DriverCarActivity;
import com.lanviren.taxi.driver.view.DriverDocumentsActivity;

/**
 * The driver's profile: the info, car and documents buttons show what the server has and open
 * their screens. It loads again each time it comes to the front, so edits made there show.
 */
public class ProfilePresenter extends AccountScreen<ProfileView> {
    public Profile profile;

    @Override
    public void onStart() {
        // Every start sends a new request, even while an earlier one is still running.
        load();
        super.onStart();
    }

    public final void load() {
        // The reply only sets profile; render draws it from there.
        processor.server().getProfile(session(), reply(result -> profile = result));
    }

    @Override
    public void render() {
        view.getToolbarProgress().setVisible(busy);
        // After a failed load the right button tries again.
        ButtonControl retry = view.getRightButton();
        retry.setVisible(error != null);
        retry.setValue(text(R.string.Account_Button_Retry));
        retry.setClickAction(this::load);
        view.getBackHandler().setClickAction(this::close);
        boolean loaded = profile != null;
        ButtonControl info = view.getInfoButton();
        ButtonControl car = view.getCarButton();
        ButtonControl documents = view.getDocumentsButton();
        info.setEnabled(loaded);
        car.setEnabled(loaded);
        documents.setEnabled(loaded);
        // Until a profile arrives, the buttons stay disabled and get no values or actions.
        if (!loaded) {
            return;
        }
        // Name and phone on two lines.
        info.setValue(profile.name + "\n" + profile.phone);
        // The personal details are changed through the dispatcher, so info only shows them.
        info.setClickAction(() -> alert(profile.name, text(R.string.Account_Info_Message, profile.phone)));
        Car c = profile.car;
        // A car with no model counts as missing. Otherwise model, colour and plate are joined with
        // commas.
        car.setValue(c.model == null ? text(R.string.Account_Car_Missing) : c.model + ", " + c.color + ", " + c.numberPlate);
        car.setClickAction(() -> processor.show(new CarPresenter(), DriverCarActivity.class));
        // 3 filled documents out of 5 are shown as 3 and 5.
        int done = 0;
        for (Document document : profile.documents) {
            done += document.isFilled() ? 1 : 0;
        }
        documents.setValue(text(R.string.Account_Documents_Count, done, profile.documents.size()));
        documents.setClickAction(() -> processor.show(new DocumentsPresenter<>(), DriverDocumentsActivity.class));
    }
}
