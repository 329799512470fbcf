// Stand-in for the SYFramework of com.zenlanor (not served by any registry): gives the one
// Database of each kind (inner = app storage, card = external storage) of the running application,
// made on first use with the names and versions in SYConfig and the tables of SYConfig.SCHEMA_CLASS.
package com.zenlanor.fz.syframework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenlanor.fz.syframework.SYConfig;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

public class DbFactory {

    public enum DbType {
        INNER, CARD
    }

    private static final Map<DbType, Database> INSTANCES = new EnumMap<DbType, Database>(DbType.class);
    /** The application the instances belong to: a new one (a new process, or a host's next test) starts afresh. */
    private static Context owner;

    public Database getInstance(Context context) {
        return getInstance(context, DbType.INNER);
    }

    public Database getInstance(Context context, DbType type) {
        synchronized (INSTANCES) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (owner != app) {
                INSTANCES.clear();
                owner = app;
            }
            Database db = INSTANCES.get(type);
            if (db == null) {
                final DbSchema schema = createSchema();
                if (type == DbType.INNER) {
                    db = new Database(app, SYConfig.INNER_DATABASE_NAME, SYConfig.INNER_DATABASE_VERSION,
                            new Database.Hooks() {
                                public void onCreate(SQLiteDatabase d) {
                                    if (schema != null) schema.onInnerDbCreate(d);
                                }

                                public void onUpgrade(SQLiteDatabase d) {
                                    if (schema != null) schema.onInnerDbUpdate(d);
                                }
                            });
                } else {
                    File dir = app.getExternalFilesDir(null);
                    String name = dir != null ? new File(dir, SYConfig.SD_DATABASE_NAME).getAbsolutePath()
                            : "card_" + SYConfig.SD_DATABASE_NAME;
                    db = new Database(app, name, SYConfig.SD_DATABASE_VERSION, new Database.Hooks() {
                        public void onCreate(SQLiteDatabase d) {
                            if (schema != null) schema.onCardDbCreate(d);
                        }

                        public void onUpgrade(SQLiteDatabase d) {
                            if (schema != null) schema.onCardDbUpdate(d);
                        }
                    });
                }
                INSTANCES.put(type, db);
            }
            return db;
        }
    }

    private static DbSchema createSchema() {
        if (SYConfig.SCHEMA_CLASS == null) {
            return null;
        }
        try {
            return (DbSchema) Class.forName(SYConfig.SCHEMA_CLASS).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot make schema " + SYConfig.SCHEMA_CLASS, e);
        }
    }
}
