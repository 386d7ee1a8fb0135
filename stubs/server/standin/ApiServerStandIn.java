/*
 * Stand-in for the app's API server (can't be had here): in memory, on 127.0.0.1. It keeps users
 * and tokens, posts, comments and replies, likes, collections, follows, messages, reports,
 * feedback and issued upload tokens; it checks the bearer token and the sign and answers
 * {code, msg, api, data} in the shapes the app's beans read. It starts empty: runs put their data
 * in through requests (tests may also call the store methods that the requests call).
 */
package standin;

import com.soldalix.accompanying.utils.retrofit.MyRetroiftUtil;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;

public class ApiServerStandIn extends StandInHttp {

    public static final class User {
        public int id;
        String openid;
        public String avatar;
        public String nickname;
    }

    public static final class Post {
        public int id;
        public int userId;
        public String title;
        public String content;
        public String photos;
        String createdAt = now();
    }

    public static final class Comment {
        public int id;
        int postId;
        int userId;
        int pid;
        String content;
        String createdAt = now();
    }

    public static final class Message {
        public int id;
        int toUserId;
        int fromUserId;
        int postId;
        String remark;
        String content;
        public boolean read;
    }

    /** A refused request: its HTTP status and message. */
    private static final class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private final List<User> users = new ArrayList<>();
    private final Map<String, Integer> tokens = new LinkedHashMap<>();
    public final List<Post> posts = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Set<String> likes = new HashSet<>();
    private final Set<String> collects = new HashSet<>();
    private final List<String> collectOrder = new ArrayList<>();
    private final Set<String> follows = new HashSet<>();
    public final List<Message> messages = new ArrayList<>();
    /** "post id:reason" of each report. */
    public final List<String> reports = new ArrayList<>();
    /** "user id:content" of each feedback. */
    public final List<String> feedback = new ArrayList<>();
    public final List<String> uploadTokens = new ArrayList<>();
    /**
     * One counter numbers users, posts, comments and messages alike, so ids never repeat across
     * kinds and rise in creation order; the lists sort newest first by negated id (login, then one
     * post: user 1, post 2).
     */
    private int nextId = 1;

    @Override
    void handle(HttpExchange exchange) throws IOException {
        String api = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> p = parseParams(new String(readBody(exchange), StandardCharsets.UTF_8));
        Object data;
        // The whole request is handled under the instance lock, the same lock the synchronized
        // store methods take, so a test calling them cannot interleave with a request; only
        // sending the success reply happens outside it.
        synchronized (this) {
            try {
                checkSign(p);
                // userOf runs before answer, so every api but login needs a live bearer token
                // first: an unknown api name sent without a token gets 401, not 404.
                data = answer(api, p, api.equals("login") ? 0 : userOf(exchange.getRequestHeaders().getFirst("Authorization")));
            } catch (Refusal refusal) {
                // A refusal uses its status both as the HTTP status and as the code field, with
                // data null.
                send(exchange, refusal.status, GSON.toJson(reply(refusal.status, refusal.getMessage(), api, null)));
                return;
            }
        }
        send(exchange, 200, GSON.toJson(reply(200, "success", api, data)));
    }

