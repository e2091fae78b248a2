/*
 * Passes billing-purchase reads and writes to the BillingPurchaseDao from the AppDatabase
 * singleton. Each method takes the user's uid to scope the query, and a purchase is addressed
 * either by row id or by purchase token.
 */
package com.brirovio.dd.data.repository;

import com.brirovio.dd.data.db.AppDatabase;
import com.brirovio.dd.data.db.dao.BillingPurchaseDao;
import com.brirovio.dd.data.model.BillingPurchase;

import java.util.List;

public class BillingPurchaseRepo {

    private final BillingPurchaseDao mDao;

    public BillingPurchaseRepo() {
        mDao = AppDatabase.getInstance().billingPurchaseDao();
    }

    public void delete(long uid, long id) {
        mDao.deleteById(uid, id);
    }

    public void deleteExpires(long uid, long expires) {
        mDao.deleteExpired(uid, expires);
    }

    /**
     * The varargs statuses are passed through unchanged; a call with no statuses passes an empty
     * array.
     */
    public BillingPurchase load(long uid, long id, BillingPurchase.Status ... status) {
        return mDao.findByIdAndStatuses(uid, id, status);
    }

    public BillingPurchase load(long uid, String purchaseToken) {
        return mDao.findByToken(uid, purchaseToken);
    }

    public List<BillingPurchase> loadAll(long uid, BillingPurchase.Status ... status) {
        return mDao.getByStatuses(uid, status);
    }

    public List<BillingPurchase> loadAllPending(long uid) {
        return mDao.findPendingByUid(uid);
    }

    /**
     * Returns the long that the DAO insert returns.
     */
    public long save(BillingPurchase purchase) {
        return mDao.insert(purchase);
    }

    public void update(long uid, long id, BillingPurchase.Status status) {
        mDao.updateStatus(uid, id, status);
    }

    /**
     * Token and status change together in a single DAO call.
     */
    public void update(long uid, long id, String token, BillingPurchase.Status status) {
        mDao.updateTokenAndStatus(uid, id, token, status);
    }

    public void delete(long uid, String purchaseToken) {
        mDao.deleteByToken(uid, purchaseToken);
    }
}
