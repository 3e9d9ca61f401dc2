package com.fx678.finace.m135.data;

import java.io.Serializable;

/**
 * One magazine of FinanceApi.getMagazineOrderList (paper/list.php).
 * No code reads its fields yet: the screens that show it add the ones they read.
 */
public class NewsMagazineOrderItem implements Serializable {
    public String id;
    public String title;
    public String description;
}
