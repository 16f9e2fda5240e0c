/*
 * String helpers: a null-or-empty test and resource lookups that go through
 * AppContext.getApplication, so the lookups need AppContext.init first.
 */
package app.capability;

import java.text.DecimalFormat;

public class StringUtils {

    protected static DecimalFormat decimalFormat = new DecimalFormat("#0.0");
    public static String cachedValue = null;

    public static boolean isNullOrEmpty(String str) {
        // Also treats the literal text null in any case as empty, so both "NULL" and "Null" return
        // true.
        return str == null ||"".equals(str) || "NULL".equals(str.toUpperCase());
    }

    public static String getString4(int id){
        return AppContext.getApplication().getResources().getString(id);
    }

    public static String getString(int id) {
        return getString4(id);
    }

    public static String getString3(int id,Object... fmt){
        return AppContext.getApplication().getResources().getString(id,fmt);
    }
}
