/*
 * Builds one equal-width, horizontally centred cell for a horizontal LinearLayout row, holding an
 * inflated nav_icon_item with an image and a title. All three constructors call initView, so the
 * child view exists before setImage or setTitle is called. Those setters look up their target view
 * inside that child again on every call.
 */
package com.selnofen.home.lehoo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import valtalio.mobile.R;

public class NavIconView extends LinearLayout {
    private View itemView;

    public NavIconView(Context context) {
        super(context);
        initView();
    }

    public NavIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NavIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // A width of 0 with weight 1 gives every cell an equal share of a horizontal parent's
        // width. For example, four cells in a row each get a quarter.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        this.setLayoutParams(params);
        this.setOrientation(VERTICAL);
        // Because the root is null, the layout attributes on nav_icon_item's root element are
        // dropped, and addView gives the child default wrap-content params.
        itemView = LayoutInflater.from(getContext()).inflate(R.layout.nav_icon_item, null);
        addView(itemView);
    }

    public void setImage(String imageUrl) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.image);
        // Passes the URL string as is; an empty or bad URL simply leaves the drawee without an
        // image.
        simpleDraweeView.setImageURI(imageUrl);
    }

    public void setTitle(String title) {
        TextView titleView = (TextView) itemView.findViewById(R.id.title);
        titleView.setText(title);
    }

}