    private Object answer(String api, Map<String, String> p, int me) {
        switch (api) {
            case "login":
                return login(p.get("openid"), p.get("avatar"), p.get("nickname"));
            case "logout":
                tokens.values().removeIf(id -> id == me);
                return null;
            case "post/create":
                return createPost(me, required(p, "title"), required(p, "content"), required(p, "photos")).id;
            case "post/list":
                // Type 1 sorts by like count, most first, with ties newest first; any other type
                // sorts newest first only.
                Comparator<Post> order = num(p, "type") == 1
                        ? Comparator.comparingInt((Post post) -> count(likes, post.id)).reversed().thenComparing(post -> -post.id)
                        : Comparator.comparingInt(post -> -post.id);
                return page(p, posts.stream().sorted(order).map(post -> postJson(post)).collect(Collectors.toList()), "list");
            case "posts":
                return page(p, posts.stream().filter(post -> post.userId == num(p, "user_id")).sorted(Comparator.comparingInt(post -> -post.id))
                        .map(post -> postJson(post)).collect(Collectors.toList()), "list");
            case "subscription":
                return page(p, posts.stream().filter(post -> follows.contains(me + ":" + post.userId)).sorted(Comparator.comparingInt(post -> -post.id))
                        .map(post -> postJson(post)).collect(Collectors.toList()), "list");
            case "post/show":
                return Map.of("info", postDetail(post(num(p, "id")), me));
            case "comment":
                return comment(me, num(p, "post_id"), num(p, "pid"), required(p, "content")).id;
            case "comment/list":
                return page(p, replies(num(p, "pid")), "list");
            case "my/comments":
                return Map.of("list", comments.stream().filter(c -> c.userId == me).sorted(Comparator.comparingInt(c -> -c.id)).map(c -> {
                    Map<String, Object> json = new LinkedHashMap<>();
                    json.put("id", c.id);
                    json.put("post_id", c.postId);
                    json.put("content", c.content);
                    json.put("created_at", c.createdAt);
                    return json;
                }).collect(Collectors.toList()));
            case "user":
                return Map.of("userInfo", userInfo(user(num(p, "user_id")), me));
            case "like":
                return toggle(likes, me + ":" + post(num(p, "post_id")).id);
            case "qiniu/token":
                String uploadToken = QiniuUploadStandIn.uploadToken();
                uploadTokens.add(uploadToken);
                return uploadToken;
            case "order/delete":
                orderDelete(me, num(p, "id"));
                return null;
            case "feedback":
                feedback.add(me + ":" + required(p, "content"));
                return null;
            case "my/collects":
                int owner = num(p, "user_id");
                List<Object> lists = new ArrayList<>();
                // collectOrder holds "user:post" keys in the order they were collected, so walking
                // it backwards lists the newest collect first.
                for (int i = collectOrder.size() - 1; i >= 0; i--) {
                    String[] entry = collectOrder.get(i).split(":");
                    if (Integer.parseInt(entry[0]) == owner) {
                        lists.add(Map.of("post", postJson(post(Integer.parseInt(entry[1])))));
                    }
                }
                return page(p, lists, "lists");
            case "collect":
                return collect(me, num(p, "post_id"));
            case "fans":
                return follow(me, num(p, "user_id"));
            case "user/edit":
                if (!"nickname".equals(p.get("key"))) {
                    throw new Refusal(400, "不支持修改该项");
                }
                user(me).nickname = required(p, "value");
                return null;
            case "news":
                return Map.of("list", messages.stream().filter(m -> m.toUserId == me).sorted(Comparator.comparingInt(m -> -m.id)).map(m -> {
                    Map<String, Object> json = new LinkedHashMap<>();
                    json.put("id", m.id);
                    json.put("post_id", m.postId);
                    json.put("avatar", user(m.fromUserId).avatar);
                    json.put("nickname", user(m.fromUserId).nickname);
                    json.put("remark", m.remark);
                    json.put("content", m.content);
                    json.put("is_read", m.read ? 1 : 0);
                    return json;
                }).collect(Collectors.toList()));
            case "read":
                messages.stream().filter(m -> m.id == num(p, "id") && m.toUserId == me).findFirst()
                        .orElseThrow(() -> new Refusal(404, "消息不存在")).read = true;
                return null;
            case "report":
                int reason = num(p, "type");
                if (reason < 1 || reason > 4) {
                    throw new Refusal(400, "举报类型错误");
                }
                reports.add(post(num(p, "post_id")).id + ":" + reason);
                return null;
            default:
                throw new Refusal(404, "接口不存在");
        }
    }

    // ---- the store: what the requests do, also callable by a test to fill it ----

