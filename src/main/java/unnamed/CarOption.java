package unnamed;

/** What a driver's car offers passengers; the label is a string resource. */
public enum CarOption {
    CHILD_SEAT(R.string.Car_Option_ChildSeat),
    PETS_ALLOWED(R.string.Car_Option_PetsAllowed),
    WHEELCHAIR(R.string.Car_Option_Wheelchair),
    AIR_CONDITIONING(R.string.Car_Option_AirConditioning);

    /**
     * Looked up through Resources when shown, so the label follows the device language.
     */
    public final int labelRes;

    CarOption(int labelRes) {
        this.labelRes = labelRes;
    }
}
