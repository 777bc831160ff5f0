/*
 * Loads one random question into the instance fields from either the Spanish or the English
 * question database, chosen by the "idioma" preference. It records that question's key as asked,
 * then trims that language's asked-question history per category. Callers run loadQuestion first
 * and then read the decrypted text, the four options, the correct option number and the category
 * through the getters. These return the state of the last load that found a row. Loading closes
 * its database helper before trimming opens a separate one.
 */
package es.jalrevo.trivialfun;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.codec.DecoderException;

import app.trivia.AesDecryptor;
import app.trivia.EnglishTriviaDatabase;
import app.trivia.EspaTrivialDatabase;

public class QuestionManager {

    // Per-category limits of recorded questions in the Spanish database
    private static int spanishHistoryLimit1 = 1295;
    /**
     * Limits belong to category codes "1" to "6" in declaration order; comparisons are strictly
     * greater-than, so a count equal to its limit is left alone.
     */
    private static int spanishHistoryLimit2 = 1435;
    private static int spanishHistoryLimit3 = 1710;
    private static int spanishHistoryLimit4 = 860;
    private static int spanishHistoryLimit5 = 1690;
    private static int spanishHistoryLimit6 = 685;

    // Per-category limits of recorded questions in the English database
    private static int englishHistoryLimit1 = 225;
    private static int englishHistoryLimit2 = 863;
    private static int englishHistoryLimit3 = 454;
    private static int englishHistoryLimit4 = 234;
    private static int englishHistoryLimit5 = 421;
    private static int englishHistoryLimit6 = 134;

    /**
     * Fields from here hold the last loaded question; when a load finds no row they keep their
     * earlier values, or "" before any load.
     */
    Context context = null;
    private String key = "";
    private String encryptedQuestion = "";
    private String option1 = "";
    private String option2 = "";
    private String option3 = "";
    private String option4 = "";
    private String correctOption = "";
    private String categoryCode = "";
    private String categoryName = "";
    private String language = "Espa";

    // Constructor keeps a reference to the current context for database access
    QuestionManager(Context context) {
        this.context = context;
    }

    /**
     * All six counts are taken before any deletion, with at most one deleteOldestAsked call per
     * category. Exceptions from counting or deleting are not caught here, unlike in
     * trimSpanishHistory.
     */
    public void trimEnglishHistory()
    {
        EnglishTriviaDatabase dbHelper = new EnglishTriviaDatabase(context.getApplicationContext());
        try {
            // A failed open is only printed; the counts below still run against this helper.
            dbHelper.openDatabase();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }catch(android.database.SQLException ex)
        {
            ex.printStackTrace();
        }

        // For each category, count how many questions are recorded
        // and trim them when the amount is above the allowed limit
        int geoCount = dbHelper.countAsked("1");
        int espCount = dbHelper.countAsked("2");
        int depCount = dbHelper.countAsked("3");
        int historiaCount = dbHelper.countAsked("4");
        int cienciaCount = dbHelper.countAsked("5");
        int artCount = dbHelper.countAsked("6");
        // For example, countAsked("1") returning 226 exceeds the limit of 225 and triggers one
        // deleteOldestAsked call, while 225 does not.
        if(geoCount>englishHistoryLimit1) {
            dbHelper.deleteOldestAsked("1");
        }
        if(espCount>englishHistoryLimit2) {
            dbHelper.deleteOldestAsked("2");
        }
        if(depCount>englishHistoryLimit3) {
            dbHelper.deleteOldestAsked("3");
        }
        if(historiaCount>englishHistoryLimit4) {
            dbHelper.deleteOldestAsked("4");
        }
        if(cienciaCount>englishHistoryLimit5) {
            dbHelper.deleteOldestAsked("5");
        }
        if(artCount>englishHistoryLimit6) {
            dbHelper.deleteOldestAsked("6");
        }
        dbHelper.close();
    }

