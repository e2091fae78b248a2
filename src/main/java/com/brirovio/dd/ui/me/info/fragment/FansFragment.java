package com.brirovio.dd.ui.me.info.fragment;

/**
 * 粉丝用户页面.
 */
public class FansFragment extends BaseContactFragment {

    /**
     * Set only through newInstance or the long constructor; with the no-arg constructor it stays
     * 0.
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
    }

    @Override
    protected int getContactType() {
        // 1 selects the fans list in BaseContactFragment.
        return 1;
    }

    @Override
    protected long getUserId() {
        return userId;
    }
}
