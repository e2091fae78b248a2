/*
 * Room DAO for stored store purchases. Rows are found by id with a set of allowed statuses or by
 * purchase token, moved through statuses by update and removed by id, token or age.
 */
package com.brirovio.dd.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brirovio.dd.data.model.BillingPurchase;

import java.util.List;

/**
 * Every query is scoped to the uid. Status is stored by enum name.
 */
@Dao
public interface BillingPurchaseDao {

    /**
     * A purchase that already has an id replaces its row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(BillingPurchase purchase);

    /**
     * Null when no row of this uid has the id with one of the statuses.
     */
    @Query("SELECT * FROM billing_purchase WHERE uid = :uid AND id = :id AND status IN (:statuses)")
    BillingPurchase findByIdAndStatuses(long uid, long id, BillingPurchase.Status... statuses);

    /**
     * Null when no row of this uid carries the token.
     */
    @Query("SELECT * FROM billing_purchase WHERE uid = :uid AND purchase_token = :token")
    BillingPurchase findByToken(long uid, String token);

    /**
     * Statuses are bound as their enum names, matching how the column is stored.
     */
    @Query("SELECT * FROM billing_purchase WHERE uid = :uid AND status IN (:statuses)")
    List<BillingPurchase> getByStatuses(long uid, BillingPurchase.Status... statuses);

    /**
     * Paid purchases that are not consumed yet.
     */
    @Query("SELECT * FROM billing_purchase WHERE uid = :uid AND status IN ('PAYED', 'ACKED')")
    List<BillingPurchase> findPendingByUid(long uid);

    /**
     * A uid and id pair that matches no row changes nothing, without an error.
     */
    @Query("UPDATE billing_purchase SET status = :status WHERE uid = :uid AND id = :id")
    void updateStatus(long uid, long id, BillingPurchase.Status status);

    /**
     * Token and status change in one statement, so a row never holds the new token with its old
     * status.
     */
    @Query("UPDATE billing_purchase SET purchase_token = :token, status = :status WHERE uid = :uid AND id = :id")
    void updateTokenAndStatus(long uid, long id, String token, BillingPurchase.Status status);

    @Query("DELETE FROM billing_purchase WHERE uid = :uid AND id = :id")
    void deleteById(long uid, long id);

    @Query("DELETE FROM billing_purchase WHERE uid = :uid AND purchase_token = :token")
    void deleteByToken(long uid, String token);

    /**
     * Strict comparison: a row whose time equals expires is kept.
     */
    @Query("DELETE FROM billing_purchase WHERE uid = :uid AND time < :expires")
    void deleteExpired(long uid, long expires);
}
