/*
 * Opens the app's SQLite file and, only when the file is first created, builds three tables and
 * fills kinds and movies from a tab-separated raw resource. get keeps one shared helper per
 * application Context. When a different Application asks, get closes the old helper and replaces
 * it, so callers must go through get. onCreate runs inside SQLiteOpenHelper's creation step, so
 * the seed is read only for a new file.
 */
package executor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.malayvod.R;

import java.util.Scanner;

/**
 * The local database: kinds, movies and the watch history, seeded from res/raw/vod_seed when it
 * is first created.
 */
public final class VodDatabase extends SQLiteOpenHelper {

    /**
     * Shared helper, swapped out by get whenever the application Context changes.
     */
    private static VodDatabase instance;
    private final Context context;

    private VodDatabase(Context context) {
        super(context, "vod.db", null, 1);
        this.context = context;
    }

    // One helper per application, so a new Application (each test makes one) gets a new helper.
    public static synchronized VodDatabase get(Context context) {
        Context app = context.getApplicationContext();
        // The check compares against the application context, not the caller's, so every activity
        // and fragment of one app shares one helper.
        if (instance == null || instance.context != app) {
            if (instance != null) {
                instance.close();
            }
            instance = new VodDatabase(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE kinds(kid INTEGER PRIMARY KEY,pid INTEGER,name TEXT)");
        db.execSQL("CREATE TABLE movies(id INTEGER PRIMARY KEY,kid INTEGER,type TEXT,name TEXT,initials TEXT,info TEXT)");
        db.execSQL("CREATE TABLE history(id INTEGER PRIMARY KEY)");
        // A seed line is a kind (kid, pid, name) or a movie (id, kid, type, name, initials, info).
        Scanner in = new Scanner(context.getResources().openRawResource(R.raw.vod_seed), "UTF-8");
        while (in.hasNextLine()) {
            String[] row = in.nextLine().split("\t");
            // The field count picks the table: three fields go to kinds and any other count to
            // movies, so a movie line must carry exactly six fields to match the six placeholders.
            // Each field is bound as a string argument.
            db.execSQL(row.length == 3 ? "INSERT INTO kinds VALUES(?,?,?)" : "INSERT INTO movies VALUES(?,?,?,?,?,?)", row);
        }
        in.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
