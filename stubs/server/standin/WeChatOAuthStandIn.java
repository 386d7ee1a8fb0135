/*
 * Stand-in for WeChat's OAuth server (a sign-in service that can't be had here): answers
 * sns/oauth2/access_token, sns/auth, sns/oauth2/refresh_token and sns/userinfo on 127.0.0.1,
 * issuing and checking its own codes and tokens. A run plays the WeChat app: issueCode authorizes
 * a user (nickname, avatar URL) and gives the code that WeChat hands the app. The nickname names
 * the WeChat user: the same nickname always has the same openid.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class WeChatOAuthStandIn extends StandInHttp {

    private static final class WxUser {
        final String openid;
        final String nickname;
        final String headimgurl;

        WxUser(String nickname, String headimgurl) {
            this.openid = "o" + UUID.nameUUIDFromBytes(nickname.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            this.nickname = nickname;
            this.headimgurl = headimgurl;
        }
    }

    private final Map<String, WxUser> codes = new ConcurrentHashMap<>();
    private final Map<String, WxUser> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, WxUser> refreshTokens = new ConcurrentHashMap<>();
    private final Set<String> expiredTokens = ConcurrentHashMap.newKeySet();
    /** When set, tokens given for a code have expired by the time they are checked. */
    public volatile boolean codeTokensExpire;
    public final AtomicInteger refreshes = new AtomicInteger();

    /** Authorizes a user; the code is good for one access_token request. */
    public String issueCode(String nickname, String headimgurl) {
        String code = "code" + UUID.randomUUID();
        codes.put(code, new WxUser(nickname, headimgurl));
        return code;
    }

    @Override
    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = parseParams(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        Object answer;
        if (path.equals("/sns/oauth2/access_token")) {
            WxUser user = codes.remove(String.valueOf(q.get("code")));
            answer = user == null ? error(40029, "invalid code") : issueTokens(user, UUID.randomUUID().toString(), codeTokensExpire);
        } else if (path.equals("/sns/oauth2/refresh_token")) {
            WxUser user = refreshTokens.get(String.valueOf(q.get("refresh_token")));
            refreshes.incrementAndGet();
            answer = user == null ? error(40030, "invalid refresh_token") : issueTokens(user, q.get("refresh_token"), false);
        } else if (path.equals("/sns/auth")) {
            answer = validUser(q) == null ? error(42001, "access_token expired") : error(0, "ok");
        } else if (path.equals("/sns/userinfo")) {
            WxUser user = validUser(q);
            if (user == null) {
                answer = error(42001, "access_token expired");
            } else {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("openid", user.openid);
                info.put("nickname", user.nickname);
                info.put("headimgurl", user.headimgurl);
                answer = info;
            }
        } else {
            answer = error(40001, "unknown api");
        }
        send(exchange, 200, GSON.toJson(answer));
    }

    private WxUser validUser(Map<String, String> q) {
        String token = String.valueOf(q.get("access_token"));
        WxUser user = accessTokens.get(token);
        boolean valid = user != null && !expiredTokens.contains(token) && user.openid.equals(q.get("openid"));
        return valid ? user : null;
    }

    private Map<String, Object> issueTokens(WxUser user, String refreshToken, boolean expired) {
        String accessToken = UUID.randomUUID().toString();
        accessTokens.put(accessToken, user);
        if (expired) {
            expiredTokens.add(accessToken);
        }
        refreshTokens.put(refreshToken, user);
        Map<String, Object> tokens = new LinkedHashMap<>();
        tokens.put("access_token", accessToken);
        tokens.put("expires_in", 7200);
        tokens.put("refresh_token", refreshToken);
        tokens.put("openid", user.openid);
        tokens.put("scope", "snsapi_userinfo");
        return tokens;
    }

    private static Map<String, Object> error(int errcode, String errmsg) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("errcode", errcode);
        error.put("errmsg", errmsg);
        return error;
    }
}
