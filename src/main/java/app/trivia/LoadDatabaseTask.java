/*
 * Copies the bundled Spanish and English question databases into app storage on the first run or
 * after a version change, behind a progress dialog. onPreExecute shows the dialog on the UI
 * thread, doInBackground compares the stored versions and copies, and onPostExecute dismisses the
 * dialog.
 */
package app.trivia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import es.jalrevo.trivialfun.R;
import es.jalrevo.trivialfun.inicio;

public class LoadDatabaseTask extends AsyncTask<Void, String, Boolean> {

	ProgressDialog progressDialog;
	int dbVersion=2;
	int englishDbVersion=3;
	private Context context;
	
	
	public LoadDatabaseTask(Context context,inicio inicioActivity) {
		this.context=context;
		this.progressDialog=new ProgressDialog(this.context);
		
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean updated=false;
		SharedPreferences preferencias=context.getSharedPreferences("trivialfun",Context.MODE_PRIVATE);
		// A missing key reads as 0, so a first run (0 ≠ 2) copies the database. prepare runs
		// before the new version is committed, so a copy that throws leaves the old value stored
		// and is retried on the next launch.
		if (preferencias.getInt("BD",0)!=this.dbVersion) {
			SharedPreferences.Editor editor=preferencias.edit();
			EspaTrivialDatabase BaseDatos= new EspaTrivialDatabase(this.context.getApplicationContext());
			BaseDatos.prepare();
			editor.putInt("BD", dbVersion);
			editor.commit();
			updated=true;
		}
		if (preferencias.getInt("BDEN",0)!=this.englishDbVersion) {
			SharedPreferences.Editor editor=preferencias.edit();
			EnglishTriviaDatabase BaseDatos= new EnglishTriviaDatabase(this.context.getApplicationContext());
			BaseDatos.prepare();
			editor.putInt("BDEN", englishDbVersion);
			editor.commit();
			updated=true;
		}
		// True when either database was recopied.
		return updated;
	}
	
	@Override
	protected void onPostExecute(Boolean results) {
		this.progressDialog.dismiss();
	}
	
	@Override
	protected void onPreExecute() {
		progressDialog.setTitle(this.context.getString(R.string.cargando));
		progressDialog.setMessage(this.context.getString(R.string.conectando));
		progressDialog.show();
		
	}

}
