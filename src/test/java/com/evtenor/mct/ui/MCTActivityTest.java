package com.evtenor.mct.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.evtenor.mct.AppTest;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Test;

public class MCTActivityTest extends AppTest {

    @Test
    public void startConnectsRegistersAndShowsTheQrCode() throws Exception {
        host.launch();
        assertTrue(shows("已连接服务器"));
        assertTrue(host.await(() -> phone.last("thirdDeviceReg") != null && phone.last("backMusicOnlineInfo") != null, 10000));
        assertEquals("01", phone.last("backMusicOnlineInfo").getJSONObject("data").getString("isOnline"));
        assertNotNull("floating window", host.find("btnFloatDevice", 0));

        Bitmap qr = ((BitmapDrawable) ((ImageView) host.find("ivQRcode", 0)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        JSONObject code = new JSONObject(text);
        assertEquals(devId, code.getString("devId"));
        assertEquals("0603", code.getString("type"));
        assertEquals("02", code.getString("icon"));
    }
}
