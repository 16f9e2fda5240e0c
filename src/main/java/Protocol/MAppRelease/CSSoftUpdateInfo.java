/*
 * Wraps one optional ProductVersion at JCE tag 0. writeTo emits it only when it is set, and
 * readFrom decodes it using a shared static template instance.
 */
package Protocol.MAppRelease;

import Protocol.MCommon.ProductVersion;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** Asks for an upgrade of the given version (command 9991). */
public final class CSSoftUpdateInfo extends JceStruct {
    public ProductVersion srcVersion = null;

    /**
     * Shared template that tells the reader to decode tag 0 as a ProductVersion. It is static, so
     * every instance of this class uses the same one.
     */
    static ProductVersion cache_srcVersion = new ProductVersion();

    @Override
    public JceStruct newInit() {
        return new CSSoftUpdateInfo();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (srcVersion != null) {
            os.write(srcVersion, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        srcVersion = (ProductVersion) is.read(cache_srcVersion, 0, false);
    }
}
