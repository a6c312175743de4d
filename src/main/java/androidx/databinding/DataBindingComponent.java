// Stands for the generated glue: the data binding annotation processor normally writes this interface.
package androidx.databinding;

/**
 * The component that binding adapters are reached through. No binding adapter here is an instance
 * method, so it declares nothing.
 */
public interface DataBindingComponent {
}
