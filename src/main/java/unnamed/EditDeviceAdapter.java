package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import valtalio.mobile.R;

import java.util.Arrays;

/**
 * The suggested TV names of the rename dialog. A tap puts the name into the dialog's text field.
 */
public class EditDeviceAdapter extends BaseListAdapter<String> {
    private EditText nameField;

    public EditDeviceAdapter(Context context, EditText nameField) {
        super(context);
        this.nameField = nameField;
        setItems(Arrays.asList(context.getResources().getStringArray(R.array.device_names)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_edit_device_name, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String name = getItem(position);
        ((TextView) holder.itemView).setText(name);
        holder.itemView.setOnClickListener(v -> {
            if (nameField != null) {
                nameField.setText(name);
                nameField.setSelection(name.length());
            }
        });
    }

    /**
     * The dialog is gone, so its text field is no longer written.
     */
    public void onDialogDismissed() {
        nameField = null;
    }
}
