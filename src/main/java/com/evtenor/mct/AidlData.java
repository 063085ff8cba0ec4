/*
 * Carries one call record (api name, version, JSON body, result code, message and data) across a
 * Parcel. writeToParcel packs every field into one Bundle under fixed keys, and CREATOR reads
 * those same keys back into a new instance, so the two methods must stay in step.
 */
package com.evtenor.mct;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class AidlData implements Parcelable {

    /**
     * Fields start as empty strings, but after a round trip through a Parcel a field is null if it
     * was null when written, because every value is taken from the Bundle as it is.
     */
    private String json = "";
    private String api = "";
    private String ver = "";
    /**
     * Defaults to 0, which is also what Bundle.getInt returns when the "Code" key is absent.
     */
    private int resultCode;
    private String resultMsg = "";
    private String data = "";

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public static final Creator<AidlData> CREATOR = new Creator<AidlData>() {
        @Override
        public AidlData createFromParcel(Parcel parcel) {
            AidlData msg = new AidlData();
            // The keys "Api", "Json", "Ver", "Code", "Msg" and "Data" must match those used in
            // writeToParcel; a mismatched string key reads back as null and a mismatched code
            // reads back as 0.
            Bundle bundle = parcel.readBundle();
            msg.setApi(bundle.getString("Api"));
            msg.setJson(bundle.getString("Json"));
            msg.setVer(bundle.getString("Ver"));
            msg.setResultCode(bundle.getInt("Code"));
            msg.setResultMsg(bundle.getString("Msg"));
            msg.setData(bundle.getString("Data"));
            return msg;
        }

        @Override
        public AidlData[] newArray(int size) {
            return new AidlData[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Bundle bundle = new Bundle();
        bundle.putString("Api", api);
        bundle.putString("Json", json);
        bundle.putString("Ver", ver);
        bundle.putInt("Code", resultCode);
        bundle.putString("Msg", resultMsg);
        bundle.putString("Data", data);
        parcel.writeBundle(bundle);
    }

    @Override
    public String toString() {
        // The data field is not part of this text.
        return "AidlData{" +
                "api='" + api + '\'' +
                ", json='" + json + '\'' +
                ", ver='" + ver + '\'' +
                ", resultCode=" + resultCode +
                ", resultMsg='" + resultMsg + '\'' +
                '}';
    }
}
