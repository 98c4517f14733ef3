package app.analysis;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Room-style DAO for Category: writes through an insertion adapter and reads every category.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoryDao2 extends CategoryDao {
  public final i.r.j_2 __db;

  public final i.r.e<Category> __insertionAdapterOfCategory;

  public CategoryDao2(i.r.j_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategory = new i.r.e<Category>(__db) {
      @Override
      public String c() {
        // On a key conflict, INSERT OR REPLACE overwrites the existing row instead of failing.
        return "INSERT OR REPLACE INTO `Category` (`id`,`name`,`order`,`active`) VALUES (?,?,?,?)";
      }

      @Override
      public void e(i.t.a.f stmt, Category value) {
        // A null id or name goes through L, any other value through x. Both columns can round-trip
        // as null.
        if (value.getId() == null) {
          stmt.L(1);
        } else {
          stmt.x(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.L(2);
        } else {
          stmt.x(2, value.getName());
        }
        stmt.y(3, value.getOrder());
        // active is stored as 1 or 0. On reading, any nonzero value is true.
        final int _tmp = value.isActive() ? 1 : 0;
        stmt.y(4, _tmp);
      }
    };
    new AtomicBoolean(false);
  }

  public void insertCategories(final List<? extends Category> categories) {
    // f runs in finally, so it always follows c, even when the insert or m throws. m is reached
    // only if every row was passed without an exception.
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfCategory.f(categories);
      __db.m();
    } finally {
      __db.f();
    }
  }

  @Override
  public LiveData<List<Category>> getCategories() {
    // Inactive categories are returned too. Only the sort by order applies, and ties come back in
    // no defined sequence.
    final String _sql = "SELECT * FROM Category ORDER BY `order` ASC";
    final i.r.l_2 _statement = i.r.l_2.e(_sql, 0);
    return __db.e_2.b(new String[]{"Category"}, false, new Callable<List<Category>>() {
      @Override
      public List<Category> call() throws Exception {
        final Cursor _cursor = i.r.r.b.a(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = i.p.a.h(_cursor, "id");
          final int _cursorIndexOfName = i.p.a.h(_cursor, "name");
          final int _cursorIndexOfOrder = i.p.a.h(_cursor, "order");
          final int _cursorIndexOfActive = i.p.a.h(_cursor, "active");
          // An empty table yields an empty list, not null.
          final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Category _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final boolean _tmpActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfActive);
            _tmpActive = _tmp != 0;
            _item = new Category(_tmpId,_tmpName,_tmpOrder,_tmpActive);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is kept for the callable's lifetime, so m runs only when the callable is
        // finalized.
        _statement.m();
      }
    });
  }
}
