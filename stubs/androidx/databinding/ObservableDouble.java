// Stand-in for the data-binding runtime's androidx.databinding.ObservableDouble (databinding-runtime is not served by any registry).
package androidx.databinding;

public class ObservableDouble extends BaseObservable {
    private double value;

    public ObservableDouble() {
    }

    public ObservableDouble(double value) {
        this.value = value;
    }

    public double get() {
        return value;
    }

    public void set(double value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
