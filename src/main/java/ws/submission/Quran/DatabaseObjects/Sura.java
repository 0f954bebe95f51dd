/*
 * Models one sura and loads the sura list from the bundled SQLite database. getAllSuras reads
 * every ZSURA row in number order, and getSuraNumber picks one sura from that list by position.
 * toBundle and the Bundle constructor carry the five scalar fields, but not the verse list, under
 * the same keys.
 */
package ws.submission.Quran.DatabaseObjects;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;

import ws.submission.Quran.DataBaseHelper;

public class Sura {
    public Integer no_of_verses;
    public Integer order_of_revelation;
    public String sura_ar;
    public String sura_en;
    public Integer sura_no;
    public ArrayList<Verse> suraVerses;

    public Sura(Integer no_of_verses, Integer order_of_revelation, String sura_ar, String sura_en, Integer sura_no, ArrayList<Verse> suraVerses) {
        this.no_of_verses = no_of_verses;
        this.order_of_revelation = order_of_revelation;
        this.sura_ar = sura_ar;
        this.sura_en = sura_en;
        this.sura_no = sura_no;
        this.suraVerses = suraVerses;
    }

    /**
     * With a null bundle every field stays null; a bundle lacking a key gives 0 for the int fields
     * and null for the strings.
     */
    public Sura (Bundle b) {
        if (b != null) {
            no_of_verses = b.getInt("noOfVerses");
            order_of_revelation = b.getInt("orderOfRevelation");
            sura_ar = b.getString("suraArabic");
            sura_en = b.getString("suraEnglish");
            sura_no = b.getInt("suraNo");
        }
    }

    /**
     * Reloads the whole list on each call and treats the number as a 1-based position, so sura 2
     * is index 1; this holds only while ZSURA_NO runs from 1 without gaps, and a number outside
     * the list throws IndexOutOfBoundsException.
     */
    public static Sura getSuraNumber(Integer suraNumber, Context context){
        ArrayList<Sura> allSuras = Sura.getAllSuras(context);
        Sura sura  = allSuras.get(suraNumber-1);
        return sura;
    }

    public static ArrayList<Sura> getAllSuras(Context context){
        DataBaseHelper databaseHelper = DataBaseHelper.getInstance(context);
        try {
            databaseHelper.createDataBase();
        } catch (IOException e) {
        } finally {
            databaseHelper.close();
        }
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        ArrayList<Sura> suraArrayList = new ArrayList<Sura>();

        // Column 0 (_id) is not read; indexes 1 to 5 are number, English name, verse count, Arabic
        // name and revelation order, and the numeric ones are parsed from strings.
        Cursor cursor = db.rawQuery("SELECT Z_PK AS _id, ZSURA_NO, ZSURA_EN, ZNO_OF_VERSES, ZSURA_AR, ZORDER_OF_REVELATION FROM ZSURA ORDER BY ZSURA_NO", null);

        if (cursor.moveToFirst()) {
            do {
                Sura sura = new Sura(
                        Integer.parseInt(cursor.getString(3)),
                        Integer.parseInt(cursor.getString(5)),
                        cursor.getString(4),
                        cursor.getString(2), Integer.parseInt(cursor.getString(1)),
                        null);
                suraArrayList.add(sura);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return suraArrayList;
    }
    /**
     * Every Integer field must be non-null here, since putInt unboxes it.
     */
    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putInt("noOfVerses", no_of_verses);
        b.putInt("orderOfRevelation", order_of_revelation);
        b.putString("suraArabic", sura_ar);
        b.putString("suraEnglish", sura_en);
        b.putInt("suraNo", sura_no);
        return b;
    }
}
