/*
 * Holds one glossary entry and loads entries from the bundled database: either all of them ordered
 * by ZID, or those whose word or meaning contains a search text. Both loaders prepare the database
 * through the shared helper, reopen it, and map each row by column position.
 */
package ws.submission.Quran.DatabaseObjects;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import ws.submission.Quran.DataBaseHelper;

public class Glossary {
	
	public Integer id;
	public String letter;
	public String meaning;
	public String word;
	
	public Glossary(Integer id, String letter, String meaning, String word) {
		
		this.id = id;
		this.letter = letter;
		this.meaning = meaning;
		this.word = word;
	}
	

	public static ArrayList<Glossary> getAllGlossary(Context con) {
		
		DataBaseHelper databaseHelper = DataBaseHelper.getInstance(con);
		
		try {
			
			// Any IOException from creation is dropped without a trace, and the helper is closed
			// before the query reopens it.
			databaseHelper.createDataBase();
			
		}
		
		catch (IOException e) {
		}
		
		finally {
			
			databaseHelper.close();
		}

		
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		
		ArrayList<Glossary> glossaryArrayList = new ArrayList<Glossary>();
		
		Cursor cursor = db.rawQuery("SELECT Z_PK AS _id, ZID, ZLETTER, ZMEANING, ZWORD FROM ZGLOSSARY ORDER BY ZID", null);
		
		// Is data exists?
		if (cursor.moveToFirst()) {
			
			do {
				
				// Columns 2 to 4 map to letter, meaning and word. ZID must parse as an integer.
				Glossary glossary = new Glossary(Integer.parseInt(cursor.getString(1)), cursor.getString(2), cursor.getString(3), cursor.getString(4));
				
				glossaryArrayList.add(glossary);
				
			} while (cursor.moveToNext());
		}
		
		cursor.close();
		return glossaryArrayList;
	}
	
	
	
	public static ArrayList<Glossary> getGlossaryWithSearchString(Context con, String searchString) {
       
		DataBaseHelper databaseHelper = DataBaseHelper.getInstance(con);
		
		try {
			
			databaseHelper.createDataBase();
			
		}

		catch (IOException e) {
		}
		
		finally {
			
			databaseHelper.close();
		}

		
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		
		ArrayList<Glossary> glossaryArrayList = new ArrayList<Glossary>();
		
String query = "SELECT Z_PK AS _id, ZID, ZLETTER, ZMEANING, ZWORD FROM ZGLOSSARY WHERE ZWORD LIKE ?  OR ZMEANING " +
				" LIKE ? ORDER BY ZID";
		
		Log.v("Submission", "the query for glossary.java is " + query);
		

		
		// Each pattern wraps the search text in %, so a search for "ab" also matches "cabin".
		// SQLite LIKE ignores case for ASCII letters.
		Cursor cursor = db.rawQuery(query, new String[] { "%" + searchString + "%", "%" + searchString + "%" });
		
		// Is data exists?
		if (cursor.moveToFirst()) {
			
			do {
				
				Glossary glossary = new Glossary(Integer.parseInt(cursor.getString(1)),
						cursor.getString(2), cursor.getString(3), cursor.getString(4));
				
				glossaryArrayList.add(glossary);
				
				// Every matching word is written to the verbose log.
				Log.v("Submission", "the glossary are  " + glossary.word);
				
			} while (cursor.moveToNext());
		}
		
		cursor.close();
		return glossaryArrayList;
	}
}
