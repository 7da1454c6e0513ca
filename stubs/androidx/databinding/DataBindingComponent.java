// Stand-in for the data-binding runtime's androidx.databinding.DataBindingComponent (databinding-runtime is not served by any registry).
package androidx.databinding;

public interface DataBindingComponent {
}
