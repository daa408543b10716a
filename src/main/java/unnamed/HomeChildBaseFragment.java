/*
 * Base fragment for home tabs that inflates its layout once and reuses that view whenever the
 * fragment's view is recreated. On first creation it calls the subclass hooks in order: initView,
 * then createPresenter, then it starts the presenter, which loads data. onDestroy stops the
 * presenter. showData and showNoData only log here and are meant to be overridden.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class HomeChildBaseFragment<T> extends Fragment implements HomeContract.View2<T> {
    private HomeChildBasePresenter presenter;
    private final String logTag = this.toString() + "--jdoe";
    private boolean firstLoad = true;
    private View    contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil2.info(logTag, "[onCreateView]");
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned again. Adding it while still attached would throw
        // IllegalStateException.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }

        } else {
            contentView = inflater.inflate(getLayoutId(), null);
            initView(contentView);
            // The presenter is created after initView, so it can rely on views already set up. A
            // null presenter is allowed and simply skips start and stop.
            presenter = createPresenter();
            LogUtil2.info(logTag, "HomeChildBaseFragment onCreateView! do loadData.");
            loadData();
        }


        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void showData(T data) {
        LogUtil2.info(logTag, "showBasicData(T data) in HomeChildBaseFragment.java ");
    }

    @Override
    public void showNoData() {
        LogUtil2.info(logTag, "[onNoBasicData]");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil2.info(logTag, "[onDestroyView]");

    }

    private void loadData () {
        LogUtil2.info(logTag, "HomeChildBaseFragment loadData!");
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void onDestroy() {
        // Stopping unregisters the presenter from the event bus, so responses arriving after this
        // no longer reach the destroyed view.
        if (presenter != null) {
            presenter.stop();
        }
        super.onDestroy();

    }

    protected abstract void initView(View rootView);

    protected abstract int getLayoutId();

    protected abstract HomeChildBasePresenter createPresenter();

    public void onFocusAdLoaded(NativeAd ad,int focusIndex) {

    }
}
