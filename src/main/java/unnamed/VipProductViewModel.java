/*
 * Presents one membership package: setContent stores the content bean and copies its product icon
 * and name into observable fields for binding.
 */
package unnamed;

import android.app.Activity;
import android.databinding.ObservableField;

import com.selnofen.data.bean.VipPackageListBean;

public final class VipProductViewModel
{
    private VipPackageListBean.VipPackageBean.VipContentBean content;
    private final Activity activity;

    private ObservableField<String> name;
    private ObservableField<String> icon;

    //==================================================================//

    public VipProductViewModel(Activity mActivity)
    {
        this.activity = mActivity;
        // Both fields start as empty strings so bindings have a value before setContent runs.
        this.name = new ObservableField<>("");
        this.icon = new ObservableField<>("");
    }

    //==================================================================//

    public final ObservableField<String> getIcon()
    {
        return this.icon;
    }

    public final ObservableField<String> getName()
    {
        return this.name;
    }

    //==================================================================//

    public final VipPackageListBean.VipPackageBean.VipContentBean getContent()
    {
        return this.content;
    }

    public final void setContent(VipPackageListBean.VipPackageBean.VipContentBean vipContentBean)
    {
        this.content = vipContentBean;

        VipPackageListBean.VipPackageBean.VipContentBean.ProductBean iconProduct = this.content != null ? this.content.getProduct() : null;
        this.icon.set(iconProduct != null ? iconProduct.getIcon() : null);

        VipPackageListBean.VipPackageBean.VipContentBean.ProductBean nameProduct = this.content != null ? this.content.getProduct() : null;
        this.name.set(nameProduct != null ? nameProduct.getName() : null);
    }

    public final void release()
    {
    }
}
