package com.brirovio.dd.ui.me.info.fragment;

/**
 * 关注用户页面.
 */
public class FollowFragment extends BaseContactFragment {

    /**
     * Set only through newInstance or the long constructor; with the no-arg constructor it stays
     * 0.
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
    }

    @Override
    protected int getContactType() {
        // 0 selects the follows list in BaseContactFragment.
        return 0;
    }

    @Override
    protected long getUserId() {
        return userId;
    }
}
