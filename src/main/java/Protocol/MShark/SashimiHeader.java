/*
 * Adds nothing to SharkHttpParams; it only gives that type this name in this package.
 */
package Protocol.MShark;

import fenrovo.SharkHttpParams;

public class SashimiHeader extends SharkHttpParams {
    public SashimiHeader() {
    }
}
