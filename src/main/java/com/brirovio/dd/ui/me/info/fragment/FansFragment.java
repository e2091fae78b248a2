package com.brirovio.dd.ui.me.info.fragment;

import android.os.Bundle;

/**
 * 粉丝用户页面.
 */
public class FansFragment extends BaseContactFragment {

    /**
     * Set through newInstance or the long constructor, which also keep it in the arguments; a
     * fragment the system recreates with the no-arg constructor reads it back from there.
     */
    private long userId;

    public FansFragment() {}

    /**
     * @param userId 用户id
     * @return 粉丝页.
     */
    public static FansFragment newInstance(long userId) {
        return new FansFragment(userId);
    }

    public FansFragment(long userId) {
        this.userId = userId;
        Bundle args = new Bundle();
        args.putLong("user_id", userId);
        setArguments(args);
    }

    @Override
    protected int getContactType() {
        // 1 selects the fans list in BaseContactFragment.
        return 1;
    }

    @Override
    protected long getUserId() {
        return getArguments() != null ? getArguments().getLong("user_id") : userId;
    }
}
