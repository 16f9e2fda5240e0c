/*
 * Describes an update at tags 0 to 6: two strings, a nested ProductVersion and four ints. writeTo
 * omits the strings and the nested version when they are null and always writes the ints. readFrom
 * reads all seven fields optionally, in ascending tag order.
 */
package Protocol.MConch;

import Protocol.MCommon.ProductVersion;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The parameters of an upgrade cloud command. */
public final class SoftUpdateInfo extends JceStruct {
    public String url = "";
    public String newFeature = "";
    public ProductVersion newVersion = null;
    public int newVersionCode = 0;
    public int newBuildno = 0;
    public int newPkgSize = 0;
    public int noticeInterval = 0;

    /**
     * Template that makes readFrom decode tag 2 as a ProductVersion.
     */
    static ProductVersion cache_newVersion = new ProductVersion();

    @Override
    public JceStruct newInit() {
        return new SoftUpdateInfo();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (url != null) {
            os.write(url, 0);
        }
        if (newFeature != null) {
            os.write(newFeature, 1);
        }
        if (newVersion != null) {
            os.write(newVersion, 2);
        }
        os.write(newVersionCode, 3);
        os.write(newBuildno, 4);
        os.write(newPkgSize, 5);
        os.write(noticeInterval, 6);
    }

    @Override
    public void readFrom(JceInputStream is) {
        // String reads replace the field with whatever readString returns. The int reads below
        // differ: they keep the current value as their default.
        url = is.readString(0, false);
        newFeature = is.readString(1, false);
        newVersion = (ProductVersion) is.read(cache_newVersion, 2, false);
        newVersionCode = is.read(newVersionCode, 3, false);
        newBuildno = is.read(newBuildno, 4, false);
        newPkgSize = is.read(newPkgSize, 5, false);
        noticeInterval = is.read(noticeInterval, 6, false);
    }
}
