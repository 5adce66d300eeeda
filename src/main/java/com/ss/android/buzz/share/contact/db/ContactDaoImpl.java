/*
 * Room DAO for share_contact_history that maps ContactEntry fields onto the table's columns. The
 * constructor prepares one insert statement and two delete statements, all tied to the given
 * database. insert runs that insert inside its own transaction, and Room's adapters reuse the
 * prepared statements across calls.
 */
package com.ss.android.buzz.share.contact.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ss.android.buzz.contact.ContactEntry;

public final class ContactDaoImpl implements ContactDao {
    public final RoomDatabase __db;
    public final SharedSQLiteStatement __deleteAdapter;
    public final SharedSQLiteStatement __deleteAllAdapter;
    public final EntityInsertionAdapter<ContactEntry> __insertionAdapter;

    public ContactDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // Maps the entry to columns in order: key to id, name to name, mobiles to phoneNumber, and
        // selected to isInvited.
        this.__insertionAdapter = new EntityInsertionAdapter<ContactEntry>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, ContactEntry item) {
                ContactEntry contactEntry = item;
                // A null getter result is bound as SQL NULL; because every column is declared NOT
                // NULL, SQLite rejects such a row with a constraint error.
                if (contactEntry.getKey() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, contactEntry.getKey());
                }
                if (contactEntry.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, contactEntry.getName());
                }
                if (contactEntry.getMobiles() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, contactEntry.getMobiles());
                }
                // The boolean is stored as INTEGER: true becomes 1 and false becomes 0.
                statement.bindLong(4, contactEntry.getSelected() ? 1 : 0);
            }

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // OR REPLACE makes a second insert with an existing id overwrite that row instead
                // of failing. For example, inserting key "a" twice leaves one row holding the
                // second entry's values.
                return "INSERT OR REPLACE INTO `share_contact_history`(`id`,`name`,`phoneNumber`,`isInvited`) VALUES (?,?,?,?)";
            }
        };
        this.__deleteAdapter = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM share_contact_history WHERE id = ?";
            }
        };
        this.__deleteAllAdapter = new SharedSQLiteStatement(roomDatabase) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM share_contact_history";
            }
        };
    }

    @Override // com.ss.android.buzz.share.contact.db.ContactDao
    public void insert(ContactEntry contactEntry) {
        // Room check that rejects this blocking call while a suspending transaction is active.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        // setTransactionSuccessful() is reached only when the insert returns normally.
        // endTransaction() runs in finally even if the insert throws.
        try {
            this.__insertionAdapter.insert(contactEntry);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
