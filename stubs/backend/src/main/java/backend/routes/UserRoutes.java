/*
 * Handlers keep their state in store documents: users, tokens, SMS codes, invite codes, invite
 * records and message settings in users.json, orders in vip.json, videos in works.json, messages
 * in messages.json, and the follows in the list part's state.json. They write changes straight
 * into the JSON objects store().doc returns, and the instance handlers read the backend field that
 * register sets. sendMsg stores a six-digit code per mobile, and checkCode accepts it once and
 * removes it. loggedIn then maps a random "tk" token to the member id, which memberId resolves
 * later from the token header when no member_id is given. fields merges the query, form and JSON
 * fields with the decrypted tm_encrypt_data.
 */
package backend.routes;

import java.awt.image.BufferedImage;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import backend.Backend;
import backend.Call;
import backend.Reply;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Endpoints of the user-center part (usercenter/network Api and Api2): SMS codes, login and registration, the member's
 * page, fans and follows, messages, message settings, third-party binding, articles, invite codes, and the VIP
 * purchase, which never completes (there is no payment behind this server). Requests marked "tianma" arrive
 * AES-encrypted by the app's EncryptInterceptor and are decrypted here. Also a time server (SNTP) on this machine for
 * the interceptor's clock (setting fc.ntp_server). Data: stubs/backend/data/user.
 */
public final class UserRoutes implements Backend.Routes {
    private static final String USERS = "user/users.json";
    private static final SecureRandom RANDOM = new SecureRandom();

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.on("member/member/sendMsg", this::sendMsg);
        backend.on("member/member/checkCode", call -> checkCode(call.param("mobile"), call.param("code"))
                ? Reply.ok(new JsonObject()) : Reply.fail(400, "验证码错误"));
        backend.on("member/loginv2/memberLogin", this::memberLogin);
        backend.on("member/login/register", this::register);
        backend.on("member/loginv2/quickLogin", call -> Reply.fail(400, "本机号码认证失败"));
        backend.on("member/loginv2/thirdLogin", this::thirdLogin);
        backend.on("member/loginv2/thirdQuickLogin", this::thirdQuickLogin);
        backend.on("fcbtv/appmember/checkInviteCode", this::checkInviteCode);
        backend.on("member/login/memberLogout", call -> {
            String token = call.header("token");
            if (token != null) {
                users().getAsJsonObject("tokens").remove(token);
            }
            return Reply.ok(new JsonObject());
        });
        backend.on("member/login/memberCancel", this::memberCancel);
        backend.on("member/member/bindMobile", this::bindMobile);
        backend.on("member/member/checkThirdAuth", this::checkThirdAuth);
        backend.on("member/login/bindOtherLoginInfo", this::bindThird);
        backend.on("member/member/getMsgConfig", this::msgConfig);
        backend.on("member/member/updateMsgConfig", this::updateMsgConfig);

        backend.on("fcbtv/appmember/read", this::read);
        backend.on("fcbtv/appmember/update", this::update);
        backend.on("fcbtv/appmember/videoList", this::videoList);
        backend.on("fcbtv/appmember/fansList", call -> followList(call, true));
        backend.on("fcbtv/appmember/followedList", call -> followList(call, false));
        backend.on("fcbtv/appmember/getInviteCode", this::inviteCode);
        backend.on("website/invite/qrcode", call -> qrCode(backend.url("website/invite?code=" + call.param("code", ""))));
        backend.on("fcbtv/appmessage/index", this::messages);
        backend.on("fcbtv/appmessage/updateStatus", this::readMessage);

        backend.on("member/article/getAboutUsArticle", call -> Reply.ok(article("about")));
        backend.on("member/article/getVipStatement", call -> Reply.ok(article("vip")));
        backend.on("member/article/getInviteArticle", call -> Reply.ok(article("invite")));
        backend.on("member/article/getCancelArticle", call -> Reply.ok(article("cancel")));

