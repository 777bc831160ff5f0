package app.trivia;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * English twin of the Spanish question store, sharing its tables and queries and kept in
 * Engltrivial.sqlite. openDatabase must run before any query.
 */
public class EnglishTriviaDatabase extends SQLiteOpenHelper {

	private static String DATABASE_PATH="/data/data/es.jalrevo.trivialfun/databases/";
	private static String DATABASE_NAME="Engltrivial.sqlite";
	private final Context context;
	private SQLiteDatabase database;
	
	public EnglishTriviaDatabase(Context context) {
		// Version 1 with empty onCreate and onUpgrade: the schema comes only from the copied
		// asset.
		super(context,DATABASE_NAME,null,1);
		this.context=context;
		
	}
	
	/**
     * Check if the database already exist.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDatabase(){
        SQLiteDatabase checkDB = null;
        try{
            String dbPath = DATABASE_PATH + DATABASE_NAME;
            // Read-only open used purely as an existence test; an SQLiteException counts as a
            // missing file.
            checkDB = SQLiteDatabase.openDatabase(dbPath, null, 
            							SQLiteDatabase.OPEN_READONLY);
            
        } catch (SQLiteException e){

        }
        if(checkDB != null){
            checkDB.close();
        }
        return checkDB != null ? true : false;
    }
    
	/**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transfering bytestream.
     * */
	private void copyDatabase() throws IOException {
		InputStream input=context.getAssets().open(DATABASE_NAME);
		String outputPath=DATABASE_PATH+DATABASE_NAME;
		OutputStream output=new FileOutputStream(outputPath);
		byte[] buffer=new byte[1024];
		int length;
		// Copies in 1024-byte chunks until read reports no more data.
		while ((length=input.read(buffer))>0) {
			output.write(buffer,0,length);
		}
		output.flush();
		output.close();
		input.close();
		
	}
	
	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	public void deleteOldestAsked(String category) {
		try {
			
			// Deletes every row carrying the question number of the category's oldest entry;
			// failures are swallowed.
			String consulta="DELETE FROM preguntasSalieron WHERE numPregunta  IN (SELECT numpregunta FROM preguntasSalieron where categoria= ? ORDER BY fecha ASC LIMIT 1)";
			database.execSQL(consulta,new String[] {category});
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Returns -1 when the query throws.
	 */
	public int countAsked(String category) {
		int contador=-1;
		Cursor cursor=null;
		try {
			String consulta="select count(*) as total from preguntasSalieron where categoria=?";
			cursor=database.rawQuery(consulta,new String[] {category});
		} catch (Exception e) {
			
		}
		if(cursor!=null) {
			cursor.moveToFirst();
			contador=cursor.getInt(0);
			cursor.close();
		}
		
		return contador;
		
	}

	/**
	 * Copies the database from the asset folder, replacing any existing copy
	 */
	  public void prepare() {
			  // The result is ignored; the asset copy always follows.
			  checkDatabase();
			  //create a empty database in folder database before copy
			  this.getReadableDatabase();
			  
			  
			  try {
		            copyDatabase();
		        } catch (IOException e) {
		            throw new Error("Error copying database");       
		        }
		  
		  
	  }
	  
	  
	  
	  /**
	   * Get random question 
	   * @param category
	   * @return Cursor with question and answers,or null if error 
	   */
	  
	  public Cursor getRandomQuestion(String category) {
		  Cursor c=null;
		  try {
			  String consulta;
			  String[] args;
			  // A category containing "0", such as "0" or "10", means no category filter.
			  if (category.contains("0")) {
				  consulta="select pregunta,r1,r2,r3,r4,dificultad,categoria,id";
				  consulta=consulta+" FROM trivial0 WHERE id  not IN ";
				  // Excludes every recorded question.
				  consulta=consulta+"(SELECT numPregunta FROM preguntasSalieron";
				  consulta=consulta+") order by RANDOM() limit 1";  
				  c=database.rawQuery(consulta,null);
			  }else{
				  consulta="select pregunta,r1,r2,r3,r4,dificultad,categoria,id";
				  consulta=consulta+" FROM trivial0 WHERE id  not IN ";
				  consulta=consulta+"(SELECT numPregunta FROM preguntasSalieron";
				  consulta=consulta+") and categoria=?";
				  consulta=consulta+" order by RANDOM()  limit 1";
				  args=new String[]{category};
				  c=database.rawQuery(consulta,args);
			  }
			  
			  
		  }catch (Exception e) {
		  }
		  
		  // Null after any query error; a non-null cursor must be closed by the caller.
		  return c;
	  }
	  
	  public void recordAsked(String numQuestion, String cat) {
		  try {
			  // fecha comes from SQLite datetime() in UTC, which is the ordering deleteOldestAsked
			  // and the question query rely on.
			  String consulta="insert into preguntasSalieron (numPregunta,categoria,fecha,idApp) values (?,?,datetime(),1)";
			  database.execSQL(consulta, new String[]{numQuestion,cat});
		  }catch(Exception e) {
		  }
		  
	  }
	  
	  public void openDatabase() throws java.sql.SQLException {
		  String path = DATABASE_PATH + DATABASE_NAME;
		  // Read-write, since recording and deleting asked questions write to this connection.
		  database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
	  }
	  
}
