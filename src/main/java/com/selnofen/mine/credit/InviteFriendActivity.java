/*
 * Shows invite-sharing details that an InviteFriendViewModel loads once in onCreate, and refreshes
 * the user's info through a LoginModel on every resume.
 */
package com.selnofen.mine.credit;

import android.os.Bundle;

import com.selnofen.base.activity.StatusActivity;

import valtalio.mobile.R;

import unnamed.BindingInflater;
import unnamed.DetailInfoBinding2;
import unnamed.InviteFriendViewModel;
import unnamed.LoginModel;

public class InviteFriendActivity extends StatusActivity {

    private DetailInfoBinding2 binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BindingInflater.inflate(getLayoutInflater(), R.layout.activity_invite_friend,
                null, false);
        InviteFriendViewModel viewModel = new InviteFriendViewModel(this);
        binding.setViewModel(viewModel);
        setContentView(binding.getRoot());

        loadInviteInfo();

        // loginModel has to be set here, since onCreate always runs before onResume, and onResume
        // calls refreshUserInfo on it.
        loginModel = new LoginModel(this);
    }

    private LoginModel loginModel;

    private void loadInviteInfo() {
        binding.getViewModel().loadShareData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not just the first, so user info is refreshed after
        // leaving and coming back.
        loginModel.refreshUserInfo();
    }
}
