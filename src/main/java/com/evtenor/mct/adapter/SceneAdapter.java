/*
 * Shows scenes in a list through CommonAdapter, binding each scene's name and choosing its picture
 * from the row position rather than from the scene itself.
 */
package com.evtenor.mct.adapter;

import android.content.Context;

import com.evtenor.mct.MCTManager;
import com.evtenor.mct.R;
import com.evtenor.mct.model.Scene;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SceneAdapter extends CommonAdapter<Scene> {
    private MCTManager mctManager;

    public SceneAdapter(Context context, int layoutId, List<Scene> datas) {
        super(context, layoutId, datas);
    }

    public void setSmartManager(MCTManager mctManager) {
        this.mctManager = mctManager;
    }

    @Override
    protected void convert(ViewHolder holder, Scene ele, int position) {

        // Positions 0 to 5 each get their own picture and every later position reuses the visit
        // picture, so reordering the scene list changes which picture a scene shows.
        if(position == 0){
            holder.setImageResource(R.id.ivSceImg,R.mipmap.go_home);
        }else if(position == 1){
            holder.setImageResource(R.id.ivSceImg,R.mipmap.visit);
        }else if(position == 2){
            holder.setImageResource(R.id.ivSceImg,R.mipmap.movie);
        }else if(position == 3){
            holder.setImageResource(R.id.ivSceImg,R.mipmap.read);
        }else if(position == 4){
            holder.setImageResource(R.id.ivSceImg,R.mipmap.lunch);
        }else if(position == 5){
            holder.setImageResource(R.id.ivSceImg,R.mipmap.out_home);
        }else{
            holder.setImageResource(R.id.ivSceImg,R.mipmap.visit);
        }
        holder.setText(R.id.tvSceneName, ele.getSceName());
    }
}
