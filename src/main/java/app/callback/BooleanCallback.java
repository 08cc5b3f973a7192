package app.callback;

public interface BooleanCallback {
    void onResult(boolean bl);
}
