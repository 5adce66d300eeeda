package com.ss.android.buzz.share.contact.db;

import androidx.room.g;
import androidx.room.k;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class BuzzContactDb_Impl extends BuzzContactDb {
    public volatile ContactDao contactDao;

    @Override // androidx.room.RoomDatabase
    public g a() {
        return new g(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "share_contact_history");
    }

    /**
     * Double-checked lazy creation. The volatile read skips the lock once the field is set. The
     * second check inside the lock ensures only one ContactDaoImpl is ever built.
     */
    @Override // com.ss.android.buzz.share.contact.db.BuzzContactDb
    public ContactDao contactDao() {
        ContactDao dao;
        if (this.contactDao != null) {
            return this.contactDao;
        }
        synchronized (this) {
            if (this.contactDao == null) {
                this.contactDao = new ContactDaoImpl(this);
            }
            dao = this.contactDao;
        }
        return dao;
    }

    @Override // androidx.room.RoomDatabase
    public androidx.g.a.c b(androidx.room.a_2 configuration) {
        k openHelper = new k(configuration, new k.a_2(1) {
            @Override // androidx.room.k.a_2
            public void f(androidx.g.a.b db) {
                androidx.room.b.b.a(db);
            }

            @Override // androidx.room.k.a_2
            public void a(androidx.g.a.b db) {
                // Drops the table outright, so every stored contact row is lost.
                db.c("DROP TABLE IF EXISTS `share_contact_history`");
            }

            @Override // androidx.room.k.a_2
            public void b(androidx.g.a.b db) {
                // Column names, types and NOT NULL flags here must match the expected columns
                // built in e, or opening throws IllegalStateException.
                db.c("CREATE TABLE IF NOT EXISTS `share_contact_history` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `isInvited` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must stay identical to the first hash passed to the open helper below.
                db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '97e9f819f72f67f93ee7bdcb79c2f923')");
            }

            @Override // androidx.room.k.a_2
            public void c(androidx.g.a.b db) {
                // The db is stored on this instance before any element of g is called. If g is
                // null, the loop is skipped.
                BuzzContactDb_Impl.this.a = db;
                BuzzContactDb_Impl.this.a(db);
                if (BuzzContactDb_Impl.this.g != null) {
                    int size = BuzzContactDb_Impl.this.g.size();
                    for (int i = 0; i < size; i++) {
                        BuzzContactDb_Impl.this.g.get(i).b(db);
                    }
                }
            }

            @Override // androidx.room.k.a_2
            public void d(androidx.g.a.b db) {
                if (BuzzContactDb_Impl.this.g != null) {
                    int size = BuzzContactDb_Impl.this.g.size();
                    for (int i = 0; i < size; i++) {
                        BuzzContactDb_Impl.this.g.get(i).a(db);
                    }
                }
            }

            @Override // androidx.room.k.a_2
            public void e(androidx.g.a.b db) {
                // These four columns mirror the CREATE TABLE statement in b; change both together.
                HashMap<String, androidx.room.b.c.a_2> hashMap = new HashMap<>(4);
                hashMap.put("id", new androidx.room.b.c.a_2("id", "TEXT", true, 1));
                hashMap.put("name", new androidx.room.b.c.a_2("name", "TEXT", true, 0));
                hashMap.put("phoneNumber", new androidx.room.b.c.a_2("phoneNumber", "TEXT", true, 0));
                hashMap.put("isInvited", new androidx.room.b.c.a_2("isInvited", "INTEGER", true, 0));
                androidx.room.b.c expected = new androidx.room.b.c("share_contact_history", hashMap, new HashSet<androidx.room.b.c.b>(0), new HashSet<androidx.room.b.c.d>(0));
                androidx.room.b.c existing = androidx.room.b.c.a(db, "share_contact_history");
                // Any difference between the declared table and the one found on disk throws,
                // printing both.
                if (!expected.equals(existing)) {
                    throw new IllegalStateException("Migration didn't properly handle share_contact_history(com.ss.android.buzz.model.Contact).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
            }
        }, "97e9f819f72f67f93ee7bdcb79c2f923", "f56798fbdd0f7604e9726590d9f1630d");
        androidx.g.a.c.b.a_2 builder = androidx.g.a.c.b.a(configuration.b);
        builder.b = configuration.c;
        builder.c = openHelper;
        androidx.g.a.c.b helperConfiguration = builder.a();
        return configuration.a.a(helperConfiguration);
    }
}
