/*
 * Holds the Android Context given at construction; InitResponseHandler calls saveInitResult with
 * each successful init bean.
 */
package rich;

import android.content.Context;

import java.util.List;

public class SdkContext {

    public Context context;

    public final void saveInitResult(InitResultBean bean) {
        List<InitResultBean.AppInfo> appInfoList = bean.appInfos;
    }

    public SdkContext(Context context) {
        this.context = context;
    }
}
