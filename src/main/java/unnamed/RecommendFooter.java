/*
 * Wraps the paging footer view that CommentsFragment adds to its adapter. setVisible shows or
 * hides the footer's content while the root view stays in the list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import valtalio.mobile.R;

public class RecommendFooter {

    private Context context;
    private LinearLayout footerLayout;
    private View footerView;
    private ImageView logoView;

    public RecommendFooter(Context context, ViewGroup llCommentsList) {
        this.context = context;
        inflateFooter(llCommentsList);
    }

    private void inflateFooter(ViewGroup llCommentsList) {
        // The list is passed so the footer gets its layout params, but it is not attached here.
        // The caller adds it through addFooterView.
        footerView = LayoutInflater.from(context).inflate(R.layout.rcmd_footer_view, llCommentsList, false);
        footerLayout = footerView.findViewById(R.id.ll_rcmd_footer_view);
        logoView = footerView.findViewById(R.id.iv_logo);
    }

    public View getView() {
        return footerView;
    }

    /**
     * Only the inner layout and the logo switch between VISIBLE and GONE. The root returned by
     * getView is left as it is.
     */
    public void setVisible(boolean isVisible) {
        footerLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        logoView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
