package app.analysis;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Room-style DAO for Cell, with a one-shot read, an observed read and a batch insert.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CellDao2 extends CellDao {
  public final i.r.j_2 __db;

  public final i.r.e<Cell> __insertionAdapterOfCell;

  public CellDao2(i.r.j_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfCell = new i.r.e<Cell>(__db) {
      @Override
      public String c() {
        // nullif binds NULL in place of an id of 0, so the value 0 never reaches the id column.
        // Any other id is inserted as given, and on a key conflict it replaces the existing row.
        return "INSERT OR REPLACE INTO `Cell` (`id`,`image_id`,`number`,`width`,`height`,`x`,`y`,`color`,`gray_color`,`final_color`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void e(i.t.a.f stmt, Cell value) {
        // All ten columns are bound through y, including the long id and image_id. Nothing here is
        // bound as null.
        stmt.y(1, value.getId());
        stmt.y(2, value.getImageId());
        stmt.y(3, value.getNumber());
        stmt.y(4, value.getWidth());
        stmt.y(5, value.getHeight());
        stmt.y(6, value.getX());
        stmt.y(7, value.getY());
        stmt.y(8, value.getColor());
        stmt.y(9, value.getGrayColor());
        stmt.y(10, value.getFinalColor());
      }
    };
    new AtomicBoolean(false);
  }

  public void insertCells(final List<? extends Cell> cells) {
    // f runs in finally, so it always follows c, even when the insert or m throws. m is reached
    // only if every cell was passed without an exception.
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfCell.f(cells);
      __db.m();
    } finally {
      __db.f();
    }
  }

  @Override
  public List<Cell> getCells(final long imageId) {
    // Rows come back sorted by number. Cells sharing a number have no defined order among
    // themselves.
    final String _sql = "SELECT * FROM Cell WHERE image_id = ? ORDER BY number ASC";
    final i.r.l_2 _statement = i.r.l_2.e(_sql, 1);
    // Placeholder indexes start at 1, so this fills the single image_id placeholder.
    _statement.y(1, imageId);
    // b is called before the query here. The observed variant below does not call it.
    __db.b();
    final Cursor _cursor = i.r.r.b.a(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = i.p.a.h(_cursor, "id");
      final int _cursorIndexOfImageId = i.p.a.h(_cursor, "image_id");
      final int _cursorIndexOfNumber = i.p.a.h(_cursor, "number");
      final int _cursorIndexOfWidth = i.p.a.h(_cursor, "width");
      final int _cursorIndexOfHeight = i.p.a.h(_cursor, "height");
      final int _cursorIndexOfX = i.p.a.h(_cursor, "x");
      final int _cursorIndexOfY = i.p.a.h(_cursor, "y");
      final int _cursorIndexOfColor = i.p.a.h(_cursor, "color");
      final int _cursorIndexOfGrayColor = i.p.a.h(_cursor, "gray_color");
      final int _cursorIndexOfFinalColor = i.p.a.h(_cursor, "final_color");
      // Capacity comes from the row count, so each row is added once with no resizing.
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
      _cursor.close();
      // This statement serves one call only, so m runs right after the cursor closes. The observed
      // variant defers m instead.
      _statement.m();
    }
  }

  @Override
  public LiveData<List<Cell>> observeCells(final long imageId) {
    final String _sql = "SELECT * FROM Cell WHERE image_id = ? ORDER BY number ASC";
    final i.r.l_2 _statement = i.r.l_2.e(_sql, 1);
    // imageId is bound once here, so every later run of the callable reuses this same value.
    _statement.y(1, imageId);
    return __db.e_2.b(new String[]{"Cell"}, false, new Callable<List<Cell>>() {
      @Override
      public List<Cell> call() throws Exception {
        final Cursor _cursor = i.r.r.b.a(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = i.p.a.h(_cursor, "id");
          final int _cursorIndexOfImageId = i.p.a.h(_cursor, "image_id");
          final int _cursorIndexOfNumber = i.p.a.h(_cursor, "number");
          final int _cursorIndexOfWidth = i.p.a.h(_cursor, "width");
          final int _cursorIndexOfHeight = i.p.a.h(_cursor, "height");
          final int _cursorIndexOfX = i.p.a.h(_cursor, "x");
          final int _cursorIndexOfY = i.p.a.h(_cursor, "y");
          final int _cursorIndexOfColor = i.p.a.h(_cursor, "color");
          final int _cursorIndexOfGrayColor = i.p.a.h(_cursor, "gray_color");
          final int _cursorIndexOfFinalColor = i.p.a.h(_cursor, "final_color");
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
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is shared by every run of the callable, so m waits until finalization.
        _statement.m();
      }
    });
  }
}