    /** Finds or creates the user of an openid and issues a token: {token, user_info}. */
    public synchronized Map<String, Object> login(String openid, String avatar, String nickname) {
        if (openid == null || openid.isEmpty()) {
            throw new Refusal(400, "openid不能为空");
        }
        User user = users.stream().filter(u -> u.openid.equals(openid)).findFirst().orElse(null);
        if (user == null) {
            user = new User();
            user.id = nextId++;
            user.openid = openid;
            user.avatar = avatar;
            user.nickname = nickname;
            users.add(user);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("user_info", userJson(user));
        return data;
    }

    public synchronized Post createPost(int userId, String title, String content, String photos) {
        Post post = new Post();
        post.id = nextId++;
        post.userId = userId;
        post.title = title;
        post.content = content;
        post.photos = photos;
        posts.add(post);
        return post;
    }

    /** A comment (pid 0) or a reply to comment pid; the post's author gets a message. */
    public synchronized Comment comment(int userId, int postId, int pid, String content) {
        Post post = post(postId);
        Comment comment = new Comment();
        comment.id = nextId++;
        comment.postId = post.id;
        comment.userId = userId;
        comment.pid = pid;
        comment.content = content;
        comments.add(comment);
        if (post.userId != userId) {
            Message message = new Message();
            message.id = nextId++;
            message.toUserId = post.userId;
            message.fromUserId = userId;
            message.postId = post.id;
            message.remark = pid == 0 ? "评论了你的动态" : "回复了评论";
            message.content = content;
            messages.add(message);
        }
        return comment;
    }

    /** Follows or unfollows a user: 1 now followed, 0 not. */
    public synchronized int follow(int me, int userId) {
        int followee = user(userId).id;
        if (followee == me) {
            throw new Refusal(400, "不能关注自己");
        }
        return toggle(follows, me + ":" + followee);
    }

    /** Collects or uncollects a post: 1 now collected, 0 not. */
    public synchronized int collect(int me, int postId) {
        return toggleCollect(me, post(postId).id);
    }

    public synchronized User user(int id) {
        return users.stream().filter(u -> u.id == id).findFirst().orElseThrow(() -> new Refusal(404, "用户不存在"));
    }

    public synchronized Post post(int id) {
        return posts.stream().filter(post -> post.id == id).findFirst().orElseThrow(() -> new Refusal(404, "动态不存在"));
    }

    /** Empties the store, for a test that starts anew. */
    public synchronized void reset() {
        users.clear();
        tokens.clear();
        posts.clear();
        comments.clear();
        likes.clear();
        collects.clear();
        collectOrder.clear();
        follows.clear();
        messages.clear();
        reports.clear();
        feedback.clear();
        uploadTokens.clear();
        nextId = 1;
    }

    /** Lets a token expire, as the server does after a while. */
    public synchronized void expireToken(String token) {
        tokens.remove(token);
    }

    private void orderDelete(int me, int postId) {
        Post post = post(postId);
        if (post.userId == me) {
            posts.remove(post);
            comments.removeIf(c -> c.postId == postId);
            // Keys are "user:post", so the ":" + postId suffix matches only keys of this post:
            // ":2" matches "5:2" but not "5:12".
            collectOrder.removeIf(entry -> entry.endsWith(":" + postId));
            collects.removeIf(entry -> entry.endsWith(":" + postId));
        } else if (!collects.contains(me + ":" + postId)) {
            throw new Refusal(403, "无权删除");
        } else {
            toggleCollect(me, postId);
        }
    }

    private int toggleCollect(int me, int postId) {
        String key = me + ":" + postId;
        if (collectOrder.remove(key)) {
            collects.remove(key);
            return 0;
        }
        collectOrder.add(key);
        collects.add(key);
        return 1;
    }

    private static int toggle(Set<String> set, String key) {
        if (set.remove(key)) {
            return 0;
        }
        set.add(key);
        return 1;
    }

    private static int count(Set<String> set, int id) {
        return (int) set.stream().filter(entry -> entry.endsWith(":" + id)).count();
    }

    private List<Object> replies(int pid) {
        return comments.stream().filter(c -> c.pid == pid && pid != 0).map(this::commentJson).collect(Collectors.toList());
    }

    // ---- checks ----

    private int userOf(String authorization) {
        // A header of "Bearer " followed by the token is required; 7 is the length of that prefix.
        Integer userId = authorization == null || !authorization.startsWith("Bearer ") ? null : tokens.get(authorization.substring(7));
        if (userId == null) {
            throw new Refusal(401, "token无效，请重新登录");
        }
        return userId;
    }

    /** The sign is recomputed from the fields received; a request without fields has none. */
    private static void checkSign(Map<String, String> p) {
        // A body with no fields at all skips the sign check, so a request with an empty body
        // passes it.
        if (p.isEmpty()) {
            return;
        }
        Map<String, Object> signed = new TreeMap<>(p);
        String sign = (String) signed.remove("sign");
        if (sign == null || !sign.equals(MyRetroiftUtil.encryption(MyRetroiftUtil.sign(signed)))) {
            throw new Refusal(403, "签名错误");
        }
    }

    private static String required(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new Refusal(400, name + "不能为空");
        }
        return value;
    }

