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

import i.r.i_2;
import i.r.k_2;
import i.r.r.c;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field is volatile so a reference written inside the lock is fully visible to threads
   * that read it on the unlocked fast path.
   */
  public volatile ImageDao imageDao;

  public volatile CellDao cellDao;

  public volatile CategoryDao categoryDao;

  public volatile BannerDao bannerDao;

  @Override
  public i.t.a.c e(i.r.c configuration) {
    final k_2 _openCallback = new k_2(configuration, new k_2.a(1) {
      @Override
      public void a(i.t.a.b _db) {
        // IF NOT EXISTS lets these statements run against a database that already has the tables
        // without raising an error.
        _db.v("CREATE TABLE IF NOT EXISTS `Image` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `category_id` TEXT NOT NULL, `height` INTEGER NOT NULL, `width` INTEGER NOT NULL, `time_modified` INTEGER NOT NULL, `is_created` INTEGER NOT NULL, `is_inProgress` INTEGER NOT NULL, `is_completed` INTEGER NOT NULL, `is_new` INTEGER NOT NULL, `_order` INTEGER NOT NULL, `steps` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.v("CREATE UNIQUE INDEX IF NOT EXISTS `index_Image_name` ON `Image` (`name`)");
        _db.v("CREATE TABLE IF NOT EXISTS `Cell` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image_id` INTEGER NOT NULL, `number` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `x` INTEGER NOT NULL, `y` INTEGER NOT NULL, `color` INTEGER NOT NULL, `gray_color` INTEGER NOT NULL, `final_color` INTEGER NOT NULL, FOREIGN KEY(`image_id`) REFERENCES `Image`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.v("CREATE TABLE IF NOT EXISTS `Category` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `order` INTEGER NOT NULL, `active` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.v("CREATE UNIQUE INDEX IF NOT EXISTS `index_Category_name` ON `Category` (`name`)");
        // Banner rows are keyed by url, so one url can hold only one row.
        _db.v("CREATE TABLE IF NOT EXISTS `Banner` (`url` TEXT NOT NULL, `order` INTEGER NOT NULL, `is_asset` INTEGER NOT NULL, `is_active` INTEGER NOT NULL, PRIMARY KEY(`url`))");
        _db.v("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash is the same literal passed as the first string after the callback below;
        // change both together or they will disagree.
        _db.v("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '897102b5b3845b4b99bd174d02b6c862')");
      }

      // Checks each table in turn against the expected columns, foreign keys and indices. It stops
      // at the first mismatch and returns false with an Expected/Found text, so tables after that
      // one are not checked. It returns true only when all four match.
      @Override
      public k_2.b b(i.t.a.b _db) {
        final HashMap<String, c.a> _columnsImage = new HashMap<String, c.a>(12);
        // Only the key column carries 1 in the fourth argument, matching id as the sole primary
        // key. Every other column passes 0.
        _columnsImage.put("id", new c.a("id", "INTEGER", true, 1, null, 1));
        _columnsImage.put("name", new c.a("name", "TEXT", true, 0, null, 1));
        _columnsImage.put("category_id", new c.a("category_id", "TEXT", true, 0, null, 1));
        _columnsImage.put("height", new c.a("height", "INTEGER", true, 0, null, 1));
        _columnsImage.put("width", new c.a("width", "INTEGER", true, 0, null, 1));
        _columnsImage.put("time_modified", new c.a("time_modified", "INTEGER", true, 0, null, 1));
        _columnsImage.put("is_created", new c.a("is_created", "INTEGER", true, 0, null, 1));
        _columnsImage.put("is_inProgress", new c.a("is_inProgress", "INTEGER", true, 0, null, 1));
        _columnsImage.put("is_completed", new c.a("is_completed", "INTEGER", true, 0, null, 1));
        _columnsImage.put("is_new", new c.a("is_new", "INTEGER", true, 0, null, 1));
        _columnsImage.put("_order", new c.a("_order", "INTEGER", true, 0, null, 1));
        _columnsImage.put("steps", new c.a("steps", "TEXT", true, 0, null, 1));
        final HashSet<c.b> _foreignKeysImage = new HashSet<c.b>(0);
        final HashSet<c.d> _indicesImage = new HashSet<c.d>(1);
        _indicesImage.add(new c.d("index_Image_name", true, Arrays.asList("name")));
        final c _infoImage = new c("Image", _columnsImage, _foreignKeysImage, _indicesImage);
        final c _existingImage = c.a(_db, "Image");
        if (! _infoImage.equals(_existingImage)) {
          return new k_2.b(false, "Image(com.lanberia.app.pixelcoloring.db.Image).\n"
                  + " Expected:\n" + _infoImage + "\n"
                  + " Found:\n" + _existingImage);
        }
        final HashMap<String, c.a> _columnsCell = new HashMap<String, c.a>(10);
        _columnsCell.put("id", new c.a("id", "INTEGER", true, 1, null, 1));
        _columnsCell.put("image_id", new c.a("image_id", "INTEGER", true, 0, null, 1));
        _columnsCell.put("number", new c.a("number", "INTEGER", true, 0, null, 1));
        _columnsCell.put("width", new c.a("width", "INTEGER", true, 0, null, 1));
        _columnsCell.put("height", new c.a("height", "INTEGER", true, 0, null, 1));
        _columnsCell.put("x", new c.a("x", "INTEGER", true, 0, null, 1));
        _columnsCell.put("y", new c.a("y", "INTEGER", true, 0, null, 1));
        _columnsCell.put("color", new c.a("color", "INTEGER", true, 0, null, 1));
        _columnsCell.put("gray_color", new c.a("gray_color", "INTEGER", true, 0, null, 1));
        _columnsCell.put("final_color", new c.a("final_color", "INTEGER", true, 0, null, 1));
        final HashSet<c.b> _foreignKeysCell = new HashSet<c.b>(1);
        // The arguments must mirror the CREATE statement for Cell: CASCADE on delete, NO ACTION on
        // update, image_id referencing Image.id. Any drift makes the comparison below fail.
        _foreignKeysCell.add(new c.b("Image", "CASCADE", "NO ACTION", Arrays.asList("image_id"), Arrays.asList("id")));
        final HashSet<c.d> _indicesCell = new HashSet<c.d>(0);
        final c _infoCell = new c("Cell", _columnsCell, _foreignKeysCell, _indicesCell);
        final c _existingCell = c.a(_db, "Cell");
        if (! _infoCell.equals(_existingCell)) {
          return new k_2.b(false, "Cell(com.lanberia.app.pixelcoloring.db.Cell).\n"
                  + " Expected:\n" + _infoCell + "\n"
                  + " Found:\n" + _existingCell);
        }
        final HashMap<String, c.a> _columnsCategory = new HashMap<String, c.a>(4);
        _columnsCategory.put("id", new c.a("id", "TEXT", true, 1, null, 1));
        _columnsCategory.put("name", new c.a("name", "TEXT", true, 0, null, 1));
        // order is an SQL keyword, which is why the CREATE statement quotes it in backticks.
        _columnsCategory.put("order", new c.a("order", "INTEGER", true, 0, null, 1));
        _columnsCategory.put("active", new c.a("active", "INTEGER", true, 0, null, 1));
        final HashSet<c.b> _foreignKeysCategory = new HashSet<c.b>(0);
        final HashSet<c.d> _indicesCategory = new HashSet<c.d>(1);
        _indicesCategory.add(new c.d("index_Category_name", true, Arrays.asList("name")));
        final c _infoCategory = new c("Category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        final c _existingCategory = c.a(_db, "Category");
        if (! _infoCategory.equals(_existingCategory)) {
          return new k_2.b(false, "Category(com.lanberia.app.pixelcoloring.db.Category).\n"
                  + " Expected:\n" + _infoCategory + "\n"
                  + " Found:\n" + _existingCategory);
        }
        final HashMap<String, c.a> _columnsBanner = new HashMap<String, c.a>(4);
        _columnsBanner.put("url", new c.a("url", "TEXT", true, 1, null, 1));
        _columnsBanner.put("order", new c.a("order", "INTEGER", true, 0, null, 1));
        _columnsBanner.put("is_asset", new c.a("is_asset", "INTEGER", true, 0, null, 1));
        _columnsBanner.put("is_active", new c.a("is_active", "INTEGER", true, 0, null, 1));
        final HashSet<c.b> _foreignKeysBanner = new HashSet<c.b>(0);
        final HashSet<c.d> _indicesBanner = new HashSet<c.d>(0);
        final c _infoBanner = new c("Banner", _columnsBanner, _foreignKeysBanner, _indicesBanner);
        final c _existingBanner = c.a(_db, "Banner");
        if (! _infoBanner.equals(_existingBanner)) {
          return new k_2.b(false, "Banner(com.lanberia.app.pixelcoloring.db.Banner).\n"
                  + " Expected:\n" + _infoBanner + "\n"
                  + " Found:\n" + _existingBanner);
        }
        return new k_2.b(true, null);
      }
    }, "897102b5b3845b4b99bd174d02b6c862", "1609dd9d6f84cd1a7a5a7d9c98ab085b");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // Fails before opening anything when no context was supplied.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final i.t.a.g.c _factory = (i.t.a.g.c) configuration.a;
    return new i.t.a.g.b(_context, _name, _openCallback, false);
  }

  @Override
  public i_2 d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The four names must cover every table created in the schema callback above.
    return new i_2(this, _shadowTablesMap, _viewTables, "Image","Cell","Category","Banner");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> g() {
    // Every DAO maps to an empty list because the schema uses only INTEGER and TEXT columns.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ImageDao.class, Collections.emptyList());
    _typeConvertersMap.put(CellDao.class, Collections.emptyList());
    _typeConvertersMap.put(CategoryDao.class, Collections.emptyList());
    _typeConvertersMap.put(BannerDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public BannerDao getPixelDao() {
    if (bannerDao != null) {
      return bannerDao;
    } else {
      // The second null check inside the lock stops two threads that both saw null from each
      // creating their own DAO instance.
      synchronized(this) {
        if(bannerDao == null) {
          bannerDao = new BannerDao2(this);
        }
        return bannerDao;
      }
    }
  }

  @Override
  public CategoryDao getPictureDao() {
    if (categoryDao != null) {
      return categoryDao;
    } else {
      // Same double-checked creation as the banner DAO.
      synchronized(this) {
        if(categoryDao == null) {
          categoryDao = new CategoryDao2(this);
        }
        return categoryDao;
      }
    }
  }

  @Override
  public CellDao getPaletteDao() {
    if (cellDao != null) {
      return cellDao;
    } else {
      // Same double-checked creation as the banner DAO.
      synchronized(this) {
        if(cellDao == null) {
          cellDao = new CellDao2(this);
        }
        return cellDao;
      }
    }
  }

  @Override
  public ImageDao getProgressDao() {
    if (imageDao != null) {
      return imageDao;
    } else {
      // Same double-checked creation as the banner DAO.
      synchronized(this) {
        if(imageDao == null) {
          imageDao = new ImageDao2(this);
        }
        return imageDao;
      }
    }
  }
}
