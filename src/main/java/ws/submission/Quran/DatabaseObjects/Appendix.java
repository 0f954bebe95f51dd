/*
 * Holds one appendix row and reads appendices from the bundled database: all of them, those
 * matching a search text, or one by its number. Each query first asks the shared helper to create
 * the database, closes it, then opens it again for the read. Each row is mapped by column position
 * into a new object. toBundle and the Bundle constructor carry the id, title and text between
 * fragments.
 */
package ws.submission.Quran.DatabaseObjects;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;

import ws.submission.Quran.DataBaseHelper;

public class Appendix {
	
	public Integer id;
	public String text;
	public String title;
	public IndexWord whichWord;
	
	// CONSTRUCTORS 
	
	public Appendix(Integer id, String title, String text, IndexWord whichWord)
	{
		
		this.id = id;
		this.text = text;
		this.title = title;
		this.whichWord = whichWord;
	}
	
	/**
	 * A null bundle leaves every field null, and missing keys fall back to the Bundle defaults of
	 * 0 and null. whichWord is always null here because toBundle never writes it.
	 */
	public Appendix(Bundle b) {
		
		if (b != null) {
			
			this.id = b.getInt("id");
			
			this.title = b.getString("title");
			this.text = b.getString("text");
		}
	}
	
	
	
	public static ArrayList<Appendix> getAllAppendices(Context con) {
		
		ArrayList<Appendix> appendixArrayList = new ArrayList<Appendix>();
		
		DataBaseHelper databaseHelper = DataBaseHelper.getInstance(con);
		
		// The helper is closed in finally whether or not creation succeeds. An IOException is only
		// printed, and the method still goes on to open the database.
		try {
			
			databaseHelper.createDataBase();
			
		}

		catch (IOException e) {
			
			e.printStackTrace();
		}
		
		finally {
			
			databaseHelper.close();
		}
		
		
		
		
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		
		
		Cursor cursor = db.rawQuery("SELECT Z_PK AS _id, ZID, ZTITLE, ZTEXT FROM ZAPPENDICES ORDER BY ZID", null);
		
		// Is data exists?
		if (cursor.moveToFirst()) {
			
			do {
				
				// ZID is read as a string and must parse as an integer, or parseInt throws. Column
				// 0, the _id alias, is not read.
				Appendix appendix = new Appendix(Integer.parseInt(cursor.getString(1)), cursor.getString(2), cursor.getString(3), null);
				
				appendixArrayList.add(appendix);
				
			} while (cursor.moveToNext());
		}
		
		cursor.close();
		return appendixArrayList;
	}
	
	
	
	public static ArrayList<Appendix> getAllAppendexForSearchString(String searchString, Context con) {
		
		DataBaseHelper databaseHelper = DataBaseHelper.getInstance(con);
		
		try {
			
			databaseHelper.createDataBase();
		}
		
		catch (IOException e) {
			
			e.printStackTrace();
		}
		
		finally {
			databaseHelper.close();
		}

		
		SQLiteDatabase db = databaseHelper.getWritableDatabase();

		ArrayList<Appendix> appendixArrayList = new ArrayList<Appendix>();
		
		// Both placeholders get the search text wrapped in %, so it may appear anywhere in the
		// title or the body. An empty string becomes %% and matches every row with a non-null
		// title or text.
		Cursor cursor = db.rawQuery("SELECT Z_PK AS _id, ZID, ZTITLE, ZTEXT FROM ZAPPENDICES WHERE ZTITLE LIKE ? " +
				 		            "OR ZTEXT LIKE ? " +
				                    "ORDER BY ZID", new String[] { "%" + searchString + "%", "%" + searchString + "%" });
		
		// Is data exists?
		if (cursor.moveToFirst()) {
			
			do {
				
				Appendix sura = new Appendix(Integer.parseInt(cursor.getString(1)),
						
                        cursor.getString(2), cursor.getString(3), null);
				
				appendixArrayList.add(sura);
				
			} while (cursor.moveToNext());
		}
		
		cursor.close();
		return appendixArrayList;
	}
	
	

public static Appendix getAllAppendexWithNumber(Context con, Integer appendexNumber) {
		
		DataBaseHelper databaseHelper = DataBaseHelper.getInstance(con);
		
		try {
			
			databaseHelper.createDataBase();
			
		}
		
		catch (IOException e) {
			
			e.printStackTrace();
		}
		
		finally {
			
			databaseHelper.close();
		}

		
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		
		Appendix appendix = null;
		
		// Returns null when no row has this ZID. Otherwise only the first matching row is used.
		Cursor cursor = db.rawQuery("SELECT Z_PK AS _id, ZID, ZTITLE, ZTEXT FROM ZAPPENDICES WHERE ZID= " + appendexNumber + " ORDER BY ZID", null);
		
		// Is data exists?
		if (cursor.moveToFirst()) {
			cursor.moveToFirst();
				
				 appendix = new Appendix(Integer.parseInt(cursor.getString(1)),
						
                        cursor.getString(2), cursor.getString(3), null);
		}
		
		cursor.close();
		return appendix;
	}
	
	
	
	
	
	
	
	
	public Bundle toBundle() {
		
		Bundle b = new Bundle();
		
		// putInt unboxes id, so the object must have an id before it is bundled.
		b.putInt("id", this.id);
		
		b.putString("title", this.title);
		b.putString("text", this.text);
		  
		return b;
	}
}
