/*
 * Fragment for the user's own page. It inflates a data-bound layout and gives the binding both its
 * MineViewModel and that model's check-in model. It then forwards lifecycle steps to the view
 * model: init after binding, a refresh on every resume, a user-info reload when request code 1
 * returns, and event unregistering on destroy. When its view is created it also posts its own tag
 * on the default EventBus. A refresh tag and a broadcast action are exposed as constants, and can
 * also be reached through Companion.
 */
package unnamed;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import valtalio.mobile.R;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import com.trello.rxlifecycle2.components.support.RxFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MineFragment extends RxFragment {

    private static final String refreshTag = "refresh";

    private static final String refreshAction = "com.selnofen.REFRESH_USER_INFO_BROADCAST";

    public static final Companion Companion = new Companion(null);

    private HashMap viewCache;

    /**
     * Assigned once when the fragment is built and never reassigned, so the null checks on it
     * below always pass.
     */
    private MineViewModel viewModel = new MineViewModel();

    private VipInfoBinding binding;

    public static final String getRefreshTag() {
        return refreshTag;
    }

    public static final String getRefreshAction() {
        return refreshAction;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Inflated without attaching to container; the fragment framework attaches the returned
        // root view itself.
        ViewDataBinding inflate = BindingInflater.inflate(LayoutInflater.from(getActivity()), R.layout.fragment_mine, container, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "DataBindingUtil.inflate(\u2026t_mine, container, false)");
        binding = (VipInfoBinding) inflate;
        EventBus.getDefault().post(new TextWrapper(getTag()));
        // The steps run in a set order: the view model gets the fragment, the binding gets both
        // models, and only then does init run.
        viewModel.bindFragment(this);
        VipInfoBinding vipInfoBinding = binding;
        // These repeated checks act as a lateinit guard: a null binding throws
        // UninitializedPropertyAccessException naming mBinding.
        if (vipInfoBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        }
        vipInfoBinding.setViewModel(viewModel);
        vipInfoBinding = binding;
        if (vipInfoBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        }
        MineViewModel vm = viewModel;
        vipInfoBinding.setCheckInViewModel(vm != null ? vm.getCheckInViewModel() : null);
        setupListeners();
        MineViewModel vm1 = viewModel;
        if (vm1 != null) {
            vm1.init();
        }
        vipInfoBinding = binding;
        if (vipInfoBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
        }
        return vipInfoBinding.getRoot();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 triggers a user-info reload; any other request code only reaches the
        // superclass.
        if (requestCode == 1) {
            refreshUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MineViewModel vm = viewModel;
        if (vm != null) {
            // Runs on every resume, including the first one right after onCreateView and init.
            vm.refresh();
        }
    }

    @Override
    public void onDestroy() {
        MineViewModel vm = viewModel;
        if (vm != null) {
            // Events are unregistered before super.onDestroy, while the fragment is still fully
            // alive.
            vm.unregisterEvents();
        }
        super.onDestroy();
    }

    public final void refreshUserInfo() {
        MineViewModel vm = viewModel;
        if (vm != null) {
            vm.refreshUserInfo();
        }
    }

    private final void setupListeners() {
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Cached views are dropped along with the view hierarchy, so no old references are kept
        // after onDestroyView.
        clearViewCache();
    }

    /**
     * Gives static-style access, so callers can reach the tag and action as
     * MineFragment.Companion.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final String getRefreshTag() {
            return MineFragment.getRefreshTag();
        }

        public final String getRefreshAction() {
            return MineFragment.getRefreshAction();
        }
    }
}