        backend.on("saas/live/api/btv/planlist", call -> {
            JsonObject plan = new JsonObject();
            plan.add("list", vip().get("plans"));
            return Reply.ok(plan);
        });
        backend.on("saas/live/api/btv/payConf", call -> Reply.ok(list(vipOf("pay_conf", call.param("account_id")))));
        backend.on("saas/live/api/btv/orderRecord", call -> Reply.ok(list(vipOf("records", call.param("account_id")))));
        backend.on("saas/live/api/btv/getGrowMember", this::growMember);
        backend.on("saas/live/api/btv/buy", this::buy);
        backend.on("saas/live/api/btv/paystatus", this::payStatus);
        backend.on("fcbtv/Pay/recharge", call -> Reply.fail(400, "暂不支持充值"));
        backend.on("fcbtv/Pay/OrderStatus", call -> {
            JsonObject trade = new JsonObject();
            trade.addProperty("state", "NOT_PAY");
            return Reply.ok(trade);
        });
    }

    @Override
    public void pointAppHere(Backend backend) {
        System.setProperty("fc.ntp_server", "127.0.0.1:" + TimeServer.port());
    }

    // ---- helpers other parts may use

    /** The member a request acts for: its member_id parameter, else the member of its login token; null when none. */
    public static String memberId(Backend backend, Call call) {
        String member = call.param("member_id");
        if (member == null || member.isEmpty()) {
            String token = call.header("token");
            JsonElement id = token == null ? null : users(backend).getAsJsonObject("tokens").get(token);
            member = id == null ? null : id.getAsString();
        }
        return member == null || member.isEmpty() ? null : member;
    }

    /** The matrix (member page) of a member: {matrix_id, matrix_name, matrix_logo, matrix_intro}, or null. */
    public static JsonObject matrix(Backend backend, long matrixId) {
        JsonObject user = userBy(backend, "matrix_id", String.valueOf(matrixId));
        if (user == null) {
            return null;
        }
        JsonObject matrix = new JsonObject();
        for (String key : new String[]{"matrix_id", "matrix_name", "matrix_logo", "matrix_intro"}) {
            matrix.add(key, user.get(key));
        }
        matrix.addProperty("matrix_logo", backend.url(user.get("matrix_logo").getAsString()));
        return matrix;
    }

    // ---- data

    private static JsonObject users(Backend backend) {
        return backend.store().doc(USERS).getAsJsonObject();
    }

    private JsonObject users() {
        return users(backend);
    }

    private static JsonObject userBy(Backend backend, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : users(backend).getAsJsonArray("users")) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject userBy(String key, String value) {
        return userBy(backend, key, value);
    }

    /** The logged-in member of the request (member_id or token), or null. */
    private JsonObject current(Call call) {
        return userBy("member_id", memberId(backend, call));
    }

    private JsonObject vip() {
        return backend.store().doc("user/vip.json").getAsJsonObject();
    }

    private JsonArray vipOf(String key, String accountId) {
        JsonObject map = vip().getAsJsonObject(key);
        return accountId != null && map.has(accountId) ? map.getAsJsonArray(accountId) : new JsonArray();
    }

    private static JsonObject list(JsonArray items) {
        JsonObject list = new JsonObject();
        list.add("list", items);
        return list;
    }

    private JsonObject article(String key) {
        return backend.store().doc("user/articles.json").getAsJsonObject().getAsJsonObject(key);
    }

    /** The follows: member id -> matrix ids, kept with the other member state of the list part. */
    private JsonObject follows() {
        return backend.store().doc("brtvlist/state.json").getAsJsonObject().getAsJsonObject("follows");
    }

    private boolean follows(String memberId, long matrixId) {
        JsonArray ids = memberId == null ? null : follows().getAsJsonArray(memberId);
        if (ids != null) {
            for (JsonElement id : ids) {
                if (id.getAsLong() == matrixId) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- sign-in

    /** The request's fields: the decrypted tm_encrypt_data where the app encrypted them, else query, form and JSON. */
    private static JsonObject fields(Call call) throws Exception {
        JsonObject fields = new JsonObject();
        for (Map.Entry<String, String> p : call.params().entrySet()) {
            fields.addProperty(p.getKey(), p.getValue());
        }
        JsonElement json = call.body().startsWith("{") ? call.json() : null;
        if (json != null) {
            json.getAsJsonObject().entrySet().forEach(e -> fields.add(e.getKey(), e.getValue()));
        }
        JsonElement secret = fields.remove("tm_encrypt_data");
        if (secret != null) {
            // A '+' of the Base64 text reaches the query as a space.
            String plain = decrypt(secret.getAsString().replace(' ', '+'), call.header("tmtimestamp"), call.header("tmrandomnum"));
            JsonParser.parseString(plain).getAsJsonObject().entrySet().forEach(e -> fields.add(e.getKey(), e.getValue()));
        }
        return fields;
    }

    /** AES/CBC/PKCS5 with the key and iv the app derives from the request's timestamp and random text. */
    static String decrypt(String base64, String timestamp, String random) throws Exception {
        String key = md5(b64(timestamp) + md5(random)).substring(0, 16);
        String iv = md5(b64(random) + md5(timestamp)).substring(0, 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String text(JsonObject fields, String key) {
        JsonElement v = fields.get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private MockResponse sendMsg(Call call) throws Exception {
        String mobile = text(fields(call), "mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Reply.fail(400, "手机号不合法");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        users().getAsJsonObject("sms").addProperty(mobile, code);
        return Reply.ok(new JsonObject());
    }

    /** True when code is the last one sent to mobile; a code is good once. */
    private boolean checkCode(String mobile, String code) {
        JsonObject sms = users().getAsJsonObject("sms");
        JsonElement sent = mobile == null ? null : sms.get(mobile);
        if (sent == null || !sent.getAsString().equals(code)) {
            return false;
        }
        sms.remove(mobile);
        return true;
    }

    /** A new member for a mobile, with its own page. */
    private JsonObject createUser(String mobile) {
        JsonObject users = users();
        int id = users.get("next_member_id").getAsInt();
        users.addProperty("next_member_id", id + 1);
        JsonObject user = new JsonObject();
        user.addProperty("member_id", id);
        user.addProperty("mobile", mobile);
        String name = "用户" + mobile.substring(mobile.length() - 4);
        user.addProperty("member_nickname", name);
        user.addProperty("member_real_name", "");
        user.addProperty("head_pic", "");
        user.addProperty("sex", "0");
        user.addProperty("site_code", "bj");
        user.addProperty("member_code", "M" + id);
        user.addProperty("matrix_id", id + 1000);
        user.addProperty("matrix_name", name);
        user.addProperty("matrix_logo", "");
        user.addProperty("matrix_intro", "");
        user.addProperty("matrix_background", "");
        user.addProperty("like_num", 0);
        user.addProperty("invite_code", "IV" + id);
        user.addProperty("point", 0);
        users.getAsJsonArray("users").add(user);
        users.getAsJsonArray("invite_codes").add("IV" + id);
        return user;
    }

    /** Logs the member in: a new token, and the member as UserData {token, member_info}. */
    private MockResponse loggedIn(JsonObject user) {
        String token = "tk" + Long.toHexString(RANDOM.nextLong());
        users().getAsJsonObject("tokens").addProperty(token, user.get("member_id").getAsString());
        JsonObject info = new JsonObject();
        for (String key : new String[]{"member_id", "mobile", "member_nickname", "member_real_name", "sex", "site_code",
                "member_code"}) {
            info.add(key, user.get(key));
        }
        info.addProperty("head_pic", logo(user.get("head_pic").getAsString()));
        info.addProperty("member_name", user.get("member_nickname").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.add("member_info", info);
        return Reply.ok(data);
    }

    private String logo(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : backend.url(path);
    }

    private MockResponse memberLogin(Call call) throws Exception {
        JsonObject fields = fields(call);
        String mobile = text(fields, "mobile");
        if (!checkCode(mobile, text(fields, "code"))) {
            return Reply.fail(400, "验证码错误");
        }
        JsonObject user = userBy("mobile", mobile);
        return loggedIn(user != null ? user : createUser(mobile));
    }

    private MockResponse register(Call call) throws Exception {
        JsonObject fields = fields(call);
        String mobile = text(fields, "mobile");
        if (!users().getAsJsonArray("invite_codes").contains(fields.get("invite_code"))) {
            return Reply.fail(400, "邀请码不正确");
        }
        if (userBy("mobile", mobile) != null) {
            return Reply.fail(400, "该手机号已注册");
        }
        if (!checkCode(mobile, text(fields, "code"))) {
            return Reply.fail(400, "验证码错误");
        }
        JsonObject user = createUser(mobile);
        String inviter = inviterOf(text(fields, "invite_code"));
        if (inviter != null) {
            JsonObject invited = users().getAsJsonObject("invited");
            if (!invited.has(inviter)) {
                invited.add(inviter, new JsonArray());
            }
            JsonObject record = new JsonObject();
            record.addProperty("name", mobile.substring(0, 3) + "****" + mobile.substring(7));
            record.addProperty("date", java.time.LocalDate.now().toString());
            invited.getAsJsonArray(inviter).add(record);
        }
        return loggedIn(user);
    }

    private String inviterOf(String code) {
        JsonObject user = userBy("invite_code", code);
        return user == null ? null : user.get("member_id").getAsString();
    }

    private MockResponse checkInviteCode(Call call) {
        String code = call.param("invite_code");
        return users().getAsJsonArray("invite_codes").contains(new com.google.gson.JsonPrimitive(code == null ? "" : code))
                ? Reply.ok(new JsonObject()) : Reply.fail(400, "邀请码无效");
    }

    /** The open id of a third-party login and its key: qq (1), wx (2) or wb (3). */
    private static String[] third(JsonObject fields) {
        for (String kind : new String[]{"wx", "qq", "wb"}) {
            String openId = text(fields, kind + "openid");
            if (openId != null && !openId.isEmpty()) {
                return new String[]{kind + "_openid", openId};
            }
        }
        return null;
    }

    private MockResponse thirdLogin(Call call) throws Exception {
        String[] third = third(fields(call));
        if (third == null) {
            return Reply.fail(400, "参数异常");
        }
        JsonObject user = userBy(third[0], third[1]);
        // 204: this account has no phone yet, the app binds one first.
        return user != null ? loggedIn(user) : Reply.fail(204, "请先绑定手机号");
    }

    private MockResponse thirdQuickLogin(Call call) throws Exception {
        JsonObject fields = fields(call);
        String[] third = third(fields);
        String mobile = text(fields, "mobile");
        if (third == null || mobile == null || mobile.isEmpty()) {
            // A carrier token cannot be turned into a phone number here.
            return Reply.fail(400, "绑定手机号失败");
        }
        JsonObject user = userBy("mobile", mobile);
        if (user == null) {
            user = createUser(mobile);
        }
        user.addProperty(third[0], third[1]);
        return loggedIn(user);
    }

    private MockResponse memberCancel(Call call) {
        JsonObject user = current(call);
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        users().getAsJsonArray("users").remove(user);
        return Reply.ok(new JsonObject());
    }

    private MockResponse bindMobile(Call call) throws Exception {
        JsonObject user = current(call);
        JsonObject fields = fields(call);
        String mobile = text(fields, "mobile");
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        // The code was sent to the new phone, which proves the member holds it.
        if (!checkCode(mobile, text(fields, "code"))) {
            return Reply.fail(400, "验证码错误");
        }
        if (userBy("mobile", mobile) != null) {
            return Reply.fail(400, "该手机号已绑定其他账号");
        }
        user.addProperty("mobile", mobile);
        return Reply.ok(new JsonObject());
    }

    private MockResponse checkThirdAuth(Call call) {
        JsonObject user = current(call);
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        JsonObject res = new JsonObject();
        for (String kind : new String[]{"qq", "wx", "wb"}) {
            JsonElement openId = user.get(kind + "_openid");
            JsonObject auth = new JsonObject();
            auth.addProperty("auth", openId != null && !openId.isJsonNull() ? 1 : 0);
            res.add(kind, auth);
        }
        return Reply.ok(res);
    }

    private MockResponse bindThird(Call call) throws Exception {
        JsonObject user = current(call);
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        JsonObject fields = fields(call);
        String uid = text(fields, "uid");
        String kind = switch (text(fields, "type") == null ? "" : text(fields, "type")) {
            case "1" -> "qq_openid";
            case "2" -> "wx_openid";
            case "3" -> "wb_openid";
            default -> null;
        };
        if (kind == null || uid == null) {
            return Reply.fail(400, "参数异常");
        }
        JsonObject other = userBy(kind, uid);
        if (other != null && other != user) {
            return Reply.fail(400, "该账号已绑定其他用户");
        }
        user.addProperty(kind, uid);
        return Reply.ok(new JsonObject());
    }

    private MockResponse msgConfig(Call call) {
        String member = memberId(backend, call);
        if (member == null) {
            return Reply.fail(401, "请先登录");
        }
        JsonObject settings = users().getAsJsonObject("msg_settings");
        if (!settings.has(member)) {
            JsonObject all = new JsonObject();
            for (String key : new String[]{"msg", "hd_msg", "order_msg", "sys_msg"}) {
                all.addProperty(key, 1);
            }
            settings.add(member, all);
        }
        return Reply.ok(settings.get(member));
    }

    private MockResponse updateMsgConfig(Call call) {
        String member = memberId(backend, call);
        if (member == null) {
            return Reply.fail(401, "请先登录");
        }
        JsonObject setting = new JsonObject();
        for (String key : new String[]{"msg", "hd_msg", "order_msg", "sys_msg"}) {
            setting.addProperty(key, call.intParam(key, 0));
        }
        users().getAsJsonObject("msg_settings").add(member, setting);
        return Reply.ok(new JsonObject());
    }

    // ---- member pages

    private JsonObject works() {
        return backend.store().doc("user/works.json").getAsJsonObject();
    }

    /** The videos a page lists for one tab: its own (publish), its likes or its stars. */
    private List<JsonObject> videos(long matrixId, String type) {
        JsonArray all = works().getAsJsonArray("videos");
        List<JsonObject> result = new ArrayList<>();
        if ("like".equals(type) || "star".equals(type)) {
            JsonArray ids = works().getAsJsonObject("like".equals(type) ? "likes" : "stars").getAsJsonArray(String.valueOf(matrixId));
            for (JsonElement e : all) {
                if (ids != null && ids.contains(e.getAsJsonObject().get("id"))) {
                    result.add(e.getAsJsonObject());
                }
            }
        } else {
            for (JsonElement e : all) {
                if (e.getAsJsonObject().get("matrix_id").getAsLong() == matrixId) {
                    result.add(e.getAsJsonObject());
                }
            }
        }
        return result;
    }

    private int fans(long matrixId) {
        int fans = 0;
        for (Map.Entry<String, JsonElement> e : follows().entrySet()) {
            fans += follows(e.getKey(), matrixId) ? 1 : 0;
        }
        return fans;
    }

    /**
     * A page (UserInfo): the member's own (user_id), any member's (matrix_id), or an account of the list part, which
     * follows nobody.
     */
    private MockResponse read(Call call) {
        String matrixParam = call.param("matrix_id");
        boolean byMatrix = matrixParam != null && !matrixParam.isEmpty();
        JsonObject user = byMatrix ? userBy("matrix_id", matrixParam) : userBy("member_id", call.param("user_id"));
        JsonObject account = user == null && byMatrix ? listMatrix(Long.parseLong(matrixParam)) : null;
        if (user == null && account == null) {
            return Reply.fail(404, "用户不存在");
        }
        if (user == null) {
            user = account;
            user.addProperty("like_num", 0);
            user.addProperty("matrix_background", "");
        }
        long matrixId = user.get("matrix_id").getAsLong();
        JsonObject info = new JsonObject();
        for (String key : new String[]{"matrix_id", "matrix_name", "matrix_intro", "like_num"}) {
            info.add(key, user.get(key));
        }
        info.addProperty("matrix_logo", logo(user.get("matrix_logo").getAsString()));
        info.addProperty("matrix_background", logo(user.get("matrix_background").getAsString()));
        String viewer = memberId(backend, call);
        JsonArray followed = account != null ? null : follows().getAsJsonArray(user.get("member_id").getAsString());
        info.addProperty("follow_num", followed == null ? 0 : followed.size());
        info.addProperty("fans_num", fans(matrixId) + (account != null ? account.get("fans_num").getAsInt() : 0));
        info.addProperty("followed", follows(viewer, matrixId) ? 1 : 0);
        int published = videos(matrixId, "publish").size();
        info.addProperty("publish_num", published);
        // Likes and stars show on the member's own page only.
        boolean own = account == null && user.get("member_id").getAsString().equals(viewer);
        JsonArray nav = new JsonArray();
        for (String type : own ? new String[]{"publish", "like", "star"} : new String[]{"publish"}) {
            JsonObject tab = new JsonObject();
            tab.addProperty("type", type);
            tab.addProperty("num", videos(matrixId, type).size());
            nav.add(tab);
        }
        info.add("nav_list", nav);
        return Reply.ok(info);
    }

    private MockResponse update(Call call) {
        JsonObject user = userBy("member_id", call.param("user_id"));
        if (user == null || !user.get("member_id").getAsString().equals(memberId(backend, call))) {
            return Reply.fail(401, "请先登录");
        }
        String name = call.param("matrix_name");
        if (name == null || name.isEmpty() || name.contains(" ")) {
            return Reply.fail(400, "昵称不合法");
        }
        user.addProperty("matrix_name", name);
        user.addProperty("member_nickname", name);
        user.addProperty("matrix_intro", call.param("matrix_intro", ""));
        String logo = call.param("matrix_logo");
        if (logo != null && !logo.isEmpty()) {
            user.addProperty("matrix_logo", logo);
            user.addProperty("head_pic", logo);
        }
        return Reply.ok(new JsonObject());
    }

    private MockResponse videoList(Call call) {
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject video : videos(Long.parseLong(call.param("matrix_id", "0")), call.param("type", "publish"))) {
            JsonObject item = video.deepCopy();
            item.addProperty("img", logo(video.get("img").getAsString()));
            item.addProperty("url", logo(video.get("url").getAsString()));
            items.add(item);
        }
        return Reply.ok(page(items, call.intParam("page", 1), call.intParam("per_page", 10)));
    }

    /** Fans (members following the page) or follows (pages the page's member follows), as SimpleUser. */
    private MockResponse followList(Call call, boolean fans) {
        JsonObject owner = userBy("matrix_id", call.param("matrix_id"));
        if (owner == null) {
            owner = current(call);
        }
        if (owner == null) {
            return Reply.fail(401, "请先登录");
        }
        long matrixId = owner.get("matrix_id").getAsLong();
        String viewer = memberId(backend, call);
        List<JsonElement> items = new ArrayList<>();
        if (fans) {
            for (Map.Entry<String, JsonElement> e : follows().entrySet()) {
                JsonObject fan = userBy("member_id", e.getKey());
                if (fan != null && follows(e.getKey(), matrixId)) {
                    items.add(simpleUser(matrix(backend, fan.get("matrix_id").getAsLong()), viewer));
                }
            }
        } else {
            JsonArray ids = follows().getAsJsonArray(owner.get("member_id").getAsString());
            for (JsonElement id : ids == null ? new JsonArray() : ids) {
                JsonObject matrix = matrix(backend, id.getAsLong());
                if (matrix == null) {
                    matrix = listMatrix(id.getAsLong());
                }
                if (matrix != null) {
                    items.add(simpleUser(matrix, viewer));
                }
            }
        }
        return Reply.ok(page(items, call.intParam("page", 1), call.intParam("per_page", 10)));
    }

    /** An account of the list part (brtvlist/matrices.json), or null. */
    private JsonObject listMatrix(long id) {
        for (JsonElement e : backend.store().doc("brtvlist/matrices.json").getAsJsonObject().getAsJsonArray("matrices")) {
            if (e.getAsJsonObject().get("matrix_id").getAsLong() == id) {
                JsonObject matrix = e.getAsJsonObject().deepCopy();
                matrix.addProperty("matrix_logo", logo(matrix.get("matrix_logo").getAsString()));
                return matrix;
            }
        }
        return null;
    }

    private JsonObject simpleUser(JsonObject matrix, String viewer) {
        JsonObject user = new JsonObject();
        for (String key : new String[]{"matrix_id", "matrix_name", "matrix_logo", "matrix_intro"}) {
            user.add(key, matrix.get(key));
        }
        user.addProperty("followed", follows(viewer, matrix.get("matrix_id").getAsLong()) ? 1 : 0);
        return user;
    }

    /** One page of items as BasePageData {data, total, per_page, current_page, last_page}. */
    static JsonObject page(List<JsonElement> all, int page, int perPage) {
        JsonObject data = new JsonObject();
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
            items.add(all.get(i));
        }
        data.add("data", items);
        data.addProperty("total", all.size());
        data.addProperty("per_page", perPage);
        data.addProperty("current_page", page);
        data.addProperty("last_page", Math.max(1, (all.size() + perPage - 1) / perPage));
        return data;
    }

    private MockResponse inviteCode(Call call) {
        JsonObject user = current(call);
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        String member = user.get("member_id").getAsString();
        String code = user.get("invite_code").getAsString();
        JsonObject info = new JsonObject();
        info.addProperty("invite_code", code);
        info.addProperty("share_url", backend.url("website/invite?code=" + code));
        info.addProperty("qrcode_url", backend.url("website/invite/qrcode?code=" + code));
        JsonArray invited = users().getAsJsonObject("invited").getAsJsonArray(member);
        info.add("invite_list", invited == null ? new JsonArray() : invited);
        info.addProperty("invite_count", 10 - (invited == null ? 0 : invited.size()));
        return Reply.ok(info);
    }

    /** The QR code of a text as a PNG image. */
    private static MockResponse qrCode(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        Buffer png = new Buffer();
        ImageIO.write(image, "png", png.outputStream());
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(png);
    }

    // ---- messages

    private JsonArray messageList() {
        return backend.store().doc("user/messages.json").getAsJsonObject().getAsJsonArray("messages");
    }

    /** A member's messages of one type (0 system, 1 comments, 2 likes, 3 new fans; system when no type) and the unread counts. */
    private MockResponse messages(Call call) {
        String member = memberId(backend, call);
        if (member == null) {
            return Reply.fail(401, "请先登录");
        }
        int type = call.intParam("type", 0);
        int[] unread = new int[4];
        List<JsonElement> items = new ArrayList<>();
        for (JsonElement e : messageList()) {
            JsonObject m = e.getAsJsonObject();
            if (!m.get("member_id").getAsString().equals(member)) {
                continue;
            }
            int t = m.get("type").getAsInt();
            if (m.get("status").getAsInt() != 1) {
                unread[t]++;
            }
            if (t == type) {
                JsonObject item = m.deepCopy();
                if (item.has("head_pic")) {
                    item.addProperty("head_pic", logo(item.get("head_pic").getAsString()));
                }
                if (item.has("img")) {
                    item.addProperty("img", logo(item.get("img").getAsString()));
                }
                if (t == 3) {
                    item.addProperty("followed", follows(member, item.get("action_id").getAsLong()) ? 1 : 0);
                }
                items.add(item);
            }
        }
        JsonObject page = page(items, call.intParam("page", 1), call.intParam("per_page", 10));
        page.addProperty("comment_count", unread[1]);
        page.addProperty("like_count", unread[2]);
        page.addProperty("follow_count", unread[3]);
        return Reply.ok(page);
    }

    private MockResponse readMessage(Call call) {
        String member = memberId(backend, call);
        long id = Long.parseLong(call.param("id", "0"));
        for (JsonElement e : messageList()) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("id").getAsLong() == id && m.get("member_id").getAsString().equals(member)) {
                m.addProperty("status", 1);
                return Reply.ok(new JsonObject());
            }
        }
        return Reply.fail(404, "消息不存在");
    }

    // ---- VIP: plans and status; a purchase opens a pay page that is never paid here

    private MockResponse growMember(Call call) {
        JsonObject member = new JsonObject();
        member.add("CommonMember", vip().get("grow"));
        JsonObject grow = new JsonObject();
        grow.add("member", member);
        return Reply.ok(grow);
    }

    private MockResponse buy(Call call) {
        JsonObject req = call.json().getAsJsonObject();
        String account = req.get("account_id").getAsString();
        if (account.equals("BTVnull") || account.equals("BTV")) {
            return Reply.fail(401, "请先登录");
        }
        String orderNo = "VIP" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        JsonObject order = new JsonObject();
        order.addProperty("account_id", account);
        order.add("sid", req.get("sid"));
        order.addProperty("status", 1);
        vip().getAsJsonObject("orders").add(orderNo, order);
        JsonObject pay = new JsonObject();
        pay.addProperty("order_no", orderNo);
        pay.addProperty("h5_url", backend.url("website/pay?order_no=" + orderNo));
        pay.addProperty("referer", backend.url(""));
        return Reply.ok(pay);
    }

    /** 1 waiting for payment; 2 (paid) never happens here. */
    private MockResponse payStatus(Call call) {
        JsonElement order = vip().getAsJsonObject("orders").get(call.param("order_no", ""));
        if (order == null || !order.getAsJsonObject().get("account_id").getAsString().equals(call.param("account_id"))) {
            return Reply.fail(404, "订单不存在");
        }
        JsonObject status = new JsonObject();
        status.add("status", order.getAsJsonObject().get("status"));
        return Reply.ok(status);
    }

    /** The time server the app's EncryptInterceptor asks (SNTP over UDP on 127.0.0.1), started once. */
    private static final class TimeServer {
        private static DatagramSocket socket;

        static synchronized int port() {
            if (socket == null) {
                try {
                    socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                Thread thread = new Thread(TimeServer::serve, "sntp");
                thread.setDaemon(true);
                thread.start();
            }
            return socket.getLocalPort();
        }

        private static void serve() {
            byte[] buffer = new byte[48];
            while (true) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    long now = System.currentTimeMillis();
                    byte[] answer = new byte[48];
                    answer[0] = 0x1C; // no leap warning, version 3, mode 4 (server)
                    answer[1] = 1;    // stratum
                    System.arraycopy(buffer, 40, answer, 24, 8); // originate = the client's transmit time
                    writeTime(answer, 32, now);
                    writeTime(answer, 40, now);
                    socket.send(new DatagramPacket(answer, answer.length, packet.getAddress(), packet.getPort()));
                } catch (Exception e) {
                    return;
                }
            }
        }

        private static void writeTime(byte[] buffer, int offset, long time) {
            long seconds = time / 1000L + 2208988800L;
            long fraction = (time % 1000L) * 0x100000000L / 1000L;
            for (int i = 3; i >= 0; i--) {
                buffer[offset + i] = (byte) seconds;
                seconds >>= 8;
                buffer[offset + 4 + i] = (byte) fraction;
                fraction >>= 8;
            }
        }
    }
}
