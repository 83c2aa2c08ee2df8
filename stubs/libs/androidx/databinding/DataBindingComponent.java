// Stand-in for the data binding runtime (androidx.databinding, not served on Maven Central): component passed to bindings.
package androidx.databinding;

public interface DataBindingComponent {
}
