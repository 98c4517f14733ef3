/*
 * Writes Cell rows in batches and reads them back per image, either once or as LiveData that
 * refreshes. insertCells runs the shared insertion adapter inside one transaction, and the adapter
 * binds ten long values into an INSERT OR REPLACE whose id slot passes through nullif. getCells
 * and observeCells run the same SELECT filtered on image_id and sorted by number, and map each row
 * into a Cell with identical column handling. getCells queries and releases its statement within
 * the call, while observeCells keeps its statement for the invalidation tracker to rerun whenever
 * the Cell table changes.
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
public final class CellDao2 extends CellDao {
  // Shared by the adapter, the insert transaction and both queries.
  public final RoomDatabase __db;

  // Created once in the constructor; every insertCells call reuses it.
  public final EntityInsertionAdapter<Cell> __insertionAdapterOfCell;

  public CellDao2(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCell = new EntityInsertionAdapter<Cell>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL and passes any other id through, so id 0 is
        // inserted as NULL and id 42 as 42; with an INTEGER PRIMARY KEY id, NULL makes SQLite
        // assign the next id.
        return "INSERT OR REPLACE INTO `Cell` (`id`,`image_id`,`number`,`width`,`height`,`x`,`y`,`color`,`gray_color`,`final_color`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Cell value) {
        // All ten columns are bound through bindLong, including the long id and image_id. Nothing here is
        // bound as null.
        stmt.bindLong(1, value.getId());
        // Positions 2 to 10 follow the column list in createQuery, so adding or reordering a
        // column means changing both places.
        stmt.bindLong(2, value.getImageId());
        stmt.bindLong(3, value.getNumber());
        stmt.bindLong(4, value.getWidth());
        stmt.bindLong(5, value.getHeight());
        stmt.bindLong(6, value.getX());
        stmt.bindLong(7, value.getY());
        // An int colour with the top bit set, such as -16777216, is stored as that negative long,
        // and getInt in the queries returns the same int.
        stmt.bindLong(8, value.getColor());
        stmt.bindLong(9, value.getGrayColor());
        stmt.bindLong(10, value.getFinalColor());
      }
    };
    new AtomicBoolean(false);
  }

  public void insertCells(final List<Cell> cells) {
    // endTransaction runs in finally, so it always follows beginTransaction, even when the insert or setTransactionSuccessful throws. setTransactionSuccessful is reached
    // only if every cell was passed without an exception.
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // An empty list still opens and commits a transaction that writes nothing.
      __insertionAdapterOfCell.insert(cells);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Cell> getCells(final long imageId) {
    // Only cells of the given image, ordered by number; an image with no cells gives an empty
    // list.
    final String _sql = "SELECT * FROM Cell WHERE image_id = ? ORDER BY number ASC";
    // One argument slot, filled by the bindLong below before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, imageId);
    // assertNotMainThread is called before the query here. The observed variant below does not call it.
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name, so a missing column throws IllegalArgumentException
      // before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfX = CursorUtil.getColumnIndexOrThrow(_cursor, "x");
      final int _cursorIndexOfY = CursorUtil.getColumnIndexOrThrow(_cursor, "y");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfGrayColor = CursorUtil.getColumnIndexOrThrow(_cursor, "gray_color");
      final int _cursorIndexOfFinalColor = CursorUtil.getColumnIndexOrThrow(_cursor, "final_color");
      final List<Cell> _result = new ArrayList<Cell>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Cell _item;
        final long _tmpId;
        // id and image_id are read with getLong to keep the full 64-bit range; the other eight
        // columns are read as int.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpImageId;
        _tmpImageId = _cursor.getLong(_cursorIndexOfImageId);
        final int _tmpNumber;
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        final int _tmpX;
        _tmpX = _cursor.getInt(_cursorIndexOfX);
        final int _tmpY;
        _tmpY = _cursor.getInt(_cursorIndexOfY);
        final int _tmpColor;
        _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        final int _tmpGrayColor;
        _tmpGrayColor = _cursor.getInt(_cursorIndexOfGrayColor);
        final int _tmpFinalColor;
        _tmpFinalColor = _cursor.getInt(_cursorIndexOfFinalColor);
        // Arguments follow the column order of createQuery, and a swapped pair of the int values
        // would still compile.
        _item = new Cell(_tmpId,_tmpImageId,_tmpNumber,_tmpWidth,_tmpHeight,_tmpX,_tmpY,_tmpColor,_tmpGrayColor,_tmpFinalColor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // This statement serves one call only, so release runs right after the cursor closes. The observed
      // variant defers release instead.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Cell>> observeCells(final long imageId) {
    // Same query as getCells, and the mapping below repeats getCells row by row, so a column
    // change must be made in both.
    final String _sql = "SELECT * FROM Cell WHERE image_id = ? ORDER BY number ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // imageId is bound once here, so the LiveData follows that one image for its whole life.
    _statement.bindLong(1, imageId);
    // Invalidation is per table: a write to cells of any image reruns this query, not only writes
    // to imageId.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Cell"}, false, new Callable<List<Cell>>() {
      @Override
      public List<Cell> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfX = CursorUtil.getColumnIndexOrThrow(_cursor, "x");
          final int _cursorIndexOfY = CursorUtil.getColumnIndexOrThrow(_cursor, "y");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfGrayColor = CursorUtil.getColumnIndexOrThrow(_cursor, "gray_color");
          final int _cursorIndexOfFinalColor = CursorUtil.getColumnIndexOrThrow(_cursor, "final_color");
          // Each rerun builds a fresh list sized to the current row count.
          final List<Cell> _result = new ArrayList<Cell>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Cell _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpImageId;
            _tmpImageId = _cursor.getLong(_cursorIndexOfImageId);
            final int _tmpNumber;
            _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
            final int _tmpWidth;
            _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            final int _tmpHeight;
            _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            final int _tmpX;
            _tmpX = _cursor.getInt(_cursorIndexOfX);
            final int _tmpY;
            _tmpY = _cursor.getInt(_cursorIndexOfY);
            final int _tmpColor;
            _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            final int _tmpGrayColor;
            _tmpGrayColor = _cursor.getInt(_cursorIndexOfGrayColor);
            final int _tmpFinalColor;
            _tmpFinalColor = _cursor.getInt(_cursorIndexOfFinalColor);
            _item = new Cell(_tmpId,_tmpImageId,_tmpNumber,_tmpWidth,_tmpHeight,_tmpX,_tmpY,_tmpColor,_tmpGrayColor,_tmpFinalColor);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor closes per run; the statement stays bound for the next rerun.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is shared by every run of the callable, so release waits until finalization.
        _statement.release();
      }
    });
  }
}
