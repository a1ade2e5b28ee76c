// Replacement for Android data binding (android.databinding, not served): a layout's binding,
// reduced to its root view; no generated binding classes exist in this project.
package android.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
