/*
 * Defines the app's SQLite schema on Room: four tables (Image, Cell, Category, Banner), how they
 * are created, checked and cleared, and the DAO objects that query them. createOpenHelper wraps a
 * RoomOpenHelper delegate in the configured SQLite helper factory. That delegate creates the
 * tables on a fresh database, turns on foreign keys and starts change tracking on every open, and
 * compares the on-disk schema with the expected one. clearAllTables and the DAO getters depend on
 * the open helper returned there. The getters share this object's lock, so each DAO is built at
 * most once.
 */
package com.lanberia.app.pixelcoloring.db;

import android.content.Context;

import app.analysis.BannerDao;
import app.analysis.BannerDao2;
import app.analysis.CategoryDao;
import app.analysis.CategoryDao2;
import app.analysis.CellDao;
import app.analysis.CellDao2;
import app.analysis.ImageDao;
import app.analysis.ImageDao2;

import androidx.room.RoomDatabase;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * The DAO fields start null and are filled on first request. They are volatile so that a DAO
   * assigned inside the lock is seen fully built by threads that read the field without locking.
   */
  public volatile ImageDao imageDao;

  public volatile CellDao cellDao;

  public volatile CategoryDao categoryDao;

  public volatile BannerDao bannerDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets the schema version to 1. The first hash passed at the end is the same value
    // createAllTables writes into room_master_table, so a freshly created database passes
    // RoomOpenHelper's identity check.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL, so each insert must supply all twelve values. id is the
        // primary key without AUTOINCREMENT, unlike Cell.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Image` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `category_id` TEXT NOT NULL, `height` INTEGER NOT NULL, `width` INTEGER NOT NULL, `time_modified` INTEGER NOT NULL, `is_created` INTEGER NOT NULL, `is_inProgress` INTEGER NOT NULL, `is_completed` INTEGER NOT NULL, `is_new` INTEGER NOT NULL, `_order` INTEGER NOT NULL, `steps` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // A second Image row with a name already present violates this unique index.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Image_name` ON `Image` (`name`)");
        // Each Cell belongs to one Image through image_id. ON DELETE CASCADE removes an image's
        // cells along with it, but only while foreign keys are enabled, which onOpen does.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Cell` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image_id` INTEGER NOT NULL, `number` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `x` INTEGER NOT NULL, `y` INTEGER NOT NULL, `color` INTEGER NOT NULL, `gray_color` INTEGER NOT NULL, `final_color` INTEGER NOT NULL, FOREIGN KEY(`image_id`) REFERENCES `Image`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Category.id is TEXT like Image.category_id, but no foreign key links the two, so SQLite
        // does not check that a category exists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Category` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `order` INTEGER NOT NULL, `active` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Category_name` ON `Category` (`name`)");
        // Banner is keyed by url, so there is at most one row per url.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Banner` (`url` TEXT NOT NULL, `order` INTEGER NOT NULL, `is_asset` INTEGER NOT NULL, `is_active` INTEGER NOT NULL, PRIMARY KEY(`url`))");
        // room_master_table holds a single row, id 42, whose identity_hash records the schema the
        // file was built with.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '897102b5b3845b4b99bd174d02b6c862')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the four entity tables only; room_master_table stays in place.
        _db.execSQL("DROP TABLE IF EXISTS `Image`");
        _db.execSQL("DROP TABLE IF EXISTS `Cell`");
        _db.execSQL("DROP TABLE IF EXISTS `Category`");
        _db.execSQL("DROP TABLE IF EXISTS `Banner`");
      }

      // Runs the builder's callbacks once the tables exist; the create callback seeds the data.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The null check covers the case where no callback list was set, and then the loop is
        // skipped.
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps this connection in mDatabase for the base class before anything else runs on it.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Starts tracking writes to the four tables listed in createInvalidationTracker, so
        // observers of those tables can be notified.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected description of each table and compares it with what TableInfo.read
        // finds, in the order Image, Cell, Category, Banner. The first mismatch ends validation
        // with a message showing both versions. In each Column the arguments begin with name, SQL
        // type, not-null flag and primary-key position (1 for the key, 0 otherwise), with no
        // default value. The capacity 12 matches Image's twelve columns.
        final HashMap<String, TableInfo.Column> _columnsImage = new HashMap<String, TableInfo.Column>(12);
        _columnsImage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsImage.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsImage.put("category_id", new TableInfo.Column("category_id", "TEXT", true, 0, null, 1));
        _columnsImage.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
        _columnsImage.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
        _columnsImage.put("time_modified", new TableInfo.Column("time_modified", "INTEGER", true, 0, null, 1));
        _columnsImage.put("is_created", new TableInfo.Column("is_created", "INTEGER", true, 0, null, 1));
        _columnsImage.put("is_inProgress", new TableInfo.Column("is_inProgress", "INTEGER", true, 0, null, 1));
        _columnsImage.put("is_completed", new TableInfo.Column("is_completed", "INTEGER", true, 0, null, 1));
        _columnsImage.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0, null, 1));
        _columnsImage.put("_order", new TableInfo.Column("_order", "INTEGER", true, 0, null, 1));
        _columnsImage.put("steps", new TableInfo.Column("steps", "TEXT", true, 0, null, 1));
        // Image has no foreign keys, so this set stays empty. Its only index is the unique one on
        // name, added next.
        final HashSet<TableInfo.ForeignKey> _foreignKeysImage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImage = new HashSet<TableInfo.Index>(1);
        _indicesImage.add(new TableInfo.Index("index_Image_name", true, Arrays.asList("name")));
        final TableInfo _infoImage = new TableInfo("Image", _columnsImage, _foreignKeysImage, _indicesImage);
        final TableInfo _existingImage = TableInfo.read(_db, "Image");
        // The comparison covers columns, foreign keys and indices, so a table that differs in any
        // of these fails validation.
        if (! _infoImage.equals(_existingImage)) {
          return new RoomOpenHelper.ValidationResult(false, "Image(com.lanberia.app.pixelcoloring.db.Image).\n"
                  + " Expected:\n" + _infoImage + "\n"
                  + " Found:\n" + _existingImage);
        }
        final HashMap<String, TableInfo.Column> _columnsCell = new HashMap<String, TableInfo.Column>(10);
        _columnsCell.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCell.put("image_id", new TableInfo.Column("image_id", "INTEGER", true, 0, null, 1));
        _columnsCell.put("number", new TableInfo.Column("number", "INTEGER", true, 0, null, 1));
        _columnsCell.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
        _columnsCell.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
        _columnsCell.put("x", new TableInfo.Column("x", "INTEGER", true, 0, null, 1));
        _columnsCell.put("y", new TableInfo.Column("y", "INTEGER", true, 0, null, 1));
        _columnsCell.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
        _columnsCell.put("gray_color", new TableInfo.Column("gray_color", "INTEGER", true, 0, null, 1));
        _columnsCell.put("final_color", new TableInfo.Column("final_color", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCell = new HashSet<TableInfo.ForeignKey>(1);
        // Mirrors the DDL for Cell: image_id refers to Image.id, with CASCADE on delete and NO
        // ACTION on update. A Cell table without this constraint fails validation.
        _foreignKeysCell.add(new TableInfo.ForeignKey("Image", "CASCADE", "NO ACTION", Arrays.asList("image_id"), Arrays.asList("id")));
        // Cell has no indices, not even on image_id.
        final HashSet<TableInfo.Index> _indicesCell = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCell = new TableInfo("Cell", _columnsCell, _foreignKeysCell, _indicesCell);
        final TableInfo _existingCell = TableInfo.read(_db, "Cell");
        if (! _infoCell.equals(_existingCell)) {
          return new RoomOpenHelper.ValidationResult(false, "Cell(com.lanberia.app.pixelcoloring.db.Cell).\n"
                  + " Expected:\n" + _infoCell + "\n"
                  + " Found:\n" + _existingCell);
        }
        final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(4);
        _columnsCategory.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsCategory.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsCategory.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsCategory.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(1);
        _indicesCategory.add(new TableInfo.Index("index_Category_name", true, Arrays.asList("name")));
        final TableInfo _infoCategory = new TableInfo("Category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        final TableInfo _existingCategory = TableInfo.read(_db, "Category");
        if (! _infoCategory.equals(_existingCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "Category(com.lanberia.app.pixelcoloring.db.Category).\n"
                  + " Expected:\n" + _infoCategory + "\n"
                  + " Found:\n" + _existingCategory);
        }
        final HashMap<String, TableInfo.Column> _columnsBanner = new HashMap<String, TableInfo.Column>(4);
        _columnsBanner.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, 1));
        _columnsBanner.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsBanner.put("is_asset", new TableInfo.Column("is_asset", "INTEGER", true, 0, null, 1));
        _columnsBanner.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBanner = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBanner = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBanner = new TableInfo("Banner", _columnsBanner, _foreignKeysBanner, _indicesBanner);
        final TableInfo _existingBanner = TableInfo.read(_db, "Banner");
        if (! _infoBanner.equals(_existingBanner)) {
          return new RoomOpenHelper.ValidationResult(false, "Banner(com.lanberia.app.pixelcoloring.db.Banner).\n"
                  + " Expected:\n" + _infoBanner + "\n"
                  + " Found:\n" + _existingBanner);
        }
        // Reached only when all four tables match; the message is null because there is nothing to
        // report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "897102b5b3845b4b99bd174d02b6c862", "1609dd9d6f84cd1a7a5a7d9c98ab085b");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // A null context fails here with IllegalArgumentException, before any database is created.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Factory _factory = configuration.sqliteOpenHelperFactory;
    // The configured factory builds the real helper, with _openCallback handling creation, opening
    // and validation.
    return _factory.create(SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build());
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes run in one transaction. If any statement throws, setTransactionSuccessful
      // is never reached, and endTransaction in finally rolls back every delete.
      super.beginTransaction();
      // Cell rows go before the Image rows they refer to, so at no step does a remaining cell
      // point at a deleted image.
      _db.execSQL("DELETE FROM `Cell`");
      _db.execSQL("DELETE FROM `Image`");
      _db.execSQL("DELETE FROM `Category`");
      _db.execSQL("DELETE FROM `Banner`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty and only the four named tables
    // are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Image","Cell","Category","Banner");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO maps to an empty list, meaning none of them requires a type converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ImageDao.class, Collections.emptyList());
    _typeConvertersMap.put(CellDao.class, Collections.emptyList());
    _typeConvertersMap.put(CategoryDao.class, Collections.emptyList());
    _typeConvertersMap.put(BannerDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public BannerDao bannerDao() {
    // Double-checked locking: the unlocked read returns an existing instance quickly. Inside the
    // lock the null check repeats, because another thread may have built the DAO in the meantime.
    // All four getters lock on this same object, so building one DAO briefly blocks the others.
    if (bannerDao != null) {
      return bannerDao;
    } else {
      synchronized(this) {
        if(bannerDao == null) {
          bannerDao = new BannerDao2(this);
        }
        return bannerDao;
      }
    }
  }

  @Override
  public CategoryDao categoryDao() {
    // Same lazy single-instance pattern as bannerDao(), building CategoryDao2 on first use.
    if (categoryDao != null) {
      return categoryDao;
    } else {
      synchronized(this) {
        if(categoryDao == null) {
          categoryDao = new CategoryDao2(this);
        }
        return categoryDao;
      }
    }
  }

  @Override
  public CellDao cellDao() {
    // Same lazy single-instance pattern as bannerDao(), building CellDao2 on first use.
    if (cellDao != null) {
      return cellDao;
    } else {
      synchronized(this) {
        if(cellDao == null) {
          cellDao = new CellDao2(this);
        }
        return cellDao;
      }
    }
  }

  @Override
  public ImageDao imageDao() {
    // Same lazy single-instance pattern as bannerDao(), building ImageDao2 on first use.
    if (imageDao != null) {
      return imageDao;
    } else {
      synchronized(this) {
        if(imageDao == null) {
          imageDao = new ImageDao2(this);
        }
        return imageDao;
      }
    }
  }
}
