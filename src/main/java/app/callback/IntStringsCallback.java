package app.callback;

public interface IntStringsCallback {
    void onItemClick(int status, String author, String date, String message, String source, String link);
}
