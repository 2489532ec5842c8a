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
    public boolean online;

    public boolean isSignedIn() {
        return sessionToken != null;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("sessionToken", sessionToken)
                .put("driverId", driverId)
                .put("phone", phone)
                .put("online", online);
    }

    public void readJson(JSONObject json) {
        sessionToken = json.optString("sessionToken", null);
        driverId = json.optString("driverId", null);
        phone = json.optString("phone", null);
        online = json.optBoolean("online");
    }
}
