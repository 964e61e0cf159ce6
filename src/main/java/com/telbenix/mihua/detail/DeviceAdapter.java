/*
 * Shows the discovered cast devices as a RecyclerView list, one row per device with its friendly
 * name, and reports a tapped row to an optional listener. The adapter keeps the list it gets from
 * DeviceManager when it is built and reads rows from it on each bind. Its owner must call
 * notifyDataSetChanged whenever that list changes, or the rows go stale.
 */
package com.telbenix.mihua.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbenix.mihua.R;
import com.yanbo.lib_screen.entity.ClingDevice;
import com.yanbo.lib_screen.listener.ItemClickListener;
import com.yanbo.lib_screen.manager.DeviceManager;

import java.util.List;

import org.fourthline.cling.model.meta.Device;

public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Source for getItemCount and onBindViewHolder. It is fetched once in the constructor, so
     * changes appear only if DeviceManager updates this same list object.
     */
    private List<ClingDevice> devices;
    /**
     * Stays null until setItemClickListener is called, and taps are ignored while it is null.
     */
    private ItemClickListener itemClickListener;
    private LayoutInflater inflater;

    public DeviceAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        devices = DeviceManager.getInstance().getClingDeviceList();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates DeviceViewHolder.
        DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
        final ClingDevice clingDevice = devices.get(position);
        Device device = clingDevice.getDevice();
        // Falls back to an empty name when the device or its details are missing, so a recycled
        // row never keeps the previous device's text.
        String name = "";
        if (device != null && device.getDetails() != null) {
            name = device.getDetails().getFriendlyName();
        }
        viewHolder.nameView.setText(name);
        // The listener is read when the tap happens, not when the row is bound, so a listener set
        // after binding still gets the click.
        viewHolder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemAction(position, clingDevice);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.layout_item_tv, parent, false);
        return new DeviceViewHolder(view);
    }

    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
