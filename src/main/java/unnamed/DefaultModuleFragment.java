package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnofen.service.response.RspConfig;

import valtalio.mobile.R;

/**
 * Bottom tab of a config page of another type: the "PAGE" argument shown as one page, made by
 * TabFragmentFactory as the home tab's pages are (a web page or a module list).
 */
public class DefaultModuleFragment extends Fragment {
    private Fragment page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_default_module, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child page outlives a detach of this tab, so it is made only once.
        page = getChildFragmentManager().findFragmentById(R.id.module_container);
        if (page == null && getArguments() != null) {
            RspConfig.DataBean.PagesBean bean = (RspConfig.DataBean.PagesBean) getArguments().getSerializable("PAGE");
            page = TabFragmentFactory.newTabFragment(0, new PageItem(bean), bean.getAlias());
            getChildFragmentManager().beginTransaction().add(R.id.module_container, page).commit();
        }
    }

    /**
     * True when the page took the back press (a web page going back), as HomeFragment's
     * handleBackPressed.
     */
    public boolean handleBackPressed() {
        return page instanceof HomeWebFragment && ((HomeWebFragment) page).goBack();
    }
}
