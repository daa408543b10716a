/*
 * Overlay that prompts the viewer to buy membership, switch to standard definition, log in or
 * invite friends. Each button either posts an EventMessage with its own code for a subscriber to
 * act on, or starts an activity itself. The overlay swallows every touch, so nothing beneath it
 * reacts while it is visible. refreshButtons chooses which buttons appear from the login state,
 * and hide and show only toggle visibility.
 */
package com.selnofen.play.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnofen.admodule.type.Ad;
import com.selnofen.login.PhoneLoginActivity;
import com.selnofen.mine.credit.InviteFriendActivity;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.EventMessage;
import unnamed.UserManager;

public class BuyVipView extends RelativeLayout {
    private TextView vipFreeText;
    private TextView loginText;
    private View contentView;
    private Context context;
    private TextView inviteFriendText;

    public BuyVipView(Context context) {
        this(context, null);
    }

    public BuyVipView(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute.
        this(context, attrs, -1);
    }

    public BuyVipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initializers run when super returns, so clickListener is already set here and
        // initView never attaches a null listener.
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        // With this view as the root, inflate attaches the layout and returns this view.
        // contentView and the touch listener below therefore refer to the overlay itself.
        contentView = View.inflate(context, R.layout.view_prompt_to_buy_memberships, this);
        // consumeTouch returns true for every event, so touches stop at the overlay.
        contentView.setOnTouchListener((v, event) -> consumeTouch(v, event));
        contentView.findViewById(R.id.iv_back).setOnClickListener(clickListener);
        contentView.findViewById(R.id.tv_buy_memberships).setOnClickListener(clickListener);
        contentView.findViewById(R.id.tv_switch_to_standard_definition).setOnClickListener(clickListener);
        contentView.findViewById(R.id.tv_hd_buy_memberships).setOnClickListener(clickListener);
        loginText = (TextView) contentView.findViewById(R.id.tv_login);
        loginText.setOnClickListener(clickListener);
        vipFreeText = (TextView) contentView.findViewById(R.id.tv_vip_free);
        inviteFriendText = (TextView) contentView.findViewById(R.id.tv_invite_friend);
        inviteFriendText.setOnClickListener(clickListener);
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:// 返回
                    // Posts false with its code, and the subscriber decides what going back does.
                    EventBus.getDefault().post(new EventMessage<>(5242881, false));
                    break;
                case R.id.tv_buy_memberships://  我要成为会员 (高清)
                case R.id.tv_hd_buy_memberships://  高清按钮
                    // Both buy buttons post the same kind of Ad, built fresh on each click with
                    // type "7".
                    Ad mAd = new Ad();
                    mAd.type = "7";
                    EventBus.getDefault().post(new EventMessage<>(5242928, mAd));
                    break;
                case R.id.tv_switch_to_standard_definition:// 切换至 标清
                    EventBus.getDefault().post(new EventMessage<>(5243009));
                    break;
                case R.id.tv_invite_friend:// 邀请好友
                    MobclickAgent.onEvent(context, "cool_tv_mobile_play_jump_invite");
                    Intent intent = new Intent(context, InviteFriendActivity.class);
                    context.startActivity(intent);
                    break;
                case R.id.tv_login:// 登录
                    PhoneLoginActivity.Companion.start(context, 0);
                    break;
            }
        }
    };

    public void refreshButtons() {
        boolean isLoggedIn = UserManager.INSTANCE.isLoggedIn();
        // Exactly one of the login and invite texts is visible: login when signed out, invite when
        // signed in.
        if (!isLoggedIn) {
            loginText.setVisibility(VISIBLE);
            inviteFriendText.setVisibility(GONE);
        } else {
            loginText.setVisibility(GONE);
            inviteFriendText.setVisibility(VISIBLE);
        }

        //  我要成为会员（高清）按钮
        contentView.findViewById(R.id.tv_buy_memberships).setVisibility(View.GONE);

        contentView.findViewById(R.id.ll_hd_to_buy_memberships).setVisibility(View.GONE);

        // The free-VIP text is set again from resources on every refresh.
        vipFreeText.setText(context.getResources().getText(R.string.vip_free));
    }

    private static boolean consumeTouch(View v, MotionEvent event) {
        // Do nothing.
        return true;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
