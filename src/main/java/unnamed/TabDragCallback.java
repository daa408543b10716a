/*
 * Drag-only touch callback for reordering tabs in a RecyclerView. Swipe and long-press start are
 * both disabled, so a drag has to be started through the helper's startDrag. Grid layouts allow
 * drags in all four directions, other layouts only up and down. Moves across view types or onto
 * the leading fixed positions are refused, and accepted moves go to a SwappableAdapter. Holders
 * that implement DraggableHolder are told when a drag starts and when it ends.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public class TabDragCallback extends ItemTouchHelper.Callback {
    /**
     * Targets at adapter positions 0 through fixedCount are refused, so the default 1 protects
     * positions 0 and 1.
     */
    private int fixedCount = 1;

    public void setFixedCount(int fixedCount) {
        this.fixedCount = fixedCount;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    //获取处理动作的类型标志
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int dragFlag = 0;
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
            dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // Swipe flags are 0, matching the disabled swipe.
        return makeMovementFlags(dragFlag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // Example: with fixedCount 1, a target at 1 is refused while one at 2 is allowed; the
        // dragged item's own position is not checked.
        if (target.getAdapterPosition() <= fixedCount) {
            return false;
        }
        if (recyclerView.getAdapter() instanceof SwappableAdapter) {
            ((SwappableAdapter) recyclerView.getAdapter()).swapItems(
                    viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        // true is returned whether or not the adapter could swap, so the helper treats the move as
        // done either way.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof DraggableHolder) {
            ((DraggableHolder) viewHolder).onItemSelected();
        }
        // The holder is notified first, then the helper's default handling runs.
        super.onSelectedChanged(viewHolder, actionState);
    }

    //得到拖动停止的消息进行操作
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof DraggableHolder) {
            ((DraggableHolder) viewHolder).onItemClear();
        }
        super.clearView(recyclerView, viewHolder);
    }
}
