/*
 * Dispatches list-change events to registered ObservableList.OnListChangedCallback listeners
 * through CallbackRegistry. Each notify helper packs its range into an Args taken from a static
 * pool. It then hands that Args to notifyCallbacks with an integer change type, and the static
 * dispatcher maps the type to the matching listener method. After every listener has run, the
 * overridden notifyCallbacks puts the Args back into the pool, so a listener must not keep a
 * reference to it.
 */
package unnamed;

import android.databinding.CallbackRegistry;
import android.databinding.ObservableList;
import android.support.v4.util.Pools;

public class ItemEventNotifier extends CallbackRegistry<ObservableList.OnListChangedCallback, ObservableList, ItemEventNotifier.Args> {
  // Change types: 1 changed, 2 inserted, 3 moved, 4 removed, anything else a full change.
  private static final NotifierCallback<ObservableList.OnListChangedCallback, ObservableList, Args> dispatcher
          = new NotifierCallback<ObservableList.OnListChangedCallback, ObservableList, Args>() {
    @Override
    public void onNotifyCallback(ObservableList.OnListChangedCallback listener, ObservableList observable, int type, Args arg) {
      // Only case 3 reads arg.to, as the move destination; the three notify helpers send types 1,
      // 2 or 4 and always pass to as 0.
      switch (type) {
        case 1:
          listener.onItemRangeChanged(observable, arg.start, arg.count);
          break;
        case 2:
          listener.onItemRangeInserted(observable, arg.start, arg.count);
          break;
        case 3:
          listener.onItemRangeMoved(observable, arg.start, arg.to, arg.count);
          break;
        case 4:
          listener.onItemRangeRemoved(observable, arg.start, arg.count);
          break;
        default:
          listener.onChanged(observable);
          break;
      }
    }
  };

  /**
   * Static, so every notifier shares it; it keeps at most 10 idle Args, and acquire and release
   * lock on the pool.
   */
  private static final Pools.SynchronizedPool<Args> argsPool = new Pools.SynchronizedPool<>(10);

  public ItemEventNotifier() {
    super(dispatcher);
  }

  public void notifyItemInserted(ObservableList list, int start, int count) {
    notifyCallbacks(list, 2, obtainArgs(start, 0, count));
  }

  public void notifyItemChanged(ObservableList list, int start, int count) {
    notifyCallbacks(list, 1, obtainArgs(start, 0, count));
  }

  public void notifyItemRemoved(ObservableList list, int start, int count) {
    notifyCallbacks(list, 4, obtainArgs(start, 0, count));
  }

  /**
   * All three fields are overwritten, so values left from an earlier event never carry over; when
   * the pool is empty a fresh Args is allocated.
   */
  private static Args obtainArgs(int start, int to, int count) {
    Args args = argsPool.acquire();
    if (args == null) args = new Args();
    args.start = start;
    args.to = to;
    args.count = count;
    return args;
  }

  // Returns the arguments to the pool once every callback has run.
  @Override
  public synchronized void notifyCallbacks(ObservableList observable, int type, Args arg) {
    super.notifyCallbacks(observable, type, arg);
    // The null check means a caller of this public method may pass no arguments without anything
    // being put into the pool.
    if (arg != null) argsPool.release(arg);
  }

  /**
   * Mutable and reused across events through the pool; its values are only valid while callbacks
   * are running.
   */
  static class Args {
    public int start, to, count;
  }
}
