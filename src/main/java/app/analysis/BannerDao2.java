/*
 * Stores banner rows through a Room insertion adapter and serves the active ones as observable
 * data. insertBanners pushes a whole list through the adapter inside one transaction, and the
 * adapter's bind fills the four placeholders of its INSERT OR REPLACE statement from each Banner.
 * getBanners builds one query statement and hands a callable to the invalidation tracker, which
 * reruns it to refresh the LiveData after the Banner table changes. Both paths go through the same
 * __db, and the read maps each cursor row back into a Banner from the same four columns the write
 * fills.
 */
package app.analysis;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BannerDao2 extends BannerDao {
  // Database shared by the adapter, the transaction in insertBanners and the query in getBanners.
  public final RoomDatabase __db;

  // Built once in the constructor and reused by every insertBanners call.
  public final EntityInsertionAdapter<Banner> __insertionAdapterOfBanner;

  public BannerDao2(RoomDatabase __db) {
    this.__db = __db;
    __insertionAdapterOfBanner = new EntityInsertionAdapter<Banner>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that breaks a uniqueness constraint deletes the stored row and
        // takes its place instead of failing the insert.
        return "INSERT OR REPLACE INTO `Banner` (`url`,`order`,`is_asset`,`is_active`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Banner value) {
        // A null url goes through bindNull, any other url through bindString.
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
        // Placeholder positions follow the column list in createQuery: 1 url, 2 order, 3 is_asset,
        // 4 is_active.
        stmt.bindLong(2, value.getOrder());
        // Booleans are written as 1 or 0, and the WHERE is_active = 1 filter in getBanners relies
        // on that encoding.
        final int _tmp = value.isAsset() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1 = value.isActive() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
      }
    };
    new AtomicBoolean(false);
  }

  public void insertBanners(final List<Banner> banners) {
    // endTransaction runs in finally, so it always follows beginTransaction, even when the insert or setTransactionSuccessful throws. setTransactionSuccessful is reached
    // only if every row was passed without an exception.
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // An empty list still opens and commits a transaction that writes nothing.
      __insertionAdapterOfBanner.insert(banners);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Banner>> getBanners() {
    // Inactive rows never reach the LiveData; rows with equal order values come back in no defined
    // sequence.
    final String _sql = "SELECT * FROM Banner WHERE is_active = 1 ORDER BY `order` ASC";
    // Acquired once per getBanners call and reused by every rerun of the callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches only the Banner table, and false keeps each rerun outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Banner"}, false, new Callable<List<Banner>>() {
      @Override
      public List<Banner> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name, so the column order in the table does not matter; a
          // missing column throws IllegalArgumentException.
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfIsAsset = CursorUtil.getColumnIndexOrThrow(_cursor, "is_asset");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
          // Sized to the row count up front; a query with no rows yields an empty list, not null.
          final List<Banner> _result = new ArrayList<Banner>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Banner _item;
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final boolean _tmpIsAsset;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAsset);
            // Any nonzero value reads as true, so a stored 2 becomes true just like 1.
            _tmpIsAsset = _tmp != 0;
            final boolean _tmpIsActive;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp_1 != 0;
            _item = new Banner(_tmpUrl,_tmpOrder,_tmpIsAsset,_tmpIsActive);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement outlives a single call, so release runs at finalization instead of in the
        // finally block.
        _statement.release();
      }
    });
  }
}
