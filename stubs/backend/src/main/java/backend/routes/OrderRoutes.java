package backend.routes;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.Backend;
import backend.Call;
import backend.Reply;
import okhttp3.mockwebserver.MockResponse;

/**
 * Endpoints of the order part (ordercenter/network/Api): video orders (filters, list, search, details, create),
 * contributed videos, rewards paid in points, the member's points and their log, banners and rules. Members and their
 * pages are the user part's (user/users.json); contributed videos join the member's works (user/works.json).
 * Data: stubs/backend/data/order.
 */
public final class OrderRoutes implements Backend.Routes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private Backend backend;

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.on("fcbtv/action_api/actionMenu", call -> {
            JsonObject menu = new JsonObject();
            menu.add("level_lists", orders().get("levels"));
            menu.add("category_lists", orders().get("categories"));
            menu.add("term_lists", orders().get("terms"));
            menu.add("order_list", orders().get("sorts"));
            return Reply.ok(menu);
        });
        backend.on("fcbtv/action_api/levelList", call -> Reply.ok(orders().get("levels")));
        backend.on("fcbtv/action_api/termList", call -> Reply.ok(orders().get("terms")));
        backend.on("fcbtv/action_api/advList", call -> {
            JsonArray ads = new JsonArray();
            for (JsonElement e : orders().getAsJsonArray("ads")) {
                JsonObject ad = e.getAsJsonObject().deepCopy();
                ad.addProperty("img_url", backend.url(ad.get("img_url").getAsString()));
                ads.add(ad);
            }
            return Reply.ok(ads);
        });
        backend.on("fcbtv/action_api/list", this::list);
        backend.on("fcbtv/action_api/info", call -> {
            JsonObject order = order(Long.parseLong(call.param("id", "0")));
            if (order == null) {
                return Reply.fail(404, "订单不存在");
            }
            order.addProperty("view_total", order.get("view_total").getAsInt() + 1);
            return Reply.ok(orderData(order));
        });
        backend.on("fcbtv/action_api/listPreview", this::preview);
        backend.on("fcbtv/appcontent/addActionVideo", this::addVideo);
        backend.on("fcbtv/action_api/myOrder", this::myOrders);
        backend.on("fcbtv/action_api/myJoin", this::myJoin);
        backend.on("fcbtv/action_api/saveAction", this::save);
        backend.on("fcbtv/action_api/addReward", this::addReward);
        backend.on("fcbtv/action_api/getOrderRules", call -> Reply.ok(orders().getAsJsonObject("rules").get("order")));
        backend.on("member/article/getPointsArticle", call -> Reply.ok(orders().getAsJsonObject("rules").get("points")));
        backend.on("member/member/getMemberInfo", call -> {
            JsonObject user = member(call);
            if (user == null) {
                return Reply.fail(401, "请先登录");
            }
            JsonObject info = new JsonObject();
            info.add("point", user.get("point"));
            return Reply.ok(info);
        });
        backend.on("member/Memberpoint/getPointLogList", this::pointLog);
    }

    // ---- data

    private JsonObject orders() {
        return backend.store().doc("order/orders.json").getAsJsonObject();
    }

    private JsonObject users() {
        return backend.store().doc("user/users.json").getAsJsonObject();
    }

    private JsonArray works() {
        return backend.store().doc("user/works.json").getAsJsonObject().getAsJsonArray("videos");
    }

    private JsonObject userBy(String key, String value) {
        for (JsonElement e : users().getAsJsonArray("users")) {
            if (value != null && e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The logged-in member the request acts for, or null. */
    private JsonObject member(Call call) {
        return userBy("member_id", UserRoutes.memberId(backend, call));
    }

    private JsonObject order(long id) {
        for (JsonElement e : orders().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> videosOf(long orderId) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement e : works()) {
            JsonElement action = e.getAsJsonObject().get("action_id");
            if (action != null && action.getAsLong() == orderId) {
                videos.add(e.getAsJsonObject());
            }
        }
        return videos;
    }

    private String url(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : backend.url(path);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private JsonObject name(JsonArray list, int id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** An order as OrderData: publisher, status, the rewards added (avatars and comments), the videos' avatars. */
    private JsonObject orderData(JsonObject order) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"id", "reward", "desc", "title", "is_hot", "view_total", "order_status"}) {
            data.add(key, order.get(key));
        }
        data.addProperty("img", url(order.get("img").getAsString()));
        JsonObject publisher = userBy("member_id", order.get("member_id").getAsString());
        if (publisher != null) {
            data.add("matrix_name", publisher.get("matrix_name"));
            data.addProperty("matrix_logo", url(publisher.get("matrix_logo").getAsString()));
        }
        JsonObject status = new JsonObject();
        boolean end = "end".equals(order.get("order_status").getAsString());
        status.addProperty("status_code", end ? 2 : 1);
        status.addProperty("status_name", end ? "已结束" : "进行中");
        status.add("action_time", order.get("create_time"));
        data.add("action_status", status);
        JsonArray top = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("rewards")) {
            JsonObject reward = e.getAsJsonObject();
            JsonObject giver = userBy("member_id", reward.get("member_id").getAsString());
            JsonObject item = new JsonObject();
            item.add("desc", reward.get("desc"));
            item.addProperty("matrix_logo", giver == null ? "" : url(giver.get("matrix_logo").getAsString()));
            top.add(item);
        }
        JsonObject added = new JsonObject();
        added.addProperty("reward_num", top.size());
        added.add("reward_toplist", top);
        data.add("add_reward", added);
        List<JsonObject> videos = videosOf(order.get("id").getAsLong());
        data.addProperty("video_num", videos.size());
        JsonArray logos = new JsonArray();
        for (JsonObject video : videos) {
            JsonObject author = userBy("matrix_id", video.get("matrix_id").getAsString());
            JsonObject logo = new JsonObject();
            logo.addProperty("logo", author == null ? "" : url(author.get("matrix_logo").getAsString()));
            logos.add(logo);
        }
        JsonObject videoList = new JsonObject();
        videoList.addProperty("total", videos.size());
        videoList.add("data", logos);
        data.add("video_list", videoList);
        return data;
    }

    private MockResponse page(List<JsonObject> items, Call call, int perPage) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject item : items) {
            out.add(orderData(item));
        }
        return Reply.ok(UserRoutes.page(out, call.intParam("page", 1), perPage));
    }

    // ---- orders

    /** Orders filtered by category and deadline and sorted, or found by a key in the title. */
    private MockResponse list(Call call) {
        String key = call.param("key");
        int category = call.intParam("category_id", 0);
        int term = call.intParam("term_id", 0);
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : orders().getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if ((key == null || order.get("title").getAsString().contains(key))
                    && (category == 0 || order.get("category_id").getAsInt() == category)
                    && (term == 0 || order.get("term_id").getAsInt() == term)) {
                items.add(order);
            }
        }
        String sort = call.param("order", "new");
        Comparator<JsonObject> comparator = switch (sort) {
            case "reward" -> Comparator.comparingInt(o -> o.get("reward").getAsInt());
            case "video" -> Comparator.comparingInt(o -> videosOf(o.get("id").getAsLong()).size());
            default -> Comparator.comparing(o -> o.get("create_time").getAsString());
        };
        items.sort(comparator.reversed());
        return page(items, call, 10);
    }

    /** The videos contributed to an order, newest (state_time) or most liked (scan_num) first. */
    private MockResponse preview(Call call) {
        List<JsonObject> videos = videosOf(Long.parseLong(call.param("id", "0")));
        if ("scan_num".equals(call.param("order"))) {
            videos.sort(Comparator.comparingInt((JsonObject v) -> v.get("like_num").getAsInt()).reversed());
        } else {
            videos.sort(Comparator.comparingLong((JsonObject v) -> v.get("id").getAsLong()).reversed());
        }
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject video : videos) {
            JsonObject item = video.deepCopy();
            item.addProperty("img", url(video.get("img").getAsString()));
            item.addProperty("url", url(video.get("url").getAsString()));
            JsonObject author = userBy("matrix_id", video.get("matrix_id").getAsString());
            if (author != null) {
                item.add("matrix_name", author.get("matrix_name"));
                item.addProperty("matrix_logo", url(author.get("matrix_logo").getAsString()));
            }
            out.add(item);
        }
        return Reply.ok(UserRoutes.page(out, call.intParam("page", 1), call.intParam("per_page", 10)));
    }

    /** A published video joins the member's works, and the order when one is named. */
    private MockResponse addVideo(Call call) {
        JsonObject user = member(call);
        if (user == null || !user.get("matrix_id").getAsString().equals(call.param("matrix_id"))) {
            return Reply.fail(401, "请先登录");
        }
        String title = call.param("video_title");
        String src = call.param("video_src");
        if (title == null || title.isEmpty() || src == null || src.isEmpty()) {
            return Reply.fail(400, "标题和视频不能为空");
        }
        long actionId = Long.parseLong(call.param("action_id", "0"));
        JsonObject order = actionId > 0 ? order(actionId) : null;
        if (actionId > 0 && (order == null || "end".equals(order.get("order_status").getAsString()))) {
            return Reply.fail(400, "订单不存在或已结束");
        }
        int id = orders().get("next_video_id").getAsInt();
        orders().addProperty("next_video_id", id + 1);
        JsonObject video = new JsonObject();
        video.addProperty("id", id);
        video.add("matrix_id", user.get("matrix_id"));
        if (order != null) {
            video.addProperty("action_id", actionId);
            video.add("action_title", order.get("title"));
        }
        video.addProperty("name", title);
        video.addProperty("img", call.param("video_img", ""));
        video.addProperty("url", src);
        video.addProperty("type", 0);
        video.addProperty("like_num", 0);
        video.addProperty("comment_num", 0);
        video.addProperty("ai_quality", call.intParam("ai_quality", 0));
        if (call.intParam("ai_quality", 0) == 1) {
            video.addProperty("ai_quality_msg", "AI画质增强中");
        }
        video.addProperty("duration", Long.parseLong(call.param("video_time", "0")));
        video.addProperty("create_time", now());
        works().add(video);
        return Reply.ok(new JsonObject());
    }

    private MockResponse myOrders(Call call) {
        String member = call.param("member_id");
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : orders().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("member_id").getAsString().equals(member)) {
                items.add(e.getAsJsonObject());
            }
        }
        return page(items, call, 100);
    }

    /** The member's videos that joined an order, as JoinOrder. */
    private MockResponse myJoin(Call call) {
        JsonObject user = userBy("member_id", call.param("member_id"));
        List<JsonElement> items = new ArrayList<>();
        if (user != null) {
            for (JsonElement e : works()) {
                JsonObject video = e.getAsJsonObject();
                JsonObject order = video.has("action_id") ? order(video.get("action_id").getAsLong()) : null;
                if (order != null && video.get("matrix_id").getAsLong() == user.get("matrix_id").getAsLong()) {
                    JsonObject join = new JsonObject();
                    join.addProperty("action_id", order.get("id").getAsLong());
                    join.add("reward", order.get("reward"));
                    join.addProperty("img", url(video.get("img").getAsString()));
                    join.add("title", video.get("name"));
                    join.add("action_title", order.get("title"));
                    join.add("action_status", orderData(order).get("action_status"));
                    join.add("create_time", video.has("create_time") ? video.get("create_time") : order.get("create_time"));
                    items.add(join);
                }
            }
        }
        return Reply.ok(UserRoutes.page(items, 1, 100));
    }

    /** A new order: its reward is paid from the publisher's points. */
    private MockResponse save(Call call) {
        JsonObject user = member(call);
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        String title = call.param("title");
        int reward = call.intParam("reward", 0);
        int term = call.intParam("term_id", 0);
        if (title == null || title.isEmpty()) {
            return Reply.fail(400, "标题不能为空");
        }
        if (name(orders().getAsJsonArray("terms"), term) == null) {
            return Reply.fail(400, "请选择截止时间");
        }
        if (reward <= 0 || !pay(user, reward, "发布订单")) {
            return Reply.fail(400, "点券余额不足");
        }
        int id = orders().get("next_order_id").getAsInt();
        orders().addProperty("next_order_id", id + 1);
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.add("member_id", user.get("member_id"));
        order.addProperty("category_id", 0);
        order.addProperty("term_id", term);
        order.addProperty("level_id", call.intParam("level_id", 1));
        order.addProperty("title", title);
        order.addProperty("desc", call.param("desc", ""));
        order.addProperty("img", "");
        order.addProperty("reward", reward);
        order.addProperty("is_hot", 0);
        order.addProperty("view_total", 0);
        order.addProperty("order_status", "doing");
        order.addProperty("create_time", now());
        order.add("rewards", new JsonArray());
        orders().getAsJsonArray("orders").add(order);
        return Reply.ok(new JsonObject());
    }

    private MockResponse addReward(Call call) {
        JsonObject user = member(call);
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        JsonObject order = order(Long.parseLong(call.param("action_id", "0")));
        int reward = call.intParam("reward", 0);
        if (order == null || "end".equals(order.get("order_status").getAsString())) {
            return Reply.fail(400, "订单不存在或已结束");
        }
        if (reward <= 0 || !pay(user, reward, "追加悬赏")) {
            return Reply.fail(400, "点券余额不足");
        }
        order.addProperty("reward", order.get("reward").getAsInt() + reward);
        JsonObject added = new JsonObject();
        added.add("member_id", user.get("member_id"));
        added.addProperty("reward", reward);
        added.addProperty("desc", call.param("desc", ""));
        order.getAsJsonArray("rewards").add(added);
        return Reply.ok(new JsonObject());
    }

    /** Takes points from the member and logs it; false when the balance is short. */
    private boolean pay(JsonObject user, int points, String what) {
        int balance = user.get("point").getAsInt();
        if (points > balance) {
            return false;
        }
        user.addProperty("point", balance - points);
        String member = user.get("member_id").getAsString();
        JsonObject logs = orders().getAsJsonObject("point_logs");
        if (!logs.has(member)) {
            logs.add(member, new JsonArray());
        }
        JsonObject log = new JsonObject();
        log.addProperty("sum", -points);
        log.addProperty("type", 2);
        log.addProperty("type_name", what);
        log.addProperty("time", now());
        logs.getAsJsonArray(member).add(log);
        return true;
    }

    /** The member's point log, newest first: all (no type), income (1) or spending (2), as PointPage. */
    private MockResponse pointLog(Call call) {
        JsonObject user = member(call);
        if (user == null) {
            return Reply.fail(401, "请先登录");
        }
        int type = call.intParam("type", 0);
        JsonArray logs = orders().getAsJsonObject("point_logs").getAsJsonArray(user.get("member_id").getAsString());
        List<JsonElement> items = new ArrayList<>();
        for (JsonElement e : logs == null ? new JsonArray() : logs) {
            if (type == 0 || e.getAsJsonObject().get("type").getAsInt() == type) {
                items.add(0, e);
            }
        }
        int page = call.intParam("page", 1);
        int size = call.intParam("page_size", 10);
        JsonObject data = UserRoutes.page(items, page, size);
        JsonObject points = new JsonObject();
        points.add("list", data.get("data"));
        points.addProperty("now_page", page);
        points.add("total_page", data.get("last_page"));
        return Reply.ok(points);
    }
}
