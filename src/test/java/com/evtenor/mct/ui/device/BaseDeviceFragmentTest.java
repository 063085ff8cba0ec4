package com.evtenor.mct.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SeekBar;

import com.evtenor.mct.R;

import org.junit.Test;

/** The screens built on BaseDeviceFragment: fresh air, floor heating and thermostat (flags 9, 10, 11). */
public class BaseDeviceFragmentTest extends DeviceScreen {

    @Test
    public void freshAirSwitchesAndSetsTheSpeed() throws Exception {
        open("客厅新风", 9); // on, 22 °C, medium
        assertEquals("22", text(R.id.tvTemperature));
        assertTrue(view(R.id.tvModeMedium).isSelected());
        tap(R.id.tvModeHigh);
        sent("000301000898000003000000");
        tap(R.id.clOpenState);
        sent("000100000898000003000000");
        until("off: speeds disabled", () -> !view(R.id.tvModeLow).isEnabled() && !view(R.id.tvModeHigh).isSelected());
        tap(R.id.clOpenState);
        sent("000101000898000003000000");
        until("on again, high", () -> view(R.id.tvModeHigh).isEnabled() && view(R.id.tvModeHigh).isSelected());
        push("000101000a28000001000000");
        until("the pushed state", () -> "26".equals(text(R.id.tvTemperature)) && view(R.id.tvModeLow).isSelected());
    }

    @Test
    public void floorHeatingSetsTemperatureAndSwitches() throws Exception {
        open("主卧地暖", 10); // on, room 22 °C, set 26 °C
        assertEquals("室内温度：22°C", text(R.id.tvTemperature));
        assertEquals("26", text(R.id.tvTemperatureSet));
        seek(view(R.id.sbTemperature), 14);
        sent("0002010008980bb800000000");
        tap(R.id.clOpenState);
        sent("0001000008980bb800000000");
        until("off: slider disabled, room temperature hidden", () -> !view(R.id.sbTemperature).isEnabled()
                && view(R.id.tvTemperature).getVisibility() == View.INVISIBLE && "30".equals(text(R.id.tvTemperatureSet)));
    }

    @Test
    public void thermostatPowerModeWindAndTemperature() throws Exception {
        open("书房温控器", 11); // on, set 26 °C, medium wind, cooling; no "b0" icon type: no auto choices
        assertEquals("26", text(R.id.tvACTemperature));
        assertEquals("制冷", text(R.id.mode));
        tap(R.id.mode);
        choose(1, 4); // 制冷 制热 除湿 送风
        sent("0004010009c40a2802040000");
        until("heating", () -> "制热".equals(text(R.id.mode)));
        tap(R.id.windy);
        choose(2, 3); // 低速风 中速风 高速风
        sent("0003010009c40a2803040000");
        until("high wind", () -> "高速风".equals(text(R.id.windy)));
        seek(view(R.id.sbTemperature), 4);
        sent("0002010009c407d003040000");
        tap(R.id.open);
        sent("0001000009c407d003040000");
        until("off: controls disabled", () -> !view(R.id.mode).isEnabled() && !view(R.id.sbTemperature).isEnabled());
        assertEquals("20", text(R.id.tvACTemperature));
    }

    /** The thermostat's bar reaches 32 without the "b0" icon type, but only 16–30 °C is sent. */
    @Test
    public void thermostatSendsOnly16To30() throws Exception {
        open("书房温控器", 11);
        SeekBar bar = view(R.id.sbTemperature);
        assertEquals(16, bar.getMax());
        seek(bar, 16);
        assertEquals("32", text(R.id.tvACTemperature));
        seek(bar, 15);
        seek(bar, 0);
        sent("0002010009c4064002030000"); // 16 °C is the first one sent
    }

    /** Without an answer the screen returns to the device's status after 3 s; answers for other devices or with an error do not stop that. */
    @Test
    public void freshAirRevertsWithoutAnswer() throws Exception {
        open("客厅新风", 9);
        stopCloud();
        tap(R.id.tvModeLow);
        sent("000301000898000001000000");
        assertTrue(view(R.id.tvModeLow).isSelected());
        phone.send("svrDevControl", "{\"code\":1,\"data\":{\"devId\":\"dev0802\",\"devStatus\":\"000301000a28000001000000\"}}");
        phone.send("svrDevControl", "{\"code\":10,\"data\":{\"devId\":\"dev0801\",\"devStatus\":\"000301000a28000001000000\"}}");
        until("back to medium, 22 °C", () -> view(R.id.tvModeMedium).isSelected() && !view(R.id.tvModeLow).isSelected()
                && "22".equals(text(R.id.tvTemperature)));
    }
}
