/*
 * Binds the second card layout in the same way as the feed card: a CardView root with a photo and
 * two text views, and no variables or observed fields. The public constructor collects the views
 * by the ids in viewIds, and the private constructor hands slots 1 to 3 to the base class and
 * keeps slot 0 as the root. The dirty flag is set at construction and by invalidateAll, each of
 * which requests a rebind; hasPendingBindings reads the flag and executeBindings resets it to
 * zero.
 */
package com.brisaza.cutegirls.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brisaza.prettygirl.R;

public final class ResultCardBinding extends BaseCardBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds;
    private final CardView cardView;
    /**
     * Any nonzero value means pending; -1 lasts only until the constructor stores 1.
     */
    private long dirtyFlags = -1;

    static {
        viewIds = new SparseIntArray();

        // These slot numbers must match the casts in the private constructor, since a mismatch
        // would make a cast fail at inflation.
        viewIds.put(R.id.imgPhoto, 1);
        viewIds.put(R.id.tvBadge, 2);
        viewIds.put(R.id.tvName, 3);
    }

    public ResultCardBinding(DataBindingComponent bindingComponent, View root) {
        // The root takes slot 0 and the three ids take slots 1 to 3, which gives the array size of
        // 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIds));
    }

    private ResultCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (ImageView) bindings[1],
                (TextView) bindings[2], (TextView) bindings[3]);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        // The root's own tag is cleared before this binding is registered on the root view.
        setRootTag(root);

        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Zero marks everything as bound, and with no variables there is no view to update.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * The layout declares no variables, so no variable id is used here.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No observable fields are registered, so no field change needs a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
