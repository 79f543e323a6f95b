package androidx.databinding;

/**
 * The app's binding component, which the data-binding compiler would generate: this app's layouts
 * use no binding adapters that need one, so it declares nothing.
 */
public interface DataBindingComponent {
}
