/*
 * Stand-in for the Facebook sign-in SDK (a service that can't be reached here): a plain stand-in
 * written for this app. Answers the "me" request for the one local stand-in account that
 * LoginManager signs in: the fields asked for in the "fields" parameter (id and name when none
 * are asked) that the account has; email only when the token may read it. A token that is no
 * longer the signed-in one gets an error. The answer comes on the main thread.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    /** The local stand-in account. */
    public static final String LOCAL_USER_ID = "100000000000001";
    static final String LOCAL_USER_NAME = "Local Tester";
    static final String LOCAL_USER_EMAIL = "local.tester@example.com";

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()) {
                    callback.onCompleted(null, new GraphResponse(null, new FacebookRequestError("An active access token must be used")));
                    return;
                }
                try {
                    JSONObject me = me();
                    callback.onCompleted(me, new GraphResponse(me, null));
                } catch (JSONException e) {
                    callback.onCompleted(null, new GraphResponse(null, new FacebookRequestError(e.toString())));
                }
            }
        });
    }

    private JSONObject me() throws JSONException {
        String fields = parameters.getString("fields", "id,name");
        JSONObject me = new JSONObject();
        for (String field : fields.split(",")) {
            switch (field.trim()) {
                case "id":
                    me.put("id", LOCAL_USER_ID);
                    break;
                case "name":
                    me.put("name", LOCAL_USER_NAME);
                    break;
                case "email":
                    if (accessToken.getPermissions().contains("email")) {
                        me.put("email", LOCAL_USER_EMAIL);
                    }
                    break;
                case "picture":
                    me.put("picture", new JSONObject().put("data", new JSONObject().put("is_silhouette", true)));
                    break;
            }
        }
        return me;
    }
}
