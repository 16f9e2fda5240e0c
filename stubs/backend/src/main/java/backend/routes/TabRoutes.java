/*
 * Decodes each protobuf request, looks up its app_id in the store document, and answers with an
 * encoded protobuf body. Both routes build a response with a failed status and switch it to
 * success, with that app's version, entries and control data, only when the app entry exists. An
 * empty key list in the request yields every config item or toggle. pointAppHere gives the
 * production and the test settings the same two URLs.
 */
package backend.routes;

import backend.Backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.tab.sdk.pbdata.ControlData;
import com.tencent.tab.sdk.pbdata.GetTabRemoteConfigRequest;
import com.tencent.tab.sdk.pbdata.GetTabRemoteConfigResponse;
import com.tencent.tab.sdk.pbdata.GetTabToggleRequest;
import com.tencent.tab.sdk.pbdata.GetTabToggleResponse;
import com.tencent.tab.sdk.pbdata.RconfigItem;
import com.tencent.tab.sdk.pbdata.ServerResponseStatus;
import com.tencent.tab.sdk.pbdata.ToggleInfo;
import com.tencent.tab.sdk.pbdata.ToggleStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The remote-config and toggle server of the TAB SDK (protobuf over POST; settings fc.tab_config_url,
 * fc.tab_config_test_url, fc.tab_toggle_url, fc.tab_toggle_test_url). Each app's config items and toggles, with
 * their versions and the control data, are in the store document "tab/remote_config.json", keyed by app ID; an
 * app that is not there is answered with a failed status. A request that names keys gets only those.
 */
public final class TabRoutes implements Backend.Routes {
    private static final String DOC = "tab/remote_config.json";

    @Override
    public void register(Backend backend) {
        backend.on("tab/GetTabRemoteConfig", call -> {
            GetTabRemoteConfigRequest request = GetTabRemoteConfigRequest.ADAPTER.decode(call.bytes());
            JsonObject app = app(backend, request.app_id);
            GetTabRemoteConfigResponse.Builder response = new GetTabRemoteConfigResponse.Builder()
                    .status(ServerResponseStatus.RES_STATUS_FAILED);
            if (app != null) {
                Map<String, RconfigItem> items = new HashMap<>();
                for (Map.Entry<String, JsonElement> e : app.getAsJsonObject("configs").entrySet()) {
                    if (wanted(request.config_keys, e.getKey())) {
                        items.put(e.getKey(), new RconfigItem.Builder().key(e.getKey())
                                .value(e.getValue().getAsString()).build());
                    }
                }
                response.status(ServerResponseStatus.RES_STATUS_SUCCESS)
                        .version(app.get("config_version").getAsLong()).data(items).control_data(control(app));
            }
            return proto(response.build().encode());
        });
        backend.on("tab/GetTabToggle", call -> {
            GetTabToggleRequest request = GetTabToggleRequest.ADAPTER.decode(call.bytes());
            JsonObject app = app(backend, request.app_id);
            GetTabToggleResponse.Builder response = new GetTabToggleResponse.Builder()
                    .status(ServerResponseStatus.RES_STATUS_FAILED);
            if (app != null) {
                Map<String, ToggleInfo> toggles = new HashMap<>();
                for (Map.Entry<String, JsonElement> e : app.getAsJsonObject("toggles").entrySet()) {
                    if (wanted(request.toggle_keys, e.getKey())) {
                        toggles.put(e.getKey(), new ToggleInfo.Builder().key(e.getKey()).status(e.getValue()
                                .getAsBoolean() ? ToggleStatus.TOGGLE_STATUS_ON : ToggleStatus.TOGGLE_STATUS_OFF)
                                .build());
                    }
                }
                response.status(ServerResponseStatus.RES_STATUS_SUCCESS)
                        .version(app.get("toggle_version").getAsLong()).toggles(toggles).control_data(control(app));
            }
            return proto(response.build().encode());
        });
    }

    @Override
    public void pointAppHere(Backend backend) {
        System.setProperty("fc.tab_config_url", backend.url("tab/GetTabRemoteConfig"));
        System.setProperty("fc.tab_config_test_url", backend.url("tab/GetTabRemoteConfig"));
        System.setProperty("fc.tab_toggle_url", backend.url("tab/GetTabToggle"));
        System.setProperty("fc.tab_toggle_test_url", backend.url("tab/GetTabToggle"));
    }

    private static JsonObject app(Backend backend, String appId) {
        JsonElement app = appId == null ? null : backend.store().doc(DOC).getAsJsonObject().get(appId);
        return app == null ? null : app.getAsJsonObject();
    }

    private static boolean wanted(List<String> keys, String key) {
        return keys.isEmpty() || keys.contains(key);
    }

    private static ControlData control(JsonObject app) {
        JsonObject control = app.getAsJsonObject("control");
        return new ControlData.Builder().enable_report(control.get("enable_report").getAsBoolean())
                .refresh_duration(control.get("refresh_duration").getAsInt())
                .report_time_interval(control.get("report_time_interval").getAsInt()).build();
    }

    private static MockResponse proto(byte[] body) {
        return new MockResponse().setHeader("Content-Type", "application/proto").setBody(new Buffer().write(body));
    }
}
