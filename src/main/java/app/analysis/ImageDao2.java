/*
 * Stores and reads rows of the SQLite table `Image` through Room. The constructor builds one
 * insert adapter and four reusable UPDATE statements, all bound to the given database. The list
 * queries for completed, in-progress and per-category images are wrapped in LiveData, which Room's
 * invalidation tracker re-runs whenever table Image changes. The lookup by id and the pending list
 * run at once on the calling thread. Each write acquires its shared statement, binds its
 * arguments, runs inside a transaction and releases the statement in a finally block. Flags are
 * stored as integers 1/0, and reads treat any non-zero value as true.
 */
package app.analysis;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageDao2 extends ImageDao {
    /**
     * Every query, transaction and main-thread check in this class goes through this database, so
     * all statements below must be created against the same instance.
     */
    public final RoomDatabase database;
    /**
     * Writes whole Image rows. Because its SQL is INSERT OR REPLACE, inserting an image whose id
     * already exists replaces that row instead of failing.
     */
    public final EntityInsertionAdapter<Image> insertionAdapter;
    /**
     * Each SharedSQLiteStatement compiles its SQL once and hands it out through acquire(). Every
     * acquire() here is paired with a release() in a finally block, so the statement can be reused
     * after a write throws.
     */
    public final SharedSQLiteStatement resetProgressStatement;
    public final SharedSQLiteStatement updateProgressStatement;
    public final SharedSQLiteStatement updateStepsStatement;
    public final SharedSQLiteStatement markCreatedStatement;

    public ImageDao2(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<Image>(roomDatabase) {
            @Override
            public String createQuery() {
                // The twelve placeholders are numbered 1 to 12 in this column order, and bind()
                // must use the same indices. Adding a column means changing both places together.
                return "INSERT OR REPLACE INTO `Image` (`id`,`name`,`category_id`,`height`,`width`,`time_modified`,`is_created`,`is_inProgress`,`is_completed`,`is_new`,`_order`,`steps`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Image image) {
                statement.bindLong(1, image.getId());
                // name, category_id and steps may be null. A null value is written with bindNull,
                // so the column holds SQL NULL, which the read methods turn back into a Java null.
                if (image.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, image.getName());
                }
                if (image.getCategoryId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, image.getCategoryId());
                }
                // Height, width and order are ints widened to long because the statement only
                // binds integers as long. Reads narrow them back with getInt.
                statement.bindLong(4, (long) image.getHeight());
                statement.bindLong(5, (long) image.getWidth());
                statement.bindLong(6, image.getTimeModified());
                // completed starts at 1 and is cleared when the image is not completed, giving the
                // same 1/0 encoding as the ternaries on the other flags. For example,
                // isCompleted() false binds 0 at index 9.
                int completed = 1;
                statement.bindLong(7, (long) (image.isCreated() ? 1 : 0));
                statement.bindLong(8, (long) (image.isInProgress() ? 1 : 0));
                if (!image.isCompleted()) {
                    completed = 0;
                }
                statement.bindLong(9, (long) completed);
                statement.bindLong(10, (long) (image.isNew() ? 1 : 0));
                statement.bindLong(11, (long) image.getOrder());
                if (image.getSteps() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, image.getSteps());
                }
            }
        };
        new AtomicBoolean(false);
        // Placeholders in order: 1 time_modified, 2 is_inProgress, 3 is_completed, 4 id.
        // updateStatus binds in exactly this order, whatever the order of its own parameters.
        this.updateProgressStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE Image SET time_modified = ?, is_inProgress = ?, is_completed = ? WHERE id = ?";
            }
        };
        // Takes only the id. The value 1 is written into the SQL, so this statement can never
        // clear the flag.
        this.markCreatedStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE Image SET is_created = 1 WHERE id = ?";
            }
        };
        // The three reset values are constants in the SQL, so only the id (index 1) is bound.
        this.resetProgressStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE Image SET time_modified = 0, is_inProgress = 0, is_completed = 0 WHERE id = ?";
            }
        };
        // Index 1 is the new steps text and index 2 is the id. Only the steps column changes.
        this.updateStepsStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE Image SET steps = ? WHERE id = ?";
            }
        };
    }

    /**
     * Newest first by time_modified. The query is acquired once and reused each time the LiveData
     * re-runs. It is released in the Callable's finalize(), not after each run, because later runs
     * still need it.
     */
    @Override
    public LiveData<List<Image>> getCompleted() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Image WHERE is_completed = 1 ORDER BY time_modified DESC", 0);
        // The table array tells the invalidation tracker to re-run call() after any change to
        // table Image. The false argument means the query does not run inside a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"Image"}, false, new Callable<List<Image>>() {
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public List<Image> call() {
                // The false argument asks for no cursor copy, and the null argument means no
                // cancellation signal. The cursor reads straight from the database.
                Cursor cursor = DBUtil.query(ImageDao2.this.database, query, false, null);
                try {
                    // Column positions are looked up by name on every run, so the result does not
                    // depend on the column order of SELECT *. A missing column throws instead of
                    // reading the wrong data.
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int categoryIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
                    int heightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "height");
                    int widthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "width");
                    int timeModifiedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "time_modified");
                    int createdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_created");
                    int inProgressColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_inProgress");
                    int completedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_completed");
                    int newColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_new");
                    int orderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_order");
                    int stepsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "steps");
                    // Pre-sizing to the row count avoids regrowth. An empty table yields an empty
                    // list, never null.
                    ArrayList images = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The arguments follow the Image constructor order, which is the same as
                        // the insert column order. A flag stored as 2 would still read as true,
                        // because only 0 counts as false.
                        images.add(new Image(cursor.getLong(idColumn), cursor.isNull(nameColumn) ? null : cursor.getString(nameColumn), cursor.isNull(categoryIdColumn) ? null : cursor.getString(categoryIdColumn), cursor.getInt(heightColumn), cursor.getInt(widthColumn), cursor.getLong(timeModifiedColumn), cursor.getInt(createdColumn) != 0, cursor.getInt(inProgressColumn) != 0, cursor.getInt(completedColumn) != 0, cursor.getInt(newColumn) != 0, cursor.getInt(orderColumn), cursor.isNull(stepsColumn) ? null : cursor.getString(stepsColumn)));
                    }
                    return images;
                } finally {
                    // The cursor is closed even when the mapping throws. The query is not released
                    // here, since the next re-run reuses it.
                    cursor.close();
                }
            }
        });
    }

    @Override
    public LiveData<List<Image>> getImagesByCategory(String categoryId) {
        // Images of one category, sorted by _order ascending. The single placeholder is filled
        // once below.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Image WHERE category_id = ? ORDER BY _order ASC", 1);
        // The category is bound when the LiveData is created, so every re-run returns rows for
        // that same category. A different category needs a new call.
        query.bindString(1, categoryId);
        return this.database.getInvalidationTracker().createLiveData(new String[]{"Image"}, false, new Callable<List<Image>>() {
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public List<Image> call() {
                Cursor cursor = DBUtil.query(ImageDao2.this.database, query, false, null);
                try {
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int categoryIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
                    int heightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "height");
                    int widthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "width");
                    int timeModifiedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "time_modified");
                    int createdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_created");
                    int inProgressColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_inProgress");
                    int completedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_completed");
                    int newColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_new");
                    int orderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_order");
                    int stepsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "steps");
                    ArrayList images = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        images.add(new Image(cursor.getLong(idColumn), cursor.isNull(nameColumn) ? null : cursor.getString(nameColumn), cursor.isNull(categoryIdColumn) ? null : cursor.getString(categoryIdColumn), cursor.getInt(heightColumn), cursor.getInt(widthColumn), cursor.getLong(timeModifiedColumn), cursor.getInt(createdColumn) != 0, cursor.getInt(inProgressColumn) != 0, cursor.getInt(completedColumn) != 0, cursor.getInt(newColumn) != 0, cursor.getInt(orderColumn), cursor.isNull(stepsColumn) ? null : cursor.getString(stepsColumn)));
                    }
                    return images;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Runs synchronously and returns the matching image, or null when no row has that id.
     */
    @Override
    public Image getImageById(long id) {
        Boolean created;
        Boolean inProgress;
        Boolean completed;
        Boolean isNew;
        Image image;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Image WHERE id = ?", 1);
        query.bindLong(1, id);
        // Throws if called on the main thread (unless the database was built to allow it), so
        // callers must use a background thread.
        this.database.assertNotMainThread();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int categoryIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
            int heightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            int widthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            int timeModifiedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "time_modified");
            int createdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_created");
            int inProgressColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_inProgress");
            int completedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_completed");
            int newColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_new");
            int orderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_order");
            int stepsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "steps");
            // Only the first row is read. If several rows matched, the rest would be ignored.
            if (cursor.moveToFirst()) {
                long imageId = cursor.getLong(idColumn);
                String name = cursor.isNull(nameColumn) ? null : cursor.getString(nameColumn);
                String categoryId = cursor.isNull(categoryIdColumn) ? null : cursor.getString(categoryIdColumn);
                int height = cursor.getInt(heightColumn);
                int width = cursor.getInt(widthColumn);
                long timeModified = cursor.getLong(timeModifiedColumn);
                // The boxed Boolean steps that follow give the same result as comparing each flag
                // column with 0. For example, is_new 0 leads to newFlag false, then Boolean.FALSE,
                // then false.
                boolean newFlag = true;
                if (cursor.getInt(createdColumn) != 0) {
                    created = Boolean.TRUE;
                } else {
                    created = Boolean.FALSE;
                }
                if (cursor.getInt(inProgressColumn) != 0) {
                    inProgress = Boolean.TRUE;
                } else {
                    inProgress = Boolean.FALSE;
                }
                if (cursor.getInt(completedColumn) != 0) {
                    completed = Boolean.TRUE;
                } else {
                    completed = Boolean.FALSE;
                }
                if (cursor.getInt(newColumn) == 0) {
                    newFlag = false;
                }
                if (newFlag) {
                    isNew = Boolean.TRUE;
                } else {
                    isNew = Boolean.FALSE;
                }
                image = new Image(imageId, name, categoryId, height, width, timeModified, created.booleanValue(), inProgress.booleanValue(), completed.booleanValue(), isNew.booleanValue(), cursor.getInt(orderColumn), cursor.isNull(stepsColumn) ? null : cursor.getString(stepsColumn));
            } else {
                // No matching row gives a null image, so callers must check the result before
                // using it.
                image = null;
            }
            return image;
        } finally {
            cursor.close();
            // Unlike the LiveData queries, this query is used only once, so it is released right
            // after the cursor closes.
            query.release();
        }
    }

    /**
     * Same mapping as getCompleted but filtered on is_inProgress = 1, with the most recently
     * modified images first. It re-runs on every change to table Image.
     */
    @Override
    public LiveData<List<Image>> getInProgress() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Image WHERE is_inProgress = 1 ORDER BY time_modified DESC", 0);
        return this.database.getInvalidationTracker().createLiveData(new String[]{"Image"}, false, new Callable<List<Image>>() {
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public List<Image> call() {
                Cursor cursor = DBUtil.query(ImageDao2.this.database, query, false, null);
                try {
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int categoryIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
                    int heightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "height");
                    int widthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "width");
                    int timeModifiedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "time_modified");
                    int createdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_created");
                    int inProgressColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_inProgress");
                    int completedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_completed");
                    int newColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_new");
                    int orderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_order");
                    int stepsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "steps");
                    ArrayList images = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        images.add(new Image(cursor.getLong(idColumn), cursor.isNull(nameColumn) ? null : cursor.getString(nameColumn), cursor.isNull(categoryIdColumn) ? null : cursor.getString(categoryIdColumn), cursor.getInt(heightColumn), cursor.getInt(widthColumn), cursor.getLong(timeModifiedColumn), cursor.getInt(createdColumn) != 0, cursor.getInt(inProgressColumn) != 0, cursor.getInt(completedColumn) != 0, cursor.getInt(newColumn) != 0, cursor.getInt(orderColumn), cursor.isNull(stepsColumn) ? null : cursor.getString(stepsColumn)));
                    }
                    return images;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override
    public List<Image> getPendingImages() {
        Boolean created;
        Boolean inProgress;
        Boolean completed;
        Boolean isNew;
        // Returns only images with is_created 0, in ascending _order. markAnalyzed sets is_created
        // to 1, which removes an image from this list.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Image WHERE is_created = 0 ORDER BY _order ASC", 0);
        // Runs synchronously, so it must be called off the main thread. The returned list is a
        // snapshot and is not refreshed when rows change.
        this.database.assertNotMainThread();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int categoryIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
            int heightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            int widthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            int timeModifiedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "time_modified");
            int createdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_created");
            int inProgressColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_inProgress");
            int completedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_completed");
            int newColumn = CursorUtil.getColumnIndexOrThrow(cursor, "is_new");
            int orderColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_order");
            int stepsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "steps");
            // Rows are built one by one in ascending _order. A table with no pending images gives
            // an empty list.
            ArrayList images = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long imageId = cursor.getLong(idColumn);
                String name = cursor.isNull(nameColumn) ? null : cursor.getString(nameColumn);
                String categoryId = cursor.isNull(categoryIdColumn) ? null : cursor.getString(categoryIdColumn);
                int height = cursor.getInt(heightColumn);
                int width = cursor.getInt(widthColumn);
                long timeModified = cursor.getLong(timeModifiedColumn);
                boolean newFlag = true;
                if (cursor.getInt(createdColumn) != 0) {
                    created = Boolean.TRUE;
                } else {
                    created = Boolean.FALSE;
                }
                if (cursor.getInt(inProgressColumn) != 0) {
                    inProgress = Boolean.TRUE;
                } else {
                    inProgress = Boolean.FALSE;
                }
                if (cursor.getInt(completedColumn) != 0) {
                    completed = Boolean.TRUE;
                } else {
                    completed = Boolean.FALSE;
                }
                if (cursor.getInt(newColumn) == 0) {
                    newFlag = false;
                }
                if (newFlag) {
                    isNew = Boolean.TRUE;
                } else {
                    isNew = Boolean.FALSE;
                }
                images.add(new Image(imageId, name, categoryId, height, width, timeModified, created.booleanValue(), inProgress.booleanValue(), completed.booleanValue(), isNew.booleanValue(), cursor.getInt(orderColumn), cursor.isNull(stepsColumn) ? null : cursor.getString(stepsColumn)));
            }
            return images;
        } finally {
            cursor.close();
            // Released here because this query is not kept for later runs.
            query.release();
        }
    }

    /**
     * Inserts the whole list in one transaction. If any row throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back every row of the batch, so none of them stay.
     */
    public void insertAll(List<Image> list) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // The adapter binds and executes the insert once for each image in the list. Because
            // of OR REPLACE, a duplicate id later in the list overwrites an earlier one.
            this.insertionAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    // Resets time_modified, is_inProgress and is_completed of the image.
    @Override
    public void deleteImage(long id) {
        this.database.assertNotMainThread();
        // Acquired before the transaction begins and released only after it ends. This keeps one
        // compiled statement from being reused at the same time by overlapping calls.
        SupportSQLiteStatement statement = this.resetProgressStatement.acquire();
        statement.bindLong(1, id);
        // The row is not removed. After the reset, is_completed 0 drops it from getCompleted and
        // is_inProgress 0 drops it from getInProgress. time_modified 0 would sort it last under
        // DESC ordering.
        this.database.beginTransaction();
        try {
            // An id that matches no row updates zero rows and raises no error.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Release comes after endTransaction so the statement goes back for reuse whether the
            // update committed or rolled back.
            this.resetProgressStatement.release(statement);
        }
    }

    /**
     * The parameters arrive in a different order from the SQL placeholders. updateStatus(true,
     * false, 7, 1000) runs: time_modified = 1000, is_inProgress = 1, is_completed = 0 WHERE id =
     * 7. Both flags are always written, so passing false clears them.
     */
    @Override
    public void updateStatus(boolean inProgress, boolean completed, long id, long timeModified) {
        this.database.assertNotMainThread();
        SupportSQLiteStatement statement = this.updateProgressStatement.acquire();
        statement.bindLong(1, timeModified);
        // Same 1/0 encoding pattern as in the insert adapter: start at 1 and clear it when
        // completed is false.
        int completedValue = 1;
        statement.bindLong(2, (long) (inProgress ? 1 : 0));
        if (!completed) {
            completedValue = 0;
        }
        statement.bindLong(3, (long) completedValue);
        statement.bindLong(4, id);
        // A single UPDATE runs in an explicit transaction, so the change commits only after
        // setTransactionSuccessful. A throw leaves the row unchanged.
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateProgressStatement.release(statement);
        }
    }

    // Sets is_created = 1 for the image.
    @Override
    public void markAnalyzed(long id) {
        // Must run off the main thread, like every write here.
        this.database.assertNotMainThread();
        SupportSQLiteStatement statement = this.markCreatedStatement.acquire();
        statement.bindLong(1, id);
        this.database.beginTransaction();
        try {
            // No statement in this class sets is_created back to 0. Only an insertAll that
            // replaces the row with an image whose isCreated() is false can do that.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.markCreatedStatement.release(statement);
        }
    }

    @Override
    public void updateSteps(long id, String steps) {
        // Replaces the whole stored steps text for one image. All other columns keep their values.
        this.database.assertNotMainThread();
        SupportSQLiteStatement statement = this.updateStepsStatement.acquire();
        statement.bindString(1, steps);
        statement.bindLong(2, id);
        this.database.beginTransaction();
        try {
            // An unknown id changes no row. The transaction still commits without error.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released after endTransaction so the next updateSteps call can reuse the compiled
            // statement.
            this.updateStepsStatement.release(statement);
        }
    }
}
