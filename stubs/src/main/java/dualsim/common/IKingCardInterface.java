/* Stand-in for the Tencent King Card SDK (tmsdk / dualsim): a carrier data-plan service, not rebuilt here. It
   initialises and always reports "not subscribed" (kingcard 0). */
package dualsim.common;

import android.content.Context;

public interface IKingCardInterface {
    void registerOnChangeListener(OnChangeListener listener);

    OrderCheckResult getResult();

    IKcApplyViewer generateApplyViewer(Context context);

    interface OnChangeListener {
        void onChanged(OrderCheckResult checkResult);

        void onNetworkChanged(OrderCheckResult checkResult);
    }
}
