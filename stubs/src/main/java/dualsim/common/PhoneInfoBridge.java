/* Stand-in for the Tencent King Card SDK (tmsdk / dualsim): a carrier data-plan service, not rebuilt here. It
   initialises and always reports "not subscribed" (kingcard 0). */
package dualsim.common;

public abstract class PhoneInfoBridge {
    public abstract void onCalledOnThread(int value, String info);

    /** Device values the SDK asks the app for (android_id, model, brand). */
    public abstract Object getInfo(String key);
}
