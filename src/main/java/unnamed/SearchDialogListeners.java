/*
 * Builds both dialog listeners for one keyword. Each posts a dialog_dismiss EventBus message, and
 * the confirm listener also deletes that keyword through SearchModel.
 */
package unnamed;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

/**
 * 删除历史记录对话框中的取消键和确定键的监听器
 */
public class SearchDialogListeners {

    private View.OnClickListener dismissListener;
    private View.OnClickListener searchListener;

    public View.OnClickListener getDismissListener() {
        return dismissListener;
    }

    public View.OnClickListener getSearchListener() {
        return searchListener;
    }

    /**
     * Must run before the getters are read, because both listeners stay null until then. Calling
     * it again replaces them with listeners for the new keyword.
     */
    public void init(String keyword) {
        dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new EventMessage<>("dialog_dismiss"));
            }
        };

        searchListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new EventMessage<>("dialog_dismiss"));
                SearchModel.getInstance().deleteKeyword(keyword);
            }
        };
    }
}
