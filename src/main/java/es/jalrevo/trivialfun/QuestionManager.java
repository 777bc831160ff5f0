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

/**
 * Loads a random question from the Spanish or the other trivia database, depending on the "idioma"
 * preference. It records the question as asked and trims the asked history for category codes "1"
 * to "6".
 */
public class QuestionManager {

    // Per-category limits of recorded questions in the Spanish database
    private static int statsLimit1 = 1295;
    private static int statsLimit2 = 1435;
    private static int statsLimit3 = 1710;
    private static int statsLimit4 = 860;
    private static int statsLimit5 = 1690;
    private static int statsLimit6 = 685;

    // Per-category limits of recorded questions in the other-language database
    private static int scoreLimit1 = 225;
    private static int scoreLimit2 = 863;
    private static int scoreLimit3 = 454;
    private static int scoreLimit4 = 234;
    private static int scoreLimit5 = 421;
    private static int scoreLimit6 = 134;

    Context context = null;
    private String key = "";
    private String questionId = "";
    private String questionText = "";
    private String optionA = "";
    private String optionB = "";
    private String optionC = "";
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
     * category. Exceptions from counting or deleting are not caught here, unlike in trimStats.
     */
    public void trimScores()
    {
        EnglishTriviaDatabase dbHelper = new EnglishTriviaDatabase(context.getApplicationContext());
        try {
            // A failed open is only printed, and the queries below still run on the helper.
            dbHelper.openDatabase();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }catch(android.database.SQLException ex)
        {
            ex.printStackTrace();
        }

        // For each category, count how many questions are recorded
        // and trim them when the amount is above the allowed limit
        int geoScore = dbHelper.countAsked("1");
        int espScore = dbHelper.countAsked("2");
        int depScore = dbHelper.countAsked("3");
        int historiaScore = dbHelper.countAsked("4");
        int cienciaScore = dbHelper.countAsked("5");
        int artScore = dbHelper.countAsked("6");
        if(geoScore>scoreLimit1) {
            dbHelper.deleteOldestAsked("1");
        }
        if(espScore>scoreLimit2) {
            dbHelper.deleteOldestAsked("2");
        }
        if(depScore>scoreLimit3) {
            dbHelper.deleteOldestAsked("3");
        }
        if(historiaScore>scoreLimit4) {
            dbHelper.deleteOldestAsked("4");
        }
        if(cienciaScore>scoreLimit5) {
            dbHelper.deleteOldestAsked("5");
        }
        if(artScore>scoreLimit6) {
            dbHelper.deleteOldestAsked("6");
        }
        dbHelper.close();
    }

    // Trim per-category stat records if exceeding limits
    public void trimStats()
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
        int geoScore = 0;
        try
        {
            geoScore=dbHelper.countAsked("1");

        }catch(Exception ex)
        {

            String l = ex.getMessage();

        }
        int espScore = 0;
        try {
            espScore=dbHelper.countAsked("2");
        }catch (Exception ex)
        {

        }
        int depScore = 0;
        try
        {
            depScore=dbHelper.countAsked("3");

        }catch(Exception ex)
        {
            String l = ex.getMessage();

        }
        int historiaScore = 0;
        try
        {
            historiaScore=dbHelper.countAsked("4");

        }catch(Exception ex)
        {
            String l = ex.getMessage();

        }
        int cienciaScore = 0;
        try {
            cienciaScore=dbHelper.countAsked("5");
        }catch (Exception ex)
        {

        }
        int artScore = 0;
        try {
            artScore=dbHelper.countAsked("6");
        }catch (Exception ex)
        {

        }
        if(geoScore>statsLimit1) {
            try {
                dbHelper.deleteOldestAsked("1");
            }catch (Exception ex)
            {

            }
        }
        if(espScore>statsLimit2) {
            try {
                dbHelper.deleteOldestAsked("2");
            }catch (Exception ex)
            {

            }
        }
        if(depScore>statsLimit3) {
            try {
                dbHelper.deleteOldestAsked("3");
            }catch (Exception ex)
            {

            }
        }
        if(historiaScore>statsLimit4) {
            try {
                dbHelper.deleteOldestAsked("4");
            }catch (Exception ex)
            {
                String l = ex.getMessage();

            }
        }
        if(cienciaScore>statsLimit5) {
            try {
                dbHelper.deleteOldestAsked("5");
            }catch (Exception ex)
            {

            }
        }
        if(artScore>statsLimit6) {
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
     * On the Spanish path this is the raw code stored at load time. The other path leaves it
     * unchanged from an earlier question.
     */
    public String getCategoryName()
    {
        return categoryName;
    }

    // Fetch a question either from Spanish or the other database based on preference
    public void loadQuestion(String category)
    {
        // Any "idioma" value containing "espa" selects the Spanish database, and so does the
        // default when the key is unset.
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
            // With a null or empty cursor, every field keeps the previous question's values.
            if (cursor!= null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Expected column order: 0 id, 1 text, 2 to 4 options, 5 correct option, 6
                // category code, 7 key.
                this.questionId = cursor.getString(0);
                this.questionText = cursor.getString(1);
                this.optionA = cursor.getString(2);
                this.optionB = cursor.getString(3);
                this.optionC = cursor.getString(4);
                this.correctOption = cursor.getString(5);
                this.categoryCode = cursor.getString(6);
                this.categoryName = categoryCode;
                this.key = cursor.getString(7);
                // The history is recorded by key (column 7), not by the id.
                dbHelper.recordAsked(this.key, this.categoryCode);
            }
            if (cursor!=null)
                cursor.close();

            dbHelper.close();
            // Trimming runs after close because trimStats opens its own helper. It runs even for
            // an empty cursor, while the other branch always trims.
            if(cursor!=null)
                trimStats();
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
            if (cursor!= null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                this.questionId = cursor.getString(0);
                this.questionText = cursor.getString(1);
                this.optionA = cursor.getString(2);
                this.optionB = cursor.getString(3);
                this.optionC = cursor.getString(4);
                this.correctOption = cursor.getString(5);
                this.categoryCode = cursor.getString(6);
                this.key = cursor.getString(7);
                dbHelper.recordAsked(this.key, this.categoryCode);
            }
            // Cleanup
            if (cursor!=null)
                cursor.close();

            dbHelper.close();

            trimScores();
        }
    }

    String getLanguage()
    {

        SharedPreferences prefs = context.getSharedPreferences("trivialfun", Context.MODE_PRIVATE);
        return prefs.getString("idioma", "espa");
    }

    /**
     * Returns "" when decryptString throws any of the listed exceptions.
     */
    public String decryptQuestionId()
    {
        AesDecryptor ec = new AesDecryptor();
        String result = "";
        try {
            result = ec.decryptString(questionId);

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
        // correctOption must be an integer string. The initial "" or any non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt(this.correctOption);
    }

    public String getQuestionText()
    {
        return this.questionText;
    }

    public String getOptionA()
    {
        return this.optionA;
    };
    public String getOptionB()
    {
        return this.optionB;
    };
    public String getOptionC()
    {
        return this.optionC;
    };
}
