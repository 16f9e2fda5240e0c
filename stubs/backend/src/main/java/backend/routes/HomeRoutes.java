/*
 * Registers handlers that read the seeded home and list documents from the Store, and keep
 * per-member changes in maps of home/state.json that stateMap creates on first use. Room detail
 * and click paths are bound one per room found in the documents when register runs. abs turns
 * relative media paths into backend URLs on deep copies, so stored records keep their relative
 * paths. Lists go out through page, with 1-based page numbers. A comment socket starts bound to
 * room 0 and gets a room's broadcasts once a bind message names that room.
 */
package backend.routes;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import backend.Backend;
import backend.Call;
import backend.Reply;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

/**
 * Endpoints of the home part (home/network/Api.kt, Api2.kt): TV and radio channels with their day's programmes,
 * account and video details, video comments with replies and likes, live rooms (config, detail, view count,
 * comments over HTTP and the comment WebSocket, subscribe, recommendations), reports, and the live tasks and
 * points mall. Data: stubs/backend/data/home; accounts, feed items and follows come from the list part's documents
 * (data/brtvlist). Member state is kept per member id (member_id, login_member_id, account_id "BTV"+id), or per
 * login token where a request names no member.
 */
public final class HomeRoutes implements Backend.Routes {
    private static final String SAAS = "saas/";
    private static final String WS_PATH = "ws/live";

    private Backend backend;
    /** Open comment sockets, each with the live room it is bound to (0 until bound). */
    private final Map<WebSocket, Long> sockets = new ConcurrentHashMap<>();
    private final AtomicInteger clientIds = new AtomicInteger();

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.on("tvradio/api/getLiveConfig", call -> Reply.ok(config("recentDays", tv().get("recent_days"))));
        backend.on("tvradio/tvv2/tvList", this::tvList);
        backend.on("tvradio/tvprogram/tvProgramList", this::tvProgramList);
        backend.on("fcbtv/appmember/matrixInfo", this::matrixInfo);
        backend.on("fcbtv/appcontent/videoInfo", call -> contentItem(call, "id"));
        backend.on("fcbtv/appcontent/read", call -> contentItem(call, "id"));
        backend.on("fcbtv/appcontent/getstartnum", this::starNum);
        backend.on("fcvideo/Comment/commentList", call -> comments(call, "video_id", false));
        backend.on("fcvideo/Comment/commentDetail", call -> comments(call, "comment_id", true));
        backend.on("fcvideo/Comment/addComment", this::addComment);
        backend.on("fcvideo/Comment/addLike", call -> likeComment(call, true));
        backend.on("fcvideo/Comment/deleteLike", call -> likeComment(call, false));

