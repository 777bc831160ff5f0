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
 * Serves questions from a prebuilt SQLite file copied from assets and tracks asked questions in
 * preguntasSalieron. openDatabase must run before any query, because database is only set there.
 */
public class EspaTrivialDatabase extends SQLiteOpenHelper {
	
	private static String DATABASE_PATH="/data/data/es.jalrevo.trivialfun/databases/";
	private static String DATABASE_NAME="espatrivial.sqlite";
	private final Context context;
	private SQLiteDatabase database;

	public EspaTrivialDatabase(Context context) {
		// onCreate and onUpgrade are empty, so the helper only creates the file; the tables come
		// from the copied asset.
		super(context,DATABASE_NAME, null, 1);
		this.context=context;
		
		
	}
	
	/**
	 * Check if database exists
	 * @return Boolean true if exists
	 */
	private boolean checkDatabase(){
		SQLiteDatabase db= null;
		try {
			String path=DATABASE_PATH+DATABASE_NAME;
			// Opening read-only only tests that a readable database file exists; any
			// SQLiteException counts as missing.
			db=SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		}catch(SQLiteException e) {}
		if(db!=null)db.close();
		return db!=null;
	}
	
	 /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transfering bytestream.
     * */
	private void copyDatabase() throws IOException {
		InputStream input=context.getAssets().open(DATABASE_NAME);
		OutputStream output=null;
		try {
			String outputPath=DATABASE_PATH+DATABASE_NAME;
			output=new FileOutputStream(outputPath);
			byte[] buffer=new byte[1024];
			int length;
			while ((length=input.read(buffer))>0) {
				output.write(buffer,0,length);
			}
		} finally {
			// output stays null if the FileOutputStream constructor failed; the asset stream is
			// closed either way.
			if (output!=null) {
				output.flush();
				output.close();
			}
			input.close();
		}
		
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
			
			// Picks the category's oldest entry by fecha, then deletes every row with that
			// question number, whatever its category. Errors are swallowed.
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
		  // The result is discarded, so the copy below always runs.
		  checkDatabase();
		  //create a empty database in folder database before copy
		  this.getReadableDatabase();
		  // Closes the helper's connection before the file is overwritten.
		  this.close();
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
			  // Any category containing "0", such as "0" or "10", draws from all categories.
			  if (category.contains("0")) {
				  consulta="select pregunta,r1,r2,r3,r4,dificultad,categoria,id";
				  consulta=consulta+" FROM trivial0 WHERE id  not IN ";
				  // Every question in the asked history is excluded.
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
		  
		  // Null if the query threw; otherwise the caller must close the cursor.
		  return c;
	  }
	  
	  public void recordAsked(String numQuestion, String cat) {
		  try {
			  // SQLite datetime() stores UTC text as YYYY-MM-DD HH:MM:SS, so ordering by fecha is
			  // chronological.
			  String consulta="insert into preguntasSalieron (numPregunta,categoria,fecha,idApp) values (?,?,datetime(),1)";
			  database.execSQL(consulta, new String[]{numQuestion,cat});
		  }catch(Exception e) {
		  }
		  
	  }
	  
	  
	  public void openDatabase() throws java.sql.SQLException {
		  String path = DATABASE_PATH + DATABASE_NAME;
		  // Opened read-write because recordAsked and deleteOldestAsked write to it.
		  database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
	  }
}
