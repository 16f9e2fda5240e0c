package profile;

/** One pending profile change: the entry (KvEntry or KvTagEntry) and its kind (1 int-keyed entry, 3 tag). */
public class ActionItem {
    public Object payload;
    public int type;
}