    // Trim the per-category history of asked questions if exceeding limits
    public void trimSpanishHistory()
    {
        EspaTrivialDatabase dbHelper = new EspaTrivialDatabase(context.getApplicationContext());
        try {
            dbHelper.openDatabase();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }catch(android.database.SQLException ex)
        {
            ex.printStackTrace();
        }

        // For each category, count how many questions are recorded
        // and trim them when the amount is above the allowed limit
        int geoCount = 0;
        try
        {
            geoCount=dbHelper.countAsked("1");

        }catch(Exception ex)
        {

        }
        int espCount = 0;
        try {
            espCount=dbHelper.countAsked("2");
        }catch (Exception ex)
        {

        }
        int depCount = 0;
        try
        {
            depCount=dbHelper.countAsked("3");

        }catch(Exception ex)
        {

        }
        int historiaCount = 0;
        try
        {
            historiaCount=dbHelper.countAsked("4");

        }catch(Exception ex)
        {

        }
        int cienciaCount = 0;
        try {
            cienciaCount=dbHelper.countAsked("5");
        }catch (Exception ex)
        {

        }
        int artCount = 0;
        try {
            artCount=dbHelper.countAsked("6");
        }catch (Exception ex)
        {

        }
        if(geoCount>spanishHistoryLimit1) {
            // Every deletion has its own try block, so a failure in one category does not skip the
            // later ones.
            try {
                dbHelper.deleteOldestAsked("1");
            }catch (Exception ex)
            {

            }
        }
        if(espCount>spanishHistoryLimit2) {
            try {
                dbHelper.deleteOldestAsked("2");
            }catch (Exception ex)
            {

            }
        }
        if(depCount>spanishHistoryLimit3) {
            try {
                dbHelper.deleteOldestAsked("3");
            }catch (Exception ex)
            {

            }
        }
        if(historiaCount>spanishHistoryLimit4) {
            try {
                dbHelper.deleteOldestAsked("4");
            }catch (Exception ex)
            {

            }
        }
        if(cienciaCount>spanishHistoryLimit5) {
            try {
                dbHelper.deleteOldestAsked("5");
            }catch (Exception ex)
            {

            }
        }
        if(artCount>spanishHistoryLimit6) {
            try {
                dbHelper.deleteOldestAsked("6");
            }catch (Exception ex)
            {

            }
        }
        dbHelper.close();
    }

    // Map numeric category codes to localized names
    public String getCategoryLabel()
    {
        // Starts from the raw code; the switch maps "1" to "6" to their localized names, and "0"
        // or any other code to the random-category name.
        String label = this.categoryCode;
        if(language=="Espa") {

            switch (categoryCode) {
                case "1":
                    label = context.getString(R.string.geografia);
                    break;
                case "2":
                    label = context.getString(R.string.Espectaculos);
                    break;
                case "3":
                    label = context.getString(R.string.Deportes);
                    break;
                case "4":
                    label = context.getString(R.string.Historia);
                    break;
                case "5":
                    label = context.getString(R.string.ciencias);
                    break;
                case "6":
                    label = context.getString(R.string.arte);
                    break;
                case "0":
                    label = context.getString(R.string.Aleatoria);
                    break;
                default:
                    label = context.getString(R.string.Aleatoria);
                    break;
            }
        }

        return label;
    }

    /**
     * Returns the raw category code, not a label; it is assigned only in the Spanish branch of
     * loadQuestion, so after an English load it keeps its earlier value.
     */
    public String getCategoryName()
    {
        return categoryName;
    }

