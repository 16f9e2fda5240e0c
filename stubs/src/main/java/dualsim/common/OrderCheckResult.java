/* Stand-in for the Tencent King Card SDK (tmsdk / dualsim): a carrier data-plan service, not rebuilt here. It
   initialises and always reports "not subscribed" (kingcard 0). */
package dualsim.common;

public class OrderCheckResult {
    /** 1 when the SIM has the King Card plan. */
    public int kingcard;
}
