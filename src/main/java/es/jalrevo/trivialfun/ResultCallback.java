package es.jalrevo.trivialfun;

// Callback contract for receiving task results
interface ResultCallback
{
    /**
     * HttpRequestTask calls this from onPostExecute with the response text and the tag given to
     * the task.
     */
    void onResult(String rawResult, int requestCode);
}
