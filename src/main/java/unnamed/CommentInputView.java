/*
 * Inflates the comment input bar from R.layout.comment_layout and exposes its root view. The input
 * field is made non-focusable, so it cannot take focus by itself.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import valtalio.mobile.R;

public class CommentInputView {

    private View rootView;
    private Context context;
    private View editText;

    public CommentInputView(Context context) {
        this.context = context;
        initView();
    }

    public void initView(){
        rootView = LayoutInflater.from(context).inflate(R.layout.comment_layout,null);
        editText = rootView.findViewById(R.id.et);
        editText.setFocusable(false);
    }

    public View getRootView() {
        return rootView;
    }

}
