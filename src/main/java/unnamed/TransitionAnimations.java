package unnamed;

/**
 * Window animations for leaving a screen: the one shown again enters, the finishing one exits.
 */
public final class TransitionAnimations {
    private TransitionAnimations() {
    }

    /** SLIDE_LEFT moves both screens to the left, SLIDE_RIGHT to the right. */
    public static int getEnterAnimation(BaseView.Transition transition) {
        switch (transition) {
            case SLIDE_LEFT:
                // The platform has no slide_in_right or slide_out_left, so the app supplies its
                // own.
                return R.anim.slide_in_right;
            case SLIDE_RIGHT:
                return android.R.anim.slide_in_left;
            case FADE:
                return android.R.anim.fade_in;
            default:
                // 0 means no animation. A null transition throws in the switch.
                return 0;
        }
    }

    /**
     * The exit counterpart of getEnterAnimation, with the same 0 for no animation.
     */
    public static int getExitAnimation(BaseView.Transition transition) {
        switch (transition) {
            case SLIDE_LEFT:
                return R.anim.slide_out_left;
            case SLIDE_RIGHT:
                return android.R.anim.slide_out_right;
            case FADE:
                return android.R.anim.fade_out;
            default:
                return 0;
        }
    }
}
