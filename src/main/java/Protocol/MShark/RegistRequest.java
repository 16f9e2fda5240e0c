/*
 * Wraps a CSRegist together with an access key and two optional strings as a JCE struct. Tags 0
 * and 1 are required, so readFrom throws if either is absent. Token and sessionInfo are written
 * only when non-null.
 */
package Protocol.MShark;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RegistRequest extends JceStruct {
    public String accessKey;
    /**
     * This sample instance tells the stream to decode tag 0 as a CSRegist.
     */
    static CSRegist cacheRegist = new CSRegist();
    public CSRegist regist;
    public String sessionInfo;
    public String token;

    public RegistRequest() {
        super();
        // regist starts null and writeTo writes tag 0 without a null check, so callers set it
        // before writing.
        this.regist = null;
        this.accessKey = "";
        this.token = "";
        this.sessionInfo = "";
    }

    @Override
    public JceStruct newInit() {
        return new RegistRequest();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.regist, 0);
        os.write(this.accessKey, 1);
        if(this.token != null) {
            os.write(this.token, 2);
        }

        if(this.sessionInfo != null) {
            os.write(this.sessionInfo, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.regist = (CSRegist)is.read(RegistRequest.cacheRegist, 0, true);
        this.accessKey = is.readString(1, true);
        this.token = is.readString(2, false);
        this.sessionInfo = is.readString(3, false);
    }
}