    private static int num(Map<String, String> p, String name) {
        try {
            return Integer.parseInt(p.get(name));
        } catch (NumberFormatException e) {
            throw new Refusal(400, name + "参数错误");
        }
    }

    // ---- answers ----

    private static Map<String, Object> reply(int code, String msg, String api, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("api", api);
        reply.put("data", data);
        return reply;
    }

    /** Pages count from 1. */
    private static Map<String, Object> page(Map<String, String> p, List<Object> all, String listName) {
        int page = num(p, "page");
        int size = num(p, "size");
        // For example, page 2 with size 10 gives from 10 and items 10 to 19; page 0 or below
        // starts at 0, and a page past the end gives an empty list.
        int from = Math.max(0, (page - 1) * size);
        return Map.of(listName, from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size)));
    }

    private Map<String, Object> userJson(User user) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", user.id);
        json.put("avatar", user.avatar);
        json.put("nickname", user.nickname);
        return json;
    }

    private Map<String, Object> userInfo(User user, int me) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("avatar", user.avatar);
        json.put("nickname", user.nickname);
        // 2 marks the caller's own profile, 1 a user the caller follows, 0 any other.
        json.put("is_fans", user.id == me ? 2 : follows.contains(me + ":" + user.id) ? 1 : 0);
        json.put("like_count", follows.stream().filter(entry -> entry.startsWith(user.id + ":")).count());
        json.put("fans_count", follows.stream().filter(entry -> entry.endsWith(":" + user.id)).count());
        return json;
    }

    private Map<String, Object> postJson(Post post) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", post.id);
        json.put("user_id", post.userId);
        json.put("title", post.title);
        json.put("content", post.content);
        json.put("photos", post.photos);
        json.put("created_at", post.createdAt);
        json.put("like_count", count(likes, post.id));
        json.put("comment_count", comments.stream().filter(c -> c.postId == post.id).count());
        json.put("collect_count", count(collects, post.id));
        json.put("user_info", userJson(user(post.userId)));
        return json;
    }

    /** The post with is_like, is_collect and its comments, each with its first 5 replies. */
    private Map<String, Object> postDetail(Post post, int me) {
        Map<String, Object> json = postJson(post);
        json.put("is_like", likes.contains(me + ":" + post.id) ? 1 : 0);
        json.put("is_collect", collects.contains(me + ":" + post.id) ? 1 : 0);
        json.put("comments", comments.stream().filter(c -> c.postId == post.id && c.pid == 0).map(c -> {
            Map<String, Object> comment = commentJson(c);
            List<Object> replies = replies(c.id);
            comment.put("replys", replies.subList(0, Math.min(5, replies.size())));
            comment.put("replyPage", 2);
            return comment;
        }).collect(Collectors.toList()));
        return json;
    }

    private Map<String, Object> commentJson(Comment comment) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", comment.id);
        json.put("content", comment.content);
        json.put("created_at", comment.createdAt);
        json.put("user_info", userJson(user(comment.userId)));
        return json;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
