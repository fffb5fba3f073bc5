package com.brasavel.maxcares;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.server.ApiServer;

/** Direct calls to the stand-in cloud that set up an account for a test. */
public final class CloudCalls {
    private CloudCalls() {
    }

    public static JsonObject call(String method, String url, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public static void register(String u, ApiServer server, String email) throws Exception {
        call("POST", u + "account/verifyCode/send", null, "{\"account\":\"" + email + "\"}");
        call("POST", u + "account/member/register", null, "{\"account\":\"" + email + "\",\"password\":\"secret123\",\"code\":\"" + server.codeSentTo(email) + "\"}");
    }

    public static String login(String u, String email) throws Exception {
        return call("POST", u + "auth/member/login", null, "{\"account\":\"" + email + "\",\"password\":\"secret123\"}").getAsJsonObject("data").get("accessToken").getAsString();
    }

    public static JsonElement me(String u, String token) throws Exception {
        return call("GET", u + "account/member/me", token, null).get("data");
    }
}
