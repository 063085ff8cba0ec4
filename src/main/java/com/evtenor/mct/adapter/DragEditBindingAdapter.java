/*
 * Binds a draggable, selectable grid of devices and keeps four lists aligned by position: the
 * adapter's data, one checkbox ObservableBoolean per item, one ControlCountDown per item, and a
 * snapshot of each device's status string. setList rebuilds all four, and a drag move swaps all
 * four in step. convert draws each row's icon, on/off background, offline label and check state
 * from the device and these lists. When a timer finishes, it puts the snapshot status back on its
 * device if the two differ and redraws that row.
 */
package com.evtenor.mct.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jojo.databindingadapter.recyclerView.CommonAdapter;
import com.example.jojo.databindingadapter.recyclerView.ViewHolder;
import com.evtenor.mct.MCTManager;
import com.evtenor.mct.R;
import com.evtenor.mct.constant.DeviceType;
import com.evtenor.mct.databinding.ItemDeviceBinding;
import com.evtenor.mct.impl.OnSelectListener;
import com.evtenor.mct.model.Device;
import com.evtenor.mct.utils.DeviceUtils;
import com.evtenor.mct.utils.MyAnimationUtil;
import com.evtenor.mct.utils.TripleDesHelper;
import com.evtenor.mct.view.ItemTouchCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class DragEditBindingAdapter extends CommonAdapter<Device, ItemDeviceBinding> {
    private MCTManager mctManager;

    private static final String TAG = "DragEditBindingAdapter";

    private ItemTouchCallBack mItemTouchHelper;
    /**
     * Holds one checkbox state per item, indexed like the data list; convert and getSelectDataList
     * read it by position, so it must have at least as many entries as there are items.
     */
    private List<ObservableBoolean> mBooleanList;
    /**
     * Every row's binding shares this one object as its visible flag, so a single setSwitch call
     * changes all rows at once.
     */
    private ObservableBoolean mSwitch;

    public void setSmartManager(MCTManager mctManager) {
        this.mctManager = mctManager;
    }

    private OnSelectListener onSelectListener;

    /**
     * Position of the item being dragged or highlighted, or -1 for none; convert shakes the row
     * whose position equals it.
     */
    private int selectItem = -1;
    private Context mContext;

    /**
     * Holds one timer per item, and the list below holds each item's status as it was when setList
     * ran; both are indexed like the data and are reordered with it in onMove.
     */
    private List<ControlCountDown> controlCountDowns = new ArrayList<>();
    private List<String> devStatusList=new ArrayList<>();

    public DragEditBindingAdapter(Context context) {
        super(context);
        mBooleanList = new ArrayList<>();
        this.mContext = context;
        mSwitch = new ObservableBoolean(false);
    }

    /**
     * @see #update(List, Boolean)
     */
    public void setList(List<Device> list, List<ObservableBoolean> booleanList) {
        mBooleanList.clear();
        if (booleanList != null)
            mBooleanList.addAll(booleanList);
        if (list != null) {

            update(list, true);

            // Both lists are rebuilt from scratch, so index i in each matches device i of the new
            // list.
            controlCountDowns.clear();
            devStatusList.clear();

            for (int i = 0; i < list.size(); i++) {
                Device dev = list.get(i);
                ControlCountDown countDownTimer = new ControlCountDown();
                countDownTimer.setDevicePos(dev, i);
                countDownTimer.setOnCallback(new ControlCountDown.OnCallback() {
                    @Override
                    public void onBegin(long millisUntilFinished) {

                    }

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {

                        // Reads the snapshot at the timer's current index, which drags and
                        // deletions keep in step with the data, and compares it with the device's
                        // current status; a null snapshot leaves the device and the row untouched.
                        // Example: snapshot "1" and current "0" set the device back to "1" and
                        // redraw the row; equal strings only redraw it.
                        int position = controlCountDowns.indexOf(countDownTimer);
                        String beforDevStatus=devStatusList.get(position);

                        String devStatus=dev.getDevStatus();

                        if(beforDevStatus!=null){

                            if(!beforDevStatus.equals(devStatus)){
                                dev.setDevStatus(beforDevStatus);
                            }

                            DragEditBindingAdapter.this.notifyItemChanged(position);
                        }
                    }
                });
                controlCountDowns.add(countDownTimer);

                devStatusList.add(list.get(i).getDevStatus());
            }
        }
    }

    public void changeChecked(int position) {
        // Positions that are out of range, including -1, are ignored instead of throwing.
        if (position >= 0 && mBooleanList.size() > position) {
            ObservableBoolean checkBox = mBooleanList.get(position);
            boolean checked = checkBox.get();
            checkBox.set(!checked);
        }
    }

    public List<Device> getSelectDataList() {
        List<Device> selectlist = new ArrayList<>();
        // Walks the checkbox list and takes the device at the same index, so the data list must be
        // at least as long as the checkbox list.
        for (int i = 0; i < mBooleanList.size(); i++) {
            boolean checked = mBooleanList.get(i).get();
            if (checked) {
                selectlist.add(getDataList().get(i));
            }
        }
        return selectlist;
    }

    public void setSwitch(boolean visible) {
        mSwitch.set(visible);
    }

    public List<ObservableBoolean> getSelectList() {
        return mBooleanList;
    }

    public List<ControlCountDown> getControlCountDowns() {
        return controlCountDowns;
    }

    public List<String> getDevStatusList() {
        return devStatusList;
    }

    private boolean isListOrderChange;

    public boolean isListOrderChange() {
        return isListOrderChange;
    }

    public void setListOrderChange(boolean listOrderChange) {
        isListOrderChange = listOrderChange;
    }

    public void initDrag(RecyclerView recyclerView) {
        mItemTouchHelper = new ItemTouchCallBack();
        mItemTouchHelper.setOnItemTouchListener(new ItemTouchCallBack.OnItemTouchListener() {
            @Override
            public void onMove(int fromPosition, int toPosition) {
                // Moves the item one step at a time with adjacent swaps so every item in between
                // shifts by one. For example, moving 1 to 3 swaps (1,2) and then (2,3), leaving
                // the old items 2 and 3 at 1 and 2. All four lists get the same swaps, which keeps
                // each checkbox, timer and snapshot with its device.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(getDatas(), i, i + 1);
                        Collections.swap(mBooleanList, i, i + 1);
                        Collections.swap(controlCountDowns, i, i + 1);
                        Collections.swap(devStatusList,i,i+1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(getDatas(), i, i - 1);
                        Collections.swap(mBooleanList, i, i - 1);
                        Collections.swap(controlCountDowns, i, i - 1);
                        Collections.swap(devStatusList,i,i-1);
                    }
                }

                // Set on every move and never cleared by the adapter itself; callers read it with
                // isListOrderChange and reset it with setListOrderChange.
                isListOrderChange = true;

                selectItem = toPosition;
                notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onSwiped(int adapterPosition) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Shakes the touched item whenever a drag or swipe becomes active; returning to
                // idle does nothing here, and clearView stops the animation.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE)
                    MyAnimationUtil.startShakeByViewAnim(viewHolder.itemView, 1f, 1000);
            }

            @Override
            public void clearView(RecyclerView recyclerView) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(selectItem);
                if (viewHolder != null) {
                    if (viewHolder.itemView != null)
                        viewHolder.itemView.clearAnimation();
                }
            }
        });
        // Dragging only works after initDrag has run; until then onDragEnable and onSwipeEnable do
        // nothing, because mItemTouchHelper is still null.
        ItemTouchHelper helper = new ItemTouchHelper(mItemTouchHelper);
        helper.attachToRecyclerView(recyclerView);
    }

    public void onDragEnable(boolean dragEnable) {
        if (mItemTouchHelper != null)
            mItemTouchHelper.setDragEnable(dragEnable);
    }

    public void onSwipeEnable(boolean swipeEnable) {
        if (mItemTouchHelper != null)
            mItemTouchHelper.setSwipeEnable(swipeEnable);
    }

    public void unselectAll() {
        // Clears every checkbox and then tells the listener, if there is one, that nothing is
        // selected; selectAll does the reverse.
        for (ObservableBoolean ob : mBooleanList) {
            ob.set(false);
        }
        if (onSelectListener != null)
            onSelectListener.onSelectNone();
    }

    public int getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public void deleteItems() {
        List<Device> datas = getDatas();
        // Removes checked items from the data, checkbox, timer and snapshot lists together (a
        // removed timer is cancelled), stepping i back after each removal because the next item has
        // slid into slot i. For example, with items 2 and 3 checked, removing 2 moves the old item 3
        // to index 2, which is checked again and removed.
        for (int i = 0; i < datas.size(); i++) {
            boolean checked = mBooleanList.get(i).get();

            if (checked) {
                datas.remove(i);
                mBooleanList.remove(i);
                controlCountDowns.remove(i).cancel();
                devStatusList.remove(i);
                notifyItemRemoved(i);
                i--;
            }
        }

    }

    public void selectAll() {
        for (ObservableBoolean ob : mBooleanList) {
            ob.set(true);
        }
        if (onSelectListener != null)
            onSelectListener.onSelectAll();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    private void showLog(String msg) {
        Log.e(TAG, msg);
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.item_device;
    }

    @Override
    protected void convert(ItemDeviceBinding itemBinding, ViewHolder.BindingHolder holder, Device device, int position) {

        // The switch button and description are hidden at the start of every bind, so a recycled
        // row never keeps the previous device's values; only the 0602 branch shows the description
        // again.
        ImageButton ibtnSwitch = holder.itemView.findViewById(R.id.ibtnDeviceSwitch);
        TextView desc = holder.itemView.findViewById(R.id.tvDesc);

        ibtnSwitch.setVisibility(View.INVISIBLE);
        desc.setVisibility(View.INVISIBLE);

        int devType = 0;
        String devStatus = device.getDevStatus();

        // 1 = on, anything else = off
        int status = 0;
        if (devStatus != null) {
            try {
                status = Integer.parseInt(devStatus);
            } catch (Exception ignored) {
            }
        }
        if (device.getDevType() != null) {
            try {
                // Type strings are parsed as decimal and then compared with hex constants. For
                // example, "0103" parses to 103, which lies between 0x65 (101) and 0x6A (106),
                // while "0602" parses to 602, matches no range and reaches its string test. An
                // unparseable type leaves devType at 0, so only the string tests and the final
                // else can match.
                devType = Integer.parseInt(device.getDevType());
            } catch (Exception ignored) {
            }

            int iconID = DeviceUtils.getInstance().getDevIconId(device.getDevType());
            holder.setImageResource(R.id.ivDeviceIcon, iconID);
        }

        // Types 0x65 to 0x6A and 0x12D to 0x130 (101 to 106 and 301 to 304 once parsed) choose the
        // open or closed lamp icon from status.
        if (devType >= 0x65 && devType <= 0x6A) {
            showLog("开关控制类::" + devStatus);
            if (status == 1) {
                holder.setImageResource(R.id.ivDeviceIcon, R.mipmap.ic_dev_lamp_o);
            } else {
                holder.setImageResource(R.id.ivDeviceIcon, R.mipmap.ic_dev_lamp_c);
            }
        } else if (devType >= 0xC9 && devType <= 0xCB) {

            //keeps the parsed status and the default icon

        } else if (devType >= 0x12D && devType <= 0x130) {

            if (status == 1) {
                holder.setImageResource(R.id.ivDeviceIcon, R.mipmap.ic_dev_lamp_o);
            } else {
                holder.setImageResource(R.id.ivDeviceIcon, R.mipmap.ic_dev_lamp_c);
            }

        } else if (devType == 0x6B) {

            //keeps the parsed status and the default icon

        } else if (DeviceType.AIR_CONDITIONER_OLD.equals(device.getDevType())) {

            //空调伴侣

            if (devStatus != null && devStatus.length() >= 14) {
                showLog("空调伴侣:" + devStatus);
                // Fourteen hex characters give seven bytes, the minimum checked below. A nonzero
                // byte 0 means on, byte 4 is shown as the temperature, and byte 5 selects the mode
                // label.
                byte[] comCmd = TripleDesHelper.hexStringToByteArray(devStatus);

                if (comCmd.length >= 7) {
                    desc.setVisibility(View.VISIBLE);
                    Timber.d("svrDevControl result devStatus:" + devStatus);
                    if (comCmd[0] != 0) {
                        int temperature = comCmd[4] & 0xff;
                        // Temperatures outside 16 to 30 are shown as 26; for example, a byte of
                        // 0x0A (10) reads as 26℃. Masking with 0xff keeps bytes above 127
                        // positive, so those also fall back to 26.
                        if (temperature > 30 || temperature < 16) {
                            temperature = 26;
                        }
                        desc.setText(temperature + "℃");

                        int windSpeed = comCmd[3] & 0xff;
                        if (windSpeed > 3) {
                            windSpeed = 0;
                        }
                        if (windSpeed <= 3) {
                        }
                        int windSwing = comCmd[1];
                        if (windSwing == 1 || windSwing == 0x2) {
                        }
                        int workMode = comCmd[5];

                        switch (workMode) {
                            case 0:
                                //自动
                                desc.append("  自动");
                                break;
                            case 1:
                                desc.append("  通风");
                                break;
                            case 2:
                                desc.append("  除湿");
                                break;
                            case 3:
                                desc.append("  制冷");
                                break;
                            case 4:
                                desc.append("  制热");
                                break;
                            case 5:
                                desc.append("  睡眠");
                                break;
                        }
                        // A nonzero first byte forces the on background whatever status was parsed
                        // earlier; a zero byte shows the off text and the off background.
                        status = 1;
                    } else {
                        desc.setText("关闭");
                        status = 0;
                    }
                }
            }


        } else if (DeviceType.PERCENT_CURTAIN_SWITCH.equals(device.getDevType())) {

            //status "05XX": a hex value above 5 counts as open
            if (devStatus != null && devStatus.startsWith("05") && devStatus.length() == 4) {
                try {
                    showLog("---devStatus-" + devStatus);
                    // Example: "050A" gives 10 and the open curtain icon, while "0503" gives 3 and
                    // the closed one. A non-hex tail is only logged, and the parsed status and
                    // default icon are kept.
                    int open = Integer.parseInt(devStatus.substring(2), 16);
                    if (open > 5) {
                        status = 1;
                        holder.setImageResource(R.id.ivDeviceIcon, R.mipmap.curtain_open);
                    } else {
                        status = 0;
                        holder.setImageResource(R.id.ivDeviceIcon, R.mipmap.curtain_close);
                    }
                } catch (NumberFormatException e) {
                    showLog("---" + e.getMessage());
                }
            } else {
                holder.setImageResource(R.id.ivDeviceIcon, R.mipmap.ic_dev_curtain);
            }
        } else if (DeviceType.DIMMER_MODULE.equals(device.getDevType())) {

            //调光模块

            showLog("调光模块:" + devStatus);

            byte[] comCmd = devStatus == null ? null : TripleDesHelper.hexStringToByteArray(devStatus);

            // Only a status of exactly six bytes (twelve hex characters) changes status, and only
            // from its first byte; anything else keeps the value parsed earlier.
            if (comCmd != null && comCmd.length == 6) {
                if (comCmd[0] == 1)
                    status = 1;
                else
                    status = 0;
            }
        } else {
            // Device types that match none of the branches always get the on background.
            status = 1;
        }

        if (status == 1) {
            holder.setImageResource(R.id.ivBgImg, R.mipmap.ic_dev_sel_bg);
        } else {
            holder.setImageResource(R.id.ivBgImg, R.mipmap.ic_dev_unsel_bg);
        }

        String isOnline = device.getIsOnline();
        // A null online flag leaves the label as it was; 0 or an unparseable value shows the
        // offline text, and any other value clears it.
        if (isOnline != null) {
            int iOnline = 0;
            try {
                iOnline = Integer.parseInt(isOnline);
            } catch (Exception ignored) {
            }
            if (iOnline == 0) {
                holder.setText(R.id.tvOnline, "离线");
            } else {
                holder.setText(R.id.tvOnline, "");
            }
        }

        // Binding the shared ObservableBoolean lets changeChecked, selectAll and unselectAll
        // update the checkbox without a rebind; it needs a checkbox entry for this position.
        itemBinding.setChecked(mBooleanList.get(position));

        itemBinding.setVisible(mSwitch);
        itemBinding.setDevice(device);

        // Only the highlighted item shakes; clearing the animation on every other position stops a
        // shake left on a recycled view.
        if (selectItem == position) {
            MyAnimationUtil.startShakeByViewAnim(holder.itemView, 1f, 1000);
        } else {
            holder.itemView.clearAnimation();
        }
    }

    private OnRefreshListener onRefreshListener;

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
