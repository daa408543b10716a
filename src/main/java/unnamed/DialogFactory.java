/*
 * Builds the app's themed dialogs. Each factory method inflates a layout, wraps it in a Dialog
 * using R.style.dialog, fills in the texts and wires the buttons, then either shows the dialog or
 * returns it for the caller to show. Some buttons dismiss the dialog themselves. Others only run
 * the caller's listener, and then the caller must dismiss the returned dialog. The storage-setting
 * dialog binds its rows through three private helpers. The device, projection and web-source
 * dialogs report a choice through EventBus posts or their adapters instead of a return value.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnofen.SelnoFenTvApplication;
import com.selnofen.controller.client.bean.Device;

import valtalio.mobile.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 工具类--->用于生成需要的Dialog
 *
 */
public class DialogFactory {
    /**
     * 创建下载存储位置设置弹窗
     *
     */
    public static void showDownloadSettingDialog(Context context, boolean cancelable, List<DownloadSdCard> storage) {
        View view_downloaddialog = LayoutInflater.from(context).inflate(R.layout.dialog_downloadsetting, null);
        final Dialog dialog_download = new Dialog(context, R.style.dialog);
        dialog_download.setContentView(view_downloaddialog);
        // The cancelable argument decides whether the back key and outside taps close the dialog.
        dialog_download.setCancelable(cancelable);
        Button ok = (Button) view_downloaddialog.findViewById(R.id.ok);
        Button cancel = (Button) view_downloaddialog.findViewById(R.id.cancel);
        RelativeLayout memory = (RelativeLayout) view_downloaddialog.findViewById(R.id.memory_phone);
        RelativeLayout memory_sd = (RelativeLayout) view_downloaddialog.findViewById(R.id.memory_sd);
        TextView warning = (TextView) view_downloaddialog.findViewById(R.id.warning_text);
        TextView phone = (TextView) view_downloaddialog.findViewById(R.id.phone);
        TextView sd = (TextView) view_downloaddialog.findViewById(R.id.sd);
        TextView phone_useable = (TextView) view_downloaddialog.findViewById(R.id.phone_useable);
        TextView sd_useable = (TextView) view_downloaddialog.findViewById(R.id.sd_useable);
        CheckBox isPhone = (CheckBox) view_downloaddialog.findViewById(R.id.phone_checkbox);
        CheckBox isSd = (CheckBox) view_downloaddialog.findViewById(R.id.sd_checkbox);
        // Checking one box clears the other, and unchecking it checks the other, so the two stay
        // opposite once either one changes. Trace: checking isPhone sets isSd to false. The isSd
        // listener then sets isPhone to true, which it already is. CompoundButton reports only
        // real changes, so no further callback fires and the chain stops.
        isPhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isSd.setChecked(false);
                } else {
                    isSd.setChecked(true);
                }
            }
        });
        // Mirrors the isPhone listener so the pairing holds whichever box the user touches.
        isSd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isPhone.setChecked(false);
                } else {
                    isPhone.setChecked(true);
                }
            }
        });
        // The listeners are attached before any row is bound, so a checked state that binding
        // changes also flips the opposite box.
        if (storage.size() != 0) {
            // 手机
            if (configureStorageLayout(storage, memory, memory_sd, isPhone, true)) {
                bindSingleStorage(storage, phone, phone_useable, isPhone);
            } else {
                // 两个都存在的情况下
                bindStorageList(storage, phone, sd, phone_useable, sd_useable, isPhone, isSd);
            }
        } else {
            // An empty list hides both storage rows and shows only the warning text.
            memory.setVisibility(View.GONE);
            memory_sd.setVisibility(View.GONE);
            warning.setVisibility(View.VISIBLE);
        }
        ok.setText(context.getString(R.string.ok));
        cancel.setText(context.getString(R.string.cancel));
        // Each checked box stores its own choice. The phone choice uses the same type string that
        // bindStorageList matches for the phone row, and the SD choice uses a fixed label. The
        // dialog closes after saving.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPhone.isChecked()) {
                    SelnoFenTvApplication.getInstance().setDownloadStorage("手机存储", true);
                }
                if (isSd.isChecked()) {
                    SelnoFenTvApplication.getInstance().setDownloadStorage("SD卡", true);
                }
                dialog_download.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_download.dismiss();
            }
        });
        dialog_download.show();
    }

    /**
     * Reads only element 0. It is called when the list holds exactly one entry.
     */
    private static void bindSingleStorage(List<DownloadSdCard> storage, TextView phone, TextView phone_useable, CheckBox isPhone) {
        phone.setText(storage.get(0).getName());
        phone_useable.setText("剩余:" + storage.get(0).getAvailable());
        isPhone.setChecked(storage.get(0).isSelected());
    }

    /**
     * Each entry whose type equals the phone type string (ignoring case) fills the phone row, and
     * every other entry fills the SD row. When several entries land on the same row, the last one
     * wins. Example: for [phone, sdA, sdB] the phone row shows phone and the SD row shows sdB.
     */
    private static void bindStorageList(List<DownloadSdCard> storage, TextView phone, TextView sd, TextView phone_useable, TextView sd_useable, CheckBox isPhone, CheckBox isSd) {
        for (int i = 0; i < storage.size(); i++) {
            if ("手机存储".equalsIgnoreCase(storage.get(i).getType())) {
                phone.setText(storage.get(i).getName());
                phone_useable.setText("剩余:" + storage.get(i).getAvailable());
                isPhone.setChecked(storage.get(i).isSelected());
            } else {
                sd.setText(storage.get(i).getName());
                sd_useable.setText("剩余:" + storage.get(i).getAvailable());
                isSd.setChecked(storage.get(i).isSelected());
            }
        }
    }

    /**
     * Returns true when only one storage row should be bound. With filterStorage true, the result
     * depends on the list size. With filterStorage false, the phone row is hidden, the SD row and
     * the phone checkbox are disabled, and the result is also true.
     */
    private static boolean configureStorageLayout(List<DownloadSdCard> storage, RelativeLayout memory, RelativeLayout memory_sd, CheckBox phoneCheckBox, boolean filterStorage) {
        boolean hideStorage;
        if (filterStorage) {
            if (1 == storage.size()) {
                hideStorage = true;
                memory.setEnabled(false);
                phoneCheckBox.setEnabled(false);
                memory_sd.setVisibility(View.GONE);
            } else {
                hideStorage = false;
                phoneCheckBox.setEnabled(true);
                memory.setEnabled(true);
                memory_sd.setVisibility(View.VISIBLE);
            }
        } else {
            memory.setVisibility(View.GONE);
            hideStorage = true;
            memory_sd.setEnabled(false);
            phoneCheckBox.setEnabled(false);
        }
        return hideStorage;
    }

    /**
     * The caller's listeners are attached unchanged, so neither button closes the dialog. The
     * caller keeps the returned reference to dismiss it. cext decides whether it is shown at once,
     * and the dialog is returned either way.
     */
    public static Dialog createClearDialog(Context context, boolean cext, boolean cancelable, View.OnClickListener clearAll, View.OnClickListener cancel) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_clear, null);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        TextView message = (TextView) view.findViewById(R.id.message);
        Button ok = (Button) view.findViewById(R.id.ok);
        Button cancelbtn = (Button) view.findViewById(R.id.cancel);
        ok.setText(context.getString(R.string.clear_all));
        cancelbtn.setText(context.getString(R.string.cancel));
        message.setText(context.getString(R.string.clear_cache_message));
        ok.setOnClickListener(clearAll);
        cancelbtn.setOnClickListener(cancel);
        if (cext) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 展示dialog
     */
    public static void showDialog(Dialog dialog) {
        // A null dialog is ignored, so callers may pass a reference that was never created.
        if (dialog == null) {
            return;
        }
        dialog.show();
    }


    /**
     * 创建一个普通的dialog
     *
     * @param context  上线文
     * @param cext     是否显示
     * @param cancel   能否点击取消
     * @param ok       点击确认按钮
     * @param cancelbt 点击取消按钮
     */
    public static Dialog createNormalDialog(Context context, boolean cext, boolean cancel, View.OnClickListener ok, View.OnClickListener cancelbt) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCancelable(cancel);
        TextView message = (TextView) view.findViewById(R.id.message);
        Button okBtn = (Button) view.findViewById(R.id.ok);
        Button cancelBtn = (Button) view.findViewById(R.id.cancel);
        okBtn.setText(context.getString(R.string.flowuseable));
        cancelBtn.setText(context.getString(R.string.cancel));
        message.setText(context.getString(R.string.suremobiledownload));
        // The wrapper runs the caller's listener first and dismisses afterwards. Both listeners
        // are invoked without a null check, so both must be non-null.
        okBtn.setOnClickListener(v -> {
            ok.onClick(v);
            dialog.dismiss();
        });
        cancelBtn.setOnClickListener(v -> {
            cancelbt.onClick(v);
            dialog.dismiss();
        });
        // Outside taps never close the dialog. Only the back key follows the cancel flag.
        dialog.setCanceledOnTouchOutside(false);
        if (cext) {
            dialog.show();
        }
        return dialog;
    }


    /**
     * 创建一个普通的dialog
     *
     * @param context  上线文
     * @param cext     是否显示
     * @param cancel   能否点击取消
     * @param ok       点击确认按钮
     * @param cancelbt 点击取消按钮
     */
    public static Dialog createDownloadAllDialog(Context context, String msg, boolean cext, boolean cancel, View.OnClickListener ok, View.OnClickListener cancelbt) {
        // Reuses the normal layout with a caller-supplied message. The listeners are attached
        // unchanged, so the caller must dismiss the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCancelable(cancel);
        TextView message = (TextView) view.findViewById(R.id.message);
        Button okBtn = (Button) view.findViewById(R.id.ok);
        Button cancelBtn = (Button) view.findViewById(R.id.cancel);
        okBtn.setText(context.getString(R.string.download_all));
        cancelBtn.setText(context.getString(R.string.cancel));
        message.setText(msg);
        okBtn.setOnClickListener(ok);
        cancelBtn.setOnClickListener(cancelbt);
        dialog.setCanceledOnTouchOutside(false);
        if (cext) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 继续播放弹窗
     *
     * @param context  上线文
     * @param ok       点击确认按钮
     * @param cancelbt 点击取消按钮
     */
    public static Dialog createContinuePlayDialog(Context context, View.OnClickListener ok, View.OnClickListener cancelbt) {

        // setCancelable is never called here, so the back key keeps the Dialog default. The dialog
        // is always shown before it is returned.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        TextView message = (TextView) view.findViewById(R.id.message);
        Button okBtn = (Button) view.findViewById(R.id.ok);
        Button cancelBtn = (Button) view.findViewById(R.id.cancel);
        message.setText(context.getString(R.string.nettype_4g_hint));
        okBtn.setText(context.getString(R.string.cont_play));
        cancelBtn.setText(context.getString(R.string.cancel));
        okBtn.setOnClickListener(ok);
        cancelBtn.setOnClickListener(cancelbt);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 创建一个普通的dialog
     *
     * @param context    上线文
     * @param cext       是否显示
     * @param cancel     能否点击取消
     * @param ok         点击确认按钮
     * @param cancelbt   点击取消按钮
     * @param msg        提示信息
     * @param btnMessage 按钮提示信息
     */
    public static Dialog createMessageDialog(Context context, boolean cext, boolean cancel, String msg, String btnMessage, String negtive, View.OnClickListener ok, View.OnClickListener cancelbt) {
        // Every text comes from the caller. A null listener leaves its button without a click
        // action.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCancelable(cancel);
        TextView message = (TextView) view.findViewById(R.id.message);
        Button okBtn = (Button) view.findViewById(R.id.ok);
        Button cancelBtn = (Button) view.findViewById(R.id.cancel);
        okBtn.setText(btnMessage);
        cancelBtn.setText(negtive);
        message.setText(msg);
        okBtn.setOnClickListener(ok);
        cancelBtn.setOnClickListener(cancelbt);
        dialog.setCanceledOnTouchOutside(false);
        if (cext) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Shows msg with one button, which closes it.
     */
    public static Dialog showMessage(Context context, String msg) {
        // The one-element array lets the OK lambda reach the dialog that this same statement
        // creates, which a plain local variable in its own initializer cannot do.
        final Dialog[] dialog = new Dialog[1];
        dialog[0] = createMessageDialog(context, true, true, msg, context.getString(R.string.ok), null,
                v -> dialog[0].dismiss(), null);
        // The dialog is already showing because cext is true. Hiding the second button afterwards
        // leaves a single OK button that closes it.
        dialog[0].findViewById(R.id.cancel).setVisibility(View.GONE);
        return dialog[0];
    }

    /**
     * 创建一个列出设备的弹窗
     *
     * @param context 上线文
     * @param cext    是否显示
     * @param cancel  能否点击取消
     */
    public static Dialog createDevicesDialog(Context context, boolean cext, boolean cancel) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_devices, null);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCancelable(cancel);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.devices);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DeviceListAdapter2 adapter = new DeviceListAdapter2(context);
        // The device list is copied into the adapter once, when the dialog is created.
        adapter.setItems(DeviceManager.getInstance().getDeviceList());
        recyclerView.setAdapter(adapter);
        View cancelBtn = view.findViewById(R.id.no_connect_device);
        cancelBtn.setOnClickListener(v -> dialog.dismiss());
        // The window width is the screen width minus 200 px. For example, 1080 becomes 880.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DeviceUtils.getScreenWidth(context) - 200;
        dialog.getWindow().setAttributes(params);
        if (cext) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 创建一个编辑设备的弹窗
     *
     * @param context 上线文
     * @param cext    是否显示
     * @param cancel  能否点击取消
     */
    public static Dialog createEditDeviceDialog(Context context, boolean cext, boolean cancel, Device device) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_device, null);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCancelable(cancel);
        EditText edt_device_name = (EditText) view.findViewById(R.id.edit_device_name);
        TextView tv_device_model = (TextView) view.findViewById(R.id.device_model);
        // device must be non-null, because its model is read here and its id is read on confirm.
        tv_device_model.setText(device.getModel());
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // The adapter is given the name field along with the context.
        EditDeviceAdapter adapter = new EditDeviceAdapter(context, edt_device_name);
        recyclerView.setAdapter(adapter);
        View cancelBtn = view.findViewById(R.id.cancel_edit_device_name);
        cancelBtn.setOnClickListener(v -> dialog.dismiss());
        View confirmBtn = view.findViewById(R.id.confirm_edit_device_name);
        // An empty name shows a toast and leaves the dialog open. Otherwise the dialog closes and
        // posts a new Device carrying only the original id and the typed custom name under the
        // "update_device_name" key. Subscribers apply the change.
        confirmBtn.setOnClickListener(v -> {
            if (TextUtils.isEmpty(edt_device_name.getText().toString())) {
                ToastUtils.showToast("电视设备名称不能为空");
                return;
            }
            dialog.dismiss();
            Device newDevice = new Device();
            newDevice.setId(device.getId());
            newDevice.setCustom_name(edt_device_name.getText().toString());
            EventBus.getDefault().post(new EventMessage<Device>("update_device_name", newDevice));
        });
        // The dismiss listener runs on every close path (cancel, confirm, back key or outside
        // tap), so the adapter is notified whichever way the dialog ends.
        dialog.setOnDismissListener(dialog1 -> adapter.onDialogDismissed());
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is the screen width minus 100 px. For example, 1080 becomes 980.
        params.width = DeviceUtils.getScreenWidth(context) - 100;
        dialog.getWindow().setAttributes(params);
        if (cext) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 创建一个投屏提示分数不足
     *
     * @param context 上线文
     * @param cext    是否显示
     * @param cancel  能否点击取消
     */
    public static Dialog createScoreRunOutDialog(Context context, boolean cext, boolean cancel) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_projection_score_run_out, null);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCancelable(cancel);
        View okBtn = view.findViewById(R.id.ok);
        // The single button only closes the dialog.
        okBtn.setOnClickListener(v -> dialog.dismiss());
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DeviceUtils.getScreenWidth(context) - 100;
        dialog.getWindow().setAttributes(params);
        if (cext) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 创建一个投屏消耗积分的确认弹窗
     *
     * @param context 上线文
     * @param cext    是否显示
     * @param cancel  能否点击取消
     */
    public static Dialog createProjectionConsumeDialog(Context context, boolean cext, boolean cancel) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_projection_consume_score, null);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCancelable(cancel);
        View cancelBtn = view.findViewById(R.id.no_projection);
        cancelBtn.setOnClickListener(v -> dialog.dismiss());
        View projectionBtn = view.findViewById(R.id.confirm_projection);
        // The dialog is dismissed before "projection_confirm" is posted. The projection itself is
        // left to the EventBus subscribers.
        projectionBtn.setOnClickListener(v -> {
            dialog.dismiss();
            EventBus.getDefault().post(new EventMessage<>("projection_confirm"));

        });
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DeviceUtils.getScreenWidth(context) - 100;
        dialog.getWindow().setAttributes(params);
        if (cext) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 展示跳出网页
     *
     * @param context 上下文
     * @param cancel  外部点击消失
     */
    public static void showOutWebDialog(Context context, boolean cancel, List<TextPair> url) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_jump_out_web, null);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCancelable(cancel);
        View videoPlay = view.findViewById(R.id.jump_confirm);
        // The confirm button only closes this dialog.
        videoPlay.setOnClickListener(v -> dialog.dismiss());
        View outWebVideoBtn = view.findViewById(R.id.jump_out_web);
        // Closes this dialog first, then opens the source list with the same list and with
        // back-key cancel enabled.
        outWebVideoBtn.setOnClickListener(v -> {
            dialog.dismiss();
            createOutWebSourcesDialog(context, true, url);
        });
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DeviceUtils.getScreenWidth(context) - 200;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    /**
     * 创建一个外部网站列表
     *
     * @param context 上线文
     * @param cext    能否点击取消
     */
    private static void createOutWebSourcesDialog(Context context, boolean cext, List<TextPair> url) {
        // The cext argument is used here as the cancelable flag.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_out_web_sources, null);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCancelable(cext);
        View cancelBtn = view.findViewById(R.id.out_web_source_cancel);
        cancelBtn.setOnClickListener(v -> dialog.dismiss());
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.out_web_source_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        OutWebSourceAdapter adapter = new OutWebSourceAdapter(context);
        adapter.setItems(url);
        recyclerView.setAdapter(adapter);
        // The adapter receives the dialog it is shown in, and on the next line it also becomes the
        // dismiss listener.
        adapter.setDialog(dialog);
        // 弹窗关闭时通知适配器
        dialog.setOnDismissListener(adapter);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Full screen width with bottom gravity anchors the list to the bottom edge of the screen.
        params.width = DeviceUtils.getScreenWidth(context);
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }
}
