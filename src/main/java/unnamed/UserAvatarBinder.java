package unnamed;

import com.lanviren.taxi.android.presentation.UserAvatarView;

/**
 * Shows a PhotoModel in a UserAvatarView.
 */
public class UserAvatarBinder extends ContainerBinding<UserAvatarView> implements AvatarControl {

    public UserAvatarBinder(UserAvatarView view) {
        super(view);
    }

    @Override
    public void setValue(PhotoModel photo) {
        // The view skips a photo equal to the one it shows, so re-binding does not reload.
        view.bindAvatar(photo, false);
    }
}
