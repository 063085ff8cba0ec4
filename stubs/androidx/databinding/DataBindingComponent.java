/* Stand-in for the androidx data-binding runtime (androidx.databinding): only the members this app calls. */
package androidx.databinding;

/**
 * Supplies instances of binding adapters that are not static. This app's bindings use only static
 * adapters, so it declares none.
 */
public interface DataBindingComponent {
}
