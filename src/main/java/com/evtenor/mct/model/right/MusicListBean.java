/*
 * Gson target for one music list: a source name and its songs.
 */
package com.evtenor.mct.model.right;

import java.util.List;

public class MusicListBean {

    public String name;     //LOCAL本地音乐, SD SD卡(U盘)音乐
    public List<Song> list;
}
