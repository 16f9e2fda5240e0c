package backend.routes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import backend.Backend;
import backend.Call;
import backend.Reply;
import okhttp3.mockwebserver.MockResponse;

/**
 * Endpoints of the list part (brtvlist/network Api and Api2): the films channel and its library, film details and
 * albums, the content index (8K channel, video and live search), live plates, search, and the member's stars, likes,
 * follows, view/share counts and VIP status, on the data files under data/brtvlist. Member state is kept per
 * member_id, or per login token where the request names no member.
 */
public final class ListRoutes implements Backend.Routes {
    private static final String[] URL_KEYS = {"video_img", "vertical_img", "video_src", "img", "url", "horizontal_url",
            "matrix_logo", "live_cover", "live_url", "liver_img", "h5_url", "vertical_url", "share_img", "ad_jump_h5"};

    private Backend backend;
    private final Random random = new Random();

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.on("fcinformation/Api/getIndexList", this::indexList);
        backend.on("fcinformation/Information/informationListFront", this::plateFilms);
        backend.on("fcinformation/api/randList", this::randList);
        backend.on("fcbtv/appcontent/addStar", call -> star(call, true));
        backend.on("fcbtv/appcontent/cancelStar", call -> star(call, false));
        backend.on("fcvideo/appvideo/plateList", call -> Reply.ok(films().getAsJsonObject("categories")
                .get(call.param("plate_id", "9"))));
        backend.on("fcvideo/appvideo/yearList", this::yearList);
        backend.on("fcvideo/appvideo/plateItems", this::plateItems);
        backend.on("fcvideo/video/videoInfoFront", this::videoInfo);
        backend.on("fcvideo/appvideo/themeList", this::themeList);
        backend.on("fcvideo/appstatistics/scan", call -> count(call, "scans"));
        backend.on("fcvideo/appstatistics/share", call -> count(call, "shares"));
        backend.on("fcbtv/appvideo/viewVideoTask", this::viewVideoTask);
        backend.on("fcbtv/appvideo/searchVms", this::searchVms);
        backend.on("fcbtv/appcontent/hotKeywords", call -> Reply.ok(films().get("hot_keywords")));
        backend.on("fcbtv/appcontent/index", this::contentIndex);
        backend.on("fcbtv/appmember/search", this::searchMember);
        backend.on("fcmatrix/api/followMatrix", call -> follow(call, true));
        backend.on("fcmatrix/api/cancelFollowMatrix", call -> follow(call, false));
        backend.on("fcvideo/Videolike/addLike", call -> like(call, true));
        backend.on("fcvideo/Videolike/deleteLike", call -> like(call, false));
        backend.on("fcbtv/appevent/submit", this::event);
        backend.on("fcbtv/appvip/getConfig", call -> Reply.ok(films().get("vip_config")));
        backend.on("fcbtv/appvip/getStatusInfo", this::vipStatus);
        backend.on("saas/live/api/index/plateIndex", this::livePlates);
        backend.on("saas/live/api/index/plateLive", this::livePage);
        backend.on("saas/live/api/index/searchLive", this::liveSearch);
        backend.on("saas/live/api/userlive/like", this::liveLike);
    }

    // ---- data and state

    private JsonObject doc(String name) {
        return backend.store().doc("brtvlist/" + name).getAsJsonObject();
    }

    private JsonObject films() {
        return doc("films.json");
    }

    private JsonObject state(String key) {
        return doc("state.json").getAsJsonObject(key);
    }

    /**
     * The member a request acts for: its member_id, else the member of its login token (UserRoutes), else the token
     * itself (a login this server did not issue); null when neither is sent.
     */
    private String member(Call call) {
        String member = UserRoutes.memberId(backend, call);
        if (member == null) {
            member = call.header("token");
        }
        return member == null || member.isEmpty() ? null : member;
    }

    /** The ids a member has in one state map (stars, likes, follows, live_likes), created on first use. */
    private JsonArray ids(String key, String member) {
        JsonObject map = state(key);
        if (!map.has(member)) {
            map.add(member, new JsonArray());
        }
        return map.getAsJsonArray(member);
    }

    private boolean has(String key, Call call, long id) {
        String member = member(call);
        return member != null && contains(ids(key, member), id);
    }

    private static boolean contains(JsonArray array, long id) {
        for (JsonElement e : array) {
            if (e.getAsLong() == id) {
                return true;
            }
        }
        return false;
    }

    private static void set(JsonArray array, long id, boolean on) {
        for (int i = array.size() - 1; i >= 0; i--) {
            if (array.get(i).getAsLong() == id) {
                array.remove(i);
            }
        }
        if (on) {
            array.add(id);
        }
    }

    private int counter(String key, long id) {
        JsonElement n = state(key).get(String.valueOf(id));
        return n == null ? 0 : n.getAsInt();
    }

    /**
     * A copy of a record whose relative media and image paths point at this server. An interactive video (type 44)
     * names its project by id in url and vertical_url, which stay as they are.
     */
    private JsonObject abs(JsonObject record) {
        JsonObject copy = record.deepCopy();
        boolean interactive = record.has("type") && record.get("type").getAsInt() == 44;
        for (String key : URL_KEYS) {
            if (interactive && (key.equals("url") || key.equals("vertical_url"))) {
                continue;
            }
            JsonElement value = copy.get(key);
            if (value != null && value.isJsonPrimitive() && !value.getAsString().startsWith("http")) {
                copy.addProperty(key, backend.url(value.getAsString()));
            }
        }
        return copy;
    }

    private static long id(Call call, String name) {
        try {
            return Long.parseLong(call.param(name, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject page(List<JsonElement> all, int page, int perPage) {
        int size = Math.max(1, perPage);
        int lastPage = Math.max(1, (all.size() + size - 1) / size);
        JsonArray data = new JsonArray();
        for (int i = (Math.max(1, page) - 1) * size; i < Math.min(all.size(), Math.max(1, page) * size); i++) {
            data.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        result.addProperty("current_page", page);
        result.addProperty("last_page", lastPage);
        result.addProperty("total_page", lastPage);
        result.addProperty("total", all.size());
        return result;
    }

    private static boolean matches(JsonObject record, String key, String keyword) {
        return keyword == null || keyword.isEmpty() || (record.has(key) && record.get(key).getAsString()
                .toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT)));
    }

    // ---- films

    private JsonObject video(long id) {
        for (JsonElement e : films().getAsJsonArray("videos")) {
            if (e.getAsJsonObject().get("video_id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A film as VideoInfo: its fields, its current scan count and the member's star. */
    private JsonObject videoInfo(JsonObject video, Call call) {
        JsonObject info = abs(video);
        long id = video.get("video_id").getAsLong();
        info.addProperty("scan_num", counter("scans", id));
        info.addProperty("star", has("stars", call, id) ? 1 : 0);
        return info;
    }

    /** One entry of a plate as Films: a film, a category link, a live or a recommended account. */
    private JsonObject plateItem(JsonObject item, Call call) {
        JsonObject films = new JsonObject();
        if (item.has("video_id")) {
            JsonObject video = video(item.get("video_id").getAsLong());
            films.addProperty("module_name", video.get("module_name").getAsString());
            films.addProperty("information_title", video.get("video_title").getAsString());
            films.add("video_info", videoInfo(video, call));
        } else if (item.has("plate_id")) {
            JsonObject info = new JsonObject();
            info.addProperty("video_img", item.get("img").getAsString());
            films.addProperty("information_title", item.get("title").getAsString());
            films.add("video_info", abs(info));
            JsonObject service = new JsonObject();
            service.add("plate_id", item.get("plate_id"));
            films.add("service_info", service);
        } else if (item.has("live_id")) {
            JsonObject live = live(item.get("live_id").getAsLong());
            JsonObject module = new JsonObject();
            module.add("id", live.get("id"));
            module.add("status", live.get("status"));
            module.add("show_type", live.get("show_type"));
            module.addProperty("live_url", backend.url(live.get("live_url").getAsString()));
            module.add("auth_config", JsonParser.parseString(live.get("auth_config").getAsString()));
            JsonObject info = new JsonObject();
            info.add("video_title", live.get("name"));
            info.add("video_intro", live.get("subtitle"));
            info.addProperty("video_img", live.get("live_cover").getAsString());
            films.addProperty("module_name", "fslive");
            films.add("status", live.get("status"));
            films.add("module_info", module);
            films.add("video_info", abs(info));
        } else {
            JsonObject matrix = matrix(item.get("matrix_id").getAsLong());
            JsonObject info = new JsonObject();
            info.add("video_id", matrix.get("matrix_id"));
            info.add("video_title", matrix.get("matrix_name"));
            info.addProperty("video_img", matrix.get("matrix_logo").getAsString());
            films.add("video_info", abs(info));
        }
        if (item.has("style")) {
            films.add("style", item.get("style"));
        }
        return films;
    }

    private JsonArray plates(String channel) {
        JsonElement plates = films().getAsJsonObject("plates").get(channel);
        return plates == null ? new JsonArray() : plates.getAsJsonArray();
    }

    /** The channel's plates, each with the first page of its entries (template_conf.limit, all when unset). */
    private MockResponse indexList(Call call) {
        JsonArray result = new JsonArray();
        for (JsonElement e : plates(call.param("plate_id", "9"))) {
            JsonObject plate = e.getAsJsonObject();
            JsonObject conf = plate.getAsJsonObject("template_conf");
            JsonArray items = plate.getAsJsonArray("items");
            int limit = conf.has("limit") ? Integer.parseInt(conf.get("limit").getAsString()) : items.size();
            JsonObject out = plate.deepCopy();
            out.remove("items");
            JsonArray list = new JsonArray();
            for (int i = 0; i < Math.min(limit, items.size()); i++) {
                list.add(plateItem(items.get(i).getAsJsonObject(), call));
            }
            out.add("information_list", list);
            result.add(out);
        }
        return Reply.ok(result);
    }

    /** A page (index, page_size) of one plate's entries: {list, total_page}. */
    private MockResponse plateFilms(Call call) {
        long plateId = id(call, "plate_id");
        List<JsonElement> all = new ArrayList<>();
        for (String channel : films().getAsJsonObject("plates").keySet()) {
            for (JsonElement e : plates(channel)) {
                if (e.getAsJsonObject().get("plate_id").getAsLong() == plateId) {
                    for (JsonElement item : e.getAsJsonObject().getAsJsonArray("items")) {
                        all.add(plateItem(item.getAsJsonObject(), call));
                    }
                }
            }
        }
        JsonObject page = page(all, call.intParam("index", 1), call.intParam("page_size", 20));
        JsonObject result = new JsonObject();
        result.add("list", page.get("data"));
        result.add("total_page", page.get("last_page"));
        return Reply.ok(result);
    }

    /** Films of the same category as the given plate's first film, in a new random order each time. */
    private MockResponse randList(Call call) {
        long plateId = id(call, "plate_id");
        List<JsonElement> pool = new ArrayList<>();
        for (JsonElement e : films().getAsJsonArray("videos")) {
            JsonObject video = e.getAsJsonObject();
            if (plateId == 0 || video.get("plate_id").getAsLong() == plateId) {
                pool.add(videoInfo(video, call));
            }
        }
        Collections.shuffle(pool, random);
        JsonArray result = new JsonArray();
        pool.stream().limit(3).forEach(result::add);
        return Reply.ok(result);
    }

    private MockResponse star(Call call, boolean on) {
        String member = member(call);
        if (member == null) {
            return Reply.fail(401, "请先登录");
        }
        long id = id(call, "source_id");
        if (video(id) == null && content(id) == null) {
            return Reply.fail(404, "内容不存在");
        }
        set(ids("stars", member), id, on);
        return Reply.ok(new JsonObject());
    }

    private MockResponse yearList(Call call) {
        JsonArray result = new JsonArray();
        for (JsonElement year : films().getAsJsonArray("years")) {
            JsonObject y = new JsonObject();
            y.add("year", year);
            result.add(y);
        }
        return Reply.ok(result);
    }

    /** A category's films (albums only when is_theme=1), of a year ("全部" or none: all), newest or hottest first. */
    private MockResponse plateItems(Call call) {
        long plateId = id(call, "plate_id");
        boolean theme = "1".equals(call.param("is_theme"));
        String year = call.param("year", "全部");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : films().getAsJsonArray("videos")) {
            JsonObject video = e.getAsJsonObject();
            if (video.get("plate_id").getAsLong() == plateId
                    && (!theme || "fcvideo_theme".equals(video.get("module_name").getAsString()))
                    && ("全部".equals(year) || year.equals(video.get("year").getAsString()))) {
                found.add(video);
            }
        }
        Comparator<JsonObject> order = "hot".equals(call.param("order"))
                ? Comparator.comparingInt(v -> v.get("view").getAsInt() + counter("scans", v.get("video_id").getAsLong()))
                : Comparator.comparing((JsonObject v) -> v.get("time").getAsString());
        found.sort(order.reversed());
        List<JsonElement> all = new ArrayList<>();
        found.forEach(v -> all.add(videoInfo(v, call)));
        return Reply.ok(page(all, call.intParam("page", 1), call.intParam("per_page", 10)));
    }

    /** A film's details with its view counts and up to six related films of its category. */
    private MockResponse videoInfo(Call call) {
        JsonObject video = video(id(call, "video_id"));
        if (video == null) {
            return Reply.fail(404, "视频不存在");
        }
        JsonObject detail = videoInfo(video, call);
        JsonArray about = new JsonArray();
        for (JsonElement e : films().getAsJsonArray("videos")) {
            JsonObject other = e.getAsJsonObject();
            if (about.size() < 6 && other.get("plate_id").equals(video.get("plate_id")) && !other.equals(video)
                    && !isEpisode(other.get("video_id").getAsLong())) {
                about.add(videoInfo(other, call));
            }
        }
        detail.add("about_list", about);
        return Reply.ok(detail);
    }

    private boolean isEpisode(long id) {
        for (Map.Entry<String, JsonElement> album : films().getAsJsonObject("albums").entrySet()) {
            if (contains(album.getValue().getAsJsonArray(), id)) {
                return true;
            }
        }
        return false;
    }

    /** The album a video is, or belongs to, as one theme item of its episodes; no item for a single film. */
    private MockResponse themeList(Call call) {
        long id = id(call, "video_id");
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonElement> album : films().getAsJsonObject("albums").entrySet()) {
            JsonArray episodes = album.getValue().getAsJsonArray();
            if (Long.parseLong(album.getKey()) == id || contains(episodes, id)) {
                JsonArray infos = new JsonArray();
                for (JsonElement episode : episodes) {
                    JsonObject info = new JsonObject();
                    info.add("video_id", episode);
                    info.addProperty("url", backend.url(video(episode.getAsLong()).get("video_src").getAsString()));
                    infos.add(info);
                }
                JsonObject item = new JsonObject();
                item.add("video_info", infos);
                data.add(item);
            }
        }
        List<JsonElement> all = new ArrayList<>();
        data.forEach(all::add);
        return Reply.ok(page(all, call.intParam("page", 1), call.intParam("per_page", 999)));
    }

    private MockResponse count(Call call, String key) {
        long id = id(call, "video_id");
        if (id == 0) {
            return Reply.fail(400, "缺少video_id");
        }
        state(key).addProperty(String.valueOf(id), counter(key, id) + 1);
        return Reply.ok(new JsonObject());
    }

    private MockResponse viewVideoTask(Call call) {
        String member = member(call);
        if (member == null) {
            return Reply.fail(401, "请先登录");
        }
        JsonObject tasks = state("tasks");
        tasks.addProperty(member, (tasks.has(member) ? tasks.get(member).getAsInt() : 0) + 1);
        return Reply.ok(new JsonObject());
    }

    private MockResponse searchVms(Call call) {
        String keyword = call.param("keyword");
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : films().getAsJsonArray("videos")) {
            JsonObject video = e.getAsJsonObject();
            if (keyword != null && !keyword.isEmpty() && !isEpisode(video.get("video_id").getAsLong())
                    && (matches(video, "video_title", keyword) || matches(video, "key_word", keyword))) {
                JsonObject vms = new JsonObject();
                vms.add("video_id", video.get("video_id"));
                vms.add("module_name", video.get("module_name"));
                vms.add("video_title", video.get("video_title"));
                vms.addProperty("video_img", video.get("video_img").getAsString());
                all.add(abs(vms));
            }
        }
        return Reply.ok(page(all, call.intParam("page", 1), call.intParam("per_page", 10)));
    }

    // ---- content index, likes and follows

    private JsonObject content(long id) {
        for (JsonElement e : doc("content.json").getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Content items of a type (all when none), whose name holds the keyword, of followed accounts when followed=1. */
    private MockResponse contentIndex(Call call) {
        String type = call.param("type");
        String keyword = call.param("keyword");
        boolean followedOnly = "1".equals(call.param("followed"));
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : doc("content.json").getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            long id = item.get("id").getAsLong();
            boolean followed = has("follows", call, item.get("matrix_id").getAsLong());
            if ((type == null || type.isEmpty() || type.equals(item.get("type").getAsString()))
                    && matches(item, "name", keyword) && (!followedOnly || followed)) {
                JsonObject out = abs(item);
                boolean liked = has("likes", call, id);
                out.addProperty("liked", liked ? 1 : 0);
                out.addProperty("like_num", item.get("like_num").getAsInt() + (liked ? 1 : 0));
                out.addProperty("star", has("stars", call, id) ? 1 : 0);
                out.addProperty("followed", followed ? 1 : 0);
                out.addProperty("scan_num", item.get("scan_num").getAsInt() + counter("scans", id));
                all.add(out);
            }
        }
        return Reply.ok(page(all, call.intParam("page", 1), call.intParam("per_page", 10)));
    }

    private MockResponse like(Call call, boolean on) {
        String member = member(call);
        if (member == null) {
            return Reply.fail(401, "请先登录");
        }
        long id = id(call, "video_id");
        if (content(id) == null && video(id) == null) {
            return Reply.fail(404, "视频不存在");
        }
        set(ids("likes", member), id, on);
        if (!on) {
            return Reply.ok(new JsonObject());
        }
        JsonObject data = new JsonObject();
        data.addProperty("like_id", id);
        return Reply.ok(data);
    }

    private JsonObject matrix(long id) {
        for (JsonElement e : doc("matrices.json").getAsJsonArray("matrices")) {
            if (e.getAsJsonObject().get("matrix_id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Fans of an account: its seeded count plus the members who follow it here. */
    private int fans(JsonObject matrix) {
        long id = matrix.get("matrix_id").getAsLong();
        int fans = matrix.get("fans_num").getAsInt();
        for (Map.Entry<String, JsonElement> member : state("follows").entrySet()) {
            fans += contains(member.getValue().getAsJsonArray(), id) ? 1 : 0;
        }
        return fans;
    }

    private MockResponse follow(Call call, boolean on) {
        String member = member(call);
        if (member == null) {
            return Reply.fail(401, "请先登录");
        }
        long id = id(call, "matrix_id");
        if (matrix(id) == null && UserRoutes.matrix(backend, id) == null) {
            return Reply.fail(404, "账号不存在");
        }
        set(ids("follows", member), id, on);
        return Reply.ok(new JsonObject());
    }

    private MockResponse searchMember(Call call) {
        String keyword = call.param("keyword");
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : doc("matrices.json").getAsJsonArray("matrices")) {
            JsonObject matrix = e.getAsJsonObject();
            if (keyword != null && !keyword.isEmpty()
                    && (matches(matrix, "matrix_name", keyword) || matches(matrix, "matrix_intro", keyword))) {
                JsonObject out = abs(matrix);
                out.addProperty("fans_num", fans(matrix));
                out.addProperty("followed", has("follows", call, matrix.get("matrix_id").getAsLong()) ? 1 : 0);
                all.add(out);
            }
        }
        return Reply.ok(page(all, call.intParam("page", 1), call.intParam("per_page", 10)));
    }

    private MockResponse event(Call call) {
        String name = call.param("event_name");
        if (name == null || name.isEmpty()) {
            return Reply.fail(400, "缺少event_name");
        }
        JsonObject event = new JsonObject();
        event.addProperty("member", member(call));
        event.addProperty("platform", call.param("platform"));
        event.addProperty("event_name", name);
        event.addProperty("video_title", call.param("video_title"));
        doc("state.json").getAsJsonArray("events").add(event);
        return Reply.ok(new JsonObject());
    }

    /** No member has a valid VIP here: there is no payment behind this server. */
    private MockResponse vipStatus(Call call) {
        if (member(call) == null) {
            return Reply.fail(401, "请先登录");
        }
        JsonObject status = new JsonObject();
        status.addProperty("vip", 0);
        status.add("vip_end_date", null);
        status.addProperty("balance_point", 0.0);
        return Reply.ok(status);
    }

    // ---- lives (Api2, under saas/)

    private JsonObject live(long id) {
        for (JsonElement e : doc("lives.json").getAsJsonArray("lives")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A live room of the home part's data (its rooms share the like endpoint). */
    private boolean homeLive(long id) {
        for (JsonElement e : backend.store().doc("home/lives.json").getAsJsonObject().getAsJsonArray("lives")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return true;
            }
        }
        return false;
    }

    private List<JsonElement> lives(Call call, long templateId, String keyword) {
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement e : doc("lives.json").getAsJsonArray("lives")) {
            JsonObject live = e.getAsJsonObject();
            if ((templateId == 0 || live.get("plate_id").getAsLong() == templateId) && matches(live, "name", keyword)) {
                JsonObject out = abs(live);
                long id = live.get("id").getAsLong();
                String member = member(call);
                out.addProperty("favour_count", live.get("favour_count").getAsInt()
                        + counter("live_likes", id));
                out.addProperty("isLiked", member != null && contains(ids("live_likes_by", member), id));
                found.add(out);
            }
        }
        return found;
    }

    private static final int FIRST_PAGE = 10;

    /** The plate's templates, each with its first lives. */
    private MockResponse livePlates(Call call) {
        JsonElement templates = doc("lives.json").getAsJsonObject("templates").get(call.param("plate_id", "0"));
        JsonArray result = new JsonArray();
        if (templates != null) {
            for (JsonElement e : templates.getAsJsonArray()) {
                JsonObject template = e.getAsJsonObject();
                JsonArray list = new JsonArray();
                lives(call, template.get("id").getAsLong(), null).stream().limit(FIRST_PAGE).forEach(list::add);
                JsonObject plate = new JsonObject();
                plate.add("template", template);
                plate.add("list", list);
                result.add(plate);
            }
        }
        return Reply.ok(result);
    }

    private MockResponse livePage(Call call) {
        return Reply.ok(page(lives(call, id(call, "plate_id"), null), call.intParam("page", 1),
                call.intParam("limit", FIRST_PAGE)));
    }

    private MockResponse liveSearch(Call call) {
        return Reply.ok(page(lives(call, id(call, "plate_id"), call.param("key")), 1, 100));
    }

    private MockResponse liveLike(Call call) {
        String member = member(call);
        if (member == null) {
            return Reply.fail(401, "请先登录");
        }
        long id = id(call, "id");
        if (live(id) == null && !homeLive(id)) {
            return Reply.fail(404, "直播不存在");
        }
        JsonArray liked = ids("live_likes_by", member);
        if (!contains(liked, id)) {
            liked.add(id);
            state("live_likes").addProperty(String.valueOf(id), counter("live_likes", id) + 1);
        }
        return Reply.ok(new JsonObject());
    }
}
