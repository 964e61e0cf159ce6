/*
 * Dialog that lists cast devices so the user can pick one to share to. onViewCreated builds the
 * list with a divider, the adapter and the tap handler. onStart sizes and dims the window and
 * registers for EventBus, and onStop unregisters, so DeviceEvent refreshes arrive only while the
 * dialog is started. A tap stores the device as current in DeviceManager, shows a toast, posts a
 * DeviceSelectedEvent carrying the friendly name, then dismisses. Because onViewCreated runs
 * before onStart, the adapter normally exists before any event can arrive.
 */
package com.telbenix.mihua.detail;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbenix.mihua.App;
import com.telbenix.mihua.R;
import com.telbenix.mihua.util.AppUtils;
import com.yanbo.lib_screen.entity.ClingDevice;
import com.yanbo.lib_screen.event.DeviceEvent;
import com.yanbo.lib_screen.listener.ItemClickListener;
import com.yanbo.lib_screen.manager.DeviceManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * tv device
 */
public class DeviceListFragment extends DialogFragment {


    /**
     * Set in onViewCreated and used by the event handler, which may need to attach a new adapter.
     */
    private RecyclerView recyclerView;
    private DeviceAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_test_device_list, container, false);
        return view;
    }

    /**
     * Runs on the main thread because it touches the RecyclerView. Each DeviceEvent redraws all
     * rows from the current device list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(DeviceEvent event) {
        // Recreates and attaches the adapter if none exists, so the following notify always has a
        // target.
        if (adapter == null) {
            adapter = new DeviceAdapter(getContext());
            recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events are delivered only while the dialog is
        // started.
        EventBus.getDefault().register(this);
        // By onStart the DialogFragment has already created its dialog, so the window can be
        // configured here.
        Window window = getDialog().getWindow();
        window.setDimAmount(0.7f);
        window.setGravity(Gravity.CENTER);
        DisplayMetrics dm = App.getInstance().getResources().getDisplayMetrics();
        // Sizes come from the app's display metrics. For example, a 1080 by 1920 pixel screen
        // gives a height of (int)(1920 × 0.45) = 864 and a width of (int)(1080 × 0.8) = 864.
        int height = (int) (dm.heightPixels * 0.45f);
        int width = (int) (App.getInstance().getResources().getDisplayMetrics().widthPixels * 0.8f);
        window.setLayout(width, height);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view);
        // Draws a vertical-list divider in the gray colour between device rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.notice_gray_87)));
        recyclerView.addItemDecoration(dividerItemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter = new DeviceAdapter(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Handles a tap by selecting the device, announcing the choice, then closing the dialog.
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemAction(int position, Object object) {
                ClingDevice clingDevice = (ClingDevice) object;
                // Makes this the current device in DeviceManager before the event goes out, so
                // subscribers reacting to the event see the new selection.
                DeviceManager.getInstance().setCurrClingDevice(clingDevice);
                // Any exception while building or showing the toast is only printed, and the
                // selection still goes ahead.
                try {
                    AppUtils.showToast(
                        clingDevice.getDevice().getDetails().getFriendlyName()
                            + getString(R.string.start_share_tv)
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DeviceSelectedEvent event = new DeviceSelectedEvent(clingDevice.getDevice().getDetails().getFriendlyName());
                // Tells subscribers which device was picked, by its friendly name.
                EventBus.getDefault().post(event);
                // Closes the dialog, which also passes through onStop and unregisters from
                // EventBus.
                dismiss();
            }
        });
    }

}
