/*
 * Adapter for RecyclerView that puts an optional header view before the data rows, an optional
 * footer view after them and, while the list is empty, a loading view, with optional entry
 * animations on data rows. getItemCount may set emptyFooterShown, which the empty-list branches of
 * getItemViewType read, so the count has to be taken before types are asked for. createHolder
 * wraps the stored header, footer and loading views and inflates layoutResId for data rows,
 * attaching click listeners then. onBindViewHolder turns a layout position into a data index by
 * subtracting the header count and passes the item to the subclass's convert.
 */
package unnamed;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 带动画页眉页脚的adapter
 */
public abstract class AnimatedHeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ALPHAIN = 0x1;
    public static final int SCALEIN = 0x2;
    public static final int SLIDEIN_BOTTOM = 0x3;
    public static final int SLIDEIN_LEFT = 0x4;
    public static final int SLIDEIN_RIGHT = 0x5;
    /**
     * The caller's list is kept by reference rather than copied, so changes made to it elsewhere
     * show up after the next notify call.
     */
    protected List<T> data;
    protected int layoutResId;
    protected LayoutInflater layoutInflater;
    protected Context context;
    private AnimatorProvider animatorProvider;
    private View headerView;
    private View footerView;
    private View emptyView;
    private View loadingView;
    private boolean hasEmptyHeader;
    private boolean hasEmptyFooter;
    private boolean emptyFooterShown;
    private OnAdapterItemClickListener adapterItemClickListener;
    private OnItemClickListener itemClickListener;

    private OnItemLongClickListener itemLongClickListener;
    /**
     * When true, a row animates only if its layout position is greater than the last animated one,
     * so scrolling back up does not replay animations.
     */
    private boolean animateOnce = true;
    private boolean animationEnabled = false;
    private Interpolator interpolator = new LinearInterpolator();
    /**
     * Duration in milliseconds that startAnimator gives each Animator.
     */
    private int animationDuration = 300;
    /**
     * Layout position of the most recently animated row; -1 means nothing has been animated since
     * construction or the last setData.
     */
    private int lastAnimatedPosition = -1;
    private AnimatorProvider defaultAnimatorProvider = new DefaultAnimatorProvider();
    private int placeholderCount = 0;

    /**
     * @param layoutResId 布局id
     * @param data        数据
     */
    public AnimatedHeaderFooterAdapter(int layoutResId, List<T> data) {
        // A null list is replaced by an empty one so the size and get calls elsewhere do not hit a
        // null list.
        this.data = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.layoutResId = layoutResId;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setOnItemClickListener(AnimatedHeaderFooterAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener adapterItemClickListener) {
        this.adapterItemClickListener = adapterItemClickListener;
    }

    /**
     * 动态改变数据
     */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        // Resetting the mark lets every row animate again once the new data is shown, when
        // animation is on.
        this.lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // Out-of-range positions, negative ones included, give null instead of throwing; the
        // argument is a data index, so callers holding a layout position must subtract the header
        // count first.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when rows are inserted or removed above a row.
        return position;
    }

    public int getHeaderCount() {
        // Only one header is held, and addHeaderView replaces it; footer and loading views work
        // the same way.
        return headerView == null ? 0 : 1;
    }

    public int getFooterCount() {
        return footerView == null ? 0 : 1;
    }

    public int getLoadingCount() {
        return loadingView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Worked case: no header, no footer, both empty flags false, an empty list and a loading
        // view. Count starts at 0, the first branch adds 1, and the last check fails because count
        // is now 1, so the result is 1 and emptyFooterShown is left unchanged.
        int count = data.size() + getHeaderCount() + getFooterCount();
        if (data.size() == 0 && loadingView != null) {
            if (count == 0 && (!hasEmptyHeader || !hasEmptyFooter)) {
                count += getLoadingCount();
            } else if (hasEmptyHeader || hasEmptyFooter) {
                count += getLoadingCount();
            }
            // emptyFooterShown is set here and read by getItemViewType's empty-list branches, so
            // those branches depend on getItemCount having run first.
            if ((hasEmptyHeader && getHeaderCount() == 1 && count == 1) || count == 0) {
                emptyFooterShown = true;
                count += getLoadingCount();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The header always takes layout position 0 and uses the type that createHolder maps to
        // headerView.
        if (headerView != null && position == 0) {
            return 0x00000111;
        }
        // Empty-list layouts: positions 0 to 2 are sorted into loading and footer types according
        // to which of header, footer and the empty flags are present.
        if (data.size() == 0 && emptyFooterShown && loadingView != null && position <= 2) {
            if ((hasEmptyHeader || hasEmptyFooter) && position == 1) {
                if (headerView == null && loadingView != null && footerView != null) {
                    return 0x00000333;
                }
                if (headerView != null && loadingView != null) {
                    return 0x00000555;
                }
            } else {
                if (position == 0) {
                    if (headerView == null) {
                        return 0x00000555;
                    }
                    if (footerView != null) {
                        return 0x00000555;
                    }
                } else if (position == 2 && (hasEmptyFooter || hasEmptyHeader) && headerView != null && loadingView != null) {
                    return 0x00000333;
                } else if ((!hasEmptyFooter || !hasEmptyHeader) && position == 1 && footerView != null) return 0x00000333;
            }
        } else if (data.size() == 0 && loadingView != null && getItemCount() == (hasEmptyHeader ? 2 : 1) && emptyFooterShown) {
            // Reached when the list is empty and getItemCount, called in the condition above,
            // counted only the loading row, or the loading row plus a header, and set
            // emptyFooterShown.
            return 0x00000555;
        } else if (position == data.size() + getHeaderCount()) {
            // The row right after the last data row gets the footer type; with a header and 3
            // items that is position 4.
            return 0x00000333;
        }
        // Data rows defer to getDefItemViewType with the data index; its default of 0 is bound by
        // onBindViewHolder with convert and the entry animation.
        return getDefItemViewType(position - getHeaderCount());
    }

    /**
     * Override to return extra row types; they must differ from the header, footer and loading
     * types, and any non-zero type is bound with convert plus onBindItem and no animation.
     */
    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // Context and inflater are refreshed from the parent on every call; inflateItemView relies
        // on this inflater, so it cannot run before the first createHolder.
        this.context = parent.getContext();
        this.layoutInflater = LayoutInflater.from(context);
        BaseViewHolder holder;
        switch (viewType) {
            case 0x00000111:
                holder = new BaseViewHolder(headerView);
                break;
            case 0x00000333:
                holder = new BaseViewHolder(footerView);
                break;
            case 0x00000555:
                holder = new BaseViewHolder(loadingView);
                break;
            default:
                holder = createDefaultViewHolder(parent, viewType);
                // Click listeners are attached only when a data holder is created, so listeners
                // registered later reach only holders created afterwards.
                bindItemListeners(holder);
                break;
        }
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        // Header, footer and loading rows span the full width in a staggered grid; data rows keep
        // their normal span.
        if (type == 0x00000555 || type == 0x00000111 || type == 0x00000333) {
            setFullSpan(holder);
        }
    }

    protected void setFullSpan(RecyclerView.ViewHolder holder) {
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // In a grid the same three types take every span and all other rows take one; with
            // span count 3 a header fills a line alone while data rows sit three to a line.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == 0x00000555 || type == 0x00000111 || type == 0x00000333 ? gridLayoutManager
                            .getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                // Layout position minus the header count is the data index; with a header, layout
                // position 3 binds data item 2.
                convert((BaseViewHolder) holder, data.get(holder.getLayoutPosition() - getHeaderCount()));
                runAnimation(holder);
                break;
            case 0x00000111:
            case 0x00000555:
            case 0x00000333:
                break;
            default:
                BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
                convert(baseViewHolder, data.get(holder.getLayoutPosition() - getHeaderCount()));
                // Subclass-defined types get convert followed by the deprecated onBindItem hook,
                // without the entry animation.
                onBindItem(baseViewHolder, data.get(holder.getLayoutPosition() - getHeaderCount()));
                break;
        }
    }

    protected BaseViewHolder createDefaultViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, layoutResId);
    }

    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int layoutResId) {
        // When emptyView is set, that same view becomes the root of each new data holder instead
        // of an inflated layoutResId.
        if (emptyView == null) {
            return new BaseViewHolder(inflateItemView(layoutResId, parent));
        }
        return new BaseViewHolder(emptyView);
    }

    public void addHeaderView(View header) {
        headerView = header;
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        footerView = footer;
        notifyDataSetChanged();
    }

    private void bindItemListeners(final BaseViewHolder holder) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time and reduced by the header count, so the
                    // listener receives a data index that follows row moves.
                    itemClickListener.onItemClick(v, holder.getLayoutPosition() - getHeaderCount());
                }
            });
        }
        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return itemLongClickListener.onItemLongClick(v, holder.getLayoutPosition() - getHeaderCount());
                }
            });
        }
    }

    private void runAnimation(RecyclerView.ViewHolder holder) {
        if (!animationEnabled) {
            return;
        }
        // With animateOnce off every bind animates; otherwise, after rows 0 to 5 have animated,
        // rebinding row 3 while scrolling back does nothing.
        if (!animateOnce || holder.getLayoutPosition() > lastAnimatedPosition) {
            // A provider set on this adapter wins; otherwise the default provider supplies the
            // animators.
            AnimatorProvider animatorProvider = this.animatorProvider == null ? defaultAnimatorProvider : this.animatorProvider;
            Animator[] anims = animatorProvider.getAnimators(holder.itemView);
            for (Animator anim : anims) {
                startAnimator(anim, holder.getLayoutPosition());
            }
            lastAnimatedPosition = holder.getLayoutPosition();
        }
    }

    protected void startAnimator(Animator anim, int index) {
        // Subclasses can override this to change how each animator is configured or started; index
        // is the row's layout position.
        anim.setDuration(animationDuration).start();
        anim.setInterpolator(interpolator);
    }

    /**
     * @param viewId    布局id
     * @param viewGroup 父布局
     */
    protected View inflateItemView(int viewId, ViewGroup viewGroup) {
        // Inflating with the parent but without attaching lets the parent's layout params apply
        // while RecyclerView adds the view itself.
        return layoutInflater.inflate(viewId, viewGroup, false);
    }

    /**
     * 条目监听事件等处理
     */
    @Deprecated
    protected void onBindItem(BaseViewHolder holder, T data) {

    }

    /**
     * 视图数据加载与绑定数据操作
     */
    protected abstract void convert(BaseViewHolder holder, T t);

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {

        boolean onItemLongClick(View view, int position);
    }

    /**
     * 自定义点击监听事件
     */
    public interface OnAdapterItemClickListener {

        void onItemClick(AnimatedHeaderFooterAdapter adapter, View view, int position);

    }

    /**
     * 视图条目点击封装
     */
    public class ItemClickListener implements View.OnClickListener {
        /**
         * Set by BaseViewHolder.setOnClickListener before the view can be clicked; each call
         * overwrites it, so one instance serves one holder.
         */
        public RecyclerView.ViewHolder holder;

        @Override
        public void onClick(View v) {
            if (adapterItemClickListener != null) {
                // Reports the data index (layout position minus header count) along with this
                // adapter; with no adapter listener set the click does nothing.
                adapterItemClickListener.onItemClick(AnimatedHeaderFooterAdapter.this, v, holder
                        .getLayoutPosition() - getHeaderCount());
            }
        }
    }
}
