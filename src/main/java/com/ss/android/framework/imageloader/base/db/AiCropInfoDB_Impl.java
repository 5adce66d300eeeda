package com.ss.android.framework.imageloader.base.db;

import androidx.room.g;
import androidx.room.k;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Database holding the single table ai_crop_info. Its creation SQL must match the layout checked
 * in the validation callback, or opening fails.
 */
public final class AiCropInfoDB_Impl extends AiCropInfoDB {
    public volatile AiCropInfoDao _aiCropInfoDao;

    @Override
    public final g a() {
        // Both maps are empty, so only the table name ai_crop_info is passed along.
        HashMap<String, String> shadowTables = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new g(this, shadowTables, viewTables, new String[]{"ai_crop_info"});
    }

    @Override
    public final androidx.g.a.c b(androidx.room.a_2 configuration) {
        k openCallback = new k(configuration, new k.a_2(1) {
            @Override
            public final void f(androidx.g.a.b db) {
                androidx.room.b.b.a(db);
            }

            @Override
            public final void a(androidx.g.a.b db) {
                // Drops the table, which loses every stored crop row.
                db.c("DROP TABLE IF EXISTS `ai_crop_info`");
            }

            @Override
            public final void b(androidx.g.a.b db) {
                // delegate_key is the primary key, so there is one row per key. The four edge
                // columns are non-null integers.
                db.c("CREATE TABLE IF NOT EXISTS `ai_crop_info` (`delegate_key` TEXT NOT NULL, `left` INTEGER NOT NULL, `top` INTEGER NOT NULL, `right` INTEGER NOT NULL, `bottom` INTEGER NOT NULL, PRIMARY KEY(`delegate_key`))");
                db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must stay identical to the first string passed after the callback
                // below. Change both together or neither.
                db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f6de8b736838e298a3fcaaebdd68484')");
            }

            @Override
            public final void c(androidx.g.a.b db) {
                AiCropInfoDB_Impl impl = AiCropInfoDB_Impl.this;
                impl.a = db;
                impl.a(db);
                if (AiCropInfoDB_Impl.this.g != null) {
                    int size = AiCropInfoDB_Impl.this.g.size();

                    for (int i = 0; i < size; ++i) {
                        AiCropInfoDB_Impl.this.g.get(i).b(db);
                    }
                }

            }

            @Override
            public final void d(androidx.g.a.b db) {
                if (AiCropInfoDB_Impl.this.g != null) {
                    int size = AiCropInfoDB_Impl.this.g.size();

                    for (int i = 0; i < size; ++i) {
                        AiCropInfoDB_Impl.this.g.get(i).a(db);
                    }
                }

            }

            @Override
            public final void e(androidx.g.a.b db) {
                HashMap<String, androidx.room.b.c.a_2> columns = new HashMap<>(5);
                columns.put("delegate_key", new androidx.room.b.c.a_2("delegate_key", "TEXT", true, 1));
                columns.put("left", new androidx.room.b.c.a_2("left", "INTEGER", true, 0));
                columns.put("top", new androidx.room.b.c.a_2("top", "INTEGER", true, 0));
                columns.put("right", new androidx.room.b.c.a_2("right", "INTEGER", true, 0));
                columns.put("bottom", new androidx.room.b.c.a_2("bottom", "INTEGER", true, 0));
                HashSet<androidx.room.b.c.b> foreignKeys = new HashSet<>(0);
                HashSet<androidx.room.b.c.d> indices = new HashSet<>(0);
                // Compares the expected layout with the existing table. Any difference, such as a
                // missing column or a changed type or nullability, throws instead of proceeding
                // with a mismatched schema.
                androidx.room.b.c expected = new androidx.room.b.c("ai_crop_info", columns, foreignKeys, indices);
                androidx.room.b.c existing = androidx.room.b.c.a(db, "ai_crop_info");
                if (!expected.equals(existing)) {
                    throw new IllegalStateException("Migration didn't properly handle ai_crop_info(com.ss.android.framework.imageloader.base.db.AiCropInfo).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
            }
        }, "3f6de8b736838e298a3fcaaebdd68484", "8650fd27832d85ee8771e2f6e84d6948");
        androidx.g.a.c.b.a_2 configBuilder = androidx.g.a.c.b.a(configuration.b);
        configBuilder.b = configuration.c;
        configBuilder.c = openCallback;
        androidx.g.a.c.b config = configBuilder.a();
        return configuration.a.a(config);
    }

    /**
     * Double-checked lazy creation. The volatile field plus the lock on this means only one
     * AiCropInfoDaoImpl is created, and it is published fully built.
     */
    @Override
    public AiCropInfoDao aiCropInfoDao() {
        if (this._aiCropInfoDao != null) {
            return this._aiCropInfoDao;
        } else {
            synchronized (this) {
                if (this._aiCropInfoDao == null) {
                    _aiCropInfoDao = new AiCropInfoDaoImpl(this);
                }

                return this._aiCropInfoDao;
            }
        }
    }
}
