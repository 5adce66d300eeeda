package com.ss.android.buzz.share.contact.db;

import androidx.g.a.f;
import androidx.room.RoomDatabase;
import androidx.room.n;

import com.ss.android.buzz.contact.ContactEntry;

public final class ContactDaoImpl implements ContactDao {
    public final RoomDatabase __db;
    public final n __deleteAdapter;
    public final n __deleteAllAdapter;
    public final androidx.room.c __insertionAdapter;

    public ContactDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapter = new androidx.room.c(roomDatabase) {
            @Override
            public void a(f statement, Object item) {
                // Parameter indexes follow the INSERT column list: key to id, name to name,
                // mobiles to phoneNumber, selected to isInvited.
                ContactEntry contactEntry = (ContactEntry) item;
                if (contactEntry.key == null) {
                    statement.a(1);
                } else {
                    statement.a(1, contactEntry.key);
                }
                if (contactEntry.name == null) {
                    statement.a(2);
                } else {
                    statement.a(2, contactEntry.name);
                }
                if (contactEntry.mobiles == null) {
                    statement.a(3);
                } else {
                    statement.a(3, contactEntry.mobiles);
                }
                // The boolean is stored as 1 or 0 in the INTEGER column isInvited.
                statement.a(4, contactEntry.selected ? 1 : 0);
            }

            @Override // androidx.room.n
            public String a() {
                // OR REPLACE: inserting a row whose id already exists overwrites that row instead
                // of failing.
                return "INSERT OR REPLACE INTO `share_contact_history`(`id`,`name`,`phoneNumber`,`isInvited`) VALUES (?,?,?,?)";
            }
        };
        this.__deleteAdapter = new n(roomDatabase) {
            @Override // androidx.room.n
            public String a() {
                return "DELETE FROM share_contact_history WHERE id = ?";
            }
        };
        this.__deleteAllAdapter = new n(roomDatabase) {
            @Override // androidx.room.n
            public String a() {
                return "DELETE FROM share_contact_history";
            }
        };
    }

    @Override // com.ss.android.buzz.share.contact.db.ContactDao
    public void insert(ContactEntry contactEntry) {
        this.__db.e();
        this.__db.f();
        // h() is reached only when the insert returns normally. g() runs in finally even if the
        // insert throws.
        try {
            this.__insertionAdapter.a(contactEntry);
            this.__db.h();
        } finally {
            this.__db.g();
        }
    }
}
