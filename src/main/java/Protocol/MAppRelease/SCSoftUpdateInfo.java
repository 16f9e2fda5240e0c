/*
 * Bundles a return code, a task id, an expiry value and two optional nested structs at tags 0 to
 * 4. writeTo always emits the three numbers and emits each nested struct only when it is non-null.
 * readFrom decodes the nested structs through the static cache templates, and every read is
 * optional, so an absent tag never fails the read.
 */
package Protocol.MAppRelease;

import Protocol.MConch.SoftUpdateInfo;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** An upgrade answer (19991) or push (19990). */
public final class SCSoftUpdateInfo extends JceStruct {
    public int retCode = 0;
    public long taskId = 0L;
    public long expireTime = 0L;
    public TipsInfo tipsInfo = null;
    public SoftUpdateInfo updateInfo = null;

    /**
     * Static templates for tags 3 and 4. readFrom passes them to the stream so it knows which
     * struct type to decode for each tag.
     */
    static TipsInfo cache_tipsInfo = new TipsInfo();
    static SoftUpdateInfo cache_updateInfo = new SoftUpdateInfo();

    @Override
    public JceStruct newInit() {
        return new SCSoftUpdateInfo();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(retCode, 0);
        os.write(taskId, 1);
        os.write(expireTime, 2);
        if (tipsInfo != null) {
            os.write(tipsInfo, 3);
        }
        if (updateInfo != null) {
            os.write(updateInfo, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        retCode = is.read(retCode, 0, false);
        taskId = is.read(taskId, 1, false);
        expireTime = is.read(expireTime, 2, false);
        tipsInfo = (TipsInfo) is.read(cache_tipsInfo, 3, false);
        updateInfo = (SoftUpdateInfo) is.read(cache_updateInfo, 4, false);
    }
}
