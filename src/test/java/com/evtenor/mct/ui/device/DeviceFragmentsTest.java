/*
 * Exercises the device screens that RoutingSupportActivity opens for flags 0 to 8, using the
 * DeviceScreen helpers. open taps a device in the grid; tap, seek and pickRed imitate touches.
 * sent waits for the next svrCommonDevCtrl and compares its cmdContent character by character,
 * while push delivers a status the way the cloud would. While the cloud runs, sent also waits for
 * the device's answer, so the next touch sees the answered state. After stopCloud no answer comes,
 * and the tests check that the screen returns to the last answered status by itself.
 */
package com.evtenor.mct.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evtenor.mct.R;
import com.evtenor.mct.ui.DeviceActivity;
import com.evtenor.mct.ui.RoutingSupportActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The device screens that RoutingSupportActivity opens for flags 0 to 8. */
public class DeviceFragmentsTest extends DeviceScreen {

    private static int color(View v) {
        // Works only for views whose background is a ColorDrawable; any other background makes the
        // cast throw.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private void scene(int id, int position) {
        // The holder must already be laid out; otherwise findViewHolderForAdapterPosition returns
        // null and the tap throws.
        tap(((RecyclerView) view(id)).findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void airConditionerPowerModeWindAndTemperature() throws Exception {
        open("客厅空调", 0); // on, medium wind, 26 °C, cooling
        assertEquals("26", text(R.id.tvACTemperature));
        tap(R.id.open);
        sent("000200001a030001");
        until("off: temperature locked", () -> !view(R.id.sbTemperature).isEnabled());
        tap(R.id.open);
        sent("010200001a030001");
        until("on", () -> view(R.id.sbTemperature).isEnabled());
        tap(R.id.mode);
        // Index 2 of the five listed modes is 制热, which the wait below confirms.
        choose(2, 5); // 自动 制冷 制热 除湿 送风
        sent("010200001a040006");
        until("heating", () -> "制热".equals(text(R.id.mode)));
        tap(R.id.windy);
        choose(3, 4); // 自动风速 低速风 中速风 高速风
        sent("010300001a040002");
        until("high wind", () -> "高速风".equals(text(R.id.windy)));
        // The bar starts at 16 °C, so progress 14 shows 30, just as progress 0 shows 16 in the
        // next test.
        seek(view(R.id.sbTemperature), 14);
        sent("010300001e040005");
        assertEquals("30", text(R.id.tvACTemperature));
    }

    /** The command keeps the untouched status characters of the last answer; with no answer the screen reverts; off, no dialog opens. */
    @Test
    public void airConditionerCommandLayoutAndRevert() throws Exception {
        open("主卧空调", 0); // on, high wind, 23 °C, auto
        // The pushed status contains characters that no control sets, and the commands that follow
        // must carry them unchanged.
        push("0101abcd1802ef00");
        until("pushed: 24 °C, dehumidify, low wind", () -> "24".equals(text(R.id.tvACTemperature))
                && "除湿".equals(text(R.id.mode)) && "低速风".equals(text(R.id.windy)));
        // With the cloud stopped, sent no longer waits for an answer, so any revert must come from
        // the screen itself.
        stopCloud();
        seek(view(R.id.sbTemperature), 0);
        sent("0101abcd1002ef05");
        assertEquals("16", text(R.id.tvACTemperature));
        // Progress 8 is 24 °C under the same offset of 16, so both the label and the bar must have
        // reverted.
        until("reverted to 24 °C", () -> "24".equals(text(R.id.tvACTemperature)) && ((SeekBar) view(R.id.sbTemperature)).getProgress() == 8);
        tap(R.id.open);
        sent("0001abcd1802ef01");
        tap(R.id.mode);
        // pump runs the queued work first, so a dialog that appeared late would still be caught.
        host.pump();
        assertNull("no mode dialog while off", host.find("text1", 0));
    }

    @Test
    public void dimmerSwitchColourAndBrightness() throws Exception {
        open("主卧调光模块", 1); // on, ff8000, 50 %
        assertEquals("50%", text(R.id.tvLevel));
        tap(R.id.cbSwtich);
        sent("00ff80000032");
        until("off", () -> !view(R.id.sbBrightness).isEnabled());
        tap(R.id.cbSwtich);
        sent("01ff80000032");
        // Dragging from the centre to the right rim must select pure red, which is checked on the
        // swatch.
        pickRed(view(R.id.color_picker_view));
        sent("01ff00000032");
        assertEquals(0xffff0000, color(view(R.id.view_color)));
        seek(view(R.id.sbBrightness), 80);
        sent("01ff00000050");
        push("ff000000ff000a"); // 14 characters: the first two are dropped
        // A single push must switch the dimmer off, turn it blue and set 10 %, all at once.
        until("pushed: off, blue, 10 %", () -> "10%".equals(text(R.id.tvLevel)) && !view(R.id.sbBrightness).isEnabled()
                && color(view(R.id.view_color)) == 0xff0000ff);
    }

    @Test
    public void curtainOpenPauseCloseSeekRestyleAndUnbind() throws Exception {
        open("客厅窗帘", 2); // 50 % open, both motors together
        SeekBar left = view(R.id.sbLeft), right = view(R.id.sbRight);
        // The bar runs opposite to the opening, halved: 50 % open gives progress 25, fully open
        // gives 0, closed gives 50 and 80 % open gives 10.
        assertEquals(25, left.getProgress());
        tap(R.id.btnCOpen);
        sent("0564");
        until("open", () -> left.getProgress() == 0 && right.getProgress() == 0);
        tap(R.id.btnCClose);
        sent("0500");
        until("closed", () -> left.getProgress() == 50);
        tap(R.id.btnCPause);
        sent("0200");
        seek(left, 10);
        sent("0550");
        until("80 % open, both bars", () -> left.getProgress() == 10 && right.getProgress() == 10);
        // An updateDevice whose params carry curtainStyle 01 restyles the open screen to the left
        // bar alone, with the position taken from its status.
        phone.send("updateDevice", "{\"code\":1,\"data\":{\"devId\":\"dev0109\",\"devMac\":\"00158D00000A0109\",\"devName\":\"客厅窗帘\","
                + "\"devType\":\"0109\",\"devStatus\":\"0532\",\"isOnline\":\"01\",\"params\":\"{\\\"curtainStyle\\\":\\\"01\\\"}\"}}");
        until("left motor only", () -> right.getVisibility() == View.GONE && left.getProgress() == 25);
        // Unbinding this device's mac shows the deleted toast and closes the screen.
        phone.send("unboundDevice", "{\"code\":1,\"data\":{\"devMac\":\"00158D00000A0109\"}}");
        assertTrue(toast("此设备已被删除"));
        until("closed", () -> !(host.top().get() instanceof RoutingSupportActivity));
    }

    /** The curtain's 200 ms animation ends once the device has answered, and when the screen closes before an answer. */
    @Test
    public void curtainAnimationEndsOnAnswerAndOnClose() throws Exception {
        Fragment f = open("客厅窗帘", 2);
        // Reads the fragment's private handler and runnable so the test can check whether another
        // animation tick is queued.
        android.os.Handler handler = ReflectionHelpers.getField(f, "handler");
        Runnable animation = ReflectionHelpers.getField(f, "runnable");
        tap(R.id.btnCOpen);
        sent("0564");
        until("answered: no more ticks", () -> !handler.hasCallbacks(animation));
        stopCloud();
        tap(R.id.btnCClose);
        sent("0500");
        // No answer can arrive without the cloud, so a tick is still queued straight after
        // sending.
        assertTrue(handler.hasCallbacks(animation));
        // Finishing the activity must also remove the queued tick.
        screen.finish();
        until("closed: no more ticks", () -> !(host.top().get() instanceof RoutingSupportActivity) && !handler.hasCallbacks(animation));
    }

    /** A curtain that has sent neither its style (params) nor a status yet opens with both bars. */
    @Test
    public void curtainWithoutParamsOrStatusShowsBothBars() throws Exception {
        open("客厅窗帘", 2);
        // Opening and closing once leaves the grid on top; the relation sent next replaces the
        // grid's list with one curtain that has no devStatus or params.
        screen.finish();
        until("the grid", () -> host.top().get() instanceof DeviceActivity);
        phone.send("getDeviceRelation", "{\"code\":1,\"data\":{\"backMusicId\":\"" + devId + "\",\"backMusicBindDevList\":[{\"devId\":\"dev0109\","
                + "\"devMac\":\"00158D00000A0109\",\"devName\":\"客厅窗帘\",\"devType\":\"0109\",\"isOnline\":\"01\"}]}}");
        RecyclerView grid = host.top().get().findViewById(R.id.deviceRecyclerView);
        until("one cell", () -> grid.getAdapter().getItemCount() == 1 && grid.findViewHolderForAdapterPosition(0) != null);
        tap(grid.findViewHolderForAdapterPosition(0).itemView);
        until("the curtain screen", () -> host.top().get() instanceof RoutingSupportActivity);
        // screen must be reassigned, because view() looks up ids in it.
        screen = host.top().get();
        host.pump();
        assertEquals(View.VISIBLE, view(R.id.sbLeft).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.sbRight).getVisibility());
    }

    @Test
    public void tempLampSwitchSeeksAndScenes() throws Exception {
        open("书房灯控模块", 3); // on, cold 50, warm 50
        CheckBox sw = view(R.id.cbSwtich);
        assertTrue(sw.isChecked());
        tap(sw);
        sent("003232");
        // When off, a cover view lies over the controls.
        until("off: covered", () -> view(R.id.coverClick).getVisibility() == View.VISIBLE);
        tap(sw);
        sent("013232");
        seek(view(R.id.seekBar1), 100);
        sent("016432");
        seek(view(R.id.seekBar2), 20);
        sent("016414");
        scene(R.id.sceRecyclerView, 3); // 起床
        sent("01001e");
        // Progress 0 and 30 come from the answer to the scene, not from the touch, so they are
        // checked only after it.
        until("the answer moves the bars", () -> ((SeekBar) view(R.id.seekBar1)).getProgress() == 0
                && ((SeekBar) view(R.id.seekBar2)).getProgress() == 30);
        sw.performClick(); // not pressed, as when a status sets it: nothing is sent
        scene(R.id.sceRecyclerView, 1); // 自然
        sent("013232");
    }

    @Test
    public void brightnessSwitchAndSeek() throws Exception {
        open("主卧亮度模块", 4); // on, 80 %
        assertEquals("80%", text(R.id.tvWhiteLevel));
        tap(R.id.power);
        sent("000000000000000000005000");
        seek(view(R.id.sbWhiteBrightness), 0);
        sent("000000000000000000010100"); // at least 1 %, and it switches on
        until("1 %", () -> "1%".equals(text(R.id.tvWhiteLevel)));
        // A push at full brightness must move both the label and the bar to 100.
        push("000000000000000000016400");
        until("100 %", () -> "100%".equals(text(R.id.tvWhiteLevel)) && ((SeekBar) view(R.id.sbWhiteBrightness)).getProgress() == 100);
    }

    /** Without an answer the brightness screen returns to the last answered status, not the one it opened with. */
    @Test
    public void brightnessRevertsToTheLastAnswer() throws Exception {
        open("主卧亮度模块", 4); // on, 80 %
        // An update makes the grid reload its devices, so the screen's device is no longer the grid's
        // object (the grid updates its own on each answer), as with the copy an intent gives on a device.
        List<?> grid = ReflectionHelpers.getField(host.activities.get(host.activities.size() - 2).get(), "bindDeviceList");
        // An updateDevice with only the devId is enough to make the grid reload its list.
        phone.send("updateDevice", "{\"code\":1,\"data\":{\"devId\":\"" + device.getDevId() + "\"}}");
        // The identity comparison confirms that the grid now holds different objects from the
        // screen's device.
        until("the grid reloaded", () -> grid.size() > 0 && grid.stream().noneMatch(d -> d == device));
        push("000000000000000000012800");
        until("pushed: 40 %", () -> "40%".equals(text(R.id.tvWhiteLevel)));
        stopCloud();
        seek(view(R.id.sbWhiteBrightness), 70);
        sent("000000000000000000014600");
        // Without the cloud, 70 % shows at once; the screen then falls back to the pushed 40 %,
        // not the 80 % it opened with.
        assertEquals("70%", text(R.id.tvWhiteLevel));
        until("back to the answered 40 %", () -> "40%".equals(text(R.id.tvWhiteLevel)) && ((SeekBar) view(R.id.sbWhiteBrightness)).getProgress() == 40);
    }

    @Test
    public void cctRgbPagesDriveOneDevice() throws Exception {
        Fragment f = open("客厅氛围灯", 6); // CCT on, cold 50, brightness 100; RGB off, red, 100
        // Flag 6 hosts two child fragments, CCT first and RGB second, which share one status
        // string, so every command carries both pages' parts.
        Fragment cct = f.getChildFragmentManager().getFragments().get(0), rgb = f.getChildFragmentManager().getFragments().get(1);
        assertTrue(cct instanceof CCTRGB1Fragment && rgb instanceof CCTRGB2Fragment);
        // Inside the combined screen the CCT page hides its own title, whereas flag 5 shows it.
        assertEquals(View.GONE, view(cct, R.id.title_layout).getVisibility());
        SeekBar brightness = view(cct, R.id.seekBar1);
        assertEquals(100, brightness.getProgress());
        tap(view(cct, R.id.swLayout));
        sent("0032326400ff000064000001");
        tap(((RecyclerView) view(cct, R.id.sceRecyclerView)).findViewHolderForAdapterPosition(1).itemView); // 自然
        sent("0132324600ff000064000001");
        seek(view(cct, R.id.seekBar2), 20);
        sent("0114504600ff000064000001");
        seek(brightness, 0);
        sent("0114500100ff000064000001");
        // A bar dragged to 0 is sent as 1 %, and the bar shows 1 only once the answer has come.
        until("the answer sets 1 %", () -> brightness.getProgress() == 1);
        tap(R.id.rbtnRGB);
        // The radio button switches the ViewPager; the RGB page is item 1.
        until("RGB page", () -> ((ViewPager) view(R.id.startfragsContainer)).getCurrentItem() == 1);
        tap(view(rgb, R.id.effect3));
        sent("00145001010c00f164000002");
        pickRed(view(rgb, R.id.color_picker_view));
        sent("0014500101ff000064000002");
        tap(view(rgb, R.id.swLayout));
        sent("0014500100ff000064000002");
        SeekBar level = view(rgb, R.id.sbWhiteBrightness);
        seek(level, 0);
        sent("0014500101ff000001000002");
        until("the answer sets 1 %", () -> level.getProgress() == 1);
        push("0000000001f7fe0032000002");
        until("pushed: yellow, 50 %", () -> "50%".equals(((TextView) view(rgb, R.id.light_rgb)).getText().toString())
                && color(view(rgb, R.id.rgb_select_color)) == 0xfff7fe00);
        tap(R.id.rbtnCCT);
        until("CCT page", () -> ((ViewPager) view(R.id.startfragsContainer)).getCurrentItem() == 0);
    }

    /** Flag 5 opens the CCT page alone; without an answer it returns to the last answered status. */
    @Test
    public void cctPageAloneRevertsToTheLastAnswer() throws Exception {
        Fragment cct = open("书房色温灯", 5); // on, cold 50, brightness 100
        assertEquals(View.VISIBLE, view(cct, R.id.title_layout).getVisibility());
        SeekBar brightness = view(R.id.seekBar1), cold = view(R.id.seekBar2);
        push("013232280000000000000001");
        until("pushed: 40 %", () -> brightness.getProgress() == 40);
        stopCloud();
        scene(R.id.sceRecyclerView, 0); // 清冷
        sent("016400640000000000000001");
        // The scene moves the cold bar to 100 at once; without an answer, both bars return to the
        // pushed 40 and 50.
        assertEquals(100, cold.getProgress());
        until("back to the answered 40 %", () -> brightness.getProgress() == 40 && cold.getProgress() == 50);
    }

    @Test
    public void valveOpenStopClose() throws Exception {
        open("厨房电磁阀", 8);
        View open = view(R.id.tvOpen), stop = view(R.id.tvStop), close = view(R.id.tvClose);
        tap(open);
        sent("0101");
        assertTrue(open.isSelected());
        tap(stop);
        sent("0200");
        assertTrue(stop.isSelected() && !open.isSelected());
        // Stop's highlight clears by itself after about 2 s; until allows up to 10 s for that.
        until("stop highlight ends after 2 s", () -> !stop.isSelected());
        tap(close);
        sent("0100");
        assertTrue(close.isSelected());
    }
}