    // Fetch a question either from Spanish or the other database based on preference
    public void loadQuestion(String category)
    {
        // Any stored language containing "espa" selects the Spanish database, and an absent
        // preference defaults to "espa", so Spanish is also the fallback.
        if(getLanguage().contains("espa")) {
            EspaTrivialDatabase dbHelper = new EspaTrivialDatabase(context.getApplicationContext());

            try {
                dbHelper.openDatabase();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }catch(android.database.SQLException ex)
            {
                ex.printStackTrace();
            }

            // Store question details locally and record it as asked
            Cursor cursor = dbHelper.getRandomQuestion(category);
            // With an empty or null cursor, nothing is recorded as asked and all question fields
            // stay unchanged.
            if (cursor!= null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Column order: 0 encrypted question, 1 to 4 options, 5 number of the correct
                // option, 6 category code, 7 key (the question's id).
                this.encryptedQuestion = cursor.getString(0);
                this.option1 = cursor.getString(1);
                this.option2 = cursor.getString(2);
                this.option3 = cursor.getString(3);
                this.option4 = cursor.getString(4);
                this.correctOption = cursor.getString(5);
                this.categoryCode = cursor.getString(6);
                // Stores the code itself, for example "3"; getCategoryLabel does the mapping to
                // text.
                this.categoryName = categoryCode;
                this.key = cursor.getString(7);
                // The history is recorded by key (column 7).
                dbHelper.recordAsked(this.key, this.categoryCode);
            }
            if (cursor!=null)
                cursor.close();

            dbHelper.close();
            // Trimming runs after close because trimSpanishHistory opens its own helper. It runs
            // even for an empty cursor, while the other branch always trims.
            if(cursor!=null)
                trimSpanishHistory();
        }else
        {
            EnglishTriviaDatabase dbHelper = new EnglishTriviaDatabase(context.getApplicationContext());
            try {
                dbHelper.openDatabase();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }catch(android.database.SQLException ex)
            {
                ex.printStackTrace();
            }

            // Store question details in working memory
            Cursor cursor = dbHelper.getRandomQuestion(category);
            // Reads the same column layout as the Spanish branch but leaves categoryName
            // untouched.
            if (cursor!= null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                this.encryptedQuestion = cursor.getString(0);
                this.option1 = cursor.getString(1);
                this.option2 = cursor.getString(2);
                this.option3 = cursor.getString(3);
                this.option4 = cursor.getString(4);
                this.correctOption = cursor.getString(5);
                this.categoryCode = cursor.getString(6);
                this.key = cursor.getString(7);
                dbHelper.recordAsked(this.key, this.categoryCode);
            }
            // Cleanup
            if (cursor!=null)
                cursor.close();

            dbHelper.close();

            // Runs unconditionally, even when no question was found.
            trimEnglishHistory();
        }
    }

    String getLanguage()
    {

        // Same preference and default as the one that selects the database in loadQuestion.
        SharedPreferences prefs = context.getSharedPreferences("trivialfun", Context.MODE_PRIVATE);
        return prefs.getString("idioma", "espa");
    }

    /**
     * Only the question text is stored encrypted; the options are returned as read. Any listed
     * decryption exception is printed and yields "".
     */
    public String decryptQuestion()
    {
        AesDecryptor decryptor = new AesDecryptor();
        String result = "";
        try {
            result = decryptor.decryptString(encryptedQuestion);

        } catch (DecoderException ex) {
            ex.printStackTrace();
        }catch (InvalidKeyException ex)
        {
            ex.printStackTrace();
        }catch (NoSuchAlgorithmException ex)
        {
            ex.printStackTrace();
        }catch (NoSuchPaddingException ex)
        {
            ex.printStackTrace();
        }catch (BadPaddingException ex)
        {
            ex.printStackTrace();
        }catch (IllegalBlockSizeException ex)
        {
            ex.printStackTrace();
        }
        return result;
    }
    public int getCorrectOptionIndex()
    {
        // Parses column 5 as read, for example "3" gives 3; before any successful load
        // correctOption is "", and parseInt throws NumberFormatException.
        return Integer.parseInt(this.correctOption);
    }

    public String getOption1()
    {
        return this.option1;
    }

    public String getOption2()
    {
        return this.option2;
    }
    public String getOption3()
    {
        return this.option3;
    }
    public String getOption4()
    {
        return this.option4;
    }
}
