/*
 * Click listener receiving a position plus five strings about the clicked item.
 */
package app.callback;

public interface IntStringsCallback {
    void onItemClick(int position, String title, String type, String statusType, String id, String extra);
}
