package ws.submission.Quran;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the Quran database that ships with the app as an asset. createDataBase copies it to the
 * app's database folder on first use; afterwards the copy is opened as it is.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "submission.db";
    private static DataBaseHelper instance;
    private final Context myContext;

    /** One helper per application. */
    public static synchronized DataBaseHelper getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (instance == null || instance.myContext != applicationContext) {
            instance = new DataBaseHelper(applicationContext);
        }
        return instance;
    }

    private DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        myContext = context;
    }

    /**
     * Copies the shipped database into place unless it is there already.
     */
    public void createDataBase() throws IOException {
        File databaseFile = myContext.getDatabasePath(DB_NAME);
        if (databaseFile.exists()) {
            return;
        }
        databaseFile.getParentFile().mkdirs();
        InputStream input = myContext.getAssets().open(DB_NAME);
        OutputStream output = new FileOutputStream(databaseFile);
        try {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
        } finally {
            output.close();
            input.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables come with the shipped database.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
