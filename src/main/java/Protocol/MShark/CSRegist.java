package Protocol.MShark;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The device facts a GUID is registered for: the device's id and kind, its system, and the app and its build. */
public final class CSRegist extends JceStruct {
    public String androidId = "";
    public String brand = "";
    public String model = "";
    public int sdkVersion = 0;
    public String pkgName = "";
    public int buildNo = 0;

    @Override
    public JceStruct newInit() {
        return new CSRegist();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(androidId, 0);
        os.write(brand, 1);
        os.write(model, 2);
        os.write(sdkVersion, 3);
        os.write(pkgName, 4);
        os.write(buildNo, 5);
    }

    @Override
    public void readFrom(JceInputStream is) {
        androidId = is.readString(0, false);
        brand = is.readString(1, false);
        model = is.readString(2, false);
        sdkVersion = is.read(sdkVersion, 3, false);
        pkgName = is.readString(4, false);
        buildNo = is.read(buildNo, 5, false);
    }
}
