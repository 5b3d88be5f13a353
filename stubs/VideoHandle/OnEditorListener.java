// Stand-in for the VideoHandle library (not served by any registry here): only the members this app calls.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
