// Stand-in for android.databinding.DataBindingComponent, which the data-binding compiler
// generates per app with a getter for each binding-adapter instance. This app's bindings call
// only static adapters, so it has no members.
package android.databinding;

public interface DataBindingComponent {
}
