/*
 * Test helpers that call an ApiServer over plain HttpURLConnection, outside the app's own client,
 * to create an account and bind a watch before a screen opens. signIn must run first: it
 * registers, logs in, and stores the token and user record where the app looks after a login.
 * bindDevice then uses that token and saves the device in the local database. Every call expects a
 * successful JSON-object reply, because getInputStream throws IOException on an error status.
 */
package com.brasavel.maxcares;

import android.content.Context;

import com.brasavel.maxcares.database.util.DataBaseUtils;
import com.brasavel.maxcares.device.entity.DeviceInfo;
import com.brasavel.maxcares.login.entity.UserInfo;
import com.brasavel.maxcares.util.LoginUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.server.ApiServer;

/** Direct calls to the stand-in cloud that set up an account for a test. */
public final class CloudCalls {
    private CloudCalls() {
    }

    /**
     * Sends an optional bearer token and JSON body, then parses the reply as one JSON object.
     */
    public static JsonObject call(String method, String url, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (json != null) {
            // setDoOutput must come before getOutputStream, which throws ProtocolException
            // otherwise.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream sends the request, so the body has to be written before it.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static void register(String u, ApiServer server, String email) throws Exception {
        // The server object hands back the code it sent, so registration goes ahead without a
        // mailbox.
        call("POST", u + "account/verifyCode/send", null, "{\"account\":\"" + email + "\"}");
        call("POST", u + "account/member/register", null, "{\"account\":\"" + email + "\",\"password\":\"secret123\",\"code\":\"" + server.codeSentTo(email) + "\"}");
    }

    private static String login(String u, String email) throws Exception {
        // The access token is at data.accessToken; if the field is missing, getAsString throws
        // NullPointerException.
        return call("POST", u + "auth/member/login", null, "{\"account\":\"" + email + "\",\"password\":\"secret123\"}").getAsJsonObject("data").get("accessToken").getAsString();
    }

    /**
     * An account registered and logged in on the cloud, its session stored as the app keeps one
     * after a login (token preference, user record); returns the token.
     */
    public static String signIn(ApiServer server, String email) throws Exception {
        String u = server.url();
        register(u, server, email);
        String token = login(u, email);
        // Stored under the token key of the app's preference file, with commit so that it is
        // written before any screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.valrono.superapp", Context.MODE_PRIVATE)
                .edit().putString("access_token", token).commit();
        // The profile is fetched with the new token and saved through LoginUtils, so screens
        // opened later see a signed-in user.
        LoginUtils.Companion.getInstance().saveUserInfo(new Gson().fromJson(me(u, token), UserInfo.class));
        return token;
    }

    /**
     * A watch bound to the signed-in account on the cloud and kept in ObjectBox as the shown
     * device, as the device list leaves it; returns the device's id and token.
     */
    public static String[] bindDevice(ApiServer server, String token, String mac) throws Exception {
        String u = server.url();
        // Binding with the MAC as the device name returns the new id at data.deviceId.
        String deviceId = call("POST", u + "ucenter/relation/devices/bindByDeviceName", token,
                "{\"productKey\":\"pk_sw7\",\"deviceName\":\"" + mac + "\"}").getAsJsonObject("data").get("deviceId").getAsString();
        DeviceInfo device = new DeviceInfo();
        device.setDeviceId(deviceId);
        device.setDeviceName(mac);
        device.setProductKey("pk_sw7");
        device.setLight(true);
        DataBaseUtils.Companion.getInstance().saveBindDevice(device);
        // The device token is asked for by the new id, so it can only be fetched after the bind.
        String deviceToken = call("GET", u + "things/devices/" + deviceId + "/getToken", token, null).getAsJsonObject("data").get("deviceToken").getAsString();
        return new String[]{deviceId, deviceToken};
    }

    private static JsonElement me(String u, String token) throws Exception {
        // Returns only the data member, which signIn maps to UserInfo.
        return call("GET", u + "account/member/me", token, null).get("data");
    }
}
