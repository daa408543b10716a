/*
 * Lists the user's devices and carries out connect, switch, disconnect, rename and delete
 * requests. The list comes from DeviceManager into DeviceAdapter. Requests go to
 * ProjectionController, and outcomes arrive as EventBus messages identified by string tags,
 * handled on the main thread. Each request turns on the view model's loading state, and
 * showResultMessage turns it off, optionally shows a toast and reloads the list. Deleting asks for
 * confirmation in a popup that dims the window while it is open.
 */
package com.selnofen.mine.mydevice;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.selnofen.base.activity.StatusActivity;
import com.selnofen.controller.client.bean.Device;
import com.umeng.analytics.MobclickAgent;

import valtalio.mobile.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DeviceAdapter;
import unnamed.DeviceListBinding;
import unnamed.DeviceManager;
import unnamed.DialogFactory;
import unnamed.EventBusUtil;
import unnamed.EventMessage;
import unnamed.LogUtil2;
import unnamed.RecommendViewModel;
import unnamed.ResourceUtil;
import unnamed.ProjectionController;
import unnamed.ToastUtils;

public class MyDeviceActivity extends StatusActivity {

   private DeviceListBinding binding;
   private RecommendViewModel viewModel;

   private DeviceAdapter adapter;


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Inflated without a parent and then installed with setContentView(getRoot()), so the
      // binding exists before the content view is set.
      binding = (DeviceListBinding) DataBindingUtil.inflate(
            getLayoutInflater(), R.layout.activity_my_device, null, false);
      viewModel = new RecommendViewModel(this);
      binding.setViewModel(viewModel);
      setContentView(binding.getRoot());
      setupRecyclerView();
      loadDeviceList();
      // Registration follows the first list load; unregister in onDestroy undoes it.
      EventBusUtil.register(this);
   }

   private void setupRecyclerView() {
      binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
      adapter = new DeviceAdapter(this);
      binding.recyclerView.setAdapter(adapter);
   }

   /**
    * Built lazily on the first delete and reused afterwards. popupView is kept so the button
    * listeners can be rebound for each device.
    */
   private PopupWindow deletePopup;
   private View popupView;

   private void showDeletePopup(final Device device) {
      if (null == deletePopup) {
         LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         popupView = inflater.inflate(R.layout.layout_popup_mytv, null, false);
         // Outside touches dismiss the popup. The transparent background keeps the popup itself
         // invisible beyond its layout.
         deletePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
         deletePopup.setFocusable(true);
         deletePopup.setOutsideTouchable(true);
         deletePopup.update();
         deletePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
         // Runs on every dismissal (confirm, cancel or outside tap) and undoes the dim started
         // when the popup is shown.
         deletePopup.setOnDismissListener(() -> brightenBackground());
      }
      // Listeners are reassigned on every call so they capture the current device, not the one
      // from the first showing.
      popupView.findViewById(R.id.confirm_delete).setOnClickListener(view -> confirmDelete(device, view));
      popupView.findViewById(R.id.cancel_delete).setOnClickListener(view -> cancelDelete(view));
      deletePopup.showAtLocation(binding.getRoot(), Gravity.CENTER, 0, 0);
      ValueAnimator animator = createDimAnimator();
      animator.start();
   }

   private void brightenBackground() {
      ValueAnimator animator = createBrightenAnimator();
      animator.start();
   }

   private void confirmDelete(Device device, View v) {
      deleteDevice(device);
      // Dismissing after the request triggers the brighten animation through the dismiss listener.
      deletePopup.dismiss();
   }

   private void cancelDelete(View v) {
      deletePopup.dismiss();
   }

   private void deleteDevice(Device device) {
      // Loading stays on until a result event such as "unbind_device_success" clears it through
      // showResultMessage.
      viewModel.setLoading(true);
      viewModel.setLoadingText(ResourceUtil.getStringById(R.string.deleting_device));
      ProjectionController.getInstance().refreshDevice(device.getId());
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Acts only when both codes are 999. The "result" extra is passed as an auth-code id to
      // bindWithAuthCode.
      if (requestCode == 999 && resultCode == 999) {
         String dummyDeviceId = data.getStringExtra("result");
         connectDeviceById(dummyDeviceId);
      }
   }

   private ValueAnimator createDimAnimator() {
      // Moves the window alpha from 1.0 to 0.5 over 300 ms. With the default symmetric easing, the
      // value is 0.75 halfway through.
      ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.5f);
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         @Override
         public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            setWindowAlpha(value);
         }
      });
      animator.setDuration(300);
      return animator;
   }

   private ValueAnimator createBrightenAnimator() {
      // The mirror of the dim animation, going from 0.5 back to 1.0 over the same 300 ms.
      ValueAnimator animator = ValueAnimator.ofFloat(0.5f, 1.0f);
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         @Override
         public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            setWindowAlpha(value);
         }
      });
      animator.setDuration(300);
      return animator;
   }

   private void setWindowAlpha(float alpha) {
      WindowManager.LayoutParams params = getWindow()
            .getAttributes();
      // Alpha on the window attributes fades the whole activity window behind the popup.
      params.alpha = alpha;
      getWindow().setAttributes(params);
   }

   private void loadDeviceList() {
      adapter.setDevices(DeviceManager.getInstance().getDeviceItems());
      // Derived from the adapter after the update, so an empty device list gives hasDevices false.
      viewModel.setHasDevices(adapter.getItemCount() != 0);
   }

   /**
    * Both subscribers take EventMessage, and type erasure makes EventBus deliver every such
    * message to both. Their tag sets do not overlap, so each tag is handled once. Empty tags and
    * unknown tags do nothing.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventFromDeviceOperate(EventMessage event) {
      if (TextUtils.isEmpty(event.tag)) return;
      switch (event.tag) {
         case "unbind_device_success":
            showResultMessage(R.string.delete_device_success, true);
            break;
         case "unbind_device_failure":
            showResultMessage(R.string.delete_device_failure, false);
            break;
         case "bind_device_failure":
            showResultMessage(R.string.connect_device_failure, false);
            break;
         case "connect_device_success":
         case "switch_connect_device_success":
            showResultMessage(R.string.connect_device_success, true);
            break;
         case "connect_device_failure":
         case "switch_connect_device_failure":
            showResultMessage(R.string.connect_device_failure, false);
            break;
         case "disconnect_device_failure":
            showResultMessage(R.string.disconnect_device_failure, false);
            break;
         case "disconnect_device_success":
            showResultMessage(R.string.disconnect_device_success, true);
            break;
         case "local_auto_bind_device_success":
         // Only reloads the list; the loading state is left as it is.
         case "local_auto_connect_device_success":
            loadDeviceList();
            break;
         case "update_device_name_failure":
            showResultMessage(R.string.update_device_name_failure, false);
            break;
         case "refresh_device_list":
            // A null cannot be an int, so the String overload runs: no toast, but the list is
            // reloaded and loading is cleared.
            showResultMessage(null, true);
            break;
      }
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onEventFromDevice(EventMessage<Device> event) {
      if (TextUtils.isEmpty(event.tag)) return;
      switch (event.tag) {
         case "bind_device_success":
            loadDeviceList();
            // The list is reloaded first, then the new device is connected or switched to.
            handleBoundDevice(event.data);
            break;
         case "device_has_bound":
            handleBoundDevice(event.data);
            break;
         case "my_tv_connect_device":
            // Records an analytics event before the connect request.
            MobclickAgent.onEvent(this, "cool_tv_mobile_my_tv_click_connect");
            connectDevice(event.data);
            break;
         case "my_tv_disconnect_device":
            disconnectDevice(event.data);
            break;
         case "my_tv_local_disconnect_device":
            LogUtil2.debug("MyDeviceActivity", "local disconnect device");
            // Local cases only show loading and close the local socket. A later result event has
            // to clear loading.
            showLoading(R.string.disconnecting_device);
            break;
         case "my_tv_show_edit_device_dialog":
            showEditDeviceDialog(event.data);
            break;
         case "update_device_name":
            updateDeviceName(event.data.getId(), event.data.getCustom_name());
            break;
         case "my_tv_unbind_device":
            showDeletePopup(event.data);
            break;
         case "my_tv_local_unbind_device":
            LogUtil2.debug("MyDeviceActivity", "local unbind device");
            showLoading(R.string.deleting_device);
            break;
         case "update_device_name_success":
            // The payload is stored as the device's new custom name before the list reloads from
            // DeviceManager.
            DeviceManager.getInstance().updateCustomName((Device) event.data);
            loadDeviceList();
            viewModel.setLoading(false);
            break;
      }
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      EventBusUtil.unregister(this);
   }

   private void showLoading(int res) {
      viewModel.setLoading(true);
      viewModel.setLoadingText(ResourceUtil.getStringById(res));
      // Besides showing loading, this drops the local socket connection, so it suits only the
      // local disconnect and unbind cases.
      DeviceManager.getInstance().disconnectLocalSocket();
   }

   private void disconnectDevice(Device device) {
      viewModel.setLoadingText(ResourceUtil.getStringById(R.string.disconnecting_device));
      viewModel.setLoading(true);
      ProjectionController.getInstance().unbindDevice(device.getId());
   }

   private void updateDeviceName(long id, String name) {
      viewModel.setLoadingText(ResourceUtil.getStringById(R.string.updating_device_name));
      viewModel.setLoading(true);
      ProjectionController.getInstance().renameDevice(id, name);
   }

   private void showEditDeviceDialog(Device device) {
      DialogFactory.createEditDeviceDialog(this, true, true, device);
   }

   private void connectDevice(Device device) {
      viewModel.setLoadingText(ResourceUtil.getStringById(R.string.connecting_device));
      viewModel.setLoading(true);
      ProjectionController.getInstance().bindInstallation(device.getId(), false);
   }

   private void connectDeviceById(String dummyDeviceId) {
      viewModel.setLoading(true);
      viewModel.setLoadingText(ResourceUtil.getStringById(R.string.connecting_device));
      ProjectionController.getInstance().bindWithAuthCode(dummyDeviceId, false);
   }

   private void handleBoundDevice(Device device) {
      // A connected id of 0 means no device is connected. For example, with device 5 connected,
      // scanning 5 shows "already connected" without a refresh, while scanning 7 switches to it.
      long connectedDeviceId = DeviceManager.getInstance().getConnectedDeviceId();
      if (connectedDeviceId != 0) {
         // 连接的是同一个设备
         if (device.getId() == connectedDeviceId) {
            showResultMessage(R.string.scan_device_has_connected, false);
         } else {
            switchConnectDevice(device);
         }
      } else {
         connectDevice(device);
      }
   }

   private void switchConnectDevice(Device device) {
      // Unlike connectDevice, this sets no loading state before the request.
      ProjectionController.getInstance().connectByInstallation(device.getId());
   }

   private void showResultMessage(String msg, boolean refresh) {
      // Null or empty messages skip the toast. Loading is cleared in every case.
      if (!TextUtils.isEmpty(msg)) {
         ToastUtils.showToast(msg);
      }
      if (refresh) {
         loadDeviceList();
      }
      viewModel.setLoading(false);
   }

   private void showResultMessage(int stringRes, boolean refresh) {
      // Resolves the string resource and defers to the String overload.
      showResultMessage(ResourceUtil.getStringById(stringRes), refresh);
   }

}
