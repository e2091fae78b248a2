/*
 * Holds a public, mutable list of Banner entries, which is null until assigned.
 */
package com.brirovio.dd.data.model;

import java.util.List;

public class WalletBanner {
    public List<Banner> list;
}
