package com.brirovio.dd.data.model;

import com.brirovio.dd.MainApplication;
import com.dream.like.lite.R;

/**
 * A home-page bulletin about a user's win. Types 0 to 3 are lucky gift, super gift, treasure box
 * and turntable. parse() fills tag, tips and avatar from the type and the user; the lucky gift
 * tells the win multiple, the others the reward.
 */
public class Bulletin {
    private int type;
    private String jumpUrl;
    private UserBase user;
    private int times;
    private long reward;
    private transient String tag;
    private transient String tips;
    private transient String avatar;

    public static void parse(Bulletin bulletin) {
        MainApplication app = MainApplication.getInstance();
        String name = bulletin.user == null ? "" : bulletin.user.getName();
        bulletin.avatar = bulletin.user == null ? null : bulletin.user.getAvatar();
        switch (bulletin.type) {
            case 0:
                bulletin.tag = app.getString(R.string.bulletin_tag_lucky_gift);
                break;
            case 1:
                bulletin.tag = app.getString(R.string.bulletin_tag_super_gift);
                break;
            case 2:
                bulletin.tag = app.getString(R.string.bulletin_tag_treasure_box);
                break;
            case 3:
                bulletin.tag = app.getString(R.string.bulletin_tag_tumtable);
                break;
            default:
                bulletin.tag = "";
                break;
        }
        bulletin.tips = bulletin.type == 0
                ? app.getString(R.string.bulletin_tips_gift_times, name, bulletin.times)
                : app.getString(R.string.bulletin_tips_gift_reward, name, bulletin.reward);
    }

    public int getType() {
        return type;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getTag() {
        return tag;
    }

    public String getTips() {
        return tips;
    }

    public String getAvatar() {
        return avatar;
    }
}
