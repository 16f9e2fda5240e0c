package profile;

import java.util.ArrayList;

/** Takes uploaded profile changes into the local image. */
public interface ActionItems {
    boolean updateImage(ArrayList<ActionItem> items);
}
