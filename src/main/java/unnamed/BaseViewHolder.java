/*
 * View holder that finds child views by id, caches them, and offers setters that return the holder
 * so calls can be chained inside an adapter's convert method. getView is the lookup every setter
 * goes through, and setOnClickListener ties an AnimatedHeaderFooterAdapter.ItemClickListener to
 * this holder so clicks report its position.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

/**
 * 基础视图容器
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public static final int VIDEO_STYLE_CHANNEL = 0;

    public static final int VIDEO_STYLE_MOVIE = 1;

    public static final int DEFAULT_WIDTH = 30;

    /**
     * Points at the same view as the inherited itemView field.
     */
    public View itemView; // 可外部访问itemView，获取相关元素id

    /**
     * Id-to-view cache filled lazily by getView.
     */
    private final SparseArray<View> views;

    private final GenericDraweeHierarchyBuilder hierarchyBuilder;

    private Context context;

    protected BaseViewHolder(View view) {
        super(view);
        this.views = new SparseArray<>();
        this.itemView = view;
        this.context = this.itemView.getContext();
        hierarchyBuilder = new GenericDraweeHierarchyBuilder(context.getResources());
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * 不做任何操作，直接返回自身
     */
    public BaseViewHolder setTextNoOp(int viewId, String value) {
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int resId) {
        View view = getView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // Hidden views use GONE, so they also give up their layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, AnimatedHeaderFooterAdapter.ItemClickListener listener) {
        View view = getView(viewId);
        // This assignment replaces any holder the listener held before, so each holder needs its
        // own listener instance.
        listener.holder = this;
        view.setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton compoundButton = getView(viewId);
        compoundButton.setOnCheckedChangeListener(listener);
        return this;
    }

    public BaseViewHolder setChecked(int viewId, boolean isChecked) {
        View view = getView(viewId);

        // Views that are neither a CompoundButton nor a CheckedTextView are left unchanged.
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(isChecked);
        } else if (view instanceof CheckedTextView) {
            ((CheckedTextView) view).setChecked(isChecked);
        }
        return this;
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A miss falls back to findViewById and stores the result; an id that is not found stays
        // null and is searched again on the next call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's declared type must match the real view, or a
        // ClassCastException is thrown where the result is assigned.
        return (T) view;
    }
}