        backend.on(SAAS + "saas/api/config/getConfig", call -> Reply.ok(lives().get("config")));
        List<JsonElement> rooms = new ArrayList<>();
        lives().getAsJsonArray("lives").forEach(rooms::add);
        listDoc("lives.json").getAsJsonArray("lives").forEach(rooms::add);
        for (JsonElement e : rooms) {
            long id = e.getAsJsonObject().get("id").getAsLong();
            backend.on(SAAS + "live/api/index/" + id, call -> liveDetail(call, id));
            backend.on(SAAS + "live/api/index/addClick/" + id, call -> addClick(id));
        }
        backend.on(SAAS + "live/api/index/comment", this::liveComments);
        backend.on(SAAS + "live/api/userlive/comment", this::addLiveComment);
        backend.on(SAAS + "live/api/subscribe/fastsubscribe", this::subscribe);
        backend.on(SAAS + "live/api/index/liveList", this::liveList);
        backend.on(SAAS + "report/api/config/getSystemConfig", call -> Reply.ok(config("report_type",
                tasks().get("report_types"))));
        backend.on(SAAS + "report/api/record/save", this::saveReport);
        backend.on(SAAS + "live/api/btv/getAllTask", this::taskCenter);
        backend.on(SAAS + "live/api/index/getShanhuTask", this::liveTasks);
        backend.on(SAAS + "live/api/index/submitShanhuTask", this::submitTask);
        backend.on(SAAS + "live/api/index/getShanhuPoint", call -> Reply.ok(config("total_coin", points(call))));
        backend.on(SAAS + "live/api/index/getShanhuGoods", this::goods);
        backend.on(SAAS + "live/api/index/getShanhuH5", this::redeem);
        backend.on(SAAS + "live/api/index/getShanhuStoreH5", call -> Reply.ok(config("url",
                backend.url(tasks().get("store_url").getAsString()))));
        backend.on(WS_PATH, call -> new MockResponse().withWebSocketUpgrade(new CommentSocket()));
    }

    @Override
    public void pointAppHere(Backend backend) {
        System.setProperty("fc.ws_url", backend.url(WS_PATH));
    }

    // ---- data and state

    private JsonObject doc(String name) {
        return backend.store().doc(name).getAsJsonObject();
    }

    private JsonObject tv() {
        return doc("home/tv.json");
    }

    private JsonObject lives() {
        return doc("home/lives.json");
    }

    private JsonObject tasks() {
        return doc("home/tasks.json");
    }

    private JsonObject state() {
        return doc("home/state.json");
    }

    private JsonObject stateMap(String key) {
        JsonObject state = state();
        if (!state.has(key)) {
            state.add(key, new JsonObject());
        }
        return state.getAsJsonObject(key);
    }

    private static JsonObject config(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject config(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonObject config(String key, Number value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    /** The member a request acts for: its member id (an account_id loses its "BTV"), else its login token. */
    private static String member(Call call) {
        for (String name : new String[] {"member_id", "login_member_id", "account_id"}) {
            String value = call.param(name);
            if (value != null && !value.isEmpty() && !"null".equals(value) && !"BTVnull".equals(value)) {
                return value.startsWith("BTV") ? value.substring(3) : value;
            }
        }
        String token = call.header("token");
        return token == null || token.isEmpty() ? null : token;
    }

    /** The nickname and head of a member from the user part's data; a plain name when it has none. */
    private JsonObject profile(String member) {
        JsonObject result = new JsonObject();
        result.addProperty("name", "网友" + member);
        result.addProperty("head", "img/head.png");
        try {
            for (JsonElement e : doc("user/users.json").getAsJsonArray("users")) {
                JsonObject user = e.getAsJsonObject();
                if (member.equals(user.get("member_id").getAsString())
                        || (user.has("token") && member.equals(user.get("token").getAsString()))) {
                    result.addProperty("name", user.get("member_nickname").getAsString());
                    result.addProperty("head", user.get("head_pic").getAsString());
                }
            }
        } catch (RuntimeException e) {
            // no user data: the plain name stays
        }
        return result;
    }

    private static long id(Call call, String name) {
        try {
            return Long.parseLong(call.param(name, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String abs(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : backend.url(path);
    }

    private JsonObject abs(JsonObject record, String... keys) {
        JsonObject copy = record.deepCopy();
        for (String key : keys) {
            JsonElement value = copy.get(key);
            if (value != null && value.isJsonPrimitive()) {
                copy.addProperty(key, abs(value.getAsString()));
            }
        }
        return copy;
    }

    /** One page of a list, under "list" and "data", with the counts. */
    private static JsonObject page(List<JsonElement> all, int page, int perPage) {
        int size = Math.max(1, perPage);
        int from = (Math.max(1, page) - 1) * size;
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            items.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("list", items);
        result.add("data", items);
        result.addProperty("total", all.size());
        result.addProperty("last_page", Math.max(1, (all.size() + size - 1) / size));
        return result;
    }

    // ---- TV and radio

    private MockResponse tvList(Call call) {
        String classId = call.param("class_id");
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : tv().getAsJsonArray("channels")) {
            JsonObject channel = e.getAsJsonObject();
            boolean radio = channel.get("class_id").getAsInt() == 47;
            if (classId == null ? !radio : classId.equals(channel.get("class_id").getAsString())) {
                all.add(abs(channel, "tv_logo", "m3u8_img", "m3u8"));
            }
        }
        return Reply.ok(page(all, call.intParam("index", 1), call.intParam("page_size", 10)));
    }

    /** The channel's programmes of a day (yyyy-MM-dd, today when absent) from the daily schedule. */
    private MockResponse tvProgramList(Call call) {
        long tvId = id(call, "tv_id");
        JsonObject channel = null;
        for (JsonElement e : tv().getAsJsonArray("channels")) {
            if (e.getAsJsonObject().get("tv_id").getAsLong() == tvId) {
                channel = e.getAsJsonObject();
            }
        }
        if (channel == null) {
            return Reply.fail(404, "频道不存在");
        }
        Calendar day = Calendar.getInstance();
        String date = call.param("date");
        if (date != null && !date.isEmpty()) {
            try {
                day.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
            } catch (java.text.ParseException e) {
                return Reply.fail(400, "日期格式错误");
            }
        }
        long now = System.currentTimeMillis() / 1000;
        List<JsonElement> all = new ArrayList<>();
        int index = 0;
        for (JsonElement e : tv().getAsJsonArray("schedule")) {
            JsonObject slot = e.getAsJsonObject();
            String[] hm = slot.get("time").getAsString().split(":");
            day.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
            day.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            long start = day.getTimeInMillis() / 1000;
            JsonObject program = new JsonObject();
            program.addProperty("tv_program_id", tvId * 100000 + start / 60 % 100000 + index++);
            program.addProperty("tv_program_name", slot.get("name").getAsString());
            program.addProperty("start_time", start);
            program.addProperty("format_start_time", slot.get("time").getAsString());
            program.addProperty("replay_url", start < now ? backend.url("media/tv" + tvId + "_" + start + ".m3u8")
                    : "");
            all.add(program);
        }
        return Reply.ok(page(all, call.intParam("index", 1), call.intParam("page_size", 99)));
    }

    // ---- accounts and videos (the list part's documents)

    private JsonObject listDoc(String name) {
        return doc("brtvlist/" + name);
    }

    private boolean follows(String member, long matrixId) {
        if (member == null) {
            return false;
        }
        JsonArray ids = listDoc("state.json").getAsJsonObject("follows").getAsJsonArray(member);
        if (ids != null) {
            for (JsonElement e : ids) {
                if (e.getAsLong() == matrixId) {
                    return true;
                }
            }
        }
        return false;
    }

    private MockResponse matrixInfo(Call call) {
        long id = id(call, "matrix_id");
        for (JsonElement e : listDoc("matrices.json").getAsJsonArray("matrices")) {
            JsonObject matrix = e.getAsJsonObject();
            if (matrix.get("matrix_id").getAsLong() == id) {
                JsonObject info = abs(matrix, "matrix_logo");
                info.addProperty("followed", follows(member(call), id) ? 1 : 0);
                return Reply.ok(info);
            }
        }
        return Reply.fail(404, "账号不存在");
    }

    private MockResponse contentItem(Call call, String idName) {
        long id = id(call, idName);
        for (JsonElement e : listDoc("content.json").getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("id").getAsLong() == id) {
                // An interactive video's url is its project id, not a path.
                JsonObject out = item.get("type").getAsInt() == 44
                        ? abs(item, "img", "vertical_img", "vertical_url", "h5_url", "matrix_logo")
                        : abs(item, "img", "vertical_img", "url", "vertical_url", "horizontal_url", "h5_url",
                                "matrix_logo", "share_img", "live_url", "ad_jump_h5");
                out.addProperty("followed", follows(member(call), item.get("matrix_id").getAsLong()) ? 1 : 0);
                return Reply.ok(out);
            }
        }
        return Reply.fail(404, "内容不存在");
    }

    /** Stars of a source (the list part keeps them per member) and whether this member starred it. */
    private MockResponse starNum(Call call) {
        long id = id(call, "source_id");
        String member = member(call);
        int count = 0;
        boolean mine = false;
        for (Map.Entry<String, JsonElement> entry : listDoc("state.json").getAsJsonObject("stars").entrySet()) {
            for (JsonElement e : entry.getValue().getAsJsonArray()) {
                if (e.getAsLong() == id) {
                    count++;
                    mine |= entry.getKey().equals(member);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("start_num", count);
        data.addProperty("is_start", mine);
        return Reply.ok(data);
    }

    // ---- video comments

    private JsonArray allComments() {
        return doc("home/comments.json").getAsJsonArray("comments");
    }

    private JsonObject commentOut(JsonObject comment, String member) {
        JsonObject out = abs(comment, "head_pic");
        long id = comment.get("id").getAsLong();
        int children = 0;
        for (JsonElement e : allComments()) {
            children += e.getAsJsonObject().get("pid").getAsLong() == id ? 1 : 0;
        }
        out.addProperty("child_total", children);
        JsonArray likers = stateMap("comment_likes").getAsJsonArray(String.valueOf(id));
        int likes = comment.get("like_count").getAsInt();
        boolean liked = false;
        if (likers != null) {
            likes += likers.size();
            liked = member != null && likers.contains(JsonParser.parseString('"' + member + '"'));
        }
        out.addProperty("like_count", likes);
        out.addProperty("like_id", liked ? id : 0);
        return out;
    }

    /** Top comments of a video (newest first), or the replies of a comment (oldest first). */
    private MockResponse comments(Call call, String idName, boolean replies) {
        long id = id(call, idName);
        String member = member(call);
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : allComments()) {
            JsonObject comment = e.getAsJsonObject();
            boolean match = replies ? comment.get("pid").getAsLong() == id
                    : comment.get("video_id").getAsLong() == id && comment.get("pid").getAsLong() == 0;
            if (match) {
                all.add(commentOut(comment, member));
            }
        }
        if (!replies) {
            java.util.Collections.reverse(all);
        }
        return Reply.ok(page(all, call.intParam("index", 1), call.intParam("page_size", 10)));
    }

    private MockResponse addComment(Call call) {
        String member = call.param("member_id");
        if (member == null || member.isEmpty()) {
            return Reply.fail(401, "请先登录");
        }
        String content = call.param("comment_content", "").trim();
        if (content.isEmpty()) {
            return Reply.fail(400, "评论内容不能为空");
        }
        long pid = id(call, "pid");
        JsonObject state = state();
        long id = state.get("next_comment_id").getAsLong() + 1;
        state.addProperty("next_comment_id", id);
        JsonObject profile = profile(member);
        JsonObject comment = new JsonObject();
        comment.addProperty("id", id);
        comment.addProperty("video_id", id(call, "video_id"));
        comment.addProperty("pid", pid);
        comment.addProperty("member_id", member);
        comment.addProperty("nick_name", profile.get("name").getAsString());
        comment.addProperty("head_pic", profile.get("head").getAsString());
        comment.addProperty("comment_content", content);
        comment.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        comment.addProperty("like_count", 0);
        allComments().add(comment);
        return Reply.ok(config("comment_data", commentOut(comment, member)));
    }

    private MockResponse likeComment(Call call, boolean on) {
        String member = call.param("member_id");
        if (member == null || member.isEmpty()) {
            return Reply.fail(401, "请先登录");
        }
        long id = id(call, "comment_id");
        JsonObject likes = stateMap("comment_likes");
        JsonArray likers = likes.has(String.valueOf(id)) ? likes.getAsJsonArray(String.valueOf(id)) : new JsonArray();
        JsonElement me = JsonParser.parseString('"' + member + '"');
        likers.remove(me);
        if (on) {
            likers.add(me);
        }
        likes.add(String.valueOf(id), likers);
        return Reply.ok(on ? config("like_id", id) : null);
    }

    // ---- live rooms

    /** A live room: one of home's, else one of the list part's lives as a room with one camera and two tabs. */
    private JsonObject live(long id) {
        for (JsonElement e : lives().getAsJsonArray("lives")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        for (JsonElement e : listDoc("lives.json").getAsJsonArray("lives")) {
            JsonObject listed = e.getAsJsonObject();
            if (listed.get("id").getAsLong() == id) {
                return room(listed);
            }
        }
        return null;
    }

    private static JsonObject room(JsonObject listed) {
        long id = listed.get("id").getAsLong();
        String url = listed.get("live_url").getAsString();
        JsonObject room = new JsonObject();
        for (String key : new String[] {"id", "name", "status", "live_cover", "liver_img", "liver_name", "view_count",
                "favour_count"}) {
            room.add(key, listed.get(key));
        }
        String start = listed.get("start_time").getAsString();
        room.addProperty("start_time", start.length() == 16 ? start + ":00" : start);
        room.addProperty("matrixid", 501 + id % 4);
        room.addProperty("open_subscribe", listed.get("status").getAsInt() == 1 ? 1 : 0);
        room.addProperty("preview_url", url);
        room.addProperty("playback_url", url);
        room.addProperty("share_url", "share/live" + id);
        room.addProperty("comment_count", 0);
        room.addProperty("subscribe_count", 0);
        JsonObject pull = new JsonObject();
        pull.addProperty("pull_hls", url);
        pull.addProperty("pull_rtmp", url);
        JsonObject stream = new JsonObject();
        stream.addProperty("id", 1);
        stream.addProperty("live_id", id);
        stream.addProperty("stream_id", id * 10 + 1);
        stream.addProperty("name", "主机位");
        stream.add("img_cover", listed.get("live_cover"));
        stream.addProperty("playback_url", url);
        stream.add("stream", pull);
        JsonArray streams = new JsonArray();
        streams.add(stream);
        room.add("liveStream", streams);
        JsonArray navs = new JsonArray();
        JsonObject intro = new JsonObject();
        intro.addProperty("name", "简介");
        intro.addProperty("nav_type", 1);
        intro.add("nav_desc", listed.get("subtitle"));
        navs.add(intro);
        JsonObject comments = new JsonObject();
        comments.addProperty("name", "评论");
        comments.addProperty("nav_type", 2);
        navs.add(comments);
        room.add("liveNav", navs);
        return room;
    }

    private JsonArray subscribers(long liveId) {
        JsonObject subscribes = stateMap("subscribes");
        if (!subscribes.has(String.valueOf(liveId))) {
            subscribes.add(String.valueOf(liveId), new JsonArray());
        }
        return subscribes.getAsJsonArray(String.valueOf(liveId));
    }

    private MockResponse liveDetail(Call call, long id) {
        JsonObject live = live(id);
        JsonObject detail = abs(live, "live_cover", "liver_img", "preview_url", "playback_url", "share_url");
        JsonArray streams = new JsonArray();
        for (JsonElement e : live.getAsJsonArray("liveStream")) {
            JsonObject stream = abs(e.getAsJsonObject(), "img_cover", "playback_url");
            stream.add("stream", abs(stream.getAsJsonObject("stream"), "pull_hls", "pull_rtmp"));
            streams.add(stream);
        }
        detail.add("liveStream", streams);
        String member = member(call);
        JsonArray subscribers = subscribers(id);
        detail.addProperty("subscribe_count", live.get("subscribe_count").getAsInt() + subscribers.size());
        detail.addProperty("subscribe_status", member != null
                && subscribers.contains(JsonParser.parseString('"' + member + '"')) ? 1 : 0);
        JsonElement views = stateMap("views").get(String.valueOf(id));
        detail.addProperty("view_count", live.get("view_count").getAsInt() + (views == null ? 0 : views.getAsInt()));
        return Reply.ok(detail);
    }

    private MockResponse addClick(long id) {
        JsonObject views = stateMap("views");
        JsonElement n = views.get(String.valueOf(id));
        views.addProperty(String.valueOf(id), (n == null ? 0 : n.getAsInt()) + 1);
        return Reply.ok(null);
    }

    private JsonArray liveCommentList() {
        return doc("home/comments.json").getAsJsonArray("live_comments");
    }

    private MockResponse liveComments(Call call) {
        long liveId = id(call, "live_id");
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : liveCommentList()) {
            if (e.getAsJsonObject().get("live_id").getAsLong() == liveId) {
                all.add(abs(e.getAsJsonObject(), "user_portrait"));
            }
        }
        return Reply.ok(page(all, call.intParam("page", 1), call.intParam("limit", 50)));
    }

    private MockResponse addLiveComment(Call call) {
        String member = member(call);
        if (member == null) {
            return Reply.fail(401, "请先登录");
        }
        long liveId = id(call, "id");
        String content = call.param("content", "").trim();
        if (live(liveId) == null) {
            return Reply.fail(404, "直播不存在");
        }
        if (content.isEmpty()) {
            return Reply.fail(400, "评论内容不能为空");
        }
        JsonObject state = state();
        long id = state.get("live_comment_seq").getAsLong() + 1;
        state.addProperty("live_comment_seq", id);
        JsonObject profile = profile(member);
        JsonObject comment = new JsonObject();
        comment.addProperty("id", String.valueOf(id));
        comment.addProperty("live_id", liveId);
        comment.addProperty("tenant_id", 1);
        comment.addProperty("user_name", profile.get("name").getAsString());
        comment.addProperty("user_portrait", profile.get("head").getAsString());
        comment.addProperty("content", content);
        comment.addProperty("status", 1);
        comment.addProperty("is_top", 0);
        comment.addProperty("is_admin", 0);
        comment.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        liveCommentList().add(comment);
        return Reply.ok(abs(comment, "user_portrait"));
    }

    private MockResponse subscribe(Call call) {
        String member = member(call);
        if (member == null) {
            return Reply.fail(401, "请先登录");
        }
        long liveId = id(call, "live_id");
        JsonObject live = live(liveId);
        if (live == null || live.get("open_subscribe").getAsInt() != 1) {
            return Reply.fail(400, "该直播不可预约");
        }
        JsonArray subscribers = subscribers(liveId);
        JsonElement me = JsonParser.parseString('"' + member + '"');
        if (!subscribers.contains(me)) {
            subscribers.add(me);
        }
        return Reply.ok(null);
    }

    private MockResponse liveList(Call call) {
        List<JsonElement> all = new ArrayList<>();
        for (String id : call.param("ids", "").split(",")) {
            JsonObject live = id.trim().isEmpty() ? null : live(Long.parseLong(id.trim()));
            if (live != null) {
                JsonObject item = new JsonObject();
                for (String key : new String[] {"id", "name", "status", "live_cover", "liver_img", "liver_name",
                        "start_time", "view_count", "favour_count", "share_url"}) {
                    item.add(key, live.get(key));
                }
                all.add(abs(item, "live_cover", "liver_img", "share_url"));
            }
        }
        return Reply.ok(page(all, 1, Math.max(1, all.size())));
    }

    // ---- reports

    private MockResponse saveReport(Call call) {
        JsonElement body = call.json();
        if (body == null || !body.isJsonObject()) {
            return Reply.fail(400, "举报内容为空");
        }
        JsonObject report = body.getAsJsonObject();
        if (!report.has("report_type") || report.get("report_type").isJsonNull()) {
            return Reply.fail(400, "请选择举报类型");
        }
        state().getAsJsonArray("reports").add(report);
        return Reply.ok(null);
    }

    // ---- live tasks and the points mall

    /** The member's points: the starting points, plus claimed rewards, less redeemed goods. */
    private int points(Call call) {
        String member = member(call);
        if (member == null) {
            return 0;
        }
        JsonElement points = stateMap("points").get(member);
        return points == null ? tasks().get("start_points").getAsInt() : points.getAsInt();
    }

    private void setPoints(String member, int points) {
        stateMap("points").addProperty(member, points);
    }

    private JsonArray claimed(String member) {
        JsonObject claimed = stateMap("claimed");
        if (!claimed.has(member)) {
            claimed.add(member, new JsonArray());
        }
        return claimed.getAsJsonArray(member);
    }

    /** A task as RespTask: order status 1 while its reward can be claimed, 2 once claimed. */
    private JsonObject taskOut(JsonObject task, String member) {
        JsonObject out = new JsonObject();
        out.add("type_name", task.get("type_name"));
        out.add("show_ui", abs(task.getAsJsonObject("show_ui"), "icon_1"));
        JsonArray orders = new JsonArray();
        JsonArray claimed = member == null ? new JsonArray() : claimed(member);
        for (JsonElement e : task.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("coin_num", order.get("coin_num"));
            o.addProperty("order_status", claimed.contains(order.get("order_id")) ? 2 : 1);
            JsonArray data = new JsonArray();
            data.add(order.get("order_id"));
            o.add("order_data", data);
            orders.add(o);
        }
        out.add("order_list", orders);
        return out;
    }

    private MockResponse liveTasks(Call call) {
        String member = member(call);
        JsonArray result = new JsonArray();
        for (String id : call.param("ids", "").split(",")) {
            for (JsonElement e : tasks().getAsJsonArray("tasks")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id.trim())) {
                    result.add(taskOut(e.getAsJsonObject(), member));
                }
            }
        }
        return Reply.ok(result);
    }

    private MockResponse taskCenter(Call call) {
        String member = member(call);
        String type = call.param("type", "Coin");
        JsonArray list = new JsonArray();
        for (JsonElement e : tasks().getAsJsonArray("tasks")) {
            if (type.equals(e.getAsJsonObject().get("type").getAsString())) {
                list.add(taskOut(e.getAsJsonObject(), member));
            }
        }
        return Reply.ok(config("task_list", list));
    }

    /** Claims the rewards of the orders named in order_data, once each. */
    private MockResponse submitTask(Call call) {
        JsonElement body = call.json();
        JsonObject request = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String account = request.has("account_id") && !request.get("account_id").isJsonNull()
                ? request.get("account_id").getAsString() : "";
        String member = account.startsWith("BTV") ? account.substring(3) : account;
        if (member.isEmpty() || "null".equals(member)) {
            return Reply.fail(401, "请先登录");
        }
        JsonArray orders = request.has("order_data") && request.get("order_data").isJsonArray()
                ? request.getAsJsonArray("order_data") : new JsonArray();
        if (orders.size() == 0) {
            return Reply.fail(400, "没有可领取的奖励");
        }
        JsonArray claimed = claimed(member);
        JsonElement start = stateMap("points").get(member);
        int points = start == null ? tasks().get("start_points").getAsInt() : start.getAsInt();
        for (JsonElement orderId : orders) {
            if (claimed.contains(orderId)) {
                return Reply.fail(400, "奖励已领取");
            }
            for (JsonElement t : tasks().getAsJsonArray("tasks")) {
                for (JsonElement o : t.getAsJsonObject().getAsJsonArray("orders")) {
                    if (o.getAsJsonObject().get("order_id").getAsLong() == orderId.getAsLong()) {
                        points += o.getAsJsonObject().get("coin_num").getAsInt();
                        claimed.add(orderId);
                    }
                }
            }
        }
        setPoints(member, points);
        return Reply.ok(config("total_coin", points));
    }

    private MockResponse goods(Call call) {
        String section = call.param("section_id");
        JsonArray result = new JsonArray();
        for (JsonElement e : tasks().getAsJsonArray("goods")) {
            JsonObject goods = e.getAsJsonObject();
            if (section == null || section.isEmpty() || section.equals(goods.get("section_id").getAsString())) {
                result.add(abs(goods, "icon"));
            }
        }
        return Reply.ok(result);
    }

    /** Redeems one of the goods: its points are taken and one less is left; fails past the balance or stock. */
    private MockResponse redeem(Call call) {
        String member = member(call);
        if (member == null) {
            return Reply.fail(401, "请先登录");
        }
        long mid = id(call, "mid");
        for (JsonElement e : tasks().getAsJsonArray("goods")) {
            JsonObject goods = e.getAsJsonObject();
            if (goods.get("mid").getAsLong() == mid) {
                int points = points(call);
                int cost = goods.get("point_cost").getAsInt();
                if (points < cost) {
                    return Reply.fail(400, "积分不足");
                }
                if (goods.get("count").getAsInt() <= 0) {
                    return Reply.fail(400, "已兑完");
                }
                goods.addProperty("count", goods.get("count").getAsInt() - 1);
                setPoints(member, points - cost);
                return Reply.ok(config("url", backend.url(tasks().get("goods_url").getAsString() + "?mid=" + mid)));
            }
        }
        return Reply.fail(404, "商品不存在");
    }

    // ---- the live comment WebSocket

    /**
     * The client sends Base64 text: {"type":"bind",client_id,user_id,live_id} ties the socket to a room,
     * {"type":"unit_broadcast",live_id,data} passes data (a URL-encoded comment) on to every socket of the room,
     * {"type":"ping"} is a heartbeat. The server speaks plain JSON text.
     */
    private final class CommentSocket extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            sockets.put(webSocket, 0L);
            JsonObject bind = new JsonObject();
            bind.addProperty("type", "bind");
            bind.addProperty("client_id", "c" + clientIds.incrementAndGet());
            webSocket.send(bind.toString());
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject message;
            try {
                message = JsonParser.parseString(new String(Base64.getDecoder().decode(text.trim()),
                        StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                webSocket.send("{\"type\":\"error\",\"msg\":\"bad frame\"}");
                return;
            }
            String type = message.has("type") ? message.get("type").getAsString() : "";
            if ("bind".equals(type)) {
                sockets.put(webSocket, message.get("live_id").getAsLong());
                webSocket.send("{\"type\":\"bind_done\"}");
            } else if ("unit_broadcast".equals(type)) {
                long liveId = message.get("live_id").getAsLong();
                JsonObject comment = JsonParser.parseString(URLDecoder.decode(message.get("data").getAsString(),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                comment.remove("type");
                JsonObject out = new JsonObject();
                out.addProperty("type", "unit_broadcast");
                out.addProperty("data", URLEncoder.encode(comment.toString(), StandardCharsets.UTF_8));
                for (Map.Entry<WebSocket, Long> entry : sockets.entrySet()) {
                    if (entry.getValue() == liveId) {
                        entry.getKey().send(out.toString());
                    }
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            sockets.remove(webSocket);
            webSocket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            sockets.remove(webSocket);
        }
    }
}
