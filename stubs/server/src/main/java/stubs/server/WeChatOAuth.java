/*
 * Answers WeChat's two OAuth calls from in-memory tables. Unlike WeChat, codes and access tokens
 * here never expire: expires_in 7200 is only reported, never enforced. The refresh_token it issues
 * is never accepted, because handle serves no refresh path.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for WeChat's sign-in service (its OAuth API), the two calls that the app's
 * login.wechat.WXEntryActivity makes: GET sns/oauth2/access_token (appid, secret, code) and GET
 * sns/userinfo (access_token, openid). A code comes from the WeChat app's stand-in
 * (com.tencent.mm.plugin.base.stub.WXEntryActivity) as "account.nonce" and is taken once. The app
 * id and secret are the data file's appConfig wxAppId and wxAppKey. The openid is the account's id
 * for this app, the unionid its id for all apps. A refusal is answered as WeChat answers it, with
 * errcode and errmsg.
 */
final class WeChatOAuth {

    private final JsonObject appConfig;
    private final String baseUrl;
    private final Set<String> usedCodes = ConcurrentHashMap.newKeySet();
    /** access_token to {openid, unionid, account}. */
    private final Map<String, String[]> tokens = new ConcurrentHashMap<>();

    WeChatOAuth(JsonObject appConfig, String baseUrl) {
        this.appConfig = appConfig;
        this.baseUrl = baseUrl;
    }

    /** The answer to a GET below sns/, or null for a path WeChat does not have. */
    JsonObject handle(String path, Map<String, String> query) {
        if ("sns/oauth2/access_token".equals(path)) {
            return accessToken(query);
        }
        if ("sns/userinfo".equals(path)) {
            return userInfo(query);
        }
        return null;
    }

    private JsonObject accessToken(Map<String, String> q) {
        String appId = value(q, "appid");
        if (!appId.equals(Commands.str(appConfig, "wxAppId"))) {
            return error(40013, "invalid appid");
        }
        if (!value(q, "secret").equals(Commands.str(appConfig, "wxAppKey"))) {
            return error(40125, "invalid appsecret");
        }
        String code = value(q, "code");
        int dot = code.lastIndexOf('.');
        if (dot <= 0) {
            return error(40029, "invalid code");
        }
        if (!usedCodes.add(code)) {
            return error(40163, "code been used");
        }
        String account = code.substring(0, dot);
        // Both ids come from SHA-1, so an account always gets the same openid for a given app id
        // and the same unionid across all app ids, even after a restart.
        String openId = "o" + sha1(appId + "/" + account).substring(0, 27);
        String unionId = "u" + sha1(account).substring(0, 27);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new String[]{openId, unionId, account});

        JsonObject out = new JsonObject();
        out.addProperty("access_token", token);
        out.addProperty("expires_in", 7200);
        out.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        out.addProperty("openid", openId);
        out.addProperty("scope", "snsapi_userinfo");
        out.addProperty("unionid", unionId);
        return out;
    }

    private JsonObject userInfo(Map<String, String> q) {
        String[] user = tokens.get(value(q, "access_token"));
        if (user == null) {
            return error(40001, "invalid credential, access_token is invalid");
        }
        if (!user[0].equals(value(q, "openid"))) {
            return error(40003, "invalid openid");
        }
        JsonObject out = new JsonObject();
        out.addProperty("openid", user[0]);
        out.addProperty("nickname", "微信用户" + user[1].substring(user[1].length() - 4));
        out.addProperty("sex", 0);
        out.addProperty("language", "zh_CN");
        out.addProperty("province", "");
        out.addProperty("city", "");
        out.addProperty("country", "CN");
        out.addProperty("headimgurl", baseUrl + "img/wx_head.png");
        out.add("privilege", new JsonArray());
        out.addProperty("unionid", user[1]);
        return out;
    }

    private static String value(Map<String, String> q, String key) {
        String value = q.get(key);
        return value == null ? "" : value;
    }

    private static JsonObject error(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("errcode", code);
        out.addProperty("errmsg", message);
        return out;
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(Charset.forName("UTF-8")))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
