/*
 * Holds the signed-in driver's session and round-trips it through a JSONObject: toJson writes each
 * of the seven fields under its own key and readJson reads the same keys back, so the two key
 * lists must change together.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The driver's session: who is signed in and whether they are online. It is the root actor.
 */
public class DriverOnTheWayState extends ProcessorState {
    public String sessionToken;
    public String driverId;
    public String phone;
    public String profileId;
    public String companyId;
    public boolean online;
    public String activeOrderId;

    public boolean isSignedIn() {
        // A non-null token alone counts as signed in; the other fields are not checked.
        return sessionToken != null;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("sessionToken", sessionToken)
                .put("driverId", driverId)
                .put("phone", phone)
                .put("profileId", profileId)
                .put("companyId", companyId)
                .put("online", online)
                .put("activeOrderId", activeOrderId);
    }

    public void readJson(JSONObject json) {
        // In org.json, putting a null value drops the key, so a field that toJson wrote as null is
        // missing here and comes back as null through the fallback.
        sessionToken = json.optString("sessionToken", null);
        driverId = json.optString("driverId", null);
        phone = json.optString("phone", null);
        profileId = json.optString("profileId", null);
        companyId = json.optString("companyId", null);
        // A missing online key reads as false.
        online = json.optBoolean("online");
        activeOrderId = json.optString("activeOrderId", null);
    }
}
