package com.brirovio.dd.ui.me.info.fragment;

import android.os.Bundle;

/**
 * 关注用户页面.
 */
public class FollowFragment extends BaseContactFragment {

    /**
     * Set through newInstance or the long constructor, which also keep it in the arguments; a
     * fragment the system recreates with the no-arg constructor reads it back from there.
     */
    private long userId;

    public FollowFragment() {}

    /**
     * @param userId 用户id
     * @return 关注页.
     */
    public static FollowFragment newInstance(long userId) {
        return new FollowFragment(userId);
    }

    public FollowFragment(long userId) {
        this.userId = userId;
        Bundle args = new Bundle();
        args.putLong("user_id", userId);
        setArguments(args);
    }

    @Override
    protected int getContactType() {
        // 0 selects the follows list in BaseContactFragment.
        return 0;
    }

    @Override
    protected long getUserId() {
        return getArguments() != null ? getArguments().getLong("user_id") : userId;
    }
}
