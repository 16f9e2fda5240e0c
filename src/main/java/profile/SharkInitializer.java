package profile;

import com.tencent.tmf.shark.api.IShark;

/** The transport the profile uploads go through. */
public class SharkInitializer {
    private static IShark shark;

    public static void init(IShark iShark) {
        shark = iShark;
    }

    public static IShark getShark() {
        return shark;
    }
}
