/*
 * Shows a list page whose rows come from a CooperationViewModel, bound into the loading_list
 * layout. A view model is created and registered each time the view is made, and unregistered when
 * that view is destroyed. Only item insertions in the view model's list reach the adapter, which
 * is then given the whole list. Other kinds of list change leave the adapter as it was.
 */
package unnamed;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnofen.service.response.RspCooperation;

import valtalio.mobile.R;

/**
 * A tab's page of type 2: the partners of CooperationViewModel as rows of CooperationAdapter. A
 * row opens the partner's channels (CooperationDetailActivity).
 */
public class CooperationFragment extends Fragment {
    private CooperationViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LoadingListBinding binding = DataBindingUtil.inflate(inflater, R.layout.loading_list, container, false);
        CooperationAdapter adapter = new CooperationAdapter(getActivity());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        viewModel = new CooperationViewModel(getActivity());
        // Each register here is paired with the unregister in onDestroyView. A view recreated
        // after returning from the back stack gets a new view model and registers it.
        viewModel.register();
        binding.setViewModel(viewModel);
        viewModel.getDataList().addOnListChangedCallback(
                new ObservableList.OnListChangedCallback<ObservableList<RspCooperation.DataBean>>() {
                    @Override
                    public void onChanged(ObservableList<RspCooperation.DataBean> data) {
                    }

                    @Override
                    public void onItemRangeMoved(ObservableList<RspCooperation.DataBean> data, int position, int delta, int min) {
                    }

                    @Override
                    public void onItemRangeInserted(ObservableList<RspCooperation.DataBean> data, int position, int delta) {
                        // The adapter is refilled from the full list on every insertion, not just
                        // the inserted range, so rows loaded in several batches are all shown.
                        adapter.setItems(data);
                    }

                    @Override
                    public void onItemRangeChanged(ObservableList<RspCooperation.DataBean> data, int position, int delta) {
                    }

                    @Override
                    public void onItemRangeRemoved(ObservableList<RspCooperation.DataBean> data, int position, int delta) {
                    }
                });
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // viewModel is assigned in onCreateView, so this relies on that method having created the
        // view.
        viewModel.unregister();
    }
}
