/*
 * Opens a nickname editor screen: the current name comes from the "nike_name" intent extra and is
 * passed to NicknameEditor (null becomes ""), which is bound to the layout.
 */
package com.selnofen.mine.editname;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.selnofen.base.activity.StatusActivity;

import valtalio.mobile.R;

import unnamed.NicknameEditor;
import unnamed.UpdateNameBinding;

public final class EditNickNameActivity extends StatusActivity {

   private UpdateNameBinding binding;
   private NicknameEditor viewModel;
   private String nickName;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      nickName = getIntent().getStringExtra("nike_name");
      setupBinding();
   }

   private void setupBinding() {
      binding = (UpdateNameBinding) DataBindingUtil.setContentView(this, R.layout.activity_edit_nick_name);
      viewModel = new NicknameEditor(nickName == null ? "" : nickName, this);
      binding.setViewModel(viewModel);
   }

}
