/* Stand-in for the androidx data-binding runtime (androidx.databinding): only the members this app calls. */
package androidx.databinding;

/** A boolean whose changes reach its callbacks as a whole-object change (field id 0). */
public class ObservableBoolean extends BaseObservable {
    private boolean mValue;

    public ObservableBoolean(boolean value) {
        mValue = value;
    }

    public boolean get() {
        return mValue;
    }

    public void set(boolean value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
