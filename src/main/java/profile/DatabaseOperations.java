package profile;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * 对sqlite数据库进行插入、删除、查询等操作的接口
 */
public interface DatabaseOperations {

    /**
     * 插入一组映射类型{key, value}的行
     * @param table 数据表名字
     * @param values 一组映射类型{key, value}
     * @return 返回insert数据的表序列号
     */
    long insert(String table, ContentValues values);

    /**
     * 根据查询条件，从数据库获取结果
     * @param table 数据表名字
     * @param columns 映射类型{key, value}的row的key列表
     * @param selection 查询条件表达式，例如 user = ? AND password = ?
     * @param selectionArgs  查询条件表达式中参数的具体值例如["superManUseCAPM"， "123"]
     * @param limit 查询结果的排序方式
     * @return 查询的结果
     */
    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String limit);

    /**
     * 根据删除条件，删除数据库内的数据
     * @param table 数据表名字
     * @param whereClause 删除条件表达式，例如 user = ? AND password = ?
     * @param whereParams 删除条件表达式中参数的具体值例如["superManUseCAPM"， "123"]
     */
    int delete(String table, String whereClause, String[] whereParams);

    /**
     * 执行一段SQL语句
     * @param sql 要执行的sql语句
     */
    void execSQL(String sql);

    /**
     * 批量处理一组ContentProviderOperation
     * @param operations 一组ContentProviderOperation
     * @return 返回相应ContentProviderOperation执行的结果
     */
    ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations);

    /**
     * 返回指定表的insert操作的uri
     * @return uri
     */
    Uri insertUri(String tableName);

    /**
     * 返回指定表的delete操作的uri
     * @return uri
     */
    Uri deleteUri(String tableName);
}
