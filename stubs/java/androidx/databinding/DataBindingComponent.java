// Stand-in for the androidx.databinding.DataBindingComponent interface that the data-binding compiler
// generates for the app (no layout here uses an instance binding adapter, so it has no methods).
package androidx.databinding;

public interface DataBindingComponent {
}
